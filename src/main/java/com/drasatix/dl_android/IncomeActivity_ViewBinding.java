/*
 * Binds IncomeActivity's view fields to the layout and routes withdraw-button clicks to
 * target.onViewClicked, which takes no arguments. The one-argument constructor searches the
 * window's decor view. unbind clears the fields and the withdraw listener, and throws if called a
 * second time.
 */
package com.drasatix.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatix.dl_android.widgets.HeaderBar;
import com.flyco.tablayout.SlidingTabLayout;

public class IncomeActivity_ViewBinding implements Unbinder {
  private IncomeActivity target;

  /**
   * Kept so unbind can remove the withdraw button's click listener.
   */
  private View viewWithdraw;

  @UiThread
  public IncomeActivity_ViewBinding(IncomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IncomeActivity_ViewBinding(final IncomeActivity target, View source) {
    this.target = target;

    View view;
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.income_header, "field 'mHeader'", HeaderBar.class);
    // mContentTop is a plain View, so only its presence is checked, not its type.
    target.mContentTop = Utils.findRequiredView(source, R.id.income_content_top, "field 'mContentTop'");
    target.mIntegralToday = Utils.findRequiredViewAsType(source, R.id.income_tv_integral_today, "field 'mIntegralToday'", TextView.class);
    target.mAccountBalance = Utils.findRequiredViewAsType(source, R.id.income_balance, "field 'mAccountBalance'", TextView.class);
    target.mIntegralTotal = Utils.findRequiredViewAsType(source, R.id.income_integral_total, "field 'mIntegralTotal'", TextView.class);
    target.mIncomeTotal = Utils.findRequiredViewAsType(source, R.id.income_income_total, "field 'mIncomeTotal'", TextView.class);
    target.mExchangeRateDesc = Utils.findRequiredViewAsType(source, R.id.income_exchange_rate_desc, "field 'mExchangeRateDesc'", TextView.class);
    // Looked up once because the withdraw button is both a field and the click source, then cast
    // to Button.
    view = Utils.findRequiredView(source, R.id.income_btn_withdraw, "field 'mBtnWithdraw' and method 'onViewClicked'");
    target.mBtnWithdraw = Utils.castView(view, R.id.income_btn_withdraw, "field 'mBtnWithdraw'", Button.class);
    viewWithdraw = view;
    // The debouncing listener ignores clicks that arrive before the main thread re-enables it
    // after the previous one, so a double tap on withdraw reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.income_tabLayout, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.income_viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeActivity target = this.target;
    // Throws when an earlier unbind already cleared the bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mContentTop = null;
    target.mIntegralToday = null;
    target.mAccountBalance = null;
    target.mIntegralTotal = null;
    target.mIncomeTotal = null;
    target.mExchangeRateDesc = null;
    target.mBtnWithdraw = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    // Clearing the listener drops its captured reference to the activity.
    viewWithdraw.setOnClickListener(null);
    viewWithdraw = null;
  }
}
