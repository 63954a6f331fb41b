/*
 * Declares a GET of one tag at api/Tag/{id}; the id is marked NonNull because Retrofit rejects a
 * null path value.
 */
package app.network.api;

import android.support.annotation.NonNull;

import com.drasatix.dl_android.model.response.ResponseTag;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface TagApi {
    @GET("api/Tag/{id}")
    Call<ResponseTag> getTag(@Header("DL-Sign") String DLSign, @NonNull @Path("id") String id);
}
