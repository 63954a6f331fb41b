/*
 * Connects MineFragment to its inflated layout. The constructor looks up each id under the source
 * view, stores the typed view into the matching field on the target, and gives each clickable view
 * a DebouncingOnClickListener that forwards to target.onViewClicked. Views that are clicked are
 * also kept in private fields, so unbind can detach exactly the listeners set here. unbind clears
 * the target's view fields and those listeners and may run only once per binding. The avatar-root
 * and publish-root views take clicks only and have no field on the target.
 */
package com.drasatix.dl_android.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatix.dl_android.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is the "already cleared" flag
   * checked on the next call.
   */
  private MineFragment target;

  /**
   * Each clickable view is held only so that unbind can remove its listener. They are not
   * otherwise read.
   */
  private View avatarView;
  private View integralRootView;
  private View levelRootView;
  private View changeRootView;
  private View accountRootView;
  private View likeRootView;
  private View msgRootView;
  private View bindingRootView;
  private View feedbackRootView;
  private View settingRootView;
  private View avatarRootView;
  private View publishRootView;

  /**
   * Must run on the UI thread with the fragment's inflated root as source. It assigns fields
   * directly on target, which is why those fields in MineFragment are package-visible.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source. The description string names both
    // the field and the click method so the failure message points at them.
    view = Utils.findRequiredView(source, R.id.tab_mine_avatar, "field 'mAvatar' and method 'onViewClicked'");
    // castView throws if the found view is not an ImageView, so a layout change to the view's type
    // fails here at bind time rather than later.
    target.mAvatar = Utils.castView(view, R.id.tab_mine_avatar, "field 'mAvatar'", ImageView.class);
    avatarView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap opens the target
    // activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that only show data use findRequiredViewAsType, which does the lookup and the cast in
    // one call and gets no listener.
    target.mName = Utils.findRequiredViewAsType(source, R.id.tab_mine_name, "field 'mName'", TextView.class);
    target.mIntegralNum = Utils.findRequiredViewAsType(source, R.id.tab_mine_integral_num, "field 'mIntegralNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_mine_integral_root, "field 'mIntegralRoot' and method 'onViewClicked'");
    target.mIntegralRoot = Utils.castView(view, R.id.tab_mine_integral_root, "field 'mIntegralRoot'", LinearLayout.class);
    integralRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLevelName = Utils.findRequiredViewAsType(source, R.id.tab_mine_level_name, "field 'mLevelName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_mine_level_root, "field 'mLevelRoot' and method 'onViewClicked'");
    target.mLevelRoot = Utils.castView(view, R.id.tab_mine_level_root, "field 'mLevelRoot'", LinearLayout.class);
    levelRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mChangeNum = Utils.findRequiredViewAsType(source, R.id.tab_mine_change_num, "field 'mChangeNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_mine_change_root, "field 'mChangeRoot' and method 'onViewClicked'");
    target.mChangeRoot = Utils.castView(view, R.id.tab_mine_change_root, "field 'mChangeRoot'", LinearLayout.class);
    changeRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_mine_account_root, "field 'mAccountRoot' and method 'onViewClicked'");
    target.mAccountRoot = Utils.castView(view, R.id.tab_mine_account_root, "field 'mAccountRoot'", LinearLayout.class);
    accountRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_mine_like_root, "field 'mLikeRoot' and method 'onViewClicked'");
    target.mLikeRoot = Utils.castView(view, R.id.tab_mine_like_root, "field 'mLikeRoot'", LinearLayout.class);
    likeRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The red dot is bound here. MineFragment's null checks on it only matter once unbind has
    // cleared it.
    target.mMsgRedDot = Utils.findRequiredViewAsType(source, R.id.tab_mine_msg_red_dot, "field 'mMsgRedDot'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tab_mine_msg_root, "field 'mMsgRoot' and method 'onViewClicked'");
    target.mMsgRoot = Utils.castView(view, R.id.tab_mine_msg_root, "field 'mMsgRoot'", LinearLayout.class);
    msgRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_mine_binding_root, "field 'mBindingRoot' and method 'onViewClicked'");
    target.mBindingRoot = Utils.castView(view, R.id.tab_mine_binding_root, "field 'mBindingRoot'", LinearLayout.class);
    bindingRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_mine_feedback_root, "field 'mFeedbackRoot' and method 'onViewClicked'");
    target.mFeedbackRoot = Utils.castView(view, R.id.tab_mine_feedback_root, "field 'mFeedbackRoot'", LinearLayout.class);
    feedbackRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_mine_setting_root, "field 'mSettingRoot' and method 'onViewClicked'");
    target.mSettingRoot = Utils.castView(view, R.id.tab_mine_setting_root, "field 'mSettingRoot'", LinearLayout.class);
    settingRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The avatar-root id is bound for its click only. There is no field for it on the fragment, so
    // the view lives only in avatarRootView.
    view = Utils.findRequiredView(source, R.id.tab_mine_avatar_root, "method 'onViewClicked'");
    avatarRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The publish row is also bound for its click only. onViewClicked sends it to PublishActivity.
    view = Utils.findRequiredView(source, R.id.tab_mine_publish_root, "method 'onViewClicked'");
    publishRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears the target first, so a second call hits the IllegalStateException below. It then nulls
   * the fragment's view fields and detaches every listener set in the constructor.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, MineFragment's view fields are null. Its null checks on mMsgRedDot guard against
    // exactly this state when late network callbacks arrive.
    target.mAvatar = null;
    target.mName = null;
    target.mIntegralNum = null;
    target.mIntegralRoot = null;
    target.mLevelName = null;
    target.mLevelRoot = null;
    target.mChangeNum = null;
    target.mChangeRoot = null;
    target.mAccountRoot = null;
    target.mLikeRoot = null;
    target.mMsgRedDot = null;
    target.mMsgRoot = null;
    target.mBindingRoot = null;
    target.mFeedbackRoot = null;
    target.mSettingRoot = null;

    // Each listener is an anonymous class holding target, so removing it lets the fragment be
    // released while the views survive.
    avatarView.setOnClickListener(null);
    avatarView = null;
    integralRootView.setOnClickListener(null);
    integralRootView = null;
    levelRootView.setOnClickListener(null);
    levelRootView = null;
    changeRootView.setOnClickListener(null);
    changeRootView = null;
    accountRootView.setOnClickListener(null);
    accountRootView = null;
    likeRootView.setOnClickListener(null);
    likeRootView = null;
    msgRootView.setOnClickListener(null);
    msgRootView = null;
    bindingRootView.setOnClickListener(null);
    bindingRootView = null;
    feedbackRootView.setOnClickListener(null);
    feedbackRootView = null;
    settingRootView.setOnClickListener(null);
    settingRootView = null;
    avatarRootView.setOnClickListener(null);
    avatarRootView = null;
    publishRootView.setOnClickListener(null);
    publishRootView = null;
  }
}
