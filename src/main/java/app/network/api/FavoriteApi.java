/*
 * Declares a Retrofit POST to api/Post/favorite that sends a BodyFavourite and reads the reply as
 * a ResponseBonus.
 */
package app.network.api;

import com.drasatix.dl_android.api.body.BodyFavourite;
import com.drasatix.dl_android.model.response.ResponseBonus;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface FavoriteApi {

    @POST("api/Post/favorite")
    Call<ResponseBonus> favorite(@Header("DL-Sign") String DLSign, @Body BodyFavourite bodyFavourite);

}
