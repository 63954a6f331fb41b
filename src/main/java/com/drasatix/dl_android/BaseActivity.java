/*
 * Base class for screens. onCreate stores the activity as mContext, applies a white, light-mode
 * status bar unless mSetImmersiveAuto is off, inflates the subclass layout from getLayoutId, binds
 * views with ButterKnife and then calls initViews. onResume and onPause report page start and end
 * to Umeng analytics, and onPause also pauses GSY video playback. The baseShowLoading and
 * baseDismissLoading pair keep at most one loading HUD in progressHud.
 */
package com.drasatix.dl_android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.midero.libcommon.utils.progress.ProgressHUD;
import com.midero.libcommon.utils.qmui.QMUIStatusBarHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("Registered")
public abstract class BaseActivity extends AppCompatActivity {

    protected String      TAG                   = getClass().getSimpleName();
    /**
     * Read in onCreate, so a subclass must set it earlier, for example in its own field
     * initializer.
     */
    protected boolean     mSetImmersiveAuto     = true;
    protected Activity    mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before anything else because immersiveWhite uses mContext.
        mContext = this;
        super.onCreate(savedInstanceState);
        if (mSetImmersiveAuto) {
            immersiveWhite();
        }
        // The layout must be set before ButterKnife binds, and initViews runs after binding so
        // that bound fields are already filled.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
    }

    public void immersiveWhite(){
        QMUIStatusBarHelper.translucent(mContext, Color.WHITE);
        QMUIStatusBarHelper.setStatusBarLightMode(mContext);

    }

    public void immersiveColorPrimary(){
        // setStatusBarColor needs API 21, so on older devices this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mContext.getWindow();
            int systemUI = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(systemUI);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    protected void immersiveBlack(){
        QMUIStatusBarHelper.translucent(mContext, Color.BLACK);
        QMUIStatusBarHelper.setStatusBarDarkMode(mContext);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name is the runtime subclass name, so each screen is counted separately.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
        GSYVideoManager.onPause();
    }

    private ProgressHUD progressHud;
    /**
     * If a HUD is still showing, this returns at once and ignores the new arguments. A hidden old
     * HUD is dismissed and then replaced.
     */
    public void baseShowLoading(boolean userCancel, @Nullable DialogInterface.OnCancelListener cancelListener){
        if (progressHud!=null){
            if (progressHud.isShowing())
                return;
            else progressHud.dismiss();
        }
        progressHud = ProgressHUD.create(this)
                .setStyle(ProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(userCancel)
                .setCancelListener(cancelListener)
                .show();

        // a loading dialog the user cannot cancel closes itself after 10 seconds
        if (!userCancel) {
            // The runnable holds this dialog rather than the field, so a HUD created later is not
            // closed by this timer.
            final ProgressHUD.ProgressDialog hudDialog = progressHud.getProgressDialog();
            hudDialog.getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (hudDialog.isShowing())
                        hudDialog.dismiss();
                }
            }, 10000L);
        }
    }

    /**
     * Does nothing if no HUD has been created yet.
     */
    public void baseDismissLoading(){
        if (progressHud!=null)
            progressHud.dismiss();
    }

    /**
     * Resource id of the layout that onCreate passes to setContentView.
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Called once from onCreate after views are bound.
     */
    protected abstract void initViews();

}
