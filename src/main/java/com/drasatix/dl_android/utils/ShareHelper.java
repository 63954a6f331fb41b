package com.drasatix.dl_android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.view.View;

import com.drasatix.dl_android.R;
import com.drasatix.dl_android.WebActivity;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.response.ResponseBonus;
import com.drasatix.dl_android.model.response.ResponseNone;
import com.midero.libcommon.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import app.api.ApiService;
import net.callback.ApiCallback;

public class ShareHelper implements ActivityResultListener {

    private Activity activity;
    private String shareUrl;
    private String content;
    private int reportId;
    private String originalUrl;

    /**
     * Hooks for a share started through share or shareWithImage. Only onResult must be
     * implemented; the other three do nothing unless overridden. Each hook runs after the matching
     * toast has been shown.
     */
    public static abstract class ShareCallback {
        public abstract void onResult(SHARE_MEDIA platform);

        public void onStart() {
        }

        public void onError() {
        }

        public void onCancel() {
        }
    }

    /**
     * Passes the host activity's result on to the share SDK, which then reports the outcome to the
     * listener built in shareWithImage.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the share data and opens the dialog right away. The click listener reads these fields
     * only when a button is tapped. content must be non-null, because each platform button and the
     * chooser option read it.
     */
    public ShareHelper(Activity activity, String content, String shareUrl, String originalUrl, int reportId, boolean useRawContent) {
        this.activity = activity;
        this.content = content;
        this.shareUrl = shareUrl;
        this.reportId = reportId;
        this.useRawContent = useRawContent;
        this.originalUrl = originalUrl;
        showShareDialog();
    }

    /**
     * Opens no dialog and leaves content, URLs and reportId unset, so only share, shareWithImage
     * and the install checks are meaningful on an instance built this way.
     */
    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Read only by the Weibo button: when true, its title is the full content instead of a
     * truncated one.
     */
    private boolean useRawContent;
    private boolean loading;

    private void showShareDialog() {
        // Inflated with no parent; the bottom dialog from BonusDialogUtils hosts the view.
        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_share, null, false);
        final Dialog dialog = BonusDialogUtils.showBottomDialog(activity, view);
        View.OnClickListener listener = new View.OnClickListener() {
            // kept across clicks on the same dialog
            SHARE_MEDIA platform;
            // Set by the platform case that handled the click and read after the switch to build
            // the share.
            String title;

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_share_wechat:
                        // When the app is missing, the method returns before platform is set and
                        // the dialog stays open, so nothing is shared.
                        if (!isWechatInstalled()) {
                            ToastUtils.show(R.string.install_wechat_first);
                            return;
                        }
                        platform = SHARE_MEDIA.WEIXIN;
                        // Titles are capped at 24 characters: a 30-character content keeps its
                        // first 24, while a 20-character content is used whole.
                        title = content.length() > 24 ?
                                content.substring(0, 24) : content;
                        break;
                    case R.id.dialog_share_moment:
                        if (!isWechatInstalled()) {
                            ToastUtils.show(R.string.install_wechat_first);
                            return;
                        }
                        platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                        title = content.length() > 24 ?
                                content.substring(0, 24) : content;
                        break;
                    case R.id.dialog_share_sina:
                        platform = SHARE_MEDIA.SINA;
                        // With useRawContent the whole content becomes the title; otherwise it
                        // gets the same 24-character cap as WeChat.
                        title = useRawContent ? content :
                                (content.length() > 24 ?
                                        content.substring(0, 24) : content);
                        break;
                    case R.id.dialog_share_qq:
                        if (!isQqInstalled()) {
                            ToastUtils.show(R.string.install_qq_first);
                            return;
                        }
                        platform = SHARE_MEDIA.QQ;
                        // QQ uses a shorter 13-character cap.
                        title = content.length() > 13 ?
                                content.substring(0, 13) : content;
                        break;
                    case R.id.dialog_share_more:
                        // This case and the four after it close the dialog and return before the
                        // SDK share, so none of them can trigger a share reward.
                        shareText(shareUrl);
                        dialog.dismiss();
                        return;
                    case R.id.dialog_share_copy:
                        CommonUtils.copyToClipboard(activity, shareUrl);
                        ToastUtils.show(R.string.copy_success);
                        dialog.dismiss();
                        return;
                    case R.id.dialog_share_report:
                        reportCopyright(reportId);
                        dialog.dismiss();
                        return;
                    case R.id.dialog_share_cancel:
                        dialog.dismiss();
                        return;
                    case R.id.dialog_share_original_link:
                        WebActivity.start(activity, originalUrl);
                        dialog.dismiss();
                        return;
                    default:
                        break;
                }

