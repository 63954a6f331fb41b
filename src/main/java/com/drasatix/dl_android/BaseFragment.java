/*
 * Base for fragments that bind their views with ButterKnife, report page visits to Umeng analytics
 * and show a spinning progress dialog. RootFragment calls onInitView, which binds the views and
 * then hands over to the subclass's setupViews. onDestroyView releases that binding. The activity
 * cached at attach time is used by the analytics calls and by the progress dialog, so both need
 * the fragment to be attached.
 */
package com.drasatix.dl_android;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.midero.libcommon.utils.progress.ProgressHUD;
import com.umeng.analytics.MobclickAgent;

import com.drasatix.dl_android.fragment.RootFragment;

/**
 * Description: Fragment基类，负责视图绑定、页面统计和加载框
 */
public abstract class BaseFragment extends RootFragment {

    /**
     * Null until onAttach runs, and showProgress passes it to ProgressHUD.create, so that call
     * needs an attached fragment.
     */
    protected FragmentActivity activity;
    protected Fragment fragment;
    /**
     * At most one dialog is tracked here. showProgress replaces it and dismissProgress closes it.
     */
    private ProgressHUD progressHUD;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        fragment = this;
        logLifecycle("onAttach");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same simple class name, so each visible
        // stretch is counted as one view of that subclass's page.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(activity);
        logLifecycle("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(activity);
        logLifecycle("onPause");
    }

    @Override
    public void onStart() {
        super.onStart();
        logLifecycle("onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        logLifecycle("onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logLifecycle("onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        logLifecycle("onDetach");
    }

    @Override
    protected void onInitView(boolean isFirstLoad, View rootView, Bundle savedInstanceState) {
        // Binding runs before setupViews, so the subclass can already use its injected view fields
        // there.
        unbinder = ButterKnife.bind(this, rootView);
        setupViews(isFirstLoad, rootView, savedInstanceState);
    }

    protected abstract void setupViews(boolean isFirstLoad, View rootView, Bundle savedInstanceState);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Still null when onInitView never ran, so there is nothing to release.
        if (unbinder != null) {
            unbinder.unbind();
        }
        logLifecycle("onDestroyView");
    }

    /**
     * Display a progress hud
     *
     * @param cancelable  canceled by back key
     * @param cancelEvent called when the hud is canceled
     */
    protected void showProgress(boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelEvent) {
        // An open dialog is dismissed before its reference is overwritten, so it is not left on
        // screen with nothing able to close it.
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
        progressHUD = ProgressHUD.create(activity)
                .setStyle(ProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(cancelable)
                .setCancelListener(cancelEvent)
                .show();
    }

    /**
     * Dismiss the progress hud which is displayed
     */
    protected void dismissProgress() {
        if (progressHUD != null) {
            progressHUD.dismiss();
        }
    }

    private void logLifecycle(String methodName) {
    }
}
