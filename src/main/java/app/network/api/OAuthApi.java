/*
 * Declares a GET to api/User/oauth that puts the user id in the path and reads the reply as a
 * ResponseOAuth.
 */
package app.network.api;

import com.drasatix.dl_android.model.response.ResponseOAuth;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface OAuthApi {
    @GET("api/User/oauth/{user_id}")
    Call<ResponseOAuth> getOAuth(@Header("DL-Sign") String DLSign,
                                @Path("user_id") String user_id);
}
