/*
 * Declares a PUT to api/User/{id} that saves a BodyUserSave for the given user; UserInfoApi reads
 * the same path with GET.
 */
package app.network.api;

import com.drasatix.dl_android.api.body.BodyUserSave;
import com.drasatix.dl_android.model.response.ResponseBonus;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface UserSaveApi {

    @PUT("api/User/{id}")
    Call<ResponseBonus> saveUser(@Header("DL-Sign") String DLSign, @Path("id") String id, @Body BodyUserSave bodyUserSave);

}
