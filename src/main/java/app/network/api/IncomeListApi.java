/*
 * Declares a GET of one user's income list, with the id parameter filling the userId path segment,
 * along with the DL-Sign header.
 */
package app.network.api;

import com.drasatix.dl_android.model.response.ResponseIncomeList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface IncomeListApi {
    @GET("api/User/incomeList/{userId}")
    Call<ResponseIncomeList> getIncomeList(@Header("DL-Sign") String DLSign, @Path("userId") String id);
}
