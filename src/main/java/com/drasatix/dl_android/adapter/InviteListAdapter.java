/*
 * Lists invited friends in the item_invite_friends layout, one row per entry showing the mobile
 * number as the name, the formatted cash bonus and the invite time.
 */
package com.drasatix.dl_android.adapter;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drasatix.dl_android.InviteFriendsActivity;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.model.response.ResponseInviteList;
import money.MoneyUtils;

import java.util.ArrayList;

public class InviteListAdapter extends BaseQuickAdapter<ResponseInviteList.InviteBean, BaseViewHolder> {
    private Activity activity;

    /**
     * Only an InviteFriendsActivity can build this adapter, though it is stored as a plain
     * Activity.
     */
    public InviteListAdapter(InviteFriendsActivity activity, ArrayList<ResponseInviteList.InviteBean> listData) {
        super(R.layout.item_invite_friends, listData);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, ResponseInviteList.InviteBean item) {
        bindInvite(helper, item);
    }

    protected void bindInvite(BaseViewHolder holder, ResponseInviteList.InviteBean invite) {
        // The mobile number fills the name field, and the cash value goes through
        // MoneyUtils.format before display.
        holder.setText(R.id.item_invite_name, invite.getMobile())
                .setText(R.id.item_invite_bonus, MoneyUtils.format(invite.getCash()))
                .setText(R.id.item_invite_timestamp, invite.getInviteTime());
    }
}
