/*
 * Builds one Retrofit service over an OkHttp client whose network interceptor wraps every response
 * body in ProgressResponseBody. All downloads through this client therefore report to the single
 * listener given to the constructor. download requests the URL, streams the body into the file in
 * a map step and then passes the file on to the subscriber.
 */
package com.midero.libhttp.download;

import com.midero.libhttp.download.service.DownloadApi;

import java.io.File;
import java.io.IOException;

import net.progress.ProgressListener;
import net.progress.ProgressResponseBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Func1;

/**
 * Downloads files from one server, reporting the bytes read to the progress listener.
 */
public class DownloadClient {

    private final DownloadApi downloadApi;

    public DownloadClient(String baseUrl, final ProgressListener listener) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
                    }
                })
                .build();
        downloadApi = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(DownloadApi.class);
    }

    /**
     * Writes the body of url to file on the calling thread, then gives the file to the subscriber
     * and completes it; any failure goes to its onError.
     */
    public void download(String url, final File file, Subscriber<? super File> subscriber) {
        downloadApi.download(url)
                .map(new Func1<ResponseBody, File>() {
                    @Override
                    public File call(ResponseBody body) {
                        // Creates any missing parent directories. The result is not checked, so a
                        // failure shows up when the sink opens the file.
                        file.getParentFile().mkdirs();
                        // Try-with-resources closes both the file sink and the body, even when
                        // writing fails.
                        try (ResponseBody closing = body; BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                            sink.writeAll(closing.source());
                        } catch (IOException e) {
                            // Func1 cannot throw the checked IOException, so it is wrapped in an
                            // unchecked exception, which RxJava routes to the subscriber's
                            // onError.
                            throw Exceptions.propagate(e);
                        }
                        return file;
                    }
                })
                .subscribe(subscriber);
    }
}
