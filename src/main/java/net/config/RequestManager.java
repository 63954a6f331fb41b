/*
 * Builds a new Retrofit instance on each construction, with an OkHttp interceptor that adds the
 * given headers to every request, Gson conversion, and callbacks run on the main thread.
 * getInstance stores the base URL in a static field and init reuses it, so getInstance must run
 * first. request calls onStart before enqueueing the call with the ApiCallbackImpl.
 */
package net.config;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import net.callback.ApiCallbackImpl;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client (OkHttp + Gson) with fixed headers. getInstance sets the base URL; init
 * rebuilds with new headers on the same base URL.
 */
public class RequestManager {
    private static String baseUrl;
    private final Retrofit retrofit;

    private RequestManager(final HashMap<String, String> headers) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    // The same map object is read on every request, so changes made to it after
                    // construction show up in later requests.
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        // no token yet before the first guest login: the header is left out
                        if (!TextUtils.isEmpty(header.getValue())) {
                            request.header(header.getKey(), header.getValue());
                        }
                    }
                    return chain.proceed(request.build());
                })
                .build();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }

    public static RequestManager getInstance(Application app, String url, HashMap<String, String> headers) {
        baseUrl = url;
        return new RequestManager(headers);
    }

    public static RequestManager init(HashMap<String, String> headers) {
        return new RequestManager(headers);
    }

    public <S> S createService(Class<S> service) {
        return retrofit.create(service);
    }

    public <T> void request(Call<T> call, ApiCallbackImpl<T> callback) {
        callback.onStart();
        call.enqueue(callback);
    }
}
