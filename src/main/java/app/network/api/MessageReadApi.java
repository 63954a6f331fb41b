/*
 * Declares a PUT to api/User/messageRead that names the user in the path and identifies the
 * message with a BodyId request body.
 */
package app.network.api;

import com.drasatix.dl_android.api.body.BodyId;
import com.drasatix.dl_android.model.response.ResponseNone;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface MessageReadApi {
    @PUT("api/User/messageRead/{userId}")
    Call<ResponseNone> markMessageRead(@Header("DL-Sign") String DLSign, @Path("userId") String userId, @Body BodyId bodyId);
}
