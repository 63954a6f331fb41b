/*
 * Declares a PUT to api/Open/thirdPartyUnbind that sends a BodyId body with the DL-Sign header and
 * reads the reply as a ResponseNone.
 */
package app.network.api;

import com.drasatix.dl_android.api.body.BodyId;
import com.drasatix.dl_android.model.response.ResponseNone;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface ThirdUnbindApi {

    @PUT("api/Open/thirdPartyUnbind")
    Call<ResponseNone> thirdPartyUnbind(@Header("DL-Sign")String DLSign, @Body BodyId bodyId);

}
