/*
 * Connects MainActivity's view fields and click handling to its layout through ButterKnife's
 * Unbinder contract. The constructor looks up each view by id in the given root and writes the
 * views into the activity's fields. It routes clicks on the three footer tabs, the publish button
 * and the album icon to the activity's single onViewClicked, which must tell them apart by the
 * view it receives. The five clickable views are also held here so unbind can remove their
 * listeners; unbind may run only once, and afterwards the activity's bound fields are null.
 */
package com.drasatix.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.drasatix.dl_android.widgets.XRecyclerView;
import com.midero.libcommon.widget.XViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects a second
   * call.
   */
  private MainActivity target;

  private View viewFooterLeft;

  private View viewFooterMiddle;

  private View viewFooterRight;

  private View viewPublishBtn;

  private View viewAlbum;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent or, for the AsType form, if the view has
    // another type; the quoted text only names the binding in that error message.
    target.mViewPager = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_viewPager, "field 'mViewPager'", XViewPager.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.footer_main_left, "field 'mFooterLeft' and method 'onViewClicked'");
    target.mFooterLeft = view;
    viewFooterLeft = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.footer_main_middle, "field 'mFooterMiddle' and method 'onViewClicked'");
    target.mFooterMiddle = view;
    viewFooterMiddle = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.footer_main_right, "field 'mFooterRight' and method 'onViewClicked'");
    target.mFooterRight = view;
    viewFooterRight = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mFooterRoot = butterknife.internal.Utils.findRequiredView(source, R.id.footer_main_root, "field 'mFooterRoot'");
    target.mPublishRoot = butterknife.internal.Utils.findRequiredView(source, R.id.main_bottom_sheet_root, "field 'mPublishRoot'");
    target.mPublishContentEt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_bottom_sheet_content_et, "field 'mPublishContentEt'", EditText.class);
    target.mPublishRecycler = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.main_bottom_sheet_recycler, "field 'mPublishRecycler'", XRecyclerView.class);
    // The publish button and album icon get no activity field; they are kept only in this class so
    // unbind can clear their listeners.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.main_bottom_sheet_publish_btn, "method 'onViewClicked'");
    viewPublishBtn = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.main_bottom_sheet_album_iv, "method 'onViewClicked'");
    viewAlbum = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mFooterLeft = null;
    target.mFooterMiddle = null;
    target.mFooterRight = null;
    target.mFooterRoot = null;
    target.mPublishRoot = null;
    target.mPublishContentEt = null;
    target.mPublishRecycler = null;

    // Removing the listeners detaches the anonymous classes, which hold the activity, from the
    // views.
    viewFooterLeft.setOnClickListener(null);
    viewFooterLeft = null;
    viewFooterMiddle.setOnClickListener(null);
    viewFooterMiddle = null;
    viewFooterRight.setOnClickListener(null);
    viewFooterRight = null;
    viewPublishBtn.setOnClickListener(null);
    viewPublishBtn = null;
    viewAlbum.setOnClickListener(null);
    viewAlbum = null;
  }
}
