/*
 * Declares a PUT to api/User/realName that puts the user id in the path, sends a BodyRealName
 * body, and reads the reply as a ResponseBonus.
 */
package app.network.api;

import com.drasatix.dl_android.api.body.BodyRealName;
import com.drasatix.dl_android.model.response.ResponseBonus;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface RealNameApi {
    @PUT("api/User/realName/{userId}")
    Call<ResponseBonus> saveRealName(@Header("DL-Sign") String DLSign, @Path("userId") String userId, @Body BodyRealName bodyRealName);
}
