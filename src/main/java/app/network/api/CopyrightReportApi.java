package app.network.api;

import com.drasatix.dl_android.api.body.BodyId;
import com.drasatix.dl_android.model.response.ResponseNone;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface CopyrightReportApi {

    /**
     * The relative path resolves against the Retrofit base URL, and callers supply the DL-Sign
     * value on each call.
     */
    @POST("api/Post/copyrightReport")
    Call<ResponseNone> reportCopyright(@Header("DL-Sign") String DLSign, @Body BodyId bodyId);

}
