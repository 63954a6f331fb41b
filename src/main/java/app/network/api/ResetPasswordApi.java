/*
 * Declares a PUT to api/Open/resetPassword that reuses RegisterApi's BodyRegister body type but
 * reads the reply as a ResponseResetPassword.
 */
package app.network.api;

import com.drasatix.dl_android.api.body.BodyRegister;
import com.drasatix.dl_android.model.response.ResponseResetPassword;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;

public interface ResetPasswordApi {
    @PUT("api/Open/resetPassword")
    Call<ResponseResetPassword> resetPassword(@Header("DL-Sign") String DLSign, @Body BodyRegister bodyRegister);
}
