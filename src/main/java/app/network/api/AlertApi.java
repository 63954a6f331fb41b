/*
 * Declares a Retrofit GET to api/Open/alert that sends the DL-Sign header and reads the reply as a
 * ResponseAlert.
 */
package app.network.api;

import com.drasatix.dl_android.model.response.ResponseAlert;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface AlertApi {

    @GET("api/Open/alert")
    Call<ResponseAlert> getAlert(@Header("DL-Sign") String DLSign);

}
