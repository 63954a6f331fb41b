/*
 * Declares a POST to api/Post/read that sends a BodyTimeRead as the request body and reads the
 * reply as a ResponseNone.
 */
package app.network.api;

import com.drasatix.dl_android.api.body.BodyTimeRead;
import com.drasatix.dl_android.model.response.ResponseNone;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ReadTimeApi {

    @POST("api/Post/read")
    Call<ResponseNone> reportReadTime(@Header("DL-Sign") String DLSign, @Body BodyTimeRead bodyTimeRead);

}
