/*
 * Declares a Retrofit POST to api/User/inputInviteCode that submits a BodyInviteCode and reads the
 * reply as a ResponseBonus, the same reply type FavoriteApi uses.
 */
package app.network.api;

import com.drasatix.dl_android.api.body.BodyInviteCode;
import com.drasatix.dl_android.model.response.ResponseBonus;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface InviteCodeApi {
    @POST("api/User/inputInviteCode")
    Call<ResponseBonus> inputInviteCode(@Header("DL-Sign") String DLSign, @Body BodyInviteCode bodyInviteCode);
}
