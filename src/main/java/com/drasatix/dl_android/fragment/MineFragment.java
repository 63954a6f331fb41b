/*
 * Shows the signed-in user's profile summary (name, score, balance, growth stage, avatar and an
 * unread-message dot) and opens other activities when its rows are tapped. updateUserInfo repaints
 * every widget from the LoginInfo singleton without any network call, so the login/logout event
 * and the async profile fetch both end by calling it. Each time the fragment becomes visible it
 * repaints at once and, if logged in and at least two seconds have passed, requests the unread
 * count and a fresh profile. The fragment is registered on the default EventBus from onCreate to
 * onDestroy, so it receives login/logout events even while not shown.
 */
package com.drasatix.dl_android.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.callback.ApiCallback;

import app.api.ApiService;

import com.bumptech.glide.Glide;
import com.drasatix.dl_android.BaseFragment;
import com.drasatix.dl_android.BindingActivity;
import com.drasatix.dl_android.DLApp;
import com.drasatix.dl_android.FeedbackActivity;
import com.drasatix.dl_android.IncomeActivity;
import com.drasatix.dl_android.LevelActivity;
import com.drasatix.dl_android.LikeActivity;
import com.drasatix.dl_android.MainActivity;
import com.drasatix.dl_android.MsgCenterActivity;
import com.drasatix.dl_android.PublishActivity;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.SettingsActivity;
import com.drasatix.dl_android.UserInfoActivity;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.UserModel;
import com.drasatix.dl_android.model.dao.ChannelData;
import com.drasatix.dl_android.model.event.EventLogoutAndIn;
import com.drasatix.dl_android.model.response.ResponseLogin;
import com.drasatix.dl_android.model.response.ResponseMessage;
import com.drasatix.dl_android.utils.CommonUtils;
import com.drasatix.dl_android.utils.GlideUtils;

