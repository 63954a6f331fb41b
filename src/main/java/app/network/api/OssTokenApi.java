/*
 * Declares a GET to api/Aliyun/OSSToken that passes userId as a query parameter rather than a path
 * segment and reads the reply as a ResponseOssToken.
 */
package app.network.api;

import com.drasatix.dl_android.model.response.ResponseOssToken;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface OssTokenApi {
    @GET("api/Aliyun/OSSToken")
    Call<ResponseOssToken> getOssToken(@Header("DL-Sign") String DLSign, @Query("userId") String userId);
}
