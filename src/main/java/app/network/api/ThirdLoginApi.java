/*
 * Declares a PUT to api/Open/thirdLogin that sends a BodyThirdLogin body with the DL-Sign header
 * and reads the reply as a ResponseOption.
 */
package app.network.api;

import com.drasatix.dl_android.api.body.BodyThirdLogin;
import com.drasatix.dl_android.model.response.ResponseOption;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface ThirdLoginApi {

    @PUT("api/Open/thirdLogin")
    Call<ResponseOption> thirdLogin(@Header("DL-Sign")String DLSign, @Body BodyThirdLogin body);

}
