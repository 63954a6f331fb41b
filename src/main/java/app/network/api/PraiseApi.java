/*
 * Declares a Retrofit POST to api/Post/praise that sends a BodyPraiseItem as the request body and
 * reads the reply as a ResponseNone.
 */
package app.network.api;

import com.drasatix.dl_android.api.body.BodyPraiseItem;
import com.drasatix.dl_android.model.response.ResponseNone;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PraiseApi {

    @POST("api/Post/praise")
    Call<ResponseNone> praise(@Header("DL-Sign") String DLSign, @Body BodyPraiseItem bodyPraiseItem);

}
