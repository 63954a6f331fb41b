/*
 * Connects FeedbackActivity's view fields and its onViewClicked handler to the layout, and undoes
 * that in unbind. The one-argument constructor searches the window's decor view. The two-argument
 * constructor does the lookups and stores the commit button and the three option rows so unbind
 * can detach their listeners. It routes every click to target.onViewClicked with the clicked view.
 * unbind clears the target first, so a second call throws.
 */
package com.drasatix.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatix.dl_android.widgets.HeaderBar;
import com.midero.libcommon.widget.ClearableEditText;

public class FeedbackActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses null to detect a repeated call.
   */
  private FeedbackActivity target;

  private View viewBtnCommit;

  private View viewPhoneRoot;

  private View viewWechatRoot;

  private View viewEmailRoot;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error message.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.feedback_header, "field 'mHeader'", HeaderBar.class);
    target.mEtInput = Utils.findRequiredViewAsType(source, R.id.feedback_et_input, "field 'mEtInput'", EditText.class);
    target.mCbPhone = Utils.findRequiredViewAsType(source, R.id.feedback_cb_phone, "field 'mCbPhone'", AppCompatCheckBox.class);
    target.mCbWechat = Utils.findRequiredViewAsType(source, R.id.feedback_cb_wechat, "field 'mCbWechat'", AppCompatCheckBox.class);
    target.mCbEmail = Utils.findRequiredViewAsType(source, R.id.feedback_cb_email, "field 'mCbEmail'", AppCompatCheckBox.class);
    target.mEtContact = Utils.findRequiredViewAsType(source, R.id.feedback_et_contact, "field 'mEtContact'", ClearableEditText.class);
    // The commit button is both a field and a click source, so it is looked up once, cast
    // separately and kept in viewBtnCommit.
    view = Utils.findRequiredView(source, R.id.feedback_btn_commit, "field 'mBtnCommit' and method 'onViewClicked'");
    target.mBtnCommit = Utils.castView(view, R.id.feedback_btn_commit, "field 'mBtnCommit'", Button.class);
    viewBtnCommit = view;
    // The debouncing listener ignores clicks that arrive before the main thread re-enables it
    // after the previous one, so a fast double tap on commit reaches submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The option rows get listeners but no fields; their views are kept only so unbind can reach
    // them.
    view = Utils.findRequiredView(source, R.id.feedback_cb_phone_root, "method 'onViewClicked'");
    viewPhoneRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_cb_wechat_root, "method 'onViewClicked'");
    viewWechatRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_cb_email_root, "method 'onViewClicked'");
    viewEmailRoot = view;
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
    FeedbackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mEtInput = null;
    target.mCbPhone = null;
    target.mCbWechat = null;
    target.mCbEmail = null;
    target.mEtContact = null;
    target.mBtnCommit = null;

    // Removing each listener drops its captured reference to target.
    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;
    viewPhoneRoot.setOnClickListener(null);
    viewPhoneRoot = null;
    viewWechatRoot.setOnClickListener(null);
    viewWechatRoot = null;
    viewEmailRoot.setOnClickListener(null);
    viewEmailRoot = null;
  }
}
