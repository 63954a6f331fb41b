/*
 * A Retrofit callback that ignores cancelled calls and routes every other outcome through finish.
 * finish calls onLoadingChanged(false) before exactly one of onSuccess or onError, with canceled
 * false. onStart is exposed so the caller can signal the start before enqueueing.
 */
package net.callback;

import android.accounts.NetworkErrorException;

import com.midero.libhttp.exceptions.NoNetworkException;
import com.midero.libhttp.exceptions.TipException;
import com.midero.libhttp.exceptions.TokenInvalidException;

import net.response.BaseResponseBean;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns the HTTP outcome and the envelope's code into ApiCallback calls: onLoadingChanged(false)
 * first, then onSuccess with the body, or onError with the exception that ExceptionHandler sorts.
 */
public class ApiCallbackImpl<T> implements Callback<T> {
    private final ApiCallback<T> callback;

    public ApiCallbackImpl(ApiCallback<T> callback) {
        this.callback = callback;
    }

    public void onStart() {
        callback.onStart();
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (call.isCanceled()) {
            return;
        }
        T body = response.body();
        // This also covers a null body, such as from a non-2xx response, which is reported as a
        // NetworkErrorException with the status, e.g. "HTTP 500".
        if (!(body instanceof BaseResponseBean)) {
            finish(null, new NetworkErrorException("HTTP " + response.code()));
            return;
        }
        BaseResponseBean bean = (BaseResponseBean) body;
        // Only CODE_OK succeeds; the token code gets its own exception, and any other code becomes
        // a TipException carrying the server message and code.
        if (bean.getCode() == BaseResponseBean.CODE_OK) {
            finish(body, null);
        } else if (bean.getCode() == BaseResponseBean.CODE_TOKEN_INVALID) {
            finish(null, new TokenInvalidException(bean.getMsg()));
        } else {
            finish(null, new TipException(bean.getMsg(), bean.getCode()));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (call.isCanceled()) {
            return;
        }
        // An unknown host or a refused connection counts as no network. Other IOExceptions, such
        // as timeouts, become network errors, and anything else is wrapped in a plain Exception.
        if (t instanceof UnknownHostException || t instanceof ConnectException) {
            finish(null, new NoNetworkException(t.getMessage()));
        } else {
            finish(null, t instanceof IOException ? new NetworkErrorException(t) : new Exception(t));
        }
    }

    private void finish(T body, Exception e) {
        callback.onLoadingChanged(false);
        if (e == null) {
            callback.onSuccess(body);
        } else {
            callback.onError(e, false);
        }
    }
}
