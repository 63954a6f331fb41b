/*
 * Three-level expandable task list: headers on top, reward tasks below them, and detail rows with
 * an action button at the bottom. Each row kind is matched by view type to its own layout. Clicks
 * on the upper two levels call the base adapter's expand and collapse, which add or remove child
 * rows in the shared data list. Some rows are told apart by comparing their titles or button texts
 * with localized strings, so those must match exactly. The invite code row's button calls
 * bindInviteCode, which removes that row and the row above it once the code is accepted.
 */
package com.drasatix.dl_android.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drasatix.dl_android.BindingActivity;
import com.drasatix.dl_android.InviteFriendsActivity;
import com.drasatix.dl_android.LoginActivity;
import com.drasatix.dl_android.R;
import com.drasatix.dl_android.UserInfoActivity;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.expandable.Level0Item;
import com.drasatix.dl_android.model.expandable.Level1Item;
import com.drasatix.dl_android.model.expandable.Level2Item;
import com.drasatix.dl_android.model.response.ResponseBonus;
import com.drasatix.dl_android.utils.BonusDialogUtils;
import com.drasatix.dl_android.utils.CommonUtils;
import com.drasatix.dl_android.utils.ExceptionHandler;
import com.midero.libcommon.utils.KeyboardUtils;
import com.midero.libcommon.utils.SpanUtils;
import com.midero.libcommon.utils.ToastUtils;

import java.util.List;

import app.api.ApiService;
import net.callback.ApiCallback;

