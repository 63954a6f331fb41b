/*
 * Declares a paged GET of one user's favorites, with the user id filling the path and the page and
 * limit sent as query parameters.
 */
package app.network.api;

import com.drasatix.dl_android.model.response.ResponsePost;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface FavoriteListApi {
    /**
     * The reply uses ResponsePost, which is the same type that PostListApi and StatusListApi
     * return.
     */
    @GET("api/User/favorite/{userId}")
    Call<ResponsePost> getFavorites(@Header("DL-Sign") String DLSign,
                                     @Path("userId") String userId,
                                     @Query("page") int page,
                                     @Query("limit") int limit);
}
