/*
 * Shows a level description page with the logged-in user's total cash value as its integral
 * figure, and finishes when the header's left icon is clicked. start sends users who are not
 * logged in to LoginActivity instead.
 */
package com.drasatix.dl_android;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.widgets.HeaderBar;

public class LevelActivity extends BaseActivity {

    @BindView(R.id.level_header)
    HeaderBar mHeader;
    @BindView(R.id.level_tv_integral)
    TextView mIntegral;

    public static void start(Context context) {
        if (LoginInfo.getInstance().isLogin()) {
            context.startActivity(new Intent(context, LevelActivity.class));
            return;
        }

        LoginActivity.start(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_level_desc;
    }

    @Override
    protected void initViews() {
        mHeader.setActivity(this);
        mHeader.setTitle(R.string.level_desc);

        // String.valueOf shows the raw value without money formatting, unlike the
        // MoneyUtils.format call on the invite screen.
        mIntegral.setText(String.valueOf(LoginInfo.getInstance().getUserBean().getCash_total()));
    }

    /**
     * header_left_iv lives inside the HeaderBar layout and is bound here by id, so its click
     * closes this screen.
     */
    @OnClick(R.id.header_left_iv)
    public void onViewClicked() {
        finish();
    }
}
