/*
 * Shows one article or ad page in an embedded X5 web view under a header bar, with a comment box
 * in the footer. start and startAd pack the page arguments into an Intent. initViews reads them
 * through readIntentArgs, sets the header up for ad or article mode, and delays setupWebView by 10
 * ms, which ends by calling loadPage. A progress report of 100 calls onPageLoaded, which sets
 * pageLoaded so the header's source, like and share actions start to work, and grants a one-time
 * read or ad bonus. The like icon's selection holds the current favourite state, and leaving posts
 * an EventBus event when it differs from the state passed in.
 */
package com.drasatix.dl_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import app.api.ApiService;
import net.callback.ApiCallback;

import org.greenrobot.eventbus.EventBus;

import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.event.EventArticleFavourite;
import com.drasatix.dl_android.model.response.ResponseBonus;
import com.drasatix.dl_android.model.response.ResponseNone;
import com.drasatix.dl_android.utils.BonusDialogUtils;
import com.drasatix.dl_android.utils.CommonUtils;
import com.drasatix.dl_android.utils.DLUtils;
import com.drasatix.dl_android.utils.ExceptionHandler;
import com.drasatix.dl_android.utils.ShareHelper;
import com.drasatix.dl_android.widgets.HeaderBar;
import com.drasatix.dl_android.widgets.X5WebView;
import com.midero.libcommon.utils.DialogUtils;
import com.midero.libcommon.utils.KeyboardUtils;
import com.midero.libcommon.utils.ToastUtils;
import com.midero.libcommon.widget.ClearableEditText;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tencent.smtt.utils.TbsLog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 文章详情
 */
public class DetailArticleActivity extends BaseActivity {

    /**
     * Intent extra keys shared by start, startAd and readIntentArgs; the favourite and ad flags
     * use literal keys written inline in those methods, so both sides must change together.
     */
    private static final String EXTRA_URL = "ARG_URL";
    private static final String EXTRA_URL_SHARE = "ARG_URL_SHARE";
    private static final String EXTRA_ORIGINAL_URL = "ARG_ORIGINAL_URL";
    private static final String EXTRA_ID = "ARG_ID";
    private static final String EMPTY_STRING = "";
    private static final String EXTRA_EVOKE = "ARG_EVOKE";
    private static final String EXTRA_TITLE = "ARG_TITLE";
    private static final String EXTRA_IS_ARTICLE = "ARG_IS_ARTICLE";
    @BindView(R.id.detail_article_header)
    HeaderBar mHeader;
    @BindView(R.id.footer_comment_publish_et)
    ClearableEditText mCommentPublishEt;
    @BindView(R.id.footer_comment_publish_btn)
    Button mCommentPublishBtn;
    @BindView(R.id.footer_comment_publish_root)
    LinearLayout mCommentPublishRoot;
    @BindView(R.id.detail_article_progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.detail_article_webView)
    X5WebView mWebView;
    private String url;
    private String shareUrl;
    private int articleId;
    /**
     * favourite keeps the state the caller passed in, unchanged, so finishWithFavouriteState can
     * compare it with the like icon's live selection.
     */
    private boolean favourite;
    /**
     * evoke makes onPageLoaded focus the comment box and open the keyboard.
     */
    private boolean evoke;
    /**
     * isAd comes from the Intent and is cleared by onPageLoaded after the ad bonus toast, so the
     * toast shows at most once until onNewIntent reads the flag again.
     */
    private boolean isAd;
    /**
     * pageLoaded turns true at the first progress report of 100 and gates the header's source,
     * like and share actions.
     */
    private boolean pageLoaded;
    private ShareHelper shareHelper;
    private String title;
    private String originalUrl;
    private boolean isArticle;
    /**
     * The header's like icon; its selected state is the live favourite state and flips only after
     * setFavourite succeeds.
     */
    private ImageView likeIcon;
    /**
     * bonusPending starts true and is cleared after the first read-bonus request or after an ad
     * page loads, so later reports of full progress send no second request; onNewIntent does not
     * reset it.
     */
    private boolean bonusPending = true;

