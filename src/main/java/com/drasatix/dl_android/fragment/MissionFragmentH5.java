/*
 * Shows the task web page in a web view inside a pull-to-refresh layout, and sends taps on its
 * links to other screens. On first setup, initWebView wires the page callbacks for progress,
 * title, load errors, full-screen views and downloads, then loadTaskPage opens the task URL with
 * the current access token. Link taps go through handleUrl, which opens them in MissionH5Activity
 * or in an outside app and keeps the web view itself from navigating. The hasLoadError flag links
 * the error callbacks, onRefresh and handleUrl: after an error, a refresh reloads the whole page,
 * and the next link is loaded in place. onVisibleChanged refreshes the page at most once every
 * three seconds while it is shown.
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

import com.drasatix.dl_android.BaseFragment;
import com.drasatix.dl_android.MainActivity;
import com.drasatix.dl_android.MissionH5Activity;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.utils.DLUtils;
import com.drasatix.dl_android.widgets.HeaderBar;
import com.drasatix.dl_android.widgets.X5WebView;
import com.midero.libcommon.utils.ToastUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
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

public class MissionFragmentH5 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
{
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
     * Built once, when the fragment is created, from the login state at that time. When logged out
     * the token is empty, giving "...access_token=&deviceType=android". reloadTaskPage rebuilds it
     * after the login changes.
     */
    private String taskUrl = "https://m.app.example/vue/post/task?access_token=%s&deviceType=android".replace("%s", LoginInfo.getInstance().isLogin() ? LoginInfo.getInstance().getAccessToken() : "");
    /**
     * Time in milliseconds of the last automatic refresh, or of the first showing;
     * onVisibleChanged compares against it.
     */
    private long lastResumeTime = 0;
    /**
     * Set by every error callback and cleared only in handleUrl. onRefresh reads it to choose
     * between a full reload and a script call.
     */
    private boolean hasLoadError;

    public static Fragment newInstance()
    {
        return new MissionFragmentH5();
    }

    @Override
    protected void setupViews(boolean firstTime, View view, Bundle savedInstanceState)
    {
        // Only the first setup configures the web view and loads the page, so a later setup keeps
        // the loaded page.
        if (firstTime)
        {
            DLUtils.scheduleX5Init(activity, 3);
            initWebView();
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private void initWebView()
    {
        // The progress bar gets its maximum of 100 before the load starts, matching the 0 to 100
        // values from onProgressChanged.
        initProgressBar();
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // The return value tells the web view whether the link was handled here (true) or
                // should load in place (false).
                return handleUrl(url);
            }

            @Override
            public void onPageFinished(WebView webView, String url)
            {
                super.onPageFinished(webView, url);
                // The view fields are null after the binding is cleared, so late callbacks must
                // check them.
                if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1)
            {
                super.onReceivedError(webView, i, s, s1);
                // Each of the four error callbacks sets the same flag, whatever the cause.
                hasLoadError = true;
                Log.i(TAG, "onReceivedError: i = " + i + ", s = " + s + ", s1 = " + s1);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse)
            {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
                hasLoadError = true;
                Log.i(TAG, "onReceivedHttpError: ");
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError)
            {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                hasLoadError = true;
                Log.i(TAG, "onReceivedError: ");
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError)
            {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
                hasLoadError = true;
                Log.i(TAG, "onReceivedSslError: ");
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient()
        {

            // These keep the swapped-out layout, the full-screen view and its callback so
            // onHideCustomView can undo the swap.
            private View customView, customViewParent;
            private IX5WebChromeClient.CustomViewCallback customViewCallback;

            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int newProgress)
            {
                super.onProgressChanged(webView, newProgress);
                // At 100 the bar is hidden and the pull-to-refresh spinner stopped. Lower values
                // show the bar again if hidden and move it forward.
                if (newProgress == 100)
                {
                    if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
                    stopRefreshing();
                }
                else
                {
                    if (mProgressBar == null)
                        return;

                    if (mProgressBar.getVisibility() == View.GONE)
                        mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(com.tencent.smtt.sdk.WebView webView, String title)
            {
                super.onReceivedTitle(webView, title);
                if (mHeader != null) mHeader.setTitle(title);
            }

            @Override
            public boolean onJsConfirm(com.tencent.smtt.sdk.WebView webView, String url, String message, com.tencent.smtt.export.external.interfaces.JsResult jsResult)
            {
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback)
            {
                // Swap the swipe layout holding the web view for the full-screen custom view
                SwipeRefreshLayout parent = (SwipeRefreshLayout) mWebView.getParent();
                // The casts expect the web view to sit in a SwipeRefreshLayout inside a
                // LinearLayout; any other layout throws ClassCastException here.
                LinearLayout content = (LinearLayout) parent.getParent();
                content.removeView(parent);
                // Zero height with weight 1 lets the full-screen view take the height left in the
                // LinearLayout.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                params.weight = 1;
                view.setLayoutParams(params);
                content.addView(view);
                customView = view;
                customViewParent = parent;
                customViewCallback = callback;
            }

            @Override
            public void onHideCustomView()
            {
                // The callback and the custom view are cleared once used, so a later hide does
                // nothing.
                if (customViewCallback != null)
                {
                    // Tells the web view the full-screen view is gone, then drops the callback so
                    // it is not called twice.
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }

                if (customView != null)
                {
                    // The swipe layout is put back at the end of the container, not at the index
                    // it had before.
                    ViewGroup parent = (ViewGroup) customView.getParent();
                    parent.removeView(customView);
                    parent.addView(customViewParent);
                    customView = null;
                }
            }

            @Override
            public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String url, String message, com.tencent.smtt.export.external.interfaces.JsResult jsResult)
            {
                return super.onJsAlert(null, url, message, jsResult);
            }
        });

        mWebView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength)
            {
                // Downloads are never started; the URL is only logged and the user is shown a
                // message.
                TbsLog.d(TAG, "url: " + url);
                ToastUtils.show(R.string.app_not_support_download);
            }
        });

        loadTaskPage();
    }

    private void loadTaskPage()
    {
        // Only the part before "?" is logged, so the access token stays out of the log.
        Log.i(TAG, "onUserLoginChanged: urlMissionHome == " + taskUrl.split("\\?")[0]);
        mWebView.prepareLoad();
        mWebView.loadUrl(taskUrl);

        // The refresh listener and its colours are set up after the first load begins.
        mSwipe.setOnRefreshListener(this);
        DLUtils.setSwipeColors(activity, mSwipe);
    }

    @Override
    public void onRefresh()
    {
        // The spinner is stopped at once; onProgressChanged stops it too when loading reaches 100.
        mSwipe.setRefreshing(false);

        // After an error the whole page is loaded again; otherwise the page's own
        // dlh5.getDetails() script runs, which refreshes its data without leaving the page.
        if (hasLoadError)
            mWebView.reload();
        else
            mWebView.loadUrl("javascript:dlh5.getDetails()");
    }

    /* Opens links from the task page in MissionH5Activity, with the access token appended for pages of the app's own host */
    private boolean handleUrl(String url)
    {
        // One-shot: after an error, the first link is left to the web view and the flag cleared,
        // so that link loads in place.
        if (hasLoadError)
        {
            hasLoadError = false;
            return false;
        }

        // FAQ links open without a login check; every other link needs a login first.
        if (url.contains("https://m.app.example/vue/post/faq"))
        {
            if (isAppHost(url))
            {
                int i = url.lastIndexOf("?");
                if (i > 0)
                {
                    url = url + "&access_token=" + LoginInfo.getInstance().getAccessToken() + "&deviceType=android";
                }
                else
                {
                    url = url + "?access_token=" + LoginInfo.getInstance().getAccessToken() + "&deviceType=android";
                }
            }

            MissionH5Activity.start(activity, url);
        }
        else
        {
            // When checkLogin returns false the link is consumed and nothing is opened.
            if (!DLUtils.checkLogin(activity))
                return true;

            // Links in the app's own scheme go to an outside ACTION_VIEW intent, only if some
            // activity can take it; if none can, the link is dropped.
            if (url.startsWith("com.app.example"))
            {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (intent.resolveActivity(activity.getPackageManager()) != null)
                {
                    activity.startActivity(intent);
                }
            }
            else if (url.startsWith("http"))
            {
                if (isAppHost(url))
                {
                    int i = url.lastIndexOf("?");
                    if (i > 0)
                    {
                        url = url + "&access_token=" + LoginInfo.getInstance().getAccessToken() + "&deviceType=android";
                    }
                    else
                    {
                        url = url + "?access_token=" + LoginInfo.getInstance().getAccessToken() + "&deviceType=android";
                    }
                }

                MissionH5Activity.start(activity, url);
            }
        }

        // Apart from the error case, every link is consumed, so the task page itself stays in the
        // web view.
        return true;
    }

    private static boolean isAppHost(String url)
    {
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme()) && "m.app.example".equalsIgnoreCase(uri.getHost());
    }

    private void initProgressBar()
    {
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
    }

    private void stopRefreshing()
    {
        // Called from a web view callback, which can come after unbind has nulled the field.
        if (mSwipe != null) mSwipe.setRefreshing(false);
    }

    @Override
    protected void onVisibleChanged(boolean isFirstVisible, boolean isVisible)
    {
        // A first-visible call resets the timer just before the check below, so that same call
        // never triggers a refresh.
        if (isFirstVisible)
        {
            /* 限制频繁刷新 */
            lastResumeTime = System.currentTimeMillis();
        }

        if (isVisible)
        {
            ((MainActivity) activity).immersiveWhite();
            // Example: shown at 5000 ms with a last time of 1000 ms gives 4000 > 3000, so a
            // refresh is queued and the time reset; shown again at 6000 ms gives 1000 and nothing
            // happens.
            if (System.currentTimeMillis() - lastResumeTime > 3000)
            {
                // Posting runs the refresh later on the UI thread, after the current visibility
                // change has finished.
                mSwipe.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        onRefresh();
                    }
                });
                lastResumeTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_mission_h5;
    }

    public void reloadTaskPage()
    {
        // The URL is rebuilt with the current token, since the field kept the token from when the
        // fragment was created. The refresh listener is not registered again here.
        taskUrl = "https://m.app.example/vue/post/task?access_token=%s&deviceType=android".replace("%s", LoginInfo.getInstance().isLogin() ? LoginInfo.getInstance().getAccessToken() : "");
        mWebView.prepareLoad();
        mWebView.loadUrl(taskUrl);
    }
}
