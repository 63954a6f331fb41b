/*
 * Declares a Retrofit POST to api/Post/comment that serializes a BodyCommentPost as the request
 * body and reads the reply as a ResponseNone.
 */
package app.network.api;

import com.drasatix.dl_android.api.body.BodyCommentPost;
import com.drasatix.dl_android.model.response.ResponseNone;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CommentPostApi {

    @POST("api/Post/comment")
    Call<ResponseNone> postComment(@Header("DL-Sign") String DLSign, @Body BodyCommentPost bodyCommentPost);

}
