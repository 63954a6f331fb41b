/*
 * Shows which third-party accounts and which phone number are linked to the logged-in user, and
 * links or unlinks them. loadBindings fetches the server's list, resetAllPlatformViews marks every
 * platform unbound, and showBindings marks the listed ones bound. showBindings also records their
 * ids in the per-platform flag and id fields, which onViewClicked reads to choose between
 * unbinding and binding. QQ, WeChat and Sina are bound through ThirdLoginHelper; Alipay uses a
 * server-supplied auth string that AuthTask runs on a worker thread, with the result coming back
 * through mHandler. Both paths end in submitBinding, which stores the returned user and token and
 * reloads the list.
 */
package com.drasatix.dl_android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.AuthTask;
import app.api.ApiService;
import com.drasatix.dl_android.model.ALiAuthResult;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.UserModel;
import com.drasatix.dl_android.model.event.EventLogoutAndIn;
import com.drasatix.dl_android.model.response.ResponseNone;
import com.drasatix.dl_android.model.response.ResponseOAuth;
import com.drasatix.dl_android.model.response.ResponseOption;
import com.drasatix.dl_android.model.response.ResponseString;
import com.drasatix.dl_android.utils.ExceptionHandler;
import com.drasatix.dl_android.utils.ThirdLoginHelper;
import com.drasatix.dl_android.widgets.HeaderBar;
import com.midero.libcommon.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import net.callback.ApiCallback;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class BindingActivity extends BaseActivity {
    @BindView(R.id.binding_header)
    HeaderBar mHeader;
    @BindView(R.id.binding_phone)
    TextView mPhoneTv;
    @BindView(R.id.binding_wechat_name)
    TextView mWechatName;
    @BindView(R.id.binding_btn_wechat)
    Button mBtnWechat;
    @BindView(R.id.binding_btn_phone)
    Button mBtnPhone;
    @BindView(R.id.binding_sina_name)
    TextView mSinaName;
    @BindView(R.id.binding_btn_sina)
    Button mBtnSina;
    @BindView(R.id.binding_qq_name)
    TextView mQqName;
    @BindView(R.id.binding_btn_qq)
    Button mBtnQq;
    @BindView(R.id.binding_alipay_name)
    TextView mAlipayName;
    @BindView(R.id.binding_btn_alipay)
    Button mBtnAlipay;

    public static final String ARG_NAME_ALI = "ARG_NAME_ALI";

    /**
     * Request code for CompleteInfoActivity; onActivityResult reloads the bindings only when this
     * code comes back with RESULT_OK.
     */
    private static final int REQUEST_COMPLETE_INFO = 0x21;
    /**
     * Message codes for mHandler; handleMessage handles both in the same case.
     */
    private static final int MSG_AUTH_RESULT = 1;
    private static final int MSG_AUTH_RESULT_RETRY = 2;

    /**
     * Bound state and server-side binding id for each platform. showBindings sets both from the
     * fetched list, updatePlatformView clears a platform's pair when it becomes unbound, and
     * onViewClicked reads them to choose between unbinding with the stored id and starting a new
     * bind.
     */
    private boolean isWechatBound, isQqBound, isSinaBound, isAlipayBound;
    private String wechatOpenId, qqOpenId, sinaOpenId, alipayOpenId;

    /**
     * Opens the page for a logged-in user; otherwise the login screen is started instead.
     */
    public static void start(Context context) {
        if (LoginInfo.getInstance().isLogin()) {
            context.startActivity(new Intent(context, BindingActivity.class));
        } else {
            LoginActivity.start(context);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding;
    }

    @Override
    protected void initViews() {
        immersiveWhite();
        mHeader.setActivity(this);
        mHeader.setTitle(R.string.my_binding);
        // The phone row shows the stored mobile number with the bind button hidden, or the
        // not-bound label with the button visible when the number is null or empty.
        String phone = LoginInfo.getInstance().getUserBean().getMobile();

        if (TextUtils.isEmpty(phone)) {
            mBtnPhone.setVisibility(View.VISIBLE);
            mPhoneTv.setText(R.string.not_bind);
        } else {
            mPhoneTv.setText(phone);
            mBtnPhone.setVisibility(View.GONE);
        }

        loadBindings();
    }

    /**
     * Repeats both refresh steps of initViews, so a binding or phone number changed while the page
     * was in the back stack is shown when it is brought to the front again.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        loadBindings();

        String phone = LoginInfo.getInstance().getUserBean().getMobile();
        if (TextUtils.isEmpty(phone)) {
            mBtnPhone.setVisibility(View.VISIBLE);
            mPhoneTv.setText(R.string.not_bind);
        } else {
            mPhoneTv.setText(phone);
            mBtnPhone.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the user's current bindings from the server. Views change only on success; on error
     * the previous state stays on screen and the exception goes to ExceptionHandler.
     */
    private void loadBindings() {
        ApiService.fetchOAuthInfo(new ApiCallback<ResponseOAuth>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // The loading dialog is dismissed whatever value the flag carries.
                hideLoading();
            }

            @Override
            public void onSuccess(ResponseOAuth responseOAuth) {
                // Resetting first makes platforms missing from the response show as unbound; if
                // the list holds only a weixin entry, QQ, Sina and Alipay all end up not bound
                // with empty ids.
                resetAllPlatformViews();
                ArrayList<ResponseOAuth.OAuthBean> data = responseOAuth.getData();
                showBindings(data);
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(mContext, e);
            }
        });
    }

    /**
     * Passing false clears each platform's flag and id and, for the three social platforms, drops
     * any authorization UMeng still holds.
     */
    private void resetAllPlatformViews() {
        updatePlatformView(SHARE_MEDIA.QQ, false, "");
        updatePlatformView(SHARE_MEDIA.WEIXIN, false, "");
        updatePlatformView(SHARE_MEDIA.SINA, false, "");
        updatePlatformView(SHARE_MEDIA.ALIPAY, false, "");
    }

    /**
     * Matches each entry's app_platform string to a platform; entries with any other value are
     * skipped.
     */
    private void showBindings(ArrayList<ResponseOAuth.OAuthBean> data) {
        for (ResponseOAuth.OAuthBean bean : data) {
            String platform = bean.getApp_platform();
            String name = bean.getNickname();
            if ("weixin".equals(platform)) {
                isWechatBound = true;
                wechatOpenId = bean.getId();
                updatePlatformView(SHARE_MEDIA.WEIXIN, true, name);
            } else if ("weibo".equals(platform)) {
                isSinaBound = true;
                sinaOpenId = bean.getId();
                updatePlatformView(SHARE_MEDIA.SINA, true, name);
            } else if ("qq".equals(platform)) {
                isQqBound = true;
                qqOpenId = bean.getId();
                updatePlatformView(SHARE_MEDIA.QQ, true, name);
            } else if ("alipay".equals(platform)) {
                isAlipayBound = true;
                alipayOpenId = bean.getId();
                // A linked Alipay account counts as bound even without a real name, but the row
                // then shows the nickname and a yellow complete-info button instead of unbind;
                // pressing it opens CompleteInfoActivity rather than unbinding.
                if (TextUtils.isEmpty(LoginInfo.getInstance().getUserBean().getReal_name())) {
                    // 待完善个人资料
                    mAlipayName.setText(name);
                    mBtnAlipay.setBackground(getResources().getDrawable(R.drawable.bg_btn_yellow_corner26dp));
                    mBtnAlipay.setText(R.string.wait_complete);
                } else {
                    updatePlatformView(SHARE_MEDIA.ALIPAY, true, name);
                }
            }
        }
    }

    /**
     * One handler for all five buttons. For each social platform the stored flag picks between
     * unbinding with the stored id and starting a new bind; the phone button always opens the
     * verification-code page in bind-phone mode.
     */
    @OnClick({R.id.binding_btn_wechat, R.id.binding_btn_sina, R.id.binding_btn_qq, R.id.binding_btn_alipay,
            R.id.binding_btn_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.binding_btn_wechat:
                if (isWechatBound) {
                    unbindPlatform(SHARE_MEDIA.WEIXIN, wechatOpenId);
                } else {
                    bindThirdLogin(SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.binding_btn_phone:
                RegisterAboutActivity.startVerificationCode(mContext, RegisterAboutActivity.TYPE_BIND_PHONE);
                break;
            case R.id.binding_btn_sina:
                if (isSinaBound) {
                    unbindPlatform(SHARE_MEDIA.SINA, sinaOpenId);
                } else {
                    bindThirdLogin(SHARE_MEDIA.SINA);
                }
                break;
            case R.id.binding_btn_qq:
                if (isQqBound) {
                    unbindPlatform(SHARE_MEDIA.QQ, qqOpenId);
                } else {
                    bindThirdLogin(SHARE_MEDIA.QQ);
                }
                break;
            case R.id.binding_btn_alipay:
                if (isAlipayBound) {
                    // 判断是否完善了信息，否则跳转完善资料页面，否则解绑
                    if (TextUtils.isEmpty(LoginInfo.getInstance().getUserBean().getReal_name())) {
                        CompleteInfoActivity.startForResult(mContext, REQUEST_COMPLETE_INFO);
                    } else {
                        unbindPlatform(SHARE_MEDIA.ALIPAY, alipayOpenId);
                    }

                } else {
                    // An unbound Alipay account needs a server-built auth string first, so binding
                    // starts with fetchAuthString instead of ThirdLoginHelper.
                    fetchAuthString(SHARE_MEDIA.ALIPAY);
                }

                break;
        }
    }

    /**
     * Asks the server for the signed Alipay auth string and passes it straight to authV2; on error
     * the flow stops and ExceptionHandler shows the exception.
     */
    private void fetchAuthString(SHARE_MEDIA media) {
        ApiService.fetchPrivateCert(new ApiCallback<ResponseString>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                hideLoading();
            }

            @Override
            public void onSuccess(ResponseString responseString) {
                String authInfo = responseString.getData();
                authV2(authInfo);
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(mContext, e);
            }
        });
    }

    /**
     * AuthTask.authV2 blocks until the Alipay flow ends, so it runs on a new thread, and its
     * result map is handed to mHandler to be processed on the main thread.
     */
    public void authV2(String authInfo) {
        // The server builds and signs the auth request, so its signing key never reaches the app.
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(mContext);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);
                // 给handler发送消息
                Message message = new Message();
                // handleMessage treats this code exactly like MSG_AUTH_RESULT.
                message.what = MSG_AUTH_RESULT_RETRY;
                message.obj = result;
                mHandler.sendMessage(message);
            }
        };
        // 在子线程中调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Created with the no-argument constructor while the activity is constructed, so it is bound
     * to the main thread's Looper; that lets the auth result update views and start the binding
     * request.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_AUTH_RESULT_RETRY:
                case MSG_AUTH_RESULT: {
                    @SuppressWarnings("unchecked")
                    Map<String, String> aliResult = (Map<String, String>) msg.obj;
                    ALiAuthResult authResult = new ALiAuthResult(aliResult, true);
                    // 判断resultStatus 为9000且result_code
                    // 为200则代表授权成功
                    if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtils.show(R.string.authorize_success);
                        JSONObject json = new JSONObject(aliResult);
                        Log.i(TAG, "handleMessage: ======>>>>>>  " + authResult.getResultStatus());
                        // The Alipay open id goes in as openId and the Alipay user id as
                        // thirdParty, with appId, unionId, nickname and image empty, plus the
                        // whole result map serialised as JSON.
                        submitBinding(SHARE_MEDIA.ALIPAY, "", authResult.getAlipayOpenId(), "", authResult.getUserId(), "", "", json.toString());
                    } else {
                        // 其他状态值则为授权失败
                        ToastUtils.show(String.format("authCode:%s", authResult.getAuthCode()));
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Dismisses the loading dialog whenever the page loses the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideLoading();
    }

    /**
     * 使用三方登录获得access_token，传入服务器后，绑定成功
     */
    public void bindThirdLogin(SHARE_MEDIA platform) {
        showLoading();
        ThirdLoginHelper.loginWithPlatform(this, platform, new ThirdLoginHelper.ThirdLoginCallback() {
            @Override
            public void onBind(SHARE_MEDIA media, String openId, String unionId, String nickname, String iconImgUrl, String totalInfo) {
                String appId;
                String thirdParty;
                // Each social platform branch sets appId and sends the same value as thirdParty;
                // any other platform sends both empty.
                switch (media) {
                    case QQ:
                        appId = "";
                        thirdParty = appId;
                        break;
                    case WEIXIN:
                        appId = "";
                        thirdParty = appId;
                        break;
                    case SINA:
                        appId = "";
                        thirdParty = appId;
                        break;
                    default:
                        appId = "";
                        thirdParty = "";
                        break;
                }

                submitBinding(media, appId, openId, unionId, thirdParty, nickname, iconImgUrl, totalInfo);
            }

            @Override
            public void onFinished(boolean isFinished) {
                if (!isFinished) {
                    hideLoading();
                    try {
                        UMShareAPI umShareAPI = UMShareAPI.get(mContext);
                        umShareAPI.deleteOauth(mContext, platform, null);
                    } catch (Exception e) {
                    }
                }
            }
        });

    }


    /**
     * Sends the platform identity to the third-party login endpoint, which returns a user and a
     * token. On success the user is stored with the top-level token, ApiService is re-initialised
     * with that token, the list is reloaded and EventLogoutAndIn(true) is posted on EventBus.
     * Loading is hidden here only on error; on success it stays until loadBindings' own callbacks
     * hide it.
     */
    private void submitBinding(SHARE_MEDIA platform, String appId, String openId, String unionId,
                               String thirdParty, String nickname, String imgUrl, String totalInfoStr) {
        ApiService.thirdPartyLogin(platform, appId, openId, unionId, thirdParty, nickname,
                imgUrl, totalInfoStr, new ApiCallback<ResponseOption>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onLoadingChanged(boolean isLoading) {

                    }

                    @Override
                    public void onSuccess(ResponseOption responseOption) {
                        ResponseOption.OptionData data = responseOption.getData();
                        UserModel user = data.getUser();
                        // 个人资料无token，统一由顶层的token提供
                        user.setAccess_token(data.getAccess_token());
                        user.setToken_status(data.getToken_status());
                        LoginInfo.getInstance().setUserInfo(user, BindingActivity.this);

                        // init api with token
                        ApiService.initWithToken(DLApp.getInstance(), data.getAccess_token());

                        loadBindings();
                        EventBus.getDefault().post(new EventLogoutAndIn(true));
                    }

                    @Override
                    public void onError(Exception e, boolean canceled) {
                        ExceptionHandler.handleException(mContext, e);
                        hideLoading();
                    }
                });
    }

    /**
     * Removes one binding by its server id. On success only that platform's row is switched to
     * unbound locally, which also clears its flag and id; the list is not fetched again.
     */
    private void unbindPlatform(final SHARE_MEDIA platform, String openId) {
        ApiService.unbindThirdParty(openId, new ApiCallback<ResponseNone>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                hideLoading();
            }

            @Override
            public void onSuccess(ResponseNone responseNone) {
                ToastUtils.show(R.string.unbind_success);
                updatePlatformView(platform, false, "");
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(mContext, e);
            }
        });
    }

    /**
     * Sets a platform's name label, button colour and button text: gray unbind with the nickname
     * when bound, yellow bind with the not-bound label when not. Only the unbound case touches the
     * flag and id fields, so a caller marking a platform bound must set them itself, as
     * showBindings does.
     */
    private void updatePlatformView(SHARE_MEDIA platform, boolean isBound, String nickname) {
        switch (platform) {
            case WEIXIN:
                mWechatName.setText(isBound ? nickname : getString(R.string.not_bind));

                mBtnWechat.setBackground(getResources().getDrawable(isBound ? R.drawable.bg_btn_gray_corner26dp :
                        R.drawable.bg_btn_yellow_corner26dp));
                mBtnWechat.setText(isBound ? R.string.unbind : R.string.bind);
                if (!isBound) {
                    wechatOpenId = "";
                    isWechatBound = false;
                }
                break;
            case QQ:
                mQqName.setText(isBound ? nickname : getString(R.string.not_bind));

                mBtnQq.setBackground(getResources().getDrawable(isBound ? R.drawable.bg_btn_gray_corner26dp :
                        R.drawable.bg_btn_yellow_corner26dp));
                mBtnQq.setText(isBound ? R.string.unbind : R.string.bind);
                if (!isBound) {
                    qqOpenId = "";
                    isQqBound = false;
                }
                break;
            case SINA:
                mSinaName.setText(isBound ? nickname : getString(R.string.not_bind));

                mBtnSina.setBackground(getResources().getDrawable(isBound ? R.drawable.bg_btn_gray_corner26dp :
                        R.drawable.bg_btn_yellow_corner26dp));
                mBtnSina.setText(isBound ? R.string.unbind : R.string.bind);
                if (!isBound) {
                    sinaOpenId = "";
                    isSinaBound = false;
                }
                break;
            case ALIPAY:
                mAlipayName.setText(isBound ? nickname : getString(R.string.not_bind));

                mBtnAlipay.setBackground(getResources().getDrawable(isBound ? R.drawable.bg_btn_gray_corner26dp :
                        R.drawable.bg_btn_yellow_corner26dp));
                mBtnAlipay.setText(isBound ? R.string.unbind : R.string.bind);
                if (!isBound) {
                    alipayOpenId = "";
                    isAlipayBound = false;
                }
                break;
        }

        // For QQ, WeChat and Sina the unbound state also deletes any authorization UMeng still
        // holds, so the next bind does not reuse it; Alipay is skipped, and errors from the SDK
        // are swallowed.
        if (!isBound && (platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.SINA)) {
            try {
                UMShareAPI umShareAPI = UMShareAPI.get(mContext);
                boolean isAuthorize = umShareAPI.isAuthorize(mContext, platform);
                Log.i(TAG, "thirdLoginSuccess: platform == " + platform + ", isAuthorize == " + isAuthorize);
                if (isAuthorize) {
                    umShareAPI.deleteOauth(mContext, platform, null);
                }
            } catch (Exception e) {
            }
        }
    }

    public void showLoading() {
        baseShowLoading(true, null);
    }

    public void hideLoading() {
        baseDismissLoading();
    }

    /**
     * Every result is forwarded to UMShareAPI, which the UMeng SDK needs to deliver login results
     * from the platforms' own screens. The bindings are reloaded only when CompleteInfoActivity
     * returns RESULT_OK, since completed info turns Alipay's complete-info state into a normal
     * bound row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == REQUEST_COMPLETE_INFO) {
            loadBindings();
        }
    }

    /**
     * Releases the UMShareAPI instance obtained for this activity, ignoring any error, and
     * dismisses the loading dialog before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        try {
            UMShareAPI.get(this).release();
        } catch (Exception e) {
        }
        hideLoading();
        super.onDestroy();
    }
}
