/*
 * Declares a PUT to api/Open/register that sends a BodyRegister; the reply is read as a
 * ResponseOption, just as ThirdLoginApi's is.
 */
package app.network.api;

import com.drasatix.dl_android.api.body.BodyRegister;
import com.drasatix.dl_android.model.response.ResponseOption;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface RegisterApi {

    @PUT("api/Open/register")
    Call<ResponseOption> register(@Header("DL-Sign") String DLSign, @Body BodyRegister bodyRegister);

}
