/*
 * Binds SettingsActivity's view fields to views looked up by id under a root view, and sends
 * clicks on the switch row, cache row, protocol row, appraise row and logout button to one
 * onViewClicked method on the activity. The constructor does the lookups and wires the listeners.
 * unbind undoes this by nulling the activity's fields and detaching each listener, and it may run
 * only once.
 */
package com.drasatix.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatix.dl_android.widgets.HeaderBar;

public class SettingsActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private SettingsActivity target;

  /**
   * Kept apart from target.mSwitchRoot so its listener can still be removed after the activity
   * field is nulled; the other four view fields follow the same rule.
   */
  private View viewSwitchRoot;

  private View viewCacheRoot;

  private View viewProtocolRoot;

  private View viewAppraiseRoot;

  private View viewBtnLogout;

  @UiThread
  public SettingsActivity_ViewBinding(SettingsActivity target) {
    // The window's decor view is the lookup root, so each id may sit anywhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup: a missing id or a view of another type makes the Butter Knife helper throw,
    // and the quoted text names the field in the message.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.setting_header, "field 'mHeader'", HeaderBar.class);
    view = Utils.findRequiredView(source, R.id.setting_switch_root, "field 'mSwitchRoot' and method 'onViewClicked'");
    target.mSwitchRoot = Utils.castView(view, R.id.setting_switch_root, "field 'mSwitchRoot'", LinearLayout.class);
    viewSwitchRoot = view;
    // All five listeners forward to the same onViewClicked, so the activity must tell them apart
    // by the clicked view's id; the debouncing base drops a repeat click that arrives before the
    // previous one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // mHeader, mSwitch and mCache are bound as fields only and get no listener.
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.setting_switch, "field 'mSwitch'", SwitchCompat.class);
    target.mCache = Utils.findRequiredViewAsType(source, R.id.setting_cache, "field 'mCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_cache_root, "field 'mCacheRoot' and method 'onViewClicked'");
    target.mCacheRoot = Utils.castView(view, R.id.setting_cache_root, "field 'mCacheRoot'", LinearLayout.class);
    viewCacheRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_protocol_root, "field 'mProtocolRoot' and method 'onViewClicked'");
    target.mProtocolRoot = Utils.castView(view, R.id.setting_protocol_root, "field 'mProtocolRoot'", LinearLayout.class);
    viewProtocolRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_appraise_root, "field 'mAppraiseRoot' and method 'onViewClicked'");
    target.mAppraiseRoot = Utils.castView(view, R.id.setting_appraise_root, "field 'mAppraiseRoot'", LinearLayout.class);
    viewAppraiseRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_btn_logout, "field 'mBtnLogout' and method 'onViewClicked'");
    target.mBtnLogout = Utils.castView(view, R.id.setting_btn_logout, "field 'mBtnLogout'", Button.class);
    viewBtnLogout = view;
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
    SettingsActivity target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mSwitchRoot = null;
    target.mSwitch = null;
    target.mCache = null;
    target.mCacheRoot = null;
    target.mProtocolRoot = null;
    target.mAppraiseRoot = null;
    target.mBtnLogout = null;

    // Removing the listeners drops their hold on the activity through the captured target.
    viewSwitchRoot.setOnClickListener(null);
    viewSwitchRoot = null;
    viewCacheRoot.setOnClickListener(null);
    viewCacheRoot = null;
    viewProtocolRoot.setOnClickListener(null);
    viewProtocolRoot = null;
    viewAppraiseRoot.setOnClickListener(null);
    viewAppraiseRoot = null;
    viewBtnLogout.setOnClickListener(null);
    viewBtnLogout = null;
  }
}
