/*
 * Declares a GET of statuses from api/Status that sends only an int page query and reuses
 * ResponsePost as the reply type.
 */
package app.network.api;

import com.drasatix.dl_android.model.response.ResponsePost;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface StatusListApi {
    @GET("api/Status")
    Call<ResponsePost> getStatuses(@Header("DL-Sign") String DLSign,
                                   @Query("page") int page);
}