public class ExpandableItemAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    private static final String TAG = "ExpandableItemAdapter";
    /**
     * View type values. The constructor pairs each one with a layout and convertLevelItem switches
     * on them, so every item must report one of these types.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_LEVEL_2 = 2;

    private Activity activity;

    public ExpandableItemAdapter(FragmentActivity activity, List<MultiItemEntity> data) {
        super(data);
        this.activity = activity;
        addItemType(TYPE_LEVEL_0, R.layout.item_mission_level_1);
        addItemType(TYPE_LEVEL_1, R.layout.item_mission_level_2);
        addItemType(TYPE_LEVEL_2, R.layout.item_mission_level_3);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        convertLevelItem(helper, item);
    }

    /**
     * Runs on every bind, so the listeners are set again each time and a recycled row always acts
     * on the item it now shows.
     */
    protected void convertLevelItem(final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                final Level0Item level0 = (Level0Item) item;
                // Type 0 uses the task_img_xin picture and every other type uses the daily one.
                int resImg = level0.getType() == 0 ? R.drawable.task_img_xin : R.drawable.task_img_daily;
                holder.setImageResource(R.id.item_mission_level_1_img, resImg);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured when the row is
                        // bound, because expanding or collapsing rows above it shifts it.
                        int pos = holder.getAdapterPosition();
                        // Headers only expand. A click on an expanded header does nothing, so it
                        // cannot be collapsed this way.
                        if (!level0.isExpanded()) {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                final Level1Item level1 = (Level1Item) item;
                // The invite-friends task is recognized by its title alone. It opens a screen
                // instead of expanding.
                final boolean isInviteFriends = activity.getString(R.string.invite_friends).equals(level1.title);
                // An expanded task shows the up arrow. A collapsed task shows a right arrow if it
                // is the invite task and a down arrow otherwise.
                final int resIndicator = isInviteFriends ? R.drawable.icon_mission_right : R.drawable.icon_mission_down;
                holder.setText(R.id.item_mission_level_2_bonus, level1.bonus)
                        .setImageResource(R.id.item_mission_level_2_bonus_img, level1.isMoney ?
                                R.drawable.icon_mission_red_packet_small : R.drawable.icon_mission_coin)
                        .setImageResource(R.id.item_mission_level_2_indicator, level1.isExpanded() ? R.drawable.icon_mission_up : resIndicator);
                TextView tvTitle = holder.getView(R.id.item_mission_level_2_title);
                // When totalNum is 0 or 1 only the title shows. Otherwise a counter follows it:
                // title "Share" with currentNum 2 and totalNum 5 reads "Share (2/5)". The color
                // call comes right after the current count is appended.
                tvTitle.setText(new SpanUtils()
                        .append(level1.title)
                        .append(level1.totalNum <= 1 ? "" : " (")
                        .append(level1.totalNum <= 1 ? "" : level1.currentNum + "")
                        .setForegroundColor(activity.getResources().getColor(R.color.colorPrimary))
                        .append(level1.totalNum <= 1 ? "" : "/" + level1.totalNum + ")").create());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isInviteFriends) {
                            InviteFriendsActivity.start(activity);
                            return;
                        }
                        int pos = holder.getAdapterPosition();
                        if (level1.isExpanded()) {
                            // The second argument true is the base adapter's animate flag.
                            collapse(pos, true);
                        } else {
                            expand(pos, true);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_2:
                final Level2Item level2 = (Level2Item) item;
                // The invite code row is recognized by its title, and it uses the code field in
                // place of the description text.
                final boolean isInputInviteCode = activity.getString(R.string.input_invite_code).equals(level2.title);
                final String buttonText = CommonUtils.getBindActionText(activity, level2.title);
                // The content view and the code field get opposite flags, so each row uses only
                // one of them. The button's flag is true only for a row that is not daily and has
                // non-empty action text.
                holder.setGone(R.id.item_mission_level_3_content, !isInputInviteCode)
                        .setGone(R.id.item_mission_level_3_et_code, isInputInviteCode)
                        .setGone(R.id.item_mission_level_3_btn, !(level2.isDaily || TextUtils.isEmpty(buttonText)))
                        .setText(R.id.item_mission_level_3_btn, buttonText)
                        .setText(R.id.item_mission_level_3_content, level2.desc);
                final EditText etCode = holder.getView(R.id.item_mission_level_3_et_code);
                etCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            KeyboardUtils.hideSoftInput(etCode);
                        }
                    }
                });
                holder.getView(R.id.item_mission_level_3_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every button action requires login first. A logged-out user is sent to
                        // the login screen and nothing else happens.
                        if (!LoginInfo.getInstance().isLogin()) {
                            LoginActivity.start(activity);
                        } else {
                            // 各种跳转
                            if (activity.getString(R.string.go_complete).equals(buttonText)) {
                                UserInfoActivity.start(activity);
                            } else if (activity.getString(R.string.go_bind).equals(buttonText)) {
                                BindingActivity.start(activity);
                            } else if (activity.getString(R.string.bind).equals(buttonText)) {
                                String code = etCode.getText().toString();
                                if (TextUtils.isEmpty(code)) {
                                    return;
                                }
                                // The position is taken at click time and passed on because
                                // bindInviteCode removes rows by it.
                                bindInviteCode(holder.getAdapterPosition(), code);
                            } else {
                                // 其他情况直接隐藏按钮
                                v.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * 绑定邀请码
     *
     * @param pos  邀请码所在adapter的position
     * @param code 邀请码
     */
    private void bindInviteCode(final int pos, String code) {
        ApiService.bindInviteCode(code, new ApiCallback<ResponseBonus>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onSuccess(ResponseBonus response) {
                ResponseBonus.BonusData bonus = response.getData();
                // The toast appears only when showBonusReward returns false.
                if (!BonusDialogUtils.showBonusReward(activity, bonus)) {
                    ToastUtils.show(R.string.bind_success);
                }
                // Removes the code row and the row just above it. With pos 4, that is rows 3
                // and 4.
                getData().remove(pos);
                // The code row is removed first so that pos - 1 still points at the row above it.
                // Removing pos - 1 first would shift the code row to pos - 1, and the second
                // removal would then take the row after it.
                getData().remove(pos - 1);
                notifyItemRangeRemoved(pos - 1, 2);
            }

            @Override
            public void onError(Exception ex, boolean isOnCallbackError) {
                ExceptionHandler.handleException(activity, ex);
            }
        });
    }
}
