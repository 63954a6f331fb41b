/*
 * Shows the logged-in user's invite code, a count of invitations with their cash reward, and a
 * list of invited users, and lets the user share an invite link or copy the code. initViews fills
 * in the code from LoginInfo and starts loadInviteList. On success, its callback passes the
 * response data to showInviteData, which fills the summary text and sets a fresh adapter. A click
 * on the invite button creates the ShareHelper and opens a dialog whose single listener maps the
 * pressed view to a SHARE_MEDIA and shares a link built from the invite code. onActivityResult
 * forwards results to that helper once it exists, and onDestroy releases the UMShareAPI instance.
 */
package com.drasatix.dl_android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import money.MoneyUtils;

import app.api.ApiService;

import net.callback.ApiCallback;

import com.drasatix.dl_android.adapter.InviteListAdapter;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.response.ResponseInviteList;
import com.drasatix.dl_android.utils.CommonUtils;
import com.drasatix.dl_android.utils.ShareHelper;
import com.drasatix.dl_android.widgets.HeaderBar;
import com.drasatix.dl_android.widgets.XRecyclerView;
import com.midero.libcommon.utils.DialogUtils;
import com.midero.libcommon.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

public class InviteFriendsActivity extends BaseActivity {
    @BindView(R.id.invite_code_tv)
    TextView mCodeTv;
    @BindView(R.id.invite_invite_btn)
    Button mInviteBtn;
    @BindView(R.id.invite_invite_record_tv)
    TextView mInviteRecordTv;
    @BindView(R.id.invite_recycler)
    XRecyclerView mRecycler;
    @BindView(R.id.invite_header)
    HeaderBar mHeader;

    /**
     * Stays null until the first invite button click, which is why onActivityResult checks it
     * before forwarding.
     */
    ShareHelper shareHelper;

    /**
     * Opens this screen only for a logged-in user and starts LoginActivity otherwise, so the
     * getUserBean calls below can assume a login.
     */
    public static void start(Activity activity) {
        if (LoginInfo.getInstance().isLogin()) {
            activity.startActivity(new Intent(activity, InviteFriendsActivity.class));
        } else {
            LoginActivity.start(activity);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_friends;
    }

    @Override
    protected void initViews() {
        immersiveColorPrimary();

        mHeader.setActivity(this)
                .setTitle(R.string.invite_friends);

        // The same invite code from the current login also feeds the share URL and the clipboard
        // copy.
        mCodeTv.setText(LoginInfo.getInstance().getUserBean().getInvite_code());
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.setNestedScrollingEnabled(false);
        loadInviteList();
    }

    /**
     * Only onSuccess does any work; the start, loading and error callbacks leave the screen
     * unchanged, so a failed request leaves the summary and list unfilled.
     */
    private void loadInviteList() {
        ApiService.fetchInviteList(new ApiCallback<ResponseInviteList>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onError(Exception e, boolean canceled) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onSuccess(ResponseInviteList responseInviteList) {
                ResponseInviteList.InviteListData data = responseInviteList.getData();
                showInviteData(data);
            }
        });
    }

    /**
     * The count and the formatted cash fill the two arguments of the string resource, for example
     * 3 and the result of MoneyUtils.format. Each call builds a new adapter.
     */
    private void showInviteData(ResponseInviteList.InviteListData data) {
        mInviteRecordTv.setText(getString(R.string.my_invitation_num_and_award,
                String.valueOf(data.getNumber()),
                MoneyUtils.format(data.getCash())));
        ArrayList<ResponseInviteList.InviteBean> list = data.getInviteList();
        mRecycler.setAdapter(new InviteListAdapter(this, list));
    }

    @OnClick(R.id.invite_invite_btn)
    public void onViewClicked(View view) {
        // Every click replaces the previous helper, so onActivityResult reaches the helper of the
        // latest share.
        shareHelper = new ShareHelper(mContext);
        showShareDialog();
    }

    private void showShareDialog() {

        View view = mContext.getLayoutInflater().inflate(R.layout.dialog_invite, null, false);
        View wechat = view.findViewById(R.id.dialog_invite_wechat);
        View moment = view.findViewById(R.id.dialog_invite_moment);
        View sina = view.findViewById(R.id.dialog_invite_sina);
        View cancel = view.findViewById(R.id.dialog_invite_cancel);
        View qq = view.findViewById(R.id.dialog_invite_qq);

        // Final so the anonymous listener below can dismiss it after a share or on cancel.
        final Dialog dialog = DialogUtils.createDialog(mContext, view);

        // One listener serves all five dialog buttons and picks the target by view id; cancel
        // dismisses and returns before any share is built.
        View.OnClickListener listener = new View.OnClickListener() {
            // A field of the listener rather than a local, so the last chosen platform stays set
            // between clicks.
            SHARE_MEDIA media;
            String title = mContext.getString(R.string.invite_friends_description);

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.dialog_invite_wechat:
                        media = SHARE_MEDIA.WEIXIN;
                        break;
                    case R.id.dialog_invite_moment:
                        media = SHARE_MEDIA.WEIXIN_CIRCLE;
                        break;
                    case R.id.dialog_invite_sina:
                        media = SHARE_MEDIA.SINA;
                        break;
                    case R.id.dialog_invite_qq:
                        media = SHARE_MEDIA.QQ;
                        break;
                    case R.id.dialog_invite_cancel:
                        dialog.dismiss();
                        return;
                }

                // The invite code is appended as a query parameter; the same URL is passed as the
                // target link and also embedded in the text.
                String shareUrl = "https://m.invite.example/vue/post/share.html?invite_code="
                        + LoginInfo.getInstance().getUserBean().getInvite_code();
                // The text is the description title, a space, the link, a space and the via
                // string, in that order.
                String text = title + " " + shareUrl + " " + getResources().getString(R.string.via_at_official_blog);
                shareHelper.share(media, title, text, shareUrl, R.drawable.icon_share_invite_friends_1024, new ShareHelper.ShareCallback() {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {

                    }
                });
                // Dismissed right after the share call, without waiting for the ShareCallback
                // result.
                dialog.dismiss();
            }
        };
        wechat.setOnClickListener(listener);
        moment.setOnClickListener(listener);
        sina.setOnClickListener(listener);
        qq.setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        dialog.show();
    }

    /**
     * Returning true consumes the long press, so no click is also delivered to the code row.
     */
    @OnLongClick(R.id.invite_code_tv_root)
    public boolean onViewLongClicked(View view) {
        CommonUtils.copyToClipboard(mContext, LoginInfo.getInstance().getUserBean().getInvite_code());
        ToastUtils.show(R.string.copy_success);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results come back through activity results and are forwarded only once a share has
        // been started from this screen.
        if (shareHelper != null) shareHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance obtained for this context when the screen goes away.
        UMShareAPI.get(mContext).release();
    }
}
