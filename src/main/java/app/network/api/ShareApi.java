/*
 * Declares a GET of share content for one user, chosen by share_type.
 */
package app.network.api;

import com.drasatix.dl_android.model.response.ResponseShareMessage;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ShareApi {
    /**
     * Retrofit drops a null share_type from the URL, but a null userId path value makes the call
     * fail before any request is sent.
     */
    @GET("api/User/share/{userId}")
    Call<ResponseShareMessage> getShareMessage(@Header("DL-Sign") String DLSign,
                                              @Path("userId") String userId,
                                              @Query("share_type") String share_type);
}
