/*
 * Declares a GET of one user at api/User/{userId}, reading the reply as the same ResponseLogin
 * type that LoginApi and LogoutApi return.
 */
package app.network.api;

import com.drasatix.dl_android.model.response.ResponseLogin;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface UserInfoApi {
    @GET("api/User/{userId}")
    Call<ResponseLogin> getUser(@Header("DL-Sign") String DLSign, @Path("userId") String id);
}
