/*
 * Finds RegisterAboutActivity's header, title, two input fields and next-step button in a source
 * view and writes them into its fields. It also attaches a click listener to the next-step button
 * that forwards to onViewClicked. unbind clears the fields and detaches that listener, and a
 * second unbind throws because the target reference is already null. The one-argument constructor
 * searches the activity window's decor view.
 */
package com.drasatix.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatix.dl_android.widgets.HeaderBar;
import com.midero.libcommon.widget.ClearableEditText;

public class RegisterAboutActivity_ViewBinding implements Unbinder {
  private RegisterAboutActivity target;

  /**
   * The button is kept here so that unbind can still remove its listener after the target's fields
   * are nulled.
   */
  private View nextStepView;

  @UiThread
  public RegisterAboutActivity_ViewBinding(RegisterAboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterAboutActivity_ViewBinding(final RegisterAboutActivity target, View source) {
    this.target = target;

    View view;
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.phone_header, "field 'mHeader'", HeaderBar.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.phone_title, "field 'mTitle'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.phone_et_phone, "field 'mEtPhone'", ClearableEditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.phone_et_password, "field 'mEtPassword'", ClearableEditText.class);
    // The description string names both the field and the method, so a missing id fails with a
    // message pointing at both bindings.
    view = Utils.findRequiredView(source, R.id.phone_next_step, "field 'mNextStep' and method 'onViewClicked'");
    target.mNextStep = Utils.castView(view, R.id.phone_next_step, "field 'mNextStep'", Button.class);
    nextStepView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so rapid taps do not send the request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    RegisterAboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mTitle = null;
    target.mEtPhone = null;
    target.mEtPassword = null;
    target.mNextStep = null;

    // Removing the listener drops its reference to the target activity.
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
