/*
 * Declares a POST to api/Status that sends a BodyPublishPost; StatusListApi reads the same path
 * with GET, and DeleteStatusApi deletes beneath it.
 */
package app.network.api;

import com.drasatix.dl_android.api.body.BodyPublishPost;
import com.drasatix.dl_android.model.response.ResponseNone;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PublishStatusApi {

    @POST("api/Status")
    Call<ResponseNone> publishStatus(@Header("DL-Sign") String DLSign, @Body BodyPublishPost bodyPublishPost);

}
