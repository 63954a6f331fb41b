/*
 * Declares a POST to api/User/shareSuccess that reports a completed share through a
 * BodyShareSuccess and reads the reply as a ResponseBonus.
 */
package app.network.api;

import com.drasatix.dl_android.api.body.BodyShareSuccess;
import com.drasatix.dl_android.model.response.ResponseBonus;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ShareSuccessApi {

    @POST("api/User/shareSuccess")
    Call<ResponseBonus> reportShareSuccess(@Header("DL-Sign") String DLSign, @Body BodyShareSuccess bodyShareSuccess);

}
