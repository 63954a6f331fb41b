/*
 * Binds LevelActivity's header and integral text fields and routes clicks on the header's left
 * icon to onViewClicked through a debounced listener. The constructor resolves each view under the
 * given root and stores the clicked view so unbind can detach its listener. unbind nulls the
 * fields and the stored view, and throws if it is called a second time.
 */
package com.drasatix.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatix.dl_android.widgets.HeaderBar;

public class LevelActivity_ViewBinding implements Unbinder {
  private LevelActivity target;

  private View viewHeaderLeft;

  @UiThread
  public LevelActivity_ViewBinding(LevelActivity target) {
    // The decor view is the root, so the header's inner icon is found from the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LevelActivity_ViewBinding(final LevelActivity target, View source) {
    this.target = target;

    View view;
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.level_header, "field 'mHeader'", HeaderBar.class);
    target.mIntegral = Utils.findRequiredViewAsType(source, R.id.level_tv_integral, "field 'mIntegral'", TextView.class);
    // Found without a cast because it backs only a method, not a field.
    view = Utils.findRequiredView(source, R.id.header_left_iv, "method 'onViewClicked'");
    viewHeaderLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked takes no parameter, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelActivity target = this.target;
    // Reached on a second unbind, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mIntegral = null;

    viewHeaderLeft.setOnClickListener(null);
    viewHeaderLeft = null;
  }
}
