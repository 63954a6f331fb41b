/*
 * Binds the header, phone label, code input, resend text and next-step button of the verification
 * screen to VerificationCodeActivity fields. The resend text and the next-step button also get
 * click listeners that forward to the activity's onViewClicked. Those two views are kept in
 * resendView and nextStepView so unbind can detach the listeners. A missing or wrongly typed view
 * makes the constructor throw, and unbind may run only once.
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
import com.midero.libcommon.widget.VerificationCodeView;

public class VerificationCodeActivity_ViewBinding implements Unbinder {
  private VerificationCodeActivity target;

  /**
   * Held only so unbind can clear this view's listener; nextStepView serves the same role.
   */
  private View resendView;

  private View nextStepView;

  @UiThread
  public VerificationCodeActivity_ViewBinding(VerificationCodeActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public VerificationCodeActivity_ViewBinding(final VerificationCodeActivity target, View source) {
    this.target = target;

    View view;
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.verification_header, "field 'mHeader'", HeaderBar.class);
    // Found as a plain View first, so the same object can be cast into the field and also given a
    // listener.
    view = Utils.findRequiredView(source, R.id.verification_resend, "field 'mResend' and method 'onViewClicked'");
    target.mResend = Utils.castView(view, R.id.verification_resend, "field 'mResend'", TextView.class);
    resendView = view;
    // Passes the tapped view on; the activity switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.verification_tv_phone, "field 'mTvPhone'", TextView.class);
    target.mCodeView = Utils.findRequiredViewAsType(source, R.id.verification_code_view, "field 'mCodeView'", VerificationCodeView.class);
    view = Utils.findRequiredView(source, R.id.verification_next_step, "field 'mNextStep' and method 'onViewClicked'");
    target.mNextStep = Utils.castView(view, R.id.verification_next_step, "field 'mNextStep'", Button.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerificationCodeActivity target = this.target;
    // A second call reaches this throw because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mResend = null;
    target.mTvPhone = null;
    target.mCodeView = null;
    target.mNextStep = null;

    // Dropping the listeners releases their captured reference to the activity.
    resendView.setOnClickListener(null);
    resendView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