    /**
     * The id reads back as 0 when absent, and the header actions need it above 0, so callers must
     * pass a positive id for the source, like and share buttons to work.
     */
    public static void start(Activity activity, @NonNull String title, String url, String urlShare, String originalUrl, boolean favourite, boolean isArticle, int id, boolean evoke) {
        Intent intent = new Intent(activity, DetailArticleActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_URL_SHARE, urlShare);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_ORIGINAL_URL, originalUrl);
        intent.putExtra(EXTRA_EVOKE, evoke);
        intent.putExtra("ARG_FAVOURITE", favourite);
        intent.putExtra(EXTRA_IS_ARTICLE, isArticle);
        activity.startActivity(intent);
    }

    /**
     * Only the URL and the ad flag are set, so title, share URL and id read back as null or 0; ad
     * mode installs no header listener, so nothing uses them.
     */
    public static void startAd(Activity activity, String url) {
        Intent intent = new Intent(activity, DetailArticleActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra("ARG_IS_AD01", true);
        activity.startActivity(intent);
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    protected void initViews() {
        // Schedules the X5 engine setup before any web view work below.
        DLUtils.scheduleX5Init(mContext, 0);
        // Arguments must be read before the header is set up, because isAd and favourite decide
        // the header mode and the like icon state.
        readIntentArgs();
        immersiveWhite();
        mHeader
                .setOnBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goes through finishWithFavouriteState so a favourite change is broadcast
                        // as with the back key, but without stepping back through web history.
                        finishWithFavouriteState();
                    }
                })
                .setTitle(R.string.article_detail);
        // Ad mode hides the header's right-side actions and the comment footer and installs no
        // header click listener, so source, like and share do nothing.
        if (isAd) {
            mHeader.setRightHidden(true).setTitle(R.string.ad_detail);
            mCommentPublishRoot.setVisibility(View.GONE);
        } else {
            mHeader.setOnHeaderClickListener(new HeaderBar.OnHeaderClickListener() {
                @Override
                public void onSourceClick() {
                    // Source opens the original link only after the page has loaded, with an id
                    // above 0, and when a link was given.
                    if (pageLoaded && articleId > 0 && !TextUtils.isEmpty(originalUrl)) {
                        WebActivity.start(mContext, originalUrl);
                    }
                }

                @Override
                public void onLikeClick() {
                    if (pageLoaded && articleId > 0) {
                        // The current selection is sent as the state: a selected icon sends 1,
                        // which toggleFavourite treats as already favourited, so the request
                        // removes it; an unselected icon sends 0 and adds it.
                        toggleFavourite(likeIcon.isSelected() ? 1 : 0, articleId);
                    }
                }

                @Override
                public void onShareClick() {
                    if (pageLoaded && articleId > 0) {
                        // A new ShareHelper is made on each share click; the dialog's listener
                        // reads this field.
                        shareHelper = new ShareHelper(mContext);
                        showShareDialog();
                    }
                }
            });
        }
        likeIcon = mHeader.getHeaderRightLike();
        // The icon starts selected only when a user is logged in and the caller passed favourite
        // true; logged out with favourite true it starts unselected.
        likeIcon.setSelected(LoginInfo.getInstance().isLogin() && favourite);

        try {
            // Hardware acceleration is requested on API 11 and up; any exception from setting the
            // window flags is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception ignored) {
        }
        // Web view setup and the first load run 10 ms later through the header's message queue,
        // after initViews has returned.
        mHeader.postDelayed(new Runnable() {
            @Override
            public void run() {
                setupWebView();
            }
        }, 10);
        mCommentPublishEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When the comment box gains focus it checks login, then phone binding; if either
                // check returns false the focus is cleared so typing cannot start.
                if (hasFocus) {
                    if (!DLUtils.checkLogin(mContext)) {
                        mCommentPublishEt.clearFocus();
                        return;
                    }
                    if (!DLUtils.checkBindPhone(mContext)) {
                        mCommentPublishEt.clearFocus();
                        return;
                    }
                }
            }
        });
    }

    /**
     * 根据当前like按钮状态退出
     */
    private void finishWithFavouriteState() {
        // An event is posted only when the like state changed during this visit, e.g. passed in
        // false and now selected posts (articleId, true, false); otherwise the screen just
        // finishes.
        final boolean selected = likeIcon.isSelected();
        if (favourite != selected) {
            EventBus.getDefault().post(new EventArticleFavourite(articleId, selected, false));
        }
        finish();
    }

    private void showShareDialog() {
        // Inflates the share sheet and shows it through DialogUtils; one listener handles every
        // button by its id.
        View root = mContext.getLayoutInflater().inflate(R.layout.dialog_share, null, false);
        View wechat = root.findViewById(R.id.dialog_share_wechat);
        View moment = root.findViewById(R.id.dialog_share_moment);
        View sina = root.findViewById(R.id.dialog_share_sina);
        View qq = root.findViewById(R.id.dialog_share_qq);
        View copy = root.findViewById(R.id.dialog_share_copy);
        View report = root.findViewById(R.id.dialog_share_report);
        View more = root.findViewById(R.id.dialog_share_more);
        View cancel = root.findViewById(R.id.dialog_share_cancel);
        final Dialog dialog = DialogUtils.showDialog(mContext, root);
        View.OnClickListener listener = new View.OnClickListener() {

            // text and media are set by the four platform cases and read after the switch; the
            // copy, report, more and cancel cases return before that.
            String text;
            SHARE_MEDIA media;

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_share_wechat:
                        media = SHARE_MEDIA.WEIXIN;
                        // The title is cut to at most 24 characters here; e.g. a 30-character
                        // title keeps its first 24.
                        text = title.length() > 24 ? title.substring(0, 24) : title;
                        break;
                    case R.id.dialog_share_moment:
                        media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        text = title.length() > 24 ? title.substring(0, 24) : title;
                        break;
                    case R.id.dialog_share_sina:
                        media = SHARE_MEDIA.SINA;
                        // Articles keep the full title on this platform; other pages get the same
                        // 24-character cut.
                        text = isArticle ? title : title.length() > 24 ? title.substring(0, 24) : title;
                        break;
                    case R.id.dialog_share_qq:
                        media = SHARE_MEDIA.QQ;
                        // This platform gets at most 13 characters of the title.
                        text = title.length() > 13 ? title.substring(0, 13) : title;
                        break;
                    case R.id.dialog_share_copy:
                        CommonUtils.copyToClipboard(mContext, shareUrl);
                        ToastUtils.show(R.string.copy_success);
                        dialog.dismiss();
                        return;
                    case R.id.dialog_share_report:
                        reportCopyright(articleId);
                        dialog.dismiss();
                        return;
                    case R.id.dialog_share_more:
                        shareArticleText(shareUrl);
                        dialog.dismiss();
                        return;
                    case R.id.dialog_share_cancel:
                        dialog.dismiss();
                        return;
                }
                // The share body is the cut title, the share URL and a fixed string resource,
                // joined by spaces.
                String shareText = text + " " + shareUrl + " " + getResources().getString(R.string.via_at_official_blog);
                shareHelper.share(media, text, shareText, shareUrl, R.drawable.ic_launcher_1024, new ShareHelper.ShareCallback() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        // A share bonus is reported only when the share callback runs while a user
                        // is logged in.
                        if (LoginInfo.getInstance().isLogin()) {
                            reportShareBonus(articleId, platform);
                        }
                    }
                });
                dialog.dismiss();
            }
        };
        wechat.setOnClickListener(listener);
        moment.setOnClickListener(listener);
        sina.setOnClickListener(listener);
        qq.setOnClickListener(listener);
        copy.setOnClickListener(listener);
        report.setOnClickListener(listener);
        more.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
    }

    /**
     * 获取阅读文章奖励
     */
    private void fetchArticleBonus() {
        // Reports the read with the article id and page URL; a reply with non-null bonus data
        // shows the reward dialog, and errors are ignored.
        ApiService.reportRead(articleId, url, new ApiCallback<ResponseBonus>() {


            @Override
            public void onStart() {

            }

            @Override
            public void onError(Exception e, boolean canceled) {

            }

            @Override
            public void onSuccess(ResponseBonus result) {
                ResponseBonus.BonusData data = result.getData();
                if (data != null) {
                    BonusDialogUtils.showBonusReward(mContext, data);
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }
        });
    }

    /**
     * 上报分享奖励
     *
     * @param id       文章ID
     * @param platform 分享平台
     */
    private void reportShareBonus(int id, SHARE_MEDIA platform) {
        String source;
        String shareId;
        switch (platform) {
            case WEIXIN:
                source = "";
                shareId = "";
                break;
            case WEIXIN_CIRCLE:
                source = "";
                shareId = "";
                break;
            case SINA:
                source = "";
                shareId = "";
                break;
            case QQ:
                source = "";
                shareId = "";
                break;
            default:
                source = "";
                shareId = "";
                break;
        }
        // On success the reply's data goes to the reward dialog; errors are ignored.
        ApiService.sharePostSuccess(id, source, shareId, new ApiCallback<ResponseBonus>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Exception e, boolean canceled) {

            }

            @Override
            public void onSuccess(ResponseBonus result) {
                ResponseBonus.BonusData data = result.getData();
                BonusDialogUtils.showBonusReward(mContext, data);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }
        });
    }

    /**
     * Opens the system chooser for a plain-text send Intent holding the title and the link; the
     * chooser's title is the empty constant.
     */
    private void shareArticleText(String link) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.from_douliao_funny_absolute));
        intent.putExtra(Intent.EXTRA_TEXT, title + " " + link);
        startActivity(Intent.createChooser(intent, EMPTY_STRING));
    }

    private void reportCopyright(int articleId) {
        // Errors go to the shared ExceptionHandler; success shows a confirmation toast.
        ApiService.reportCopyright(articleId, new ApiCallback<ResponseNone>() {


            @Override
            public void onStart() {

            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(mContext, e);
            }

            @Override
            public void onSuccess(ResponseNone result) {
                ToastUtils.show(R.string.copyright_report_success);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }
        });
    }


    /**
     * @param state     0(未收藏), 1(已收藏)
     * @param articleId 文章ID
     */
    private void toggleFavourite(final int state, int articleId) {
        // Without a login the user is sent to the login screen and no request is made.
        if (!LoginInfo.getInstance().isLogin()) {
            LoginActivity.start(mContext);
            return;
        }
        ApiService.setFavourite(articleId, state, new ApiCallback<ResponseBonus>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ToastUtils.show(R.string.favourite_failed);
            }

            @Override
            public void onSuccess(ResponseBonus result) {
                // The icon flips only after the server accepts: state 0 (not yet favourite)
                // selects it, state 1 clears it.
                likeIcon.setSelected(state == 0);
                // A confirmation toast is shown only when showBonusReward returns false.
                if (!BonusDialogUtils.showBonusReward(mContext, result.getData())) {
                    ToastUtils.show(state == 0 ? R.string.favourite : R.string.cancel_favourite_success);
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }
        });
    }

    /**
     * Thin wrappers over the base activity's loading dialog, used by publishComment.
     */
    private void showLoading() {
        baseShowLoading(true, null);
    }

    private void hideLoading() {
        baseDismissLoading();
    }

    /**
     * Absent string extras read as null, the id as 0 and flags as false; runs from initViews and
     * again from onNewIntent, so each new Intent overwrites every field set here.
     */
    private void readIntentArgs() {
        Intent intent = getIntent();
        url = intent.getStringExtra(EXTRA_URL);
        shareUrl = intent.getStringExtra(EXTRA_URL_SHARE);
        title = intent.getStringExtra(EXTRA_TITLE);
        articleId = intent.getIntExtra(EXTRA_ID, 0);
        originalUrl = intent.getStringExtra(EXTRA_ORIGINAL_URL);
        favourite = intent.getBooleanExtra("ARG_FAVOURITE", false);
        evoke = intent.getBooleanExtra(EXTRA_EVOKE, false);
        isAd = intent.getBooleanExtra("ARG_IS_AD01", false);
        isArticle = intent.getBooleanExtra(EXTRA_IS_ARTICLE, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_article;
    }

    /**
     * Takes the new Intent, re-reads the arguments and reloads in the same web view; the ad header
     * is applied only when the new Intent is an ad, and the header listeners from initViews stay
     * as they were.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readIntentArgs();
        loadPage();
        if (isAd) {
            mHeader.setRightHidden(true).setTitle(R.string.ad_detail);
            mCommentPublishRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Loads url, or an empty string when url is null or empty, logs how long the loadUrl call
     * took, then syncs cookies.
     */
    private void loadPage() {
        long start = System.currentTimeMillis();
        if (TextUtils.isEmpty(url))
            mWebView.loadUrl("");
        else mWebView.loadUrl(url);
        TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - start));
        // createInstance must run before getInstance can return the manager.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
    }

    @SuppressLint("ObsoleteSdkInt")
    private void setupWebView() {
        // Progress bar styling is set before the clients, so the first progress report uses the 0
        // to 100 range.
        setupProgressBar();
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }

            // Returning false keeps every link navigation inside this web view.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            IX5WebChromeClient.CustomViewCallback customViewCallback;
            View customViewContainer;
            View customView;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A value of 100 hides the bar and runs onPageLoaded; this can happen more than
                // once per visit, and onPageLoaded guards its bonus with bonusPending.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                    onPageLoaded();
                } else {
                    // Any lower value shows the bar again if hidden and sets its progress.
                    if (mProgressBar.getVisibility() == View.GONE)
                        mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsConfirm(webView, url, message, jsResult);
            }

            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
                return super.onJsAlert(null, url, message, jsResult);
            }
        });
        // Nothing is downloaded; the URL is logged and a not-supported toast is shown.
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                TbsLog.d(TAG, "url: " + url);
                ToastUtils.show(R.string.app_not_support_download);
            }
        });
        // The first load starts only here, after the clients are attached, so progress reports
        // reach them.
        loadPage();
    }

    private void onPageLoaded() {
        pageLoaded = true;
        if (isAd) {
            // The ad bonus is a whole number from 5 to 20: Math.random gives [0,1), times 16 gives
            // [0,16), the cast cuts it to 0..15, plus 5.
            int bonus = 5 + (int) (Math.random() * 16);
            BonusDialogUtils.showBonusToast(bonus);
            isAd = false;
            // an ad page earns no read bonus, also when it reports full progress again
            bonusPending = false;
        } else {
            // A read bonus is requested once, on the first full load by a logged-in user; while
            // logged out the flag stays set, so a later full load after login can still request
            // it.
            if (bonusPending && LoginInfo.getInstance().isLogin()) {
                fetchArticleBonus();
                bonusPending = false;
            }
            if (evoke) {
                // With evoke set the comment box takes focus, which also runs its login checks,
                // and the keyboard opens 200 ms later.
                mCommentPublishEt.requestFocus();
                mCommentPublishEt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.showKeyboard(mContext);
                    }
                }, 200);
            }
        }
    }

    private void setupProgressBar() {
        mProgressBar.setMax(100);
        // setMax(100) matches the web view's 0 to 100 progress scale.
        mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.color_progressbar));
    }

    @Override
    public void onBackPressed() {
        // Back steps through web history first and only leaves, with the favourite broadcast, once
        // there is none left.
        if (mWebView != null && mWebView.canGoBack())
            mWebView.goBack();
        else finishWithFavouriteState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each result is forwarded to UMShareAPI before the base handling.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.footer_comment_publish_btn)
    public void onViewClicked() {
        // Publishing needs a login; input that is empty after trimming shows a prompt instead of
        // sending.
        if (!LoginInfo.getInstance().isLogin()) {
            LoginActivity.start(mContext);
            return;
        }
        String content = mCommentPublishEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(R.string.input_something_first);
            return;
        }
        publishComment(content);
    }

    /**
     * 评论文章
     *
     * @param content 评论内容
     */
    private void publishComment(String content) {
        // The base loading dialog opens on start and is dismissed from onLoadingChanged whatever
        // flag value it gets.
        ApiService.postComment(articleId, content, new ApiCallback<ResponseNone>() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(mContext, e);
            }

            @Override
            public void onSuccess(ResponseNone result) {
                // On success the box is emptied and unfocused, and the keyboard is hidden 200 ms
                // later.
                ToastUtils.show(R.string.comment_publish_success);
                mCommentPublishEt.setText(EMPTY_STRING);
                mCommentPublishEt.clearFocus();
                mCommentPublishEt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.hideSoftInput(mCommentPublishEt);
                    }
                }, 200);
                // 执行接口刷新评论.
                mWebView.loadUrl("javascript:dlh5.getComments()");
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                hideLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Child views are removed and the web view detached from its parent before loading stops,
        // scripts are disabled, history is cleared and it is destroyed; the field is then nulled,
        // which onBackPressed checks.
        if (mWebView != null) {
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
        // Releases the share library's hold on this context before the base teardown.
        UMShareAPI.get(mContext).release();
        super.onDestroy();
    }

}
