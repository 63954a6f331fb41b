/*
 * Connects WithdrawActivity's view fields to views found under a source view and sends clicks on
 * six of those views to the activity's onViewClicked. unbind undoes both. Every lookup is required
 * and fails when its id is missing, so the constructor needs the activity's layout to be in place
 * already. The binding keeps its own references to the clickable views so unbind can detach their
 * listeners after it clears the activity's fields.
 */
package com.drasatix.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatix.dl_android.widgets.HeaderBar;

public class WithdrawActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound. unbind sets it to null and uses that to detect a second call.
     */
    private WithdrawActivity target;

    /**
     * Kept so unbind can reach every clickable view, including the two channel rows that have no
     * field in the activity.
     */
    private View view30;
    private View view50;
    private View view100;
    private View viewBtnCommit;
    private View viewAlipayRoot;
    private View viewWechatRoot;

    @UiThread
    public WithdrawActivity_ViewBinding(WithdrawActivity target) {
        // With no explicit source, the lookup searches the window's decor view, which covers all
        // of the activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WithdrawActivity_ViewBinding(final WithdrawActivity target, View source) {
        this.target = target;

        target.mHeader = Utils.findRequiredViewAsType(source, R.id.withdraw_header, "field 'mHeader'", HeaderBar.class);
        target.mNumCanWithdraw = Utils.findRequiredViewAsType(source, R.id.withdraw_num_can_withdraw, "field 'mNumCanWithdraw'", TextView.class);
        View view;
        // Each of these buttons is looked up once as a plain view, so the same object becomes both
        // the typed field and the click source. The description string names the field and the
        // method, so a failed lookup reports which binding broke.
        view = Utils.findRequiredView(source, R.id.withdraw_30, "field 'mNum30' and method 'onViewClicked'");
        target.mNum30 = Utils.castView(view, R.id.withdraw_30, "field 'mNum30'", Button.class);
        view30 = view;
        // DebouncingOnClickListener ignores a repeat click that arrives while the previous one is
        // still being dispatched, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.withdraw_50, "field 'mNum50' and method 'onViewClicked'");
        target.mNum50 = Utils.castView(view, R.id.withdraw_50, "field 'mNum50'", Button.class);
        view50 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.withdraw_100, "field 'mNum100' and method 'onViewClicked'");
        target.mNum100 = Utils.castView(view, R.id.withdraw_100, "field 'mNum100'", Button.class);
        view100 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mAlipayRb = Utils.findRequiredViewAsType(source, R.id.withdraw_alipay_rb, "field 'mAlipayRb'", RadioButton.class);
        target.mWechatRb = Utils.findRequiredViewAsType(source, R.id.withdraw_wechat_rb, "field 'mWechatRb'", RadioButton.class);
        view = Utils.findRequiredView(source, R.id.withdraw_btn_commit, "field 'mBtnCommit' and method 'onViewClicked'");
        target.mBtnCommit = Utils.castView(view, R.id.withdraw_btn_commit, "field 'mBtnCommit'", Button.class);
        viewBtnCommit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The channel rows are only click targets, so they are found without a cast and stored
        // only in this class.
        view = Utils.findRequiredView(source, R.id.withdraw_alipay_root, "method 'onViewClicked'");
        viewAlipayRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.withdraw_wechat_root, "method 'onViewClicked'");
        viewWechatRoot = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrawActivity target = this.target;
        // A second unbind fails at once with IllegalStateException instead of touching views that
        // are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHeader = null;
        target.mNumCanWithdraw = null;
        target.mNum30 = null;
        target.mNum50 = null;
        target.mNum100 = null;
        target.mAlipayRb = null;
        target.mWechatRb = null;
        target.mBtnCommit = null;

        // Removing the listeners stops the views from keeping the anonymous listeners alive, and
        // through them the activity.
        view30.setOnClickListener(null);
        view30 = null;
        view50.setOnClickListener(null);
        view50 = null;
        view100.setOnClickListener(null);
        view100 = null;
        viewBtnCommit.setOnClickListener(null);
        viewBtnCommit = null;
        viewAlipayRoot.setOnClickListener(null);
        viewAlipayRoot = null;
        viewWechatRoot.setOnClickListener(null);
        viewWechatRoot = null;
    }
}
