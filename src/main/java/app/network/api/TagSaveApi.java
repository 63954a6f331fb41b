/*
 * Declares a PUT to the same api/Tag path that TagApi reads, but keyed by user id and carrying a
 * BodyTagSave body.
 */
package app.network.api;

import com.drasatix.dl_android.api.body.BodyTagSave;
import com.drasatix.dl_android.model.response.ResponseNone;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface TagSaveApi {
    @PUT("api/Tag/{userId}")
    Call<ResponseNone> saveTag(@Header("DL-Sign") String DLSign, @Path("userId") String userId, @Body BodyTagSave bodyTagSave);
}
