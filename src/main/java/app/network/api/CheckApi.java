/*
 * Declares a Retrofit GET to api/Open/check that sends a mobile number as a query parameter, along
 * with the DL-Sign header.
 */
package app.network.api;

import com.drasatix.dl_android.model.response.ResponseCheck;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface CheckApi {
    @GET("api/Open/check")
    Call<ResponseCheck> checkMobile(@Header("DL-Sign") String DLSign, @Query("mobile") String mobile);
}
