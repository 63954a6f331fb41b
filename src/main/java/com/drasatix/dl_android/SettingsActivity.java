/*
 * Settings screen that shows and clears the cache size, opens the app-store page for this app,
 * toggles a switch, opens an agreement page built with the access token, and logs out. The logout
 * button is shown only when LoginInfo reports a login. A successful logout writes placeholder
 * values onto the returned user and stores it. It then re-initialises ApiService with the returned
 * token, opens LoginActivity, posts a logout event and finishes this activity. The cache label is
 * filled once in initViews and afterwards changes only when the cache row is tapped.
 */
package com.drasatix.dl_android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiService;
import net.callback.ApiCallback;

import butterknife.BindView;
import butterknife.OnClick;

import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.UserModel;
import com.drasatix.dl_android.model.event.EventLogoutAndIn;
import com.drasatix.dl_android.model.response.ResponseLogin;
import com.drasatix.dl_android.utils.CacheManager;
import com.drasatix.dl_android.utils.ExceptionHandler;
import com.drasatix.dl_android.widgets.HeaderBar;
import com.midero.libcommon.utils.AppUtils;
import com.midero.libcommon.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

public class SettingsActivity extends BaseActivity {


    @BindView(R.id.setting_header)
    HeaderBar mHeader;
    @BindView(R.id.setting_switch)
    SwitchCompat mSwitch;
    @BindView(R.id.setting_cache)
    TextView mCache;
    @BindView(R.id.setting_btn_logout)
    Button mBtnLogout;
    @BindView(R.id.setting_appraise_root)
    LinearLayout mAppraiseRoot;
    @BindView(R.id.setting_switch_root)
    LinearLayout mSwitchRoot;
    @BindView(R.id.setting_cache_root)
    LinearLayout mCacheRoot;
    @BindView(R.id.setting_protocol_root)
    LinearLayout mProtocolRoot;

    /**
     * Filled only by calculateCacheSize, which appends both cache directories again on every call.
     */
    private ArrayList<File> cacheFiles = new ArrayList<>();

    public static void start(Context context){
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void initViews() {
        mHeader.setActivity(this).setTitle(R.string.other_settings);
        // Visibility is decided once here, from the login state at the moment the screen opens.
        mBtnLogout.setVisibility(LoginInfo.getInstance().isLogin()?View.VISIBLE:View.GONE);

        // The size stays empty when getTotalCacheSize throws.
        String cache = "";
        try {
            // An empty String array is passed as the second argument.
            cache = CacheManager.getTotalCacheSize(mContext, new String[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCache.setText(cache);


        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });


    }


    /**
     * Adds the internal and external cache folder sizes. If the first lookup throws, size stays 0;
     * if only the second throws, the first folder's size is kept and formatted.
     */
    private String calculateCacheSize() {
        File cacheDir = mContext.getCacheDir();
        File externalCacheDir = mContext.getExternalCacheDir();
        cacheFiles.add(cacheDir);
        cacheFiles.add(externalCacheDir);
        long size = 0;
        try {
            size = CacheManager.getFolderSize(cacheDir);
            size += CacheManager.getFolderSize(externalCacheDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CacheManager.formatSize(size);
    }


    @OnClick({R.id.setting_appraise_root,R.id.setting_btn_logout, R.id.setting_cache_root, R.id.setting_switch_root, R.id.setting_protocol_root})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_appraise_root:
                openAppStore();
                break;
            case R.id.setting_btn_logout:
                logout();
                break;
            case R.id.setting_cache_root:
                CacheManager.clearCache(mContext);
                // Sets the label from a fixed string resource instead of measuring the folders
                // again after clearing.
                mCache.setText(R.string._0_00K);
                break;
            case R.id.setting_switch_root:
                // Tapping the row flips the switch; the change listener set in initViews has an
                // empty body, so nothing else follows.
                mSwitch.setChecked(!mSwitch.isChecked());
                break;
            case R.id.setting_protocol_root:
                String format = "https://m.app.example/vue/post/agreement?access_token=%s&deviceType=android";
                // The current access token is substituted for the `%s` marker with String.replace
                // rather than String.format.
                String url = format.replace("%s", LoginInfo.getInstance().getAccessToken());
                WebActivity.start(mContext,url);
                break;
        }
    }

    private void logout() {
        ApiService.logout(new ApiCallback<ResponseLogin>() {
            @Override
            public void onStart() {
                baseShowLoading(false,null);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                baseDismissLoading();
            }

            @Override
            public void onSuccess(ResponseLogin result) {
                // The returned user is overwritten with logged-out display values before it is
                // stored; its access token is kept and passed to initWithToken.
                UserModel user = result.getData();
                user.setUser_nickname(getString(R.string.no_login));
                user.setScore_total(0);
                user.setToken_status(5);
                user.setScore(0);
                user.setBalance("0.00");
                user.setCash_total(0f);
                user.setAvatar("");

                LoginInfo.getInstance().setUserInfo(user, SettingsActivity.this);
                ApiService.initWithToken(DLApp.getInstance(), user.getAccess_token());



                LoginActivity.start(SettingsActivity.this);
                // The event carries false for a logout.
                EventBus.getDefault().post(new EventLogoutAndIn(false));
                finish();
            }

            @Override
            public void onError(Exception e, boolean canceled) {
                ExceptionHandler.handleException(SettingsActivity.this, e);
            }
        });
    }

    private void openAppStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Tries the store page for this package first, then a store search for the package name,
        // and shows a toast if no app can handle either intent.
        Uri uri = Uri.parse("market://details?id="+getPackageName());
        intent.setData(uri);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }else{
            // No app installed to hand the intent.
            intent.setData(Uri.parse("market://search?q=" + AppUtils.getApp().getPackageName()));
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }else{
                // still no app installed to hand the intent
                ToastUtils.show(R.string.install_app_store_first);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }
}