                // Becomes the post text only for Weibo, as shareWithImage shows. For example,
                // title "Hi" gives "Hi <shareUrl> <via string>".
                String shareContent = title + " " + shareUrl + " " + activity.getResources().getString(R.string.via_at_official_blog);
                share(platform, title, shareContent, shareUrl, R.drawable.ic_launcher_1024, new ShareCallback() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        // Login is checked when the result arrives, not when the button was
                        // tapped; reportId doubles as the id being rewarded.
                        if (LoginInfo.getInstance().isLogin()) {
                            rewardShare(reportId, platform);
                        }
                    }
                });
                // The dialog closes as soon as the share is started and does not wait for its
                // outcome.
                dialog.dismiss();
            }
        };

        view.findViewById(R.id.dialog_share_wechat).setOnClickListener(listener);
        view.findViewById(R.id.dialog_share_moment).setOnClickListener(listener);
        view.findViewById(R.id.dialog_share_sina).setOnClickListener(listener);
        view.findViewById(R.id.dialog_share_qq).setOnClickListener(listener);
        view.findViewById(R.id.dialog_share_copy).setOnClickListener(listener);
        view.findViewById(R.id.dialog_share_report).setOnClickListener(listener);
        view.findViewById(R.id.dialog_share_more).setOnClickListener(listener);
        view.findViewById(R.id.dialog_share_cancel).setOnClickListener(listener);
        view.findViewById(R.id.dialog_share_original_link).setOnClickListener(listener);
    }


    /**
     * Reports a completed share for id to the server. On success it shows the returned bonus data
     * in a reward dialog; start, error and loading events are ignored, so a failed request shows
     * nothing.
     */
    private void rewardShare(int id, SHARE_MEDIA platform) {
        String action = "";
        String shareId = "";
        switch (platform) {
            case WEIXIN_CIRCLE:
                action = "";
                shareId = "";
                break;
            case WEIXIN:
                action = "";
                shareId = "";
                break;
            case QQ:
                action = "";
                break;
            case SINA:
                action = "";
                break;
            default:
                break;
        }
        ApiService.sharePostSuccess(id, action, shareId, new ApiCallback<ResponseBonus>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseBonus result) {
                ResponseBonus.BonusData data = result.getData();
                BonusDialogUtils.showBonusReward(activity, data);
            }

            @Override
            public void onError(Exception exception, boolean isBusinessError) {

            }

            @Override
            public void onLoadingChanged(boolean loading) {

            }
        });
    }

    /**
     * Hands the text to any app that accepts plain text: the subject comes from a string resource,
     * and the body is content, a space, then url.
     */
    private void shareText(String url) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.from_douliao_funny_absolute));
        sendIntent.putExtra(Intent.EXTRA_TEXT, content + " " + url);
        // Wrapping the intent in a chooser makes the system list the target apps every time
        // instead of reusing a default app.
        Intent intent = Intent.createChooser(sendIntent, "");
        activity.startActivity(intent);
    }

    private void reportCopyright(int id) {
        ApiService.reportCopyright(id, new ApiCallback<ResponseNone>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(ResponseNone result) {
                ToastUtils.show(R.string.copyright_report_success);
            }

            @Override
            public void onError(Exception exception, boolean isBusinessError) {
                ExceptionHandler.handleException(activity, exception);
            }

            @Override
            public void onLoadingChanged(boolean loading) {

            }
        });
    }

    public boolean isWechatInstalled() {
        return UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN);
    }

    public boolean isQqInstalled() {
        return UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.QQ);
    }

    /**
     * Turns the drawable resource into an SDK image and delegates to shareWithImage, so both
     * methods share one path.
     */
    public void share(final SHARE_MEDIA platform, final String title, final String shareContent, String shareUrl, @DrawableRes int resId, @Nullable final ShareCallback callback) {
        shareWithImage(platform, title, shareContent, shareUrl, new UMImage(activity, resId), callback);
    }

    /**
     * Replaced on every shareWithImage call, so it always refers to the listener of the latest
     * share.
     */
    private UMShareListener shareListener;

    /**
     * Builds a link card from shareUrl with title, thumbnail and a fixed description, and
     * registers a listener that shows a toast and then forwards to callback when callback is
     * non-null. Weibo also receives shareContent as its text and the image as extra media; every
     * other platform gets the title as text.
     */
    public void shareWithImage(final SHARE_MEDIA platform, final String title, final String shareContent, String shareUrl, UMImage img, @Nullable final ShareCallback callback) {
        prepareShare(platform);
        shareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onResult(SHARE_MEDIA platform) {
                // The toast appears even when callback is null; only the forwarding is skipped.
                ToastUtils.show(R.string.share_success);
                if (callback != null) {
                    callback.onResult(platform);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                ToastUtils.show(R.string.share_failed);
                if (callback != null) {
                    callback.onError();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtils.show(R.string.share_canceled);
                if (callback != null) {
                    callback.onCancel();
                }
            }
        };
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(title);
        web.setThumb(img);
        web.setDescription(activity.getString(R.string.from_douliao_funny_absolute));
        ShareAction shareAction = new ShareAction(activity)
                .setPlatform(platform)
                .withMedia(web)
                .withText((platform == SHARE_MEDIA.SINA) ? shareContent : title)
                .setCallback(shareListener);
        // Only Weibo gets the image as a separate attachment next to the card.
        if (platform == SHARE_MEDIA.SINA) {
            shareAction.withMedia(img);
        }
        shareAction.share();
    }

    private void prepareShare(SHARE_MEDIA platform) {
    }

}
