/*
 * Binds the views of the user-info screen to UserInfoActivity fields and sends clicks on five row
 * containers to its single onViewClicked handler. The constructor looks up each view by id under
 * the source view and throws if a required view is missing or has another type. It also keeps the
 * five clickable containers in its own fields, so unbind can later detach their listeners. unbind
 * clears the activity's fields and those listeners, and it may run only once: a second call
 * throws.
 */
package com.drasatix.dl_android;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drasatix.dl_android.widgets.HeaderBar;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, set to null by unbind; the null value is how a repeated unbind is
   * detected.
   */
  private UserInfoActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this container; the other four root
   * fields serve the same role.
   */
  private View avatarRootView;

  private View nameRootView;

  private View cityRootView;

  private View sexRootView;

  private View constellationRootView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity activity) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.user_info_header, "field 'mHeader'", HeaderBar.class);
    target.mNameTitle = Utils.findRequiredViewAsType(source, R.id.user_info_name_title, "field 'mNameTitle'", TextView.class);
    target.mLevel = Utils.findRequiredViewAsType(source, R.id.user_info_level, "field 'mLevel'", TextView.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.user_info_avatar, "field 'mAvatar'", ImageView.class);
    // The lookup and the cast are separate steps so the same View can be stored in the field and
    // also given a click listener; the description names both uses for the error message if the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.user_info_avatar_root, "field 'mAvatarRoot' and method 'onViewClicked'");
    target.mAvatarRoot = Utils.castView(view, R.id.user_info_avatar_root, "field 'mAvatarRoot'", FrameLayout.class);
    avatarRootView = view;
    // Each listener passes the clicked view on, so onViewClicked must tell the rows apart by view
    // id; the debouncing base drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mName = Utils.findRequiredViewAsType(source, R.id.user_info_name, "field 'mName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_name_root, "field 'mNameRoot' and method 'onViewClicked'");
    target.mNameRoot = Utils.castView(view, R.id.user_info_name_root, "field 'mNameRoot'", LinearLayout.class);
    nameRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_modify_city_root, "field 'mCityRoot' and method 'onViewClicked'");
    target.mCityRoot = Utils.castView(view, R.id.user_info_modify_city_root, "field 'mCityRoot'", LinearLayout.class);
    cityRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCity = Utils.findRequiredViewAsType(source, R.id.user_info_modify_city, "field 'mCity'", TextView.class);
    target.mSex = Utils.findRequiredViewAsType(source, R.id.user_info_sex, "field 'mSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_sex_root, "field 'mSexRoot' and method 'onViewClicked'");
    target.mSexRoot = Utils.castView(view, R.id.user_info_sex_root, "field 'mSexRoot'", LinearLayout.class);
    sexRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mConstellation = Utils.findRequiredViewAsType(source, R.id.user_info_constellation, "field 'mConstellation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_info_constellation_root, "field 'mConstellationRoot' and method 'onViewClicked'");
    target.mConstellationRoot = Utils.castView(view, R.id.user_info_constellation_root, "field 'mConstellationRoot'", LinearLayout.class);
    constellationRootView = view;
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
    UserInfoActivity target = this.target;
    // The target is nulled just below, so a second unbind call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mNameTitle = null;
    target.mLevel = null;
    target.mAvatar = null;
    target.mAvatarRoot = null;
    target.mName = null;
    target.mNameRoot = null;
    target.mCityRoot = null;
    target.mCity = null;
    target.mSex = null;
    target.mSexRoot = null;
    target.mConstellation = null;
    target.mConstellationRoot = null;

    // Removing the listeners drops the anonymous listeners' captured references to the activity,
    // which the views would otherwise still hold.
    avatarRootView.setOnClickListener(null);
    avatarRootView = null;
    nameRootView.setOnClickListener(null);
    nameRootView = null;
    cityRootView.setOnClickListener(null);
    cityRootView = null;
    sexRootView.setOnClickListener(null);
    sexRootView = null;
    constellationRootView.setOnClickListener(null);
    constellationRootView = null;
  }
}