import util.JsonUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends BaseFragment {
    /**
     * Wall-clock time in milliseconds when onVisibleChanged last started a server refresh. It
     * starts at 0, so the first visible change while logged in passes the two-second check.
     */
    private long lastRefreshTime;
    @BindView(R.id.tab_mine_avatar)
    ImageView mAvatar;
    @BindView(R.id.tab_mine_name)
    TextView mName;
    @BindView(R.id.tab_mine_integral_num)
    TextView mIntegralNum;
    @BindView(R.id.tab_mine_integral_root)
    LinearLayout mIntegralRoot;
    @BindView(R.id.tab_mine_level_name)
    TextView mLevelName;
    @BindView(R.id.tab_mine_level_root)
    LinearLayout mLevelRoot;
    @BindView(R.id.tab_mine_change_num)
    TextView mChangeNum;
    @BindView(R.id.tab_mine_change_root)
    LinearLayout mChangeRoot;
    @BindView(R.id.tab_mine_account_root)
    LinearLayout mAccountRoot;
    @BindView(R.id.tab_mine_like_root)
    LinearLayout mLikeRoot;
    /**
     * Unread-message indicator. Its visibility also works as state: requestMessageRedDot skips the
     * request while the dot is shown. The dot is hidden again only by a tap on the message row, a
     * logged-out repaint or a zero count.
     */
    @BindView(R.id.tab_mine_msg_red_dot)
    ImageView mMsgRedDot;
    @BindView(R.id.tab_mine_msg_root)
    LinearLayout mMsgRoot;
    @BindView(R.id.tab_mine_binding_root)
    LinearLayout mBindingRoot;
    @BindView(R.id.tab_mine_feedback_root)
    LinearLayout mFeedbackRoot;
    @BindView(R.id.tab_mine_setting_root)
    LinearLayout mSettingRoot;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    public static Fragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected void setupViews(boolean isFirstLoad, View view, Bundle savedInstanceState) {
        // Paints from the cached login state only; server data arrives later through
        // onVisibleChanged.
        updateUserInfo();
    }

    /**
     * Reads everything from LoginInfo, so whatever writes new user data there must call this
     * afterwards for the screen to change. The level name view is enabled only while logged in.
     */
    private void updateUserInfo() {
        boolean isLogin = LoginInfo.getInstance().isLogin();
        mLevelName.setEnabled(isLogin);
        if (isLogin) {
            UserModel user = LoginInfo.getInstance().getUserBean();
            mName.setText(user.getUser_nickname());
            mIntegralNum.setText(String.valueOf(user.getScore()));
            mChangeNum.setText(user.getBalance());
            // The growth-stage label is derived from the user's cash total, not from the score
            // shown above it.
            mLevelName.setText(CommonUtils.getGrowthStageName(activity, user.getCash_total()));
            GlideUtils.loadImageWithPlaceholder(Glide.with(this), user.getAvatar(), mAvatar, R.drawable.icon_avatar_default);
        } else {
            mName.setText(R.string.no_login);
            mIntegralNum.setText("0");
            mChangeNum.setText("0.00");
            mLevelName.setText(R.string.unborn);
            mAvatar.setImageResource(R.drawable.icon_avatar_no_login);
            if (mMsgRedDot != null) {
                mMsgRedDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only calls super. Refreshing is driven by onVisibleChanged, not by resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registered before super.onCreate so the subscription exists from creation onward.
        // onDestroy undoes it; without that call the bus would keep this fragment alive.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onVisibleChanged(boolean isFirstVisible, boolean visible) {
        if (visible) {
            // The cast assumes the host is MainActivity and throws ClassCastException otherwise.
            // The status-bar call is made only on API 21 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((MainActivity) activity).immersiveColorPrimary();
            }
            long currentTime = System.currentTimeMillis();
            // Throttles server calls to one per two seconds. Example: with lastRefreshTime at
            // 10000, showing the tab at 11500 gives 1500 and skips, while showing it at 12000
            // gives 2000 and refreshes. The stamp is set before the requests finish, so a failed
            // fetch still blocks another attempt for two seconds. Logged-out users never trigger a
            // fetch.
            if (LoginInfo.getInstance().isLogin() && currentTime - lastRefreshTime >= 2 * 1000) {
                requestMessageRedDot();
                lastRefreshTime = System.currentTimeMillis();
                requestUserInfo();
            }
            // Repaints right away from the cache. If a profile fetch was started, its onSuccess
            // repaints again.
            updateUserInfo();
        }
    }

    /**
     * Checks login again on its own, so the uid sent is never read from a logged-out session. On
     * success it stores the user, re-initialises ApiService with the returned access token so
     * later calls use it, then repaints. Errors are ignored and the cached values stay on screen.
     */
    private void requestUserInfo() {
        if (!LoginInfo.getInstance().isLogin()) {
            return;
        }
        ApiService.fetchUserProfile(LoginInfo.getInstance().getUid(), new ApiCallback<ResponseLogin>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseLogin data) {
                UserModel user = data.getData();
                // This must come before updateUserInfo, which reads only from LoginInfo.
                LoginInfo.getInstance().setUserInfo(user, activity);
                ApiService.initWithToken(DLApp.getInstance(), user.getAccess_token());
                updateUserInfo();
            }

            @Override
            public void onError(Exception e, boolean isFromCache) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }
        });
    }

    /**
     * Does nothing while the dot is already visible, because a later answer could only confirm it.
     * Only the newMessage count from the response is used.
     */
    private void requestMessageRedDot() {
        if (mMsgRedDot != null && mMsgRedDot.getVisibility() == View.VISIBLE) {
            return;
        }
        ApiService.fetchMessages(1, 0, new ApiCallback<ResponseMessage>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(ResponseMessage data) {
                int newMessage = data.getData().getNewMessage();
                if (mMsgRedDot != null) {
                    // Any positive count shows the dot and zero hides it. The null check covers a
                    // response that arrives after the views were unbound.
                    mMsgRedDot.setVisibility(newMessage > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError(Exception e, boolean isFromCache) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate. Without it the bus would keep this fragment
        // alive and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Repaints on both login and logout. On logout it also rewrites the stored channel JSON with
     * every channel's selected flag set to 0. Example: a stored list whose selected flags are 1, 0
     * and 1 is written back with all three at 0.
     */
    @Subscribe
    public void onLoginEvent(EventLogoutAndIn event) {
        updateUserInfo();
        if (!event.isLogin()) {
            //当退出登陆的时候恢复关注栏目
            String channelJson = LoginInfo.getInstance().getChannelJson(activity);
            ArrayList<ChannelData> list = JsonUtils.fromJsonArray(channelJson, ChannelData.class);
            for (ChannelData channelData : list) {
                channelData.setSelected(0);
            }
            channelJson = JsonUtils.toJson(list);
            LoginInfo.getInstance().setChannelJson(channelJson, activity);
        }
    }


    /**
     * The avatar image, the avatar row and the account row all open UserInfoActivity. The integral
     * and change rows both open IncomeActivity, with 0 and 1 respectively. No login check is made
     * here.
     */
    @OnClick({R.id.tab_mine_avatar_root, R.id.tab_mine_integral_root, R.id.tab_mine_level_root, R.id.tab_mine_account_root, R.id.tab_mine_change_root,
            R.id.tab_mine_like_root, R.id.tab_mine_msg_root, R.id.tab_mine_binding_root,
            R.id.tab_mine_feedback_root, R.id.tab_mine_setting_root, R.id.tab_mine_avatar, R.id.tab_mine_publish_root})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_mine_avatar_root:
            case R.id.tab_mine_avatar:
            case R.id.tab_mine_account_root:
                UserInfoActivity.start(activity);
                break;
            case R.id.tab_mine_integral_root:
                IncomeActivity.start(activity, 0);
                break;
            case R.id.tab_mine_level_root:
                LevelActivity.start(activity);
                break;
            case R.id.tab_mine_change_root:
                IncomeActivity.start(activity, 1);
                break;
            case R.id.tab_mine_like_root:
                LikeActivity.start(activity);
                break;
            case R.id.tab_mine_msg_root:
                MsgCenterActivity.start(activity);
                // Hiding the dot on tap lets requestMessageRedDot query the server again on the
                // next visible refresh.
                mMsgRedDot.setVisibility(View.GONE);
                break;
            case R.id.tab_mine_binding_root:
                BindingActivity.start(activity);

                break;
            case R.id.tab_mine_feedback_root:
                FeedbackActivity.start(activity);
                break;
            case R.id.tab_mine_setting_root:
                SettingsActivity.start(activity);
                break;
            case R.id.tab_mine_publish_root:
                PublishActivity.start(activity);
                break;
        }
    }
}
