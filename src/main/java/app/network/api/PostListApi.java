/*
 * Declares a GET of posts filtered by tagId; unlike the other paged calls, page is a String and no
 * limit is sent.
 */
package app.network.api;

import com.drasatix.dl_android.model.response.ResponsePost;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface PostListApi {

    /**
     * Retrofit leaves a null tagId or page out of the query string rather than failing the call.
     */
    @GET("api/Post")
    Call<ResponsePost> getPosts(@Header("DL-Sign") String DLSign,
                               @Query("tagId") String tagId,
                               @Query("page") String page);

}
