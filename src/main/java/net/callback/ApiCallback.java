package net.callback;

/**
 * What a caller hears about one request, on the main thread: onStart when it is issued, then
 * onLoadingChanged once and onSuccess or onError when it ends. A call cancelled by the app hears
 * nothing more.
 */
public interface ApiCallback<T> {
    void onStart();

    void onLoadingChanged(boolean isLoading);

    void onSuccess(T t);

    void onError(Exception e, boolean canceled);
}
