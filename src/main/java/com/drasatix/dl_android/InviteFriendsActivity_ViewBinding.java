/*
 * Binds InviteFriendsActivity's annotated fields and handlers to views in its layout, and clears
 * them again. The constructor looks up each required view by id and casts it into the target's
 * field. It installs a debounced click listener on the invite button and a long-click listener on
 * the code row, both calling the target's methods. It keeps the two views that carry listeners so
 * unbind can detach them, and a second unbind throws.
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
import com.drasatix.dl_android.widgets.XRecyclerView;

public class InviteFriendsActivity_ViewBinding implements Unbinder {
  private InviteFriendsActivity target;

  private View viewInviteBtn;

  private View viewCodeTvRoot;

  @UiThread
  public InviteFriendsActivity_ViewBinding(InviteFriendsActivity target) {
    // Uses the window's decor view as the root, so views are found anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteFriendsActivity_ViewBinding(final InviteFriendsActivity target, View source) {
    this.target = target;

    View view;
    target.mCodeTv = Utils.findRequiredViewAsType(source, R.id.invite_code_tv, "field 'mCodeTv'", TextView.class);
    // The description names both the field and the method; it is used in the error message if the
    // view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.invite_invite_btn, "field 'mInviteBtn' and method 'onViewClicked'");
    target.mInviteBtn = Utils.castView(view, R.id.invite_invite_btn, "field 'mInviteBtn'", Button.class);
    // Kept so unbind can remove the click listener later.
    viewInviteBtn = view;
    // The debouncing listener drops taps that arrive in quick succession, so one burst of taps
    // runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mInviteRecordTv = Utils.findRequiredViewAsType(source, R.id.invite_invite_record_tv, "field 'mInviteRecordTv'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.invite_recycler, "field 'mRecycler'", XRecyclerView.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.invite_header, "field 'mHeader'", HeaderBar.class);
    // This view backs only the long-click method and has no field, so it is found but never cast.
    view = Utils.findRequiredView(source, R.id.invite_code_tv_root, "method 'onViewLongClicked'");
    viewCodeTvRoot = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onViewLongClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteFriendsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated unbind fail at the check above.
    this.target = null;

    target.mCodeTv = null;
    target.mInviteBtn = null;
    target.mInviteRecordTv = null;
    target.mRecycler = null;
    target.mHeader = null;

    viewInviteBtn.setOnClickListener(null);
    viewInviteBtn = null;
    viewCodeTvRoot.setOnLongClickListener(null);
    viewCodeTvRoot = null;
  }
}
