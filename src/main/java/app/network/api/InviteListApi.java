/*
 * Declares a GET of one user's invite list at api/User/inviteList, with the id parameter filling
 * the userId path segment.
 */
package app.network.api;

import com.drasatix.dl_android.model.response.ResponseInviteList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface InviteListApi {
    @GET("api/User/inviteList/{userId}")
    Call<ResponseInviteList> getInviteList(@Header("DL-Sign") String DLSign, @Path("userId") String id);
}
