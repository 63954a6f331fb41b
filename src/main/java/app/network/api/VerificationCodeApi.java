/*
 * Declares a GET to api/Open/verificationCode that sends the mobile number as a query parameter
 * and reads the reply as a ResponseNone.
 */
package app.network.api;

import com.drasatix.dl_android.model.response.ResponseNone;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface VerificationCodeApi {

    @GET("api/Open/verificationCode")
    Call<ResponseNone> requestVerificationCode(@Header("DL-Sign")String DLSign, @Query("mobile") String mobile);

}
