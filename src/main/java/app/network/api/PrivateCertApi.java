/*
 * Declares a GET to api/User/privateCert for the given user id and reads the reply as a
 * ResponseString.
 */
package app.network.api;

import com.drasatix.dl_android.model.response.ResponseString;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface PrivateCertApi {
    @GET("api/User/privateCert/{userId}")
    Call<ResponseString> getPrivateCert(@Header("DL-Sign") String DLSign, @Path("userId") String userId);
}
