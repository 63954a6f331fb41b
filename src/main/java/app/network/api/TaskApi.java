/*
 * Declares a GET of one user's tasks at api/User/task, with the id parameter filling the userId
 * path segment.
 */
package app.network.api;

import com.drasatix.dl_android.model.response.ResponseTask;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface TaskApi {
    @GET("api/User/task/{userId}")
    Call<ResponseTask> getTasks(@Header("DL-Sign") String DLSign, @Path("userId") String id);
}
