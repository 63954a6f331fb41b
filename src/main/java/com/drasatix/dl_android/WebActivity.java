/*
 * Shows a web page in an X5WebView with a progress bar and a header that takes the page's title.
 * start opens a URL, and startMall also sets mall mode, which colours the header and status bar
 * with the primary colour. initViews reads the extras and sets up the window, then defers
 * setupWebView by 10 ms; setupWebView installs the clients and a download listener before calling
 * loadUrl. onNewIntent reads the extras again and reloads, and onDestroy detaches and destroys the
 * web view.
 */
package com.drasatix.dl_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.drasatix.dl_android.utils.DLUtils;
import com.drasatix.dl_android.widgets.HeaderBar;
import com.drasatix.dl_android.widgets.X5WebView;
import com.midero.libcommon.utils.ToastUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;

public class WebActivity extends BaseActivity
{

    @BindView(R.id.web_header)
    HeaderBar mHeader;
    @BindView(R.id.web_progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.web_webView)
    X5WebView mWebView;

    private static final String ARG_URL_KEY = "ARG_URL";
    /**
     * Present only in intents built by startMall; when it is absent, isMall reads as false.
     */
    private static final String ARG_MALL_KEY = "ARG_MALL";

    private String url;
    private boolean isMall;

    public static void start(Activity context, String url)
    {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(ARG_URL_KEY, url);
        context.startActivity(intent);
    }

    public static void startMall(Activity context, String url)
    {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(ARG_URL_KEY, url);
        intent.putExtra(ARG_MALL_KEY, true);
        context.startActivity(intent);
    }


    @Override
    protected void initViews()
    {
        DLUtils.scheduleX5Init(mContext, 0);
        readIntentArgs();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        mHeader.setActivity(this);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // setupWebView, and with it the first load, runs 10 ms later from the header's message
        // queue instead of inside initViews.
        mHeader.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                setupWebView();
            }
        }, 10);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which readIntentArgs depends on;
        // without it the previous URL would load again.
        setIntent(intent);
        readIntentArgs();
        loadUrl();
    }

    private void readIntentArgs()
    {
        Intent intent = getIntent();
        url = intent.getStringExtra(ARG_URL_KEY);
        isMall = intent.getBooleanExtra(ARG_MALL_KEY, false);
        // Mall styling is applied only when the flag is true.
        if (isMall)
        {
            mHeader.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
            immersiveColorPrimary();
        }
    }

    private void loadUrl()
    {
        long start = System.currentTimeMillis();
        // A null or empty URL falls back to a fixed home page.
        if (TextUtils.isEmpty(url))
        {
            mWebView.loadUrl("https://www.app-home.example");
        }
        else
        {
            mWebView.loadUrl(url);
        }
        // Measures only the loadUrl call itself, which returns before the page finishes loading.
        TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - start));
        // createInstance must run before getInstance, which otherwise throws.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    @SuppressLint("ObsoleteSdkInt")
    private void setupWebView()
    {
        setupProgressBar();
        mWebView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageFinished(WebView webView, String url)
            {
                super.onPageFinished(webView, url);
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url)
            {
                // Returning false lets the web view load each navigated URL itself, inside this
                // screen.
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient()
        {
            View customView;
            IX5WebChromeClient.CustomViewCallback customViewCallback;
            View customViewContainer;

            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar is hidden. Any lower value shows it again if an earlier load hid
                // it, so a new navigation shows its progress too.
                if (newProgress == 100)
                {
                    mProgressBar.setVisibility(View.GONE);
                    onLoadComplete();
                }
                else
                {
                    if (mProgressBar.getVisibility() == View.GONE)
                        mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title)
            {
                super.onReceivedTitle(webView, title);
                // The header takes each title as it arrives, replacing any title set earlier.
                mHeader.setTitle(title);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult)
            {
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult)
            {
                return super.onJsAlert(null, url, message, jsResult);
            }

        });

        // Downloads are not performed: the URL is only logged and the user is shown a notice.
        mWebView.setDownloadListener(new DownloadListener()
        {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
            {
                TbsLog.d(TAG, "url: " + url);
                ToastUtils.show(R.string.app_not_support_download);
            }
        });

        // The page loads last, after the clients above are installed, so they see the first page's
        // events.
        loadUrl();
    }


    private void onLoadComplete()
    {
    }

    private void setupProgressBar()
    {
        // A maximum of 100 matches the 0 to 100 range reported to onProgressChanged.
        mProgressBar.setMax(100);
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onDestroy()
    {
        // The web view is removed from its parent and stopped before destroy is called. The field
        // is then nulled, so this block is skipped if it is reached again.
        if (mWebView != null)
        {
            mWebView.removeAllViews();
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            parent.removeView(mWebView);
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
