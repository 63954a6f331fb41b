/*
 * Binds the login screen's views into a LoginActivity and routes their clicks back to it. The
 * constructor looks up each view by id under the source view and stores it, cast to its type, in
 * the target's field. Six of the views are also kept here and given a debouncing click listener
 * that forwards to target.onViewClicked. unbind reverses this and may run only once per instance:
 * it clears the target's fields, detaches the listeners and drops the kept views.
 */
package com.drasatix.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatix.dl_android.widgets.HeaderBar;
import com.midero.libcommon.widget.ClearableEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks this binding as already cleared.
   */
  private LoginActivity target;

  /**
   * Each clickable view is held separately from the target's fields, so unbind can still reach it
   * to detach its listener.
   */
  private View viewForget;

  private View viewLogin;

  private View viewRegister;

  private View viewWechat;

  private View viewWeibo;

  private View viewQq;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The window's decor view is the root of the whole activity layout, so every id below is
    // searched across the full screen.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description names the field in the error raised when the view is missing or has
    // another type.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.login_header, "field 'mHeader'", HeaderBar.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.login_et_phone, "field 'mEtPhone'", ClearableEditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.login_et_password, "field 'mEtPassword'", ClearableEditText.class);
    // The view is fetched untyped first so that one reference can be cast into the field, kept
    // here and given the listener.
    view = Utils.findRequiredView(source, R.id.login_tv_forget, "field 'mForget' and method 'onViewClicked'");
    target.mForget = Utils.castView(view, R.id.login_tv_forget, "field 'mForget'", TextView.class);
    viewForget = view;
    // The debouncing base class swallows repeated clicks that arrive in quick succession, so a
    // fast double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All six views share one handler, so the activity tells them apart by the clicked view's
        // id.
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_btn_login, "field 'mLogin' and method 'onViewClicked'");
    target.mLogin = Utils.castView(view, R.id.login_btn_login, "field 'mLogin'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv_register, "field 'mRegister' and method 'onViewClicked'");
    target.mRegister = Utils.castView(view, R.id.login_tv_register, "field 'mRegister'", TextView.class);
    viewRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_wechat, "field 'mWechat' and method 'onViewClicked'");
    target.mWechat = Utils.castView(view, R.id.login_iv_wechat, "field 'mWechat'", ImageView.class);
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_weibo, "field 'mWeibo' and method 'onViewClicked'");
    target.mWeibo = Utils.castView(view, R.id.login_iv_weibo, "field 'mWeibo'", ImageView.class);
    viewWeibo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_iv_qq, "field 'mQq' and method 'onViewClicked'");
    target.mQq = Utils.castView(view, R.id.login_iv_qq, "field 'mQq'", ImageView.class);
    viewQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mEtPhone = null;
    target.mEtPassword = null;
    target.mForget = null;
    target.mLogin = null;
    target.mRegister = null;
    target.mWechat = null;
    target.mWeibo = null;
    target.mQq = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer hold it.
    viewForget.setOnClickListener(null);
    viewForget = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewWeibo.setOnClickListener(null);
    viewWeibo = null;
    viewQq.setOnClickListener(null);
    viewQq = null;
  }
}
