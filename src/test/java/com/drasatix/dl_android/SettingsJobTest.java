/*
 * Checks SettingsActivity: the logout button shows only for a signed-in user, and the cache size
 * is shown and cleared. Rating goes to the market only when something resolves its intent, else a
 * toast shows. The protocol page opens in WebActivity with the access token in its URL. The single
 * test moves from a guest to a signed-in session, then walks these rows in order on one screen.
 */
package com.drasatix.dl_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.widgets.X5WebView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ServerTestBase;

/** Job 26: settings shows and clears the cache, rates in the market, opens the protocol with the token, logout only when logged in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest extends ServerTestBase {

    @Test
    public void cacheRateProtocolAndLogoutButton() throws Exception {
        guestToken("device-settings");
        // With only a guest token the logout button is hidden.
        assertEquals(View.GONE, Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(R.id.setting_btn_logout).getVisibility());

        signIn("13800000026");
        File cached = new File(app.getCacheDir(), "img/a.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 1536 × 1024 bytes is 1.5 MiB, which the screen shows as "1.50M".
            out.write(new byte[1536 * 1024]);
        }
        Activity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.setting_btn_logout).getVisibility());
        TextView cache = screen.findViewById(R.id.setting_cache);
        assertEquals("1.50M", cache.getText().toString());
        // Clearing deletes the cached file and the label resets to "0.00K".
        click(screen.findViewById(R.id.setting_cache_root));
        assertFalse(cached.exists());
        assertEquals("0.00K", cache.getText().toString());

        click(screen.findViewById(R.id.setting_appraise_root));
        // Before any app can handle the market intent, the rate row only shows a toast.
        assertEquals(app.getString(R.string.install_app_store_first), ShadowToast.getTextOfLatestToast());
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "market";
        store.activityInfo.name = "Store";
        // Registering a resolver for the exact market URI for this package makes the next rate
        // click start that intent.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, store);
        click(screen.findViewById(R.id.setting_appraise_root));
        assertEquals(market.getData(), shadowOf(screen).getNextStartedActivity().getData());

        click(screen.findViewById(R.id.setting_protocol_root));
        Activity web = next(screen);
        assertTrue(web instanceof WebActivity);
        run(100);
        // X5WebView's getView result is cast to a plain WebView so Robolectric's shadow can report
        // the last URL loaded.
        String url = shadowOf((WebView) ((X5WebView) web.findViewById(R.id.web_webView)).getView()).getLastLoadedUrl();
        // The token must be a query value followed by further parameters, hence the trailing "&".
        assertTrue(url, url.contains("agreement?access_token=" + LoginInfo.getInstance().getAccessToken() + "&"));
    }
}
