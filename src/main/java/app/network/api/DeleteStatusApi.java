/*
 * Declares a DELETE call that removes a status, naming the user in the path and the post in a
 * BodyPostId body.
 */
package app.network.api;

import com.drasatix.dl_android.api.body.BodyPostId;
import com.drasatix.dl_android.model.response.ResponseNone;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface DeleteStatusApi {
    /**
     * Retrofit's plain DELETE annotation cannot carry a body, so this uses the generic HTTP
     * annotation with hasBody set to true.
     */
    @HTTP(path = "api/Status/{userId}", method = "DELETE", hasBody = true)
    Call<ResponseNone> deleteStatus(@Header("DL-Sign") String DLSign,
                                 @Path("userId")String userId,
                                 @Body BodyPostId body);
}
