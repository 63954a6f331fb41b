/*
 * Keeps a map from URL to GlideProgressCallback and one shared OkHttp client. The client's
 * interceptor wraps each response body so that read progress is posted to the main thread and
 * handed to whatever callback is registered for the request URL at that moment. listen adds or
 * replaces the callback for a URL, and forget removes it. A URL with no callback is still read,
 * but its reports are dropped.
 */
package com.midero.libhttp.glideiv.progress;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.progress.ProgressListener;
import net.progress.ProgressResponseBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The OkHttp client for image loads: it reports the bytes read of each URL, on the main thread,
 * to the callback listening to that URL.
 */
public final class ProgressClientFactory {

    private static final Map<String, GlideProgressCallback> CALLBACKS = new ConcurrentHashMap<>();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Built on the first create call and shared by every later caller.
     */
    private static OkHttpClient client;

    private ProgressClientFactory() {
    }

    /**
     * Synchronized so that concurrent first calls cannot build two clients.
     */
    public static synchronized OkHttpClient create() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // This key is the URL as OkHttp writes it, and it must equal the
                            // string passed to listen for any reports to arrive.
                            final String url = chain.request().url().toString();
                            Response response = chain.proceed(chain.request());
                            return response.newBuilder().body(new ProgressResponseBody(response.body(), new ProgressListener() {
                                @Override
                                public void onProgress(final long bytesRead, final long contentLength, final boolean done) {
                                    MAIN_HANDLER.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Looked up when the Runnable runs, not when the bytes
                                            // are read, so a callback removed in between gets
                                            // nothing.
                                            GlideProgressCallback callback = CALLBACKS.get(url);
                                            if (callback != null) {
                                                // The exception is null here; the final report with
                                                // any failure comes from whoever calls forget.
                                                callback.onProgress(url, bytesRead, contentLength, done, null);
                                            }
                                        }
                                    });
                                }
                            })).build();
                        }
                    })
                    .build();
        }
        return client;
    }

    public static void listen(String url, GlideProgressCallback callback) {
        CALLBACKS.put(url, callback);
    }

    /**
     * Stops listening to the URL and returns the callback that was listening, if any.
     */
    public static GlideProgressCallback forget(String url) {
        return CALLBACKS.remove(url);
    }
}
