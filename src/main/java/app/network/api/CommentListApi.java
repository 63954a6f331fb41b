/*
 * Declares a Retrofit GET that pages through one post's comments, sending the post id, the page
 * and the limit as query parameters.
 */
package app.network.api;

import com.drasatix.dl_android.model.response.ResponseComments;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface CommentListApi {
    /**
     * Because the id, page and limit are primitive ints, they can never be null, so Retrofit
     * always puts all three in the query string.
     */
    @GET("api/Post/comments")
    Call<ResponseComments> getComments(@Header("DL-Sign") String DLSign,
                                      @Query("id") int post_id,
                                      @Query("page") int page,
                                      @Query("limit") int limit
    );
}
