/*
 * Declares a POST to api/User/readNews that sends a BodyReadNews with the DL-Sign header and reads
 * the reply as a ResponseBonus.
 */
package app.network.api;

import com.drasatix.dl_android.api.body.BodyReadNews;
import com.drasatix.dl_android.model.response.ResponseBonus;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ReadNewsApi {

    @POST("api/User/readNews")
    Call<ResponseBonus> readNews(@Header("DL-Sign") String DLSign, @Body BodyReadNews bodyReadNews);

}
