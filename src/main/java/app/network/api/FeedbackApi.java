/*
 * Declares a Retrofit POST to api/User/feedback that sends a BodyFeedBack with the DL-Sign header
 * and reads the reply as a ResponseNone.
 */
package app.network.api;

import com.drasatix.dl_android.api.body.BodyFeedBack;
import com.drasatix.dl_android.model.response.ResponseNone;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface FeedbackApi {

    @POST("api/User/feedback")
    Call<ResponseNone> sendFeedback(@Header("DL-Sign") String DLSign, @Body BodyFeedBack bodyFeedBack);

}
