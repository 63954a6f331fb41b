/*
 * Shows a web page in an X5 web view and turns in-page navigation into app actions. The url
 * arrives as an intent extra, through start or onNewIntent, and is read into the url field, which
 * also picks the header style. setupWebView runs shortly after initViews, installs the clients and
 * makes the first load. Navigation requests from the page go through shouldOverrideUrl, which
 * loads web links itself, adds the login token for the app's own https host, and handles the app's
 * custom scheme, including an invite action that fetches share content and opens a share dialog.
 */
package com.drasatix.dl_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import app.api.ApiService;

import butterknife.BindView;

import net.callback.ApiCallback;

import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.response.ResponseShareMessage;
import com.drasatix.dl_android.utils.DLUtils;
import com.drasatix.dl_android.utils.ExceptionHandler;
import com.drasatix.dl_android.utils.ShareHelper;
import com.drasatix.dl_android.widgets.HeaderBar;
import com.drasatix.dl_android.widgets.X5WebView;
import com.midero.libcommon.utils.DialogUtils;
import com.midero.libcommon.utils.ToastUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import retrofit2.Call;

public class MissionH5Activity extends BaseActivity {
  private static final String TAG = "MissionH5Activity";

  private static final String EXTRA_URL = "ARG_URL";
  @BindView(R.id.web_header)
  HeaderBar mHeader;
  @BindView(R.id.web_header_float)
  HeaderBar mHeaderFloat;
  @BindView(R.id.web_progressBar)
  ProgressBar mProgressBar;
  @BindView(R.id.web_webView)
  X5WebView mWebView;
  private ShareHelper shareHelper;
  private String url;
  private Call shareCall;

  /**
   * The url may be null or empty; loadPage then falls back to a fixed home page.
   */
  public static void start(Activity context, String url) {
    Intent intent = new Intent(context, MissionH5Activity.class);
    intent.putExtra(EXTRA_URL, url);
    context.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_web_view;
  }

  @Override
  protected void initViews() {
    DLUtils.scheduleX5Init(mContext, 0);

    // The url is read before the headers are used, since applyHeaderForUrl decides which of the
    // two headers is visible.
    loadUrlFromIntent();

    getWindow().setFormat(PixelFormat.TRANSLUCENT);

    mHeader.setActivity(this);
    // hardware acceleration for the window
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    // Web view setup is posted on the header with a 10 ms delay, so it runs on the main thread
    // after initViews returns; the page only starts loading then, because setupWebView is what
    // calls loadPage.
    mHeader.postDelayed(new Runnable() {
      @Override
      public void run() {
        setupWebView();
      }
    }, 10);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent replaces the stored intent so that loadUrlFromIntent, which reads getIntent, sees
    // the new url rather than the one the activity was created with.
    setIntent(intent);
    loadUrlFromIntent();
    loadPage();
  }

  private void loadUrlFromIntent() {
    url = getIntent().getStringExtra(EXTRA_URL);
    applyHeaderForUrl(url);
  }

  // invite and faq pages use the floating header instead of the normal one
  private void applyHeaderForUrl(String url) {
    // These are substring matches, so the invite and faq pages also match with query strings or
    // longer paths. Only invite switches to the primary-color immersive bar. Other urls, and no
    // url, leave both headers as they are.
    if (url == null) {
      return;
    }
    if (url.contains("https://m.app.example/vue/post/invite")) {
      mHeader.setVisibility(View.GONE);
      mHeaderFloat.setActivity(this).setVisibility(View.VISIBLE);

      immersiveColorPrimary();
    } else if (url.contains("https://m.app.example/vue/post/faq")) {
      mHeaderFloat.setActivity(this).setVisibility(View.VISIBLE);
      mHeader.setVisibility(View.GONE);
    }
  }

