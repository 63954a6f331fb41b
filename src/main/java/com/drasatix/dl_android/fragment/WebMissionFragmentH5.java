/*
 * Shows the mission web page inside an X5WebView, with pull-to-refresh, a progress bar and
 * full-screen custom views. On the first setup it wires the page and chrome callbacks, then loads
 * the home URL carrying the access token. Link taps go through handleUrl, which keeps home-page
 * links in place, opens FAQ and other web links in MissionH5Activity, and launches matching
 * app-scheme intents. The loadError flag is set by the error callbacks and read by both handleUrl
 * and onRefresh. After an error it makes the next refresh reload and lets the next navigation load
 * in the view. Becoming visible more than 3 s after the last refresh triggers onRefresh.
 */
package com.drasatix.dl_android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.drasatix.dl_android.MainActivity;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.MissionH5Activity;
import com.drasatix.dl_android.BaseFragment;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.utils.DLUtils;
import com.drasatix.dl_android.widgets.HeaderBar;
import com.drasatix.dl_android.widgets.X5WebView;
import com.midero.libcommon.utils.ToastUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;

public class WebMissionFragmentH5 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The token is substituted once, when the instance is created, so a later login does not
     * change this URL until reloadUrl rebuilds it. When not logged in, the parameter is left with
     * no value.
     */
    private String urlMissionHome = "https://m.mission.example/vue/post/task?access_token=%s&deviceType=android"
            .replace("%s", LoginInfo.getInstance().isLogin() ? LoginInfo.getInstance().getAccessToken() : "");
    @BindView(R.id.mission_h5_header)
    HeaderBar mHeader;
    @BindView(R.id.mission_h5_progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.mission_h5_webView)
    X5WebView mWebView;
    @BindView(R.id.mission_h5_swipe)
    SwipeRefreshLayout mSwipe;
    @BindView(R.id.mission_h5_rootView)
    LinearLayout mRootView;
    /**
     * Set by any of the four error callbacks. It is cleared only by handleUrl, not by onRefresh,
     * so repeated refreshes keep calling reload until a navigation happens.
     */
    private boolean loadError;
    /**
     * A millisecond timestamp of the last visibility-triggered refresh; it is 0 until the fragment
     * is first shown.
     */
    private long lastRefreshTime = 0;

    public static Fragment newInstance() {
        return new WebMissionFragmentH5();
    }

    @Override
    protected void setupViews(boolean isFirstLoad, View parentView, Bundle savedInstanceState) {
        // The web view is set up only when isFirstLoad is true; other calls leave it untouched.
        if (isFirstLoad) {
            DLUtils.scheduleX5Init(activity, 3);
            initWebView();
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private void initWebView() {
        // Sets the bar's maximum to 100, matching the 0 to 100 values that onProgressChanged
        // passes to setProgress.
        initProgressBar();
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                return handleUrl(url);//是否指定当url加载时WebView不应该处理
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // null once unbind has cleared the views
                if (mProgressBar != null) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                loadError = true;//是否加载失败，加载失败时，返回true，保持地址不变，再按一次reload
                Log.i(TAG, "onReceivedError: i = " + i + ", s = " + s + ", s1 = " + s1);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                loadError = true;
                Log.i(TAG, "onReceivedHttpError: ");
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                loadError = true;
                Log.i(TAG, "onReceivedError: ");
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                loadError = true;
                Log.i(TAG, "onReceivedSslError: ");
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            // These three fields carry state from onShowCustomView to onHideCustomView within this
            // one client instance.
            IX5WebChromeClient.CustomViewCallback customViewCallback;
            View originalParent;
            View customView;

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // At 100 the bar is hidden and any running refresh spinner is stopped. Below 100
                // the bar is reshown if hidden and then updated.
                if (newProgress == 100) {
                    if (mProgressBar != null) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                    stopRefreshing();
                } else {
                    if (mProgressBar == null) {
                        return;
                    }
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
            }


            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            @Override
            public void onShowCustomView(View customView, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                // This assumes the web view sits directly in the SwipeRefreshLayout and that
                // layout sits in a LinearLayout; any other nesting makes these casts throw.
                final SwipeRefreshLayout swipeRefreshLayout = ((SwipeRefreshLayout) mWebView.getParent());
                LinearLayout content = (LinearLayout) swipeRefreshLayout.getParent();
                content.removeView(swipeRefreshLayout);
                // A height of 0 with weight 1 makes the custom view take the vertical space left
                // in the LinearLayout.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        0);
                params.weight = 1;
                customView.setLayoutParams(params);
                content.addView(customView);
                this.customView = customView;
                // the removed refresh layout, put back when the custom view is hidden
                this.originalParent = swipeRefreshLayout;
                this.customViewCallback = customViewCallback;
            }

            @Override
            public void onHideCustomView() {
                // The callback and the custom view are cleared once used, so a later hide does
                // nothing.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                if (customView != null) {
                    ViewGroup content = ((ViewGroup) customView.getParent());
                    content.removeView(customView);
                    // With no index, addView appends the refresh layout as the last child of the
                    // container.
                    content.addView(originalParent);
                    customView = null;
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(null, url, message, jsResult);
            }

        });
        // Downloads are never started; the URL is logged and a toast is shown.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                TbsLog.d(TAG, "url: " + url);
                ToastUtils.show(R.string.app_not_support_download);
            }
        });
        // The home page loads only after both clients are set, so callbacks from the first load
        // reach them.
        loadHomePage();
    }

    private void loadHomePage() {
        Log.i(TAG, "onUserLoginChanged: loading urlMissionHome");
        mWebView.prepareLoad();
        mWebView.loadUrl(urlMissionHome);
        // The refresh listener is attached only here, so pulling does nothing before the first
        // home-page load.
        mSwipe.setOnRefreshListener(this);
        DLUtils.setSwipeColors(activity, mSwipe);
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once; onProgressChanged also stops it when a load reaches 100.
        mSwipe.setRefreshing(false);
        if (loadError) {
            mWebView.reload();
        } else {
            // With no error, the page is not reloaded; instead the page's own dlh5.getDetails
            // function is called through a javascript: URL.
            mWebView.loadUrl("javascript:dlh5.getDetails()");
        }
    }

    /**
     * Returning true keeps the WebView from loading the URL, and false lets it load. Just after an
     * error, the first call clears the flag and returns false, so that URL loads in this view.
     */
    private boolean handleUrl(String url) {
        if (loadError) {
            loadError = false;
            return false;
        }
        // The check is a substring match, so any URL containing the home path returns true with
        // nothing opened; the view stays on its current page.
        if (url.contains("https://m.mission.example/vue/post/task")) {
            //这里是mission的地址，不需要单独开页面
            return true;
        } else if (url.contains("https://m.mission.example/vue/post/faq") && isMissionHost(url)) {
            // The token is appended to the query. For example, ".../faq?id=7" becomes
            // ".../faq?id=7&access_token=T&deviceType=android". An index of -1 (no "?") or 0 starts
            // the query.
            int index = url.lastIndexOf("?");
            if (index <= 0) {
                url = url + "?access_token=" + LoginInfo.getInstance().getAccessToken() + "&deviceType=android";
            } else {
                url = url + "&access_token=" + LoginInfo.getInstance().getAccessToken() + "&deviceType=android";
            }
            MissionH5Activity.start(activity, url);
        } else if (DLUtils.checkLogin(activity)) {
            // The intent starts only if some activity resolves it; an unhandled scheme is dropped
            // silently.
            if (url.startsWith("com.app.example")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                }
            } else if (url.startsWith("http")) {
                // The token is added only for https links on the mission host. Other http or https
                // links open in MissionH5Activity unchanged.
                if (isMissionHost(url)) {
                    int index = url.lastIndexOf("?");
                    if (index <= 0) {
                        url = url + "?access_token=" + LoginInfo.getInstance().getAccessToken() + "&deviceType=android";
                    } else {
                        url = url + "&access_token=" + LoginInfo.getInstance().getAccessToken() + "&deviceType=android";
                    }
                }
                MissionH5Activity.start(activity, url);
            }
        }
        // Every path except the post-error case returns true, so the WebView never loads these
        // links itself.
        return true;
    }

    private static boolean isMissionHost(String url) {
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme()) && "m.mission.example".equalsIgnoreCase(uri.getHost());
    }


    private void initProgressBar() {
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
    }

    /**
     * The null check is needed because chrome callbacks can arrive after unbind has cleared
     * mSwipe.
     */
    private void stopRefreshing() {
        if (mSwipe != null) {
            mSwipe.setRefreshing(false);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mission_h5;
    }

    @Override
    protected void onVisibleChanged(boolean isFirstVisible, boolean isVisible) {
        if (isFirstVisible) {
            // The first showing resets the timestamp. As isVisible is also true in that call, the
            // gap is about 0 ms and no refresh runs.
            lastRefreshTime = System.currentTimeMillis();
        }
        if (isVisible) {
            ((MainActivity) activity).immersiveWhite();
            // For example, being shown again 5000 ms after the last refresh posts a refresh; being
            // shown after 2000 ms does nothing and leaves the timestamp unchanged.
            if ((System.currentTimeMillis() - lastRefreshTime) > 3000) {
                // Posting to the swipe layout's message queue runs onRefresh after the current
                // visibility handling returns.
                mSwipe.post(new Runnable() {
                    @Override
                    public void run() {
                        onRefresh();
                    }
                });
                lastRefreshTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Rebuilds the home URL from the current login state and loads it. Unlike loadHomePage, it
     * leaves the refresh listener and the loadError flag untouched.
     */
    public void reloadUrl() {
        urlMissionHome = "https://m.mission.example/vue/post/task?access_token=%s&deviceType=android"
                .replace("%s", LoginInfo.getInstance().isLogin() ? LoginInfo.getInstance().getAccessToken() : "");
        mWebView.prepareLoad();
        mWebView.loadUrl(urlMissionHome);
    }
}
