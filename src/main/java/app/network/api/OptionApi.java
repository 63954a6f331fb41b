/*
 * Declares a GET to api/Open/option that sends a deviceCode query parameter with the DL-Sign
 * header and reads the reply as a ResponseOption.
 */
package app.network.api;

import com.drasatix.dl_android.model.response.ResponseOption;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface OptionApi {

    @GET("api/Open/option")
    Call<ResponseOption> getOption(@Header("DL-Sign") String DLSign, @Query("deviceCode") String deviceCode);

}