  private void loadPage() {
    // The measured time only covers the loadUrl call, not the page load, since loading goes on
    // after the call returns.
    long start = System.currentTimeMillis();
    if (TextUtils.isEmpty(url)) {
      mWebView.loadUrl("https://www.app.example");
    } else {
      mWebView.loadUrl(url);
    }
    TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - start));
    // The cookie sync manager is created before getInstance is called on it, then asked to sync
    // cookies.
    CookieSyncManager.createInstance(this);
    CookieSyncManager.getInstance().sync();
  }

  @SuppressLint("ObsoleteSdkInt")
  private void setupWebView() {
    setupProgressBar();
    // shouldOverrideUrlLoading returns whatever shouldOverrideUrl decides, and that method always
    // returns true, so the web view never follows a link by itself.
    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return MissionH5Activity.this.shouldOverrideUrl(url);
      }

      @Override
      public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // The bar is hidden both here and when progress reaches 100, whichever comes first.
        mProgressBar.setVisibility(View.GONE);
      }
    });

    mWebView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        if (progress == 100) {
          mProgressBar.setVisibility(View.GONE);
          onLoadComplete();
        } else {
          // Any progress below 100 makes the bar visible again, so a later load shows it once more
          // after an earlier one finished.
          if (mProgressBar.getVisibility() == View.GONE)
            mProgressBar.setVisibility(View.VISIBLE);
          mProgressBar.setProgress(progress);
        }
      }

      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Both headers get the title, since either one may be the visible one depending on the
        // url.
        mHeader.setTitle(title);
        mHeaderFloat.setTitle(title);
      }

      View customView;
      IX5WebChromeClient.CustomViewCallback customViewCallback;
      View customViewContainer;

      @Override
      public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        return super.onJsConfirm(webView, url, message, jsResult);
      }

      @Override
      public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        return super.onJsAlert(null, url, message, jsResult);
      }
    });

    // downloads are not supported, only show a hint
    mWebView.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                  String mimetype, long contentLength) {
        ToastUtils.show(R.string.app_not_support_download);
      }
    });

    loadPage();
  }

  private boolean shouldOverrideUrl(String url) {
    // When the user is not logged in, nothing is loaded or started and the link is still consumed,
    // so the page stays where it is.
    if (DLUtils.checkLogin(mContext)) {
      // The two exact action urls are checked before the broader custom-scheme prefix, which would
      // otherwise match them too.
      if ("com.app.example://action/read".equals(url)) {
        MainActivity.start(mContext, 0);
      } else if ("com.app.example://action/inviteFriend".equals(url)) { // 邀请好友
        requestShare();
      } else if (url.startsWith("com.app.example")) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A custom-scheme url is only started if some activity resolves it, so an unknown action
        // is ignored instead of throwing.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
          mContext.startActivity(intent);
        }
      } else if (url.startsWith("http")) {
        // Links outside the app host are loaded unchanged, with no token added.
        if (!isAppHost(Uri.parse(url))) {
          mWebView.loadUrl(url);
          applyHeaderForUrl(url);
          return true;
        }
        String urlWithToken = url;
        // A url that already has a query gets the token joined with an ampersand; otherwise a
        // question mark starts the query. With T as the stored access token, a link ending in
        // list?page=2 becomes list?page=2&access_token=T&deviceType=android, and one ending in
        // list becomes list?access_token=T&deviceType=android.
        int queryIndex = url.lastIndexOf("?");
        if (queryIndex > 0) {
          urlWithToken = url +
              "&access_token=" + LoginInfo.getInstance().getAccessToken() + "&deviceType=android";
        } else {
          urlWithToken += "?access_token=" + LoginInfo.getInstance().getAccessToken() + "&deviceType=android";
        }
        mWebView.loadUrl(urlWithToken);
        // The header is chosen from the url with the token added; the invite and faq checks are
        // substring matches, so the extra parameters don't change the result.
        applyHeaderForUrl(urlWithToken);
      }
    }

    // Links with any other scheme reach this point without being handled and are consumed and
    // dropped.
    return true;
  }

  /**
   * Accepts only https with a host equal to the checked domain or ending in a dot followed by it,
   * compared without case. A plain http link on the same host fails, and so does a host that
   * merely ends with the same letters without the dot.
   */
  private static boolean isAppHost(Uri uri) {
    String host = uri.getHost();
    return "https".equalsIgnoreCase(uri.getScheme()) && host != null
        && ("app.example".equalsIgnoreCase(host) || host.toLowerCase().endsWith(".app.example"));
  }

  private void requestShare() {
    // The call is kept in shareCall so that cancelling the loading dialog can cancel it.
    shareCall = ApiService.fetchShareMessage("invite", new ApiCallback<ResponseShareMessage>() {
      @Override
      public void onStart() {
        showShareLoading();
      }

      @Override
      public void onLoadingChanged(boolean isLoading) {
        // Hides the dialog on any loading change, whatever the flag says.
        hideShareLoading();
      }

      @Override
      public void onSuccess(ResponseShareMessage response) {
        final ResponseShareMessage.ShareData data = response.getData();
        // A response without data shows no dialog and no message.
        if (data != null) {
          String title = data.getTitle();
          String shareUrl = data.getShare_url();
          String description = data.getDescription();
          String iconUrl = data.getIcon_url();
          showShareDialog(title, shareUrl, description, iconUrl);
        }
      }

      @Override
      public void onError(Exception e, boolean canceled) {
        ExceptionHandler.handleException(mContext, e);
      }
    });
  }

  private void showShareLoading() {
    // The loading dialog is cancelable; cancelling it stops the share request and dismisses the
    // dialog.
    baseShowLoading(true, new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        ApiService.cancelRequests(shareCall);
        hideShareLoading();
      }
    });
  }

  private void hideShareLoading() {
    baseDismissLoading();
  }

  private void showShareDialog(final String title, final String shareUrl, String description, final
  String iconUrl) {
    View view = mContext.getLayoutInflater().inflate(R.layout.dialog_invite, null, false);

    View wxBt = view.findViewById(R.id.dialog_invite_wechat);
    View momentBt = view.findViewById(R.id.dialog_invite_moment);
    View sinaBt = view.findViewById(R.id.dialog_invite_sina);
    View cancelBt = view.findViewById(R.id.dialog_invite_cancel);
    View qqBt = view.findViewById(R.id.dialog_invite_qq);
    final Dialog dialog = DialogUtils.showDialog(mContext, view);

    // One listener serves all five buttons; the view id picks the share platform, and cancel
    // dismisses without sharing.
    View.OnClickListener listener = new View.OnClickListener() {
      SHARE_MEDIA shareMedia;

      @Override
      public void onClick(View v) {
        switch (v.getId()) {
          case R.id.dialog_invite_wechat: // 微信
            shareMedia = SHARE_MEDIA.WEIXIN;
            break;
          case R.id.dialog_invite_moment: // 朋友圈
            shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
            break;
          case R.id.dialog_invite_sina: // 新浪微博
            shareMedia = SHARE_MEDIA.SINA;
            break;
          case R.id.dialog_invite_cancel: // 取消
            dialog.dismiss();
            return;
          case R.id.dialog_invite_qq:
            shareMedia = SHARE_MEDIA.QQ;
            break;
          default:
            break;
        }
        // The shared text is the title, the share url and a fixed suffix string, separated by
        // single spaces.
        final String msgBody = title + " " + shareUrl + " " + getResources().getString(R.string
            .via_at_official_blog);
        // A new helper is made on every share and kept in the field so onActivityResult can pass
        // it the result of the share screen.
        shareHelper = new ShareHelper(mContext);
        UMImage icon = new UMImage(mContext, iconUrl);
        shareHelper.shareWithImage(shareMedia, title, msgBody, shareUrl, icon, new ShareHelper.ShareCallback() {
          @Override
          public void onResult(SHARE_MEDIA platform) {
          }
        });
        dialog.dismiss();
      }
    };

    momentBt.setOnClickListener(listener);
    wxBt.setOnClickListener(listener);
    sinaBt.setOnClickListener(listener);
    qqBt.setOnClickListener(listener);
    cancelBt.setOnClickListener(listener);
  }

  private void setupProgressBar() {
    // A maximum of 100 matches the 0 to 100 range that onProgressChanged reports, so progress can
    // be set directly.
    mProgressBar.setMax(100);
    Drawable progressDrawable = getResources().getDrawable(R.drawable.color_progressbar);
    mProgressBar.setProgressDrawable(progressDrawable);
  }

  private void onLoadComplete() {

  }

  @Override
  protected void onDestroy() {
    if (mWebView != null) {
      // The web view is detached from its parent before it is stopped and destroyed, and the field
      // is nulled so onBackPressed no longer uses it.
      mWebView.removeAllViews();
      ((ViewGroup) mWebView.getParent()).removeView(mWebView);
      mWebView.stopLoading();
      mWebView.getSettings().setJavaScriptEnabled(false);
      mWebView.setTag(null);
      mWebView.clearHistory();
      mWebView.destroy();
      mWebView = null;
    }
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // Back first steps through the page history and only closes the activity when there is nothing
    // to go back to.
    if (mWebView != null && mWebView.canGoBack()) {
      mWebView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // shareHelper stays null until the user has picked a platform in the share dialog.
    if (shareHelper != null) {
      shareHelper.onActivityResult(requestCode, resultCode, data);
    }
  }
}
