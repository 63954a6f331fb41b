/*
 * Lets a logged-in user edit their avatar, nickname, city, gender and constellation. initViews
 * fills local fields from the stored user. Clicking a row opens a dialog, a wheel picker or a
 * text-editing screen, and the results land back in those fields and set the modified flag. Saving
 * hands the local fields to ProfileEditPresenter, which reports back through the ProfileView
 * callbacks; on success the flag is cleared, an EventUserInfoModified is posted on EventBus and
 * the screen closes. Leaving while modified asks whether to save first.
 */
package com.drasatix.dl_android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.contract.ProfileContract;
import app.presenter.ProfileEditPresenter;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.UserModel;
import com.drasatix.dl_android.model.event.EventUserInfoModified;
import com.drasatix.dl_android.utils.ActionGate;
import com.drasatix.dl_android.utils.CommonUtils;
import com.drasatix.dl_android.utils.GlideUtils;
import com.drasatix.dl_android.widgets.HeaderBar;
import com.midero.libcommon.utils.DialogUtils;
import com.midero.libcommon.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserInfoActivity extends BaseActivity implements ProfileContract.ProfileView {

  /**
   * Request codes for NameModifyActivity; onActivityResult tells the name and city results apart
   * by them, and both read the edited text from the ARG_TEXT extra.
   */
  public static final int REQ_NAME = 0x404;
  public static final int REQ_CITY = 0x405;
  public static final String ARG_TEXT = "ARG_TEXT";
  @BindView(R.id.user_info_header) HeaderBar mHeader;
  @BindView(R.id.user_info_avatar) ImageView mAvatar;
  @BindView(R.id.user_info_level) TextView mLevel;
  @BindView(R.id.user_info_name_title) TextView mNameTitle;
  @BindView(R.id.user_info_name) TextView mName;
  @BindView(R.id.user_info_modify_city) TextView mCity;
  @BindView(R.id.user_info_name_root) LinearLayout mNameRoot;
  @BindView(R.id.user_info_avatar_root) FrameLayout mAvatarRoot;
  @BindView(R.id.user_info_modify_city_root) LinearLayout mCityRoot;
  @BindView(R.id.user_info_constellation) TextView mConstellation;
  @BindView(R.id.user_info_constellation_root) LinearLayout mConstellationRoot;
  @BindView(R.id.user_info_sex) TextView mSex;
  @BindView(R.id.user_info_sex_root) LinearLayout mSexRoot;

  private ProfileEditPresenter presenter;

  private UserModel user;
  /**
   * Empty until an image is picked; saveUserInfo receives both this local file path and avatarUrl,
   * the current remote avatar.
   */
  private String avatarPath = "";
  private String avatarUrl;
  private String city = "";
  private String nickname = "";

  private List<LocalMedia> selectedMedia = new ArrayList<>();
  /**
   * Picker labels; genderIndex and constellationIndex are positions in these arrays, so the stored
   * user's gender and constellation codes are used directly as indexes.
   */
  private String[] genders = new String[] { "保密", "男", "女" };
  private String[] constellations =
      new String[] { "保密", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座",
          "水瓶座", "双鱼座" };
  private int genderIndex;
  private int constellationIndex;

  /**
   * Set by picker confirms and by name or city results that differ; read by exitOrConfirm and
   * cleared only in saveUserInfoSuccess.
   */
  private boolean modified;

  public static void start(Context context) {
    // A user who is not logged in is sent to the login screen instead.
    if (!LoginInfo.getInstance().isLogin()) {
      LoginActivity.start(context);
      return;
    }
    Intent intent = new Intent(context, UserInfoActivity.class);
    context.startActivity(intent);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_user_info;
  }

  @Override protected void initViews() {
    immersiveWhite();
    presenter = new ProfileEditPresenter(this, this);
    mHeader.setRightText(R.string.save, new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Saves whatever the local fields hold now, whether modified or not.
        presenter.saveUserInfo(avatarPath, avatarUrl, nickname, city, genderIndex, constellationIndex);
      }
    }).setOnBackClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        exitOrConfirm();
      }
    });
    user = LoginInfo.getInstance().getUserBean();
    nickname = user.getUser_nickname();
    mName.setText(nickname);
    mNameTitle.setText(user.getUser_nickname());
    city = user.getUser_city();
    mCity.setText(city);
    mSex.setText(user.getGender_text());
    genderIndex = user.getGender();
    mConstellation.setText(user.getConstellation_text());
    constellationIndex = user.getConstellation();
    // The assignment inside the call also records the stored avatar URL in avatarUrl for later
    // saves.
    GlideUtils.loadImageWithPlaceholder(Glide.with(this), avatarUrl =
        LoginInfo.getInstance().getUserBean().getAvatar(), mAvatar, R.drawable.icon_avatar_default);
    // The level label is derived from the user's cash total.
    String levelText = CommonUtils.getGrowthStageName(this, user.getCash_total());
    mLevel.setText(levelText);
  }

  private void exitOrConfirm() {
    if (modified) {
      DialogUtils.showConfirmDialog(this, R.string.info_not_save_yet_save, R.string.save, R.string.cancel,
          new DialogUtils.DialogListener() {

            // Confirm only starts the save and closes the dialog; the screen closes later in
            // saveUserInfoSuccess, while cancel drops the edits and finishes at once.
            @Override public void onConfirm(DialogInterface dialog) {
              presenter.saveUserInfo(avatarPath, avatarUrl, nickname, city, genderIndex, constellationIndex);
              dialog.dismiss();
            }

            @Override public void onCancel(DialogInterface dialog) {
              dialog.dismiss();
              finish();
            }
          });
    } else {
      finish();
    }
  }

  @Override public void onBackPressed() {
    exitOrConfirm();
  }

  @OnClick({
      R.id.user_info_avatar_root, R.id.user_info_name_root, R.id.user_info_modify_city_root,
      R.id.user_info_sex_root, R.id.user_info_constellation_root
  }) public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.user_info_avatar_root:
        showAvatarDialog();
        break;
      case R.id.user_info_name_root:
        // The name and city rows open the same editing screen, seeded from the stored user rather
        // than from a pending edit, and the two are told apart by request code.
        NameModifyActivity.startForResult(this, user.getUser_nickname(), REQ_NAME);
        break;
      case R.id.user_info_modify_city_root:
        NameModifyActivity.startForResult(this, user.getUser_city(), REQ_CITY);
        break;
      case R.id.user_info_sex_root:
        showGenderPicker();
        break;
      case R.id.user_info_constellation_root:
        showConstellationPicker();
        break;
    }
  }

  private void showAvatarDialog() {
    View dialogView =
        getLayoutInflater().inflate(R.layout.dialog_avatar_modify, null);
    Dialog dialog = DialogUtils.createDialog(this, dialogView);
    dialog.show();

    Button btnCamera = dialogView.findViewById(R.id.dialog_avatar_camera);
    Button btnAlbum = dialogView.findViewById(R.id.dialog_avatar_album);
    Button btnCancel = dialogView.findViewById(R.id.dialog_avatar_cancel);
    btnCamera.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The dialog closes right after the permission request or picker starts; the chosen image
        // arrives later in onActivityResult under CHOOSE_REQUEST.
        requestCameraPermission();
        dialog.dismiss();
      }
    });
    btnAlbum.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        openGalleryPicker();
        dialog.dismiss();
      }
    });
    btnCancel.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });
  }

  private ActionGate.GatedAction cameraPermissionGranted;
  private ActionGate.OnDeniedListener cameraPermissionDenied;
  private boolean cameraPermissionWarned;

  private void requestCameraPermission() {
    cameraPermissionGranted = new ActionGate.GatedAction() {

      @Override public void onGranted() {
        openCameraPicker();
      }
    };

    cameraPermissionDenied = new ActionGate.OnDeniedListener() {

      @Override public void onDenied() {
        // The first denial brings one more request with the explanatory message; after that,
        // denials do nothing, and since the flag is never reset, later camera taps get no second
        // explanation.
        if (!cameraPermissionWarned) {
          ActionGate.requestCamera(getString(R.string.camera_permission_must_be_allowed_or_cannot_use),
              cameraPermissionGranted, cameraPermissionDenied);
          cameraPermissionWarned = true;
        }
      }
    };

    ActionGate.requestCamera(getString(R.string.camera_permission_must_be_allowed_or_cannot_use),
        cameraPermissionGranted, cameraPermissionDenied);
  }

  private void openGalleryPicker() {
    // Gallery mode: exactly one image, cropped in a free-style frame with a circular dimmed
    // overlay and then compressed.
    PictureSelector.create(this)
        .openGallery(PictureMimeType.ofImage())
        .maxSelectNum(1)
        .minSelectNum(1)
        .imageSpanCount(4)
        .selectionMode(PictureConfig.SINGLE)
        .previewImage(true)
        .isCamera(false)
        .isZoomAnim(true)
        .setOutputCameraPath("/DouLiao/Pics/")
        .enableCrop(true)
        .compress(true)
        .synOrAsy(true)
        .glideOverride(160, 160)
        .freeStyleCropEnabled(true)
        .circleDimmedLayer(true)
        .showCropFrame(false)
        .showCropGrid(false)
        .minimumCompressSize(20)
        .rotateEnabled(true)
        .scaleEnabled(true)
        .forResult(PictureConfig.CHOOSE_REQUEST);
  }

  private void openCameraPicker() {
    // Camera mode: the same crop style, with a crop compression quality of 20 and a minimum
    // compress size of 100 rather than the gallery's 20.
    PictureSelector.create(this)
        .openCamera(PictureMimeType.ofImage())
        .enableCrop(true)
        .compress(true)
        .hideBottomControls(true)
        .freeStyleCropEnabled(true)
        .circleDimmedLayer(true)
        .showCropFrame(false)
        .showCropGrid(false)
        .cropCompressQuality(20)
        .minimumCompressSize(100)
        .scaleEnabled(true)
        .forResult(PictureConfig.CHOOSE_REQUEST);
  }

  /**
   * The gender and constellation pickers share one layout and differ only in item list, starting
   * index, and the field and label that confirm updates.
   */
  private void showGenderPicker() {
    View dialogView =
        getLayoutInflater().inflate(R.layout.dialog_constellation_picker, null);
    Dialog dialog = DialogUtils.showDialog(this, dialogView);
    dialog.setContentView(dialogView);

    WheelView wheelView = dialogView.findViewById(R.id.dialog_constellation_wheelView);
    View confirmView = dialogView.findViewById(R.id.dialog_constellation_confirm);
    View cancelView = dialogView.findViewById(R.id.dialog_constellation_cancel);

    List<String> items = Arrays.asList(genders);
    // Not cyclic, so the wheel stops at the first and last entries.
    wheelView.setCyclic(false);
    wheelView.setAdapter(new WheelAdapter() {
      @Override public int getItemsCount() {
        return items.size();
      }

      @Override public Object getItem(int index) {
        return items.get(index);
      }

      @Override public int indexOf(Object o) {
        return items.indexOf(o);
      }
    });
    // Starts at genderIndex, which has to lie within the 3 entries of genders.
    wheelView.setCurrentItem(genderIndex);

    confirmView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Confirm stores the wheel's position as the new index and sets modified even when the
        // same entry is picked again; cancel leaves everything unchanged.
        genderIndex = wheelView.getCurrentItem();
        mSex.setText(items.get(genderIndex));
        modified = true;
        dialog.dismiss();
      }
    });
    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });
  }

  private void showConstellationPicker() {
    View dialogView =
        getLayoutInflater().inflate(R.layout.dialog_constellation_picker, null);
    Dialog dialog = DialogUtils.showDialog(this, dialogView);
    dialog.setContentView(dialogView);

    WheelView wheelView = dialogView.findViewById(R.id.dialog_constellation_wheelView);
    View confirmView = dialogView.findViewById(R.id.dialog_constellation_confirm);
    View cancelView = dialogView.findViewById(R.id.dialog_constellation_cancel);

    List<String> items = Arrays.asList(constellations);
    wheelView.setCyclic(false);
    wheelView.setAdapter(new WheelAdapter() {
      @Override public int getItemsCount() {
        return items.size();
      }

      @Override public Object getItem(int index) {
        return items.get(index);
      }

      @Override public int indexOf(Object o) {
        return items.indexOf(o);
      }
    });
    // Starts at constellationIndex, which has to lie within the 13 entries of constellations.
    wheelView.setCurrentItem(constellationIndex);

    confirmView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        constellationIndex = wheelView.getCurrentItem();
        mConstellation.setText(items.get(constellationIndex));
        modified = true;
        dialog.dismiss();
      }
    });
    cancelView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results that are not RESULT_OK are ignored for all three request codes.
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        case PictureConfig.CHOOSE_REQUEST:
          selectedMedia = PictureSelector.obtainMultipleResult(data);
          // 图片选择结果回调
          for (LocalMedia media : selectedMedia) {
            // With single selection the loop runs once, and a compressed file is preferred over
            // the original path; if several entries came back, the last one would set avatarPath.
            if (media.isCompressed()) {
              avatarPath = media.getCompressPath();
            } else {
              avatarPath = media.getPath();
            }
          }
          // This only previews the local file; the file goes to the presenter when the profile is
          // saved.
          GlideUtils.loadFile(Glide.with(this), new File(avatarPath),
              R.drawable.icon_avatar_default, mAvatar);
          break;
        case REQ_NAME:
          String newName = data.getStringExtra(ARG_TEXT);
          // Only a changed value sets modified; an unchanged result leaves the flag as it was.
          if (!newName.equals(nickname)) modified = true;
          nickname = newName;
          mName.setText(nickname);
          break;
        case REQ_CITY:
          String newCity = data.getStringExtra(ARG_TEXT);
          if (!newCity.equals(city)) modified = true;
          city = newCity;
          mCity.setText(city);
          break;
      }
    }
  }

  /**
   * Loading UI for the presenter's save is delegated to the BaseActivity helpers.
   */
  @Override public void showLoading() {
    baseShowLoading(false, null);
  }

  @Override public void hideLoading() {
    baseDismissLoading();
  }

  @Override public void saveUserInfoSuccess() {
    // Cleared before finish so leaving does not prompt; other screens learn of the change through
    // the posted event.
    modified = false;
    EventBus.getDefault().post(new EventUserInfoModified());
    ToastUtils.show(R.string.user_info_save_success);
    finish();
  }
}
