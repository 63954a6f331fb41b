/*
 * Shows the user agreement as a bundled local HTML page in the screen's web view, with the header
 * titled from the agreement string. start launches the screen from any Context, and initViews
 * makes the web view fit the page to the screen width before loading the asset.
 */
package com.drasatix.dl_android;

import android.content.Context;
import android.content.Intent;

import butterknife.BindView;

import com.drasatix.dl_android.widgets.HeaderBar;
import com.drasatix.dl_android.widgets.X5WebView;
import com.tencent.smtt.sdk.WebSettings;

/**
 * 用户协议
 */

public class UserProtocolActivity extends BaseActivity
{

    @BindView(R.id.user_protocol_header)
    HeaderBar mHeader;
    @BindView(R.id.user_protocol_webView)
    X5WebView mWebView;

    public static void start(Context context)
    {
        Intent starter = new Intent(context, UserProtocolActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initViews() {
        immersiveWhite();
        mHeader.setActivity(this).setTitle(R.string.user_protocol);
        WebSettings webSetting = mWebView.getSettings();
        //设置自适应屏幕，两者合用
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //将图片调整到适合webview的大小
        webSetting.setUseWideViewPort(true); // 缩放至屏幕的大小
        webSetting.setLoadWithOverviewMode(true);

        // The page is read from the app's assets folder, so it renders without network access.
        mWebView.loadUrl("file:///android_asset/user_protocol_v1.0.0.htm");
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_user_protocol;
    }


}
