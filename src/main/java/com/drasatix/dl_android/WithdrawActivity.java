/*
 * Withdrawal screen that shows the balance handed over by start and lets the user pick a payout
 * channel and one of three fixed amounts. After each pick the commit button shows whether the
 * balance covers the amount. WithdrawActivity_ViewBinding fills the view fields and routes clicks
 * on the bound views to onViewClicked.
 */
package com.drasatix.dl_android;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import money.MoneyUtils;

import com.drasatix.dl_android.widgets.HeaderBar;

public class WithdrawActivity extends BaseActivity {

    private static final String EXTRA_MONEY = "ARG_MONEY";

    @BindView(R.id.withdraw_header)
    HeaderBar mHeader;
    @BindView(R.id.withdraw_num_can_withdraw)
    TextView mNumCanWithdraw;
    @BindView(R.id.withdraw_30)
    Button mNum30;
    @BindView(R.id.withdraw_50)
    Button mNum50;
    @BindView(R.id.withdraw_100)
    Button mNum100;
    @BindView(R.id.withdraw_alipay_rb)
    RadioButton mAlipayRb;
    @BindView(R.id.withdraw_wechat_rb)
    RadioButton mWechatRb;
    @BindView(R.id.withdraw_btn_commit)
    Button mBtnCommit;

    /**
     * Balance in currency units, read from the launch intent. selectAmount compares every pick
     * against it.
     */
    private float balance;

    public static void start(Context context, float money) {
        Intent starter = new Intent(context, WithdrawActivity.class);
        // Stored as a float extra under EXTRA_MONEY and read back in initViews.
        starter.putExtra(EXTRA_MONEY, money);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initViews() {
        mHeader.setActivity(this).setTitle(R.string.withdraw_balance);
        // A missing extra gives a balance of 0, and then every amount counts as not enough.
        balance = getIntent().getFloatExtra(EXTRA_MONEY, 0);
        mNumCanWithdraw.setText(getResources().getString(R.string.signal_rmb, MoneyUtils.format(balance)));
    }

    @OnClick({R.id.withdraw_alipay_root, R.id.withdraw_wechat_root, R.id.withdraw_30, R.id.withdraw_50, R.id.withdraw_100, R.id.withdraw_btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The two channel rows act as one radio group: a click checks one button and unchecks
            // the other.
            case R.id.withdraw_alipay_root:
                mAlipayRb.setChecked(true);
                mWechatRb.setChecked(false);
                break;
            case R.id.withdraw_wechat_root:
                mAlipayRb.setChecked(false);
                mWechatRb.setChecked(true);
                break;
            case R.id.withdraw_30:
                selectAmount(0);
                break;
            case R.id.withdraw_50:
                selectAmount(1);
                break;
            case R.id.withdraw_100:
                selectAmount(2);
                break;
        }
    }

    /**
     * 选择提现金额之后进行的一些操作
     *
     * @param selected 选择的金额，0 - 30，1 - 50，2 - 100
     */
    private void selectAmount(int selected) {
        // An index outside 0 to 2 leaves amount at 0 and changes no button's selected state.
        float amount = 0;
        switch (selected) {
            case 0:
                mNum30.setSelected(true);
                mNum50.setSelected(false);
                mNum100.setSelected(false);
                amount = 30;
                break;
            case 1:
                mNum30.setSelected(false);
                mNum50.setSelected(true);
                mNum100.setSelected(false);
                amount = 50;
                break;
            case 2:
                mNum30.setSelected(false);
                mNum50.setSelected(false);
                mNum100.setSelected(true);
                amount = 100;
                break;
        }
        // The test is strictly greater, so an amount equal to the balance is not flagged. With a
        // balance of 45.5, picking 50 shows the not-enough text and picking 30 does not.
        if (amount > balance) {
            mBtnCommit.setEnabled(false);
            mBtnCommit.setText(R.string.balance_not_enough);
        } else {
            mBtnCommit.setEnabled(false);
            mBtnCommit.setText(R.string.building);
        }
    }
}
