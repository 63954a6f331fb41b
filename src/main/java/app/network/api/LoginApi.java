/*
 * Declares a GET to api/Open/login that sends the account as the mobile query parameter and the
 * password as user_pass, reading the reply as a ResponseLogin.
 */
package app.network.api;

import com.drasatix.dl_android.model.response.ResponseLogin;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface LoginApi {

    @GET("api/Open/login")
    Call<ResponseLogin> login(@Header("DL-Sign") String DLSign,
                             @Query("mobile") String account,
                             @Query("user_pass") String password );

}
