/*
 * Declares a bodiless PUT to api/Open/logout that carries only the DL-Sign header and reads the
 * reply as a ResponseLogin.
 */
package app.network.api;

import com.drasatix.dl_android.model.response.ResponseLogin;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface LogoutApi {
    @PUT("api/Open/logout")
    Call<ResponseLogin> logout(@Header("DL-Sign") String DLSign);
}
