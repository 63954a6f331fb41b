/*
 * Hosts the app's three main pages in a pager that cannot be swiped, with a three-tab footer, plus
 * a bottom sheet for publishing text with up to nine images. Footer taps, start-intent extras and
 * back presses all change pages through selectTab, which keeps currentTab, the pager and the
 * footer highlight in step. EventBus events from the pages drive the footer's slide animation and
 * the publish sheet, and footerAnimating and publishAnimating drop requests that arrive
 * mid-animation. Images from the picture selector come back through onActivityResult into
 * selectedMedia, which the sheet's adapter shows. The publish button passes text and paths to
 * UploadPresenterImpl, whose results return through the UploadView methods.
 */
package com.drasatix.dl_android;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.EditText;
import android.widget.Toast;

import app.contract.UploadContract;
import app.presenter.UploadPresenterImpl;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatix.dl_android.adapter.SelectedImageAdapter;
import com.drasatix.dl_android.fragment.HomeFragment;
import com.drasatix.dl_android.fragment.MineFragment;
import com.drasatix.dl_android.fragment.MissionFragmentH5;
import com.drasatix.dl_android.model.event.EventBottomSheetStateChange;
import com.drasatix.dl_android.model.event.EventHideHomeFragmentTopBar;
import com.drasatix.dl_android.model.event.EventHomeChannelListScrolled;
import com.drasatix.dl_android.model.event.EventLogoutAndIn;
import com.drasatix.dl_android.model.event.EventPublishBarChange;
import com.drasatix.dl_android.model.event.EventScrollTopAndRefresh;
import com.drasatix.dl_android.model.event.EventShowMainFooter;
import com.drasatix.dl_android.service.X5InitJobService;
import com.drasatix.dl_android.service.X5InitService;
import com.drasatix.dl_android.utils.DLUtils;
import com.drasatix.dl_android.utils.StorageUtils;
import com.drasatix.dl_android.widgets.FullyGridLayoutManager;
import com.drasatix.dl_android.widgets.XRecyclerView;
import com.midero.libcommon.utils.AppUtils;
import com.midero.libcommon.utils.KeyboardUtils;
import com.midero.libcommon.utils.ToastUtils;
import com.midero.libcommon.widget.XViewPager;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.UMShareAPI;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements UploadContract.UploadView {
  /**
   * Both keys are read back in handleIntent, on first creation and on every new intent.
   */
  private static final String KEY_TAB_INDEX = "ARG_TAB_INDEX";
  private static final String KEY_IS_THIRD_LOGIN = "ARG_IS_THIRD_LOGIN";
  private static final int ANIMATION_DURATION = 500;
  /**
   * True from an animation's start to its end, and while it is true animateFooter does nothing.
   */
  boolean footerAnimating;
  private static final int DOUBLE_TAP_INTERVAL = 300;
  private long lastLeftTabClickTime;
  private UploadPresenterImpl presenter;
  private FragmentPagerAdapter pagerAdapter;

  public static void start(Activity activity) {
    activity.startActivity(new Intent(activity, MainActivity.class));
  }

  public static void start(Activity activity, int tab) {
    Intent intent = new Intent(activity, MainActivity.class);
    intent.putExtra(KEY_TAB_INDEX, tab);
    activity.startActivity(intent);
  }

  /**
   * The intent carries no tab, so the home tab is chosen, and handleIntent then runs the
   * phone-binding check.
   */
  public static void startLoginWithThird(Activity activity) {
    Intent intent = new Intent(activity, MainActivity.class);
    intent.putExtra(KEY_IS_THIRD_LOGIN, true);
    activity.startActivity(intent);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_main;
  }

  @BindView(R.id.main_viewPager) XViewPager mViewPager;
  @BindView(R.id.main_bottom_sheet_root) View mPublishRoot;

  @Override
  protected void initViews() {
    // Registered before the presenter and pager are built, so events posted from here on reach
    // this activity.
    EventBus.getDefault().register(this);
    presenter = new UploadPresenterImpl(this, this);

    AppUtils.init(getApplication());
    presenter.init();

    // getItem stores each page in fragments, and instantiateItem the pages restored after a
    // recreation, so event handlers and onBackPressed can reach the same instances through that
    // array.
    pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override public Object instantiateItem(ViewGroup container, int position) {
        fragments[position] = (Fragment) super.instantiateItem(container, position);
        return fragments[position];
      }

      @Override public Fragment getItem(int position) {
        // getItem is only called for a page the fragment manager does not already hold, and a
        // cached instance is reused instead of creating a duplicate.
        Fragment fragment = fragments[position];

        if (fragment == null) {
          switch (position) {
            case 0:
              fragment = HomeFragment.newInstance();
              break;
            case 1:
              fragment = MissionFragmentH5.newInstance();
              break;
            case 2:
              fragment = MineFragment.newInstance();
              break;
          }

          fragments[position] = fragment;
        }

        return fragment;
      }

      @Override
      public int getCount() {
        return 3;
      }
    };

    mViewPager.setAdapter(pagerAdapter);
    // With paging disabled, only selectTab moves between pages.
    mViewPager.setPagingEnabled(false);
    // A limit of 3 covers both neighbours of any of the three pages, so none is destroyed and the
    // fragments array stays current.
    mViewPager.setOffscreenPageLimit(3);
    mViewPager.setCurrentItem(0);
    // selectTab(0) would return early because currentTab already starts at 0, so the first footer
    // tab is highlighted here directly.
    mFooterLeft.setSelected(true);

    // Runs after the adapter is attached, because selectTab moves the pager.
    handleIntent(getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // When a running instance gets a new intent, its extras are applied the same way, so a plain
    // start() intent returns to tab 0.
    handleIntent(intent);
  }

  private void handleIntent(Intent intent) {
    boolean thirdLogin = intent.getBooleanExtra(KEY_IS_THIRD_LOGIN, false);
    int tab = intent.getIntExtra(KEY_TAB_INDEX, 0);
    selectTab(tab);
    if (thirdLogin) {
      DLUtils.checkBindPhone(mContext);
    }
  }

  @OnClick({
      R.id.footer_main_left, R.id.footer_main_middle, R.id.footer_main_right,
      R.id.main_bottom_sheet_publish_btn, R.id.main_bottom_sheet_album_iv
  })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.main_bottom_sheet_publish_btn:
        // Each image contributes its compressed path when the selector produced one, otherwise its
        // original path.
        ArrayList<String> images = new ArrayList<>();
        for (LocalMedia m : selectedMedia) {
          Log.i(TAG,
              "LocalMediaSelected: compressed ? " + m.isCompressed() + ", " + m.getCompressPath() + ", "
                  + m.getPath());
          images.add(m.isCompressed() ? m.getCompressPath() : m.getPath());
        }
        presenter.uploadImages(mPublishContentEt.getText().toString().trim(), images);
        break;
      case R.id.main_bottom_sheet_album_iv:
        openPictureSelector();
        break;
      case R.id.footer_main_left:
        // A second tap within the interval scrolls the home list to top and refreshes it
        if (System.currentTimeMillis() - lastLeftTabClickTime <= DOUBLE_TAP_INTERVAL) {
          EventBus.getDefault().post(new EventScrollTopAndRefresh());
        } else {
          selectTab(0);
        }
        // The time is stored on every tap, including one that triggered a refresh: taps at 0, 200
        // and 450 ms give gaps of 200 and 250, so both later taps refresh.
        lastLeftTabClickTime = System.currentTimeMillis();
        break;
      case R.id.footer_main_middle:
        selectTab(1);
        break;
      case R.id.footer_main_right:
        selectTab(2);
        break;
      default:
        break;
    }
  }

  /**
   * Tracks the shown page so selectTab can skip work when the same tab is chosen again.
   */
  private int currentTab = 0;

  private void selectTab(int tab) {
    // An early return also leaves the footer highlight untouched, which is why initViews sets it
    // itself.
    if (currentTab == tab)
      return;
    mViewPager.setCurrentItem(tab);
    currentTab = tab;
    switch (tab) {
      case 0:
        mFooterLeft.setSelected(true);
        mFooterMiddle.setSelected(false);
        mFooterRight.setSelected(false);
        break;
      case 1:
        mFooterLeft.setSelected(false);
        mFooterMiddle.setSelected(true);
        mFooterRight.setSelected(false);
        break;
      case 2:
        mFooterLeft.setSelected(false);
        mFooterMiddle.setSelected(false);
        mFooterRight.setSelected(true);
        break;
      default:
        break;
    }
  }

  /**
   * Filled by the adapter's getItem and instantiateItem, and read by the event handlers and
   * onBackPressed to reach live pages.
   */
  private Fragment[] fragments = new Fragment[3];

  @Override public void onBackPressed() {
    // Back is handled in order: close the publish sheet, leave fullscreen video, return to the
    // home tab, let the home page handle it, then require a second press to quit.
    if (publishSheetShown) {
      showPublishDialog(new EventBottomSheetStateChange(false));
      EventBus.getDefault().post(new EventHideHomeFragmentTopBar());
      return;
    }
    if (GSYVideoManager.backFromFull(this)) {
      // fullscreen handled, we eat the event
      return;
    }
    if (mViewPager.getCurrentItem() > 0) {
      selectTab(0);
      return;
    }
    // getItem hands back the instance cached in fragments, which for position 0 is the
    // HomeFragment.
    HomeFragment homeFragment = (HomeFragment) pagerAdapter.getItem(0);
    if (homeFragment.handleBackPressed()) {
      return;
    }
    long now = System.currentTimeMillis();

    // lastBackPressTime starts at 0, so the first press only shows the toast. A press at 5000 ms
    // toasts, one at 5800 ms (800 apart) quits, and one at 6200 ms would toast again.
    if (now - lastBackPressTime > 1000) {
      ToastUtils.show(R.string.press_again_quit);
      lastBackPressTime = now;
    } else {
      super.onBackPressed();
    }
  }

  private long lastBackPressTime;

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The social SDK sees every result first, before the activity's own handling.
    UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
    // Only a successful picture selection is handled, so a cancelled selector keeps the previous
    // selectedMedia.
    switch (resultCode) {
      case RESULT_OK:
        if (requestCode == PictureConfig.CHOOSE_REQUEST) {
          // The selector returns a new list, so it is handed to the adapter again rather than only
          // refreshed.
          selectedMedia = PictureSelector.obtainMultipleResult(data);
          for (LocalMedia media : selectedMedia) {
            Log.i("图片-----》", media.getPath());
          }
          publishAdapter.setMediaList(selectedMedia);
          publishAdapter.notifyDataSetChanged();
        }

        break;
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    GSYVideoManager.releaseAllVideos();
    EventBus.getDefault().unregister(this);
    // Both X5 init services are stopped when the activity closes, the job-based one only on API 21
    // and above.
    stopService(new Intent(mContext, X5InitService.class));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      stopService(new Intent(mContext, X5InitJobService.class));
    }
  }

  @Subscribe public void onMainFooterShouldShow(EventShowMainFooter event) {
    animateFooter(true);
  }

  /**
   * The mission page is reloaded only if it has been created, since a login change alters its
   * content.
   */
  @Subscribe public void onUserLoginChanged(EventLogoutAndIn event) {
    Fragment fragment = fragments[1];
    if (fragment != null) {
      ((MissionFragmentH5) fragment).reloadTaskPage();
    }
    animateFooter(true);
  }

  @BindView(R.id.footer_main_root) View mFooterRoot;
  @BindView(R.id.footer_main_left) View mFooterLeft;
  @BindView(R.id.footer_main_middle) View mFooterMiddle;
  @BindView(R.id.footer_main_right) View mFooterRight;

  /**
   * One scroll event hides or shows the home page's tab layout and the footer together.
   */
  @Subscribe public void onHomeChannelScrolled(EventHomeChannelListScrolled scrolled) {
    Log.i(TAG, "onFooterTabChanged: " + scrolled.toString());
    Fragment fragment = fragments[0];
    if (fragment != null && fragment instanceof HomeFragment) {
      Log.i(TAG, "onFooterTabChanged: >>>> HomeFragment.animateTabLayout > show = " + scrolled.isShouldShow());
      ((HomeFragment) fragment).animateTabLayout(scrolled.isShouldShow(), -1, -1);
    }
    animateFooter(scrolled.isShouldShow());
  }

  /**
   * Hiding runs only while the footer is VISIBLE and showing only while it is GONE, so repeated
   * requests in the same direction are ignored.
   */
  private void animateFooter(final boolean show) {
    if (footerAnimating)
      return;
    if (!show && mFooterRoot.getVisibility() == View.VISIBLE) {
      ViewPropertyAnimator anim = mFooterRoot.animate();
      anim.setDuration(ANIMATION_DURATION);
      // Sliding down by the footer's measured height moves it fully off its place before it
      // becomes GONE.
      anim.translationY(mFooterRoot.getMeasuredHeight());
      anim.setListener(new Animator.AnimatorListener() {
        @Override public void onAnimationStart(Animator animation) {
          footerAnimating = true;
        }

        @Override public void onAnimationEnd(Animator animation) {
          mFooterRoot.setVisibility(View.GONE);
          footerAnimating = false;
        }

        @Override public void onAnimationCancel(Animator animation) {

        }

        @Override public void onAnimationRepeat(Animator animation) {

        }
      });
      anim.start();
    } else if (show && mFooterRoot.getVisibility() == View.GONE) {
      ViewPropertyAnimator anim = mFooterRoot.animate();
      // The show animation is shorter: 500 − 200 = 300 ms.
      anim.setDuration(ANIMATION_DURATION - 200);
      // Made visible before the slide starts, so the footer is seen moving back up to translation
      // 0.
      mFooterRoot.setVisibility(View.VISIBLE);
      anim.translationY(0);
      anim.setListener(new Animator.AnimatorListener() {
        @Override public void onAnimationStart(Animator animation) {
          footerAnimating = true;
        }

        @Override public void onAnimationEnd(Animator animation) {
          footerAnimating = false;
        }

        @Override public void onAnimationCancel(Animator animation) {

        }

        @Override public void onAnimationRepeat(Animator animation) {

        }
      });
      anim.start();
    }
  }

  @BindView(R.id.main_bottom_sheet_recycler) XRecyclerView mPublishRecycler;
  @BindView(R.id.main_bottom_sheet_content_et) EditText mPublishContentEt;
  private List<LocalMedia> selectedMedia = new ArrayList<>();
  private boolean publishSheetShown;
  private boolean publishAnimating;

  /**
   * Toggles the publish sheet. The visibility set below is the opposite of the requested state,
   * and showing then means "currently open". Opening sets GONE, so showing is false and the sheet
   * slides from delta to 0. Closing sets VISIBLE, so it slides from 0 to delta and ends GONE.
   */
  @Subscribe public void showPublishDialog(EventBottomSheetStateChange event) {
    if (publishAnimating) {
      return;
    }
    if (event.isToShow()) {
      // Video playback pauses while the sheet opens, and the keyboard is hidden when it closes.
      GSYVideoManager.onPause();
    } else {
      KeyboardUtils.hideSoftInput(mPublishContentEt);
    }

    mPublishRoot.setVisibility(event.isToShow() ? View.GONE : View.VISIBLE);
    // Runs on every toggle, so a new adapter is built over selectedMedia and storage permission is
    // requested each time.
    initPublishSheet();

    int height = mContext.getResources().getDimensionPixelSize(R.dimen.height_home_channel_toolbar_collapsed);
    // delta is the pager height minus the collapsed toolbar height. For a 1600 px pager and a 150
    // px toolbar, the closed sheet sits 1450 px down.
    int delta = mViewPager.getHeight() - height;
    final boolean showing = mPublishRoot.getVisibility() == View.VISIBLE;
    ObjectAnimator animator = ObjectAnimator.ofFloat(mPublishRoot, "translationY",
        showing ? 0 : delta,
        showing ? delta : 0
    );
    animator.setDuration(ANIMATION_DURATION);
    animator.addListener(new Animator.AnimatorListener() {
      @Override public void onAnimationStart(Animator animation) {
        if (!showing)
          mPublishRoot.setVisibility(View.VISIBLE);
        publishAnimating = true;
      }

      @Override public void onAnimationEnd(Animator animation) {
        publishAnimating = false;
        mPublishRoot.setVisibility(showing ? View.GONE : View.VISIBLE);
        // publishSheetShown changes only once an animation ends, and onBackPressed checks it to
        // decide whether back closes the sheet.
        publishSheetShown = !showing;
      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });
    animator.start();
  }

  private SelectedImageAdapter publishAdapter;

  private void initPublishSheet() {
    mPublishRecycler.setMaxItem(true);
    // A three-column grid holding at most nine images, the same limit the selector uses.
    FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
    mPublishRecycler.setLayoutManager(manager);
    publishAdapter = new SelectedImageAdapter(this, publishAdapterCallback);
    publishAdapter.setMediaList(selectedMedia);
    publishAdapter.setMaxSelectable(9);
    mPublishRecycler.setAdapter(publishAdapter);
    publishAdapter.setOnItemClickListener(new SelectedImageAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(final int position, View v) {
        // Clicks are ignored when nothing is selected, and the media type decides which external
        // preview opens.
        if (selectedMedia.size() > 0) {
          LocalMedia media = selectedMedia.get(position);
          int pictureType = PictureMimeType.pictureToVideo(media.getPictureType());
          switch (pictureType) {
            case 1:
              // 预览图片
              PictureSelector.create(MainActivity.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectedMedia);
              break;
            case 2:
              // 预览视频
              PictureSelector.create(MainActivity.this).externalPictureVideo(media.getPath());
              break;
            case 3:
              // 预览音频
              PictureSelector.create(MainActivity.this).externalPictureAudio(media.getPath());
              break;
          }
        }
      }
    });
    // Requested each time the sheet toggles, and a denial only shows a toast.
    new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {

      @Override
      public void onSubscribe(Disposable d) {

      }

      @Override
      public void onNext(Boolean granted) {
        handlePermission(granted);
      }

      @Override
      public void onError(Throwable e) {

      }

      @Override
      public void onComplete() {

      }

      public void handlePermission(Boolean granted) {
        if (granted) {
          // With permission granted, the picture selector's cache files are deleted when the
          // sheet is toggled with nothing picked, so the picked (compressed) files stay.
          if (selectedMedia.isEmpty()) {
            PictureFileUtils.deleteCacheDirFile(MainActivity.this);
          }
        } else {
          Toast.makeText(MainActivity.this,
              getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  /**
   * The adapter's add tile opens the same selector as the album icon.
   */
  private SelectedImageAdapter.OnAddClickListener publishAdapterCallback = new SelectedImageAdapter.OnAddClickListener() {
    @Override public void onAddClick() {
      openPictureSelector();
    }
  };

  private void openPictureSelector() {
    PictureSelectionModel model = PictureSelector.create(this)
        .openGallery(PictureMimeType.ofImage());
    // Output under the SD card path and compression are set only when a non-empty card path is
    // available.
    if (StorageUtils.isSdCardAvailable()) {
      String cachePath = StorageUtils.getSdCardPath();
      if (!TextUtils.isEmpty(cachePath)) {
        model.setOutputCameraPath(cachePath + "/DouLiao/Pics/")
            .compress(true)
            .synOrAsy(false);
      }
    }
    model
        .theme(R.style.picture_default_style)// 主题样式设置 具体参考 values/styles
        .maxSelectNum(9)// 最大图片选择数量
        .minSelectNum(1)// 最小选择数量
        .imageSpanCount(4)// 每行显示个数
        .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
        .previewImage(true)// 是否可预览图片
        .isCamera(true)// 是否显示拍照按钮
        .isZoomAnim(true)// 图片列表点击 缩放效果
        .setOutputCameraPath("/DouLiao/Pics/")// 自定义拍照保存路径
        .enableCrop(false)// 是否裁剪
        .glideOverride(160, 160)// glide 加载宽高
        .isGif(false)// 是否显示gif图片
        .selectionMedia(selectedMedia)// 是否传入已选图片
        .minimumCompressSize(100)// 小于100kb的图片不压缩
        .forResult(PictureConfig.CHOOSE_REQUEST);
  }

  @Override public void showUploading() {
    // Cancelling the loading dialog cancels the uploads in progress.
    baseShowLoading(true, new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        presenter.cancelUploads();
      }
    });
  }

  @Override public void showUploadSuccess() {
    ToastUtils.show(R.string.publish_success);
    mPublishContentEt.setText("");
    mPublishContentEt.clearFocus();
    // The list is cleared in place, so the adapter that holds it shows the empty state after the
    // refresh.
    selectedMedia.clear();
    publishAdapter.notifyDataSetChanged();
    // Closes the sheet with the same event used for back presses, then tells listeners the publish
    // bar changed.
    showPublishDialog(new EventBottomSheetStateChange(false));

    EventBus.getDefault().post(new EventPublishBarChange(false));
  }

  @Override public void showUploadFailed() {
    ToastUtils.show(R.string.file_upload_failed_retry);
    // Remaining uploads are cancelled before the loading dialog is dismissed.
    presenter.cancelUploads();
    hideUploading();
  }

  @Override public void hideUploading() {
    baseDismissLoading();
  }
}
