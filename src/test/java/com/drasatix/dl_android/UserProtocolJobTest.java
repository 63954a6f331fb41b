/*
 * Starts UserProtocolActivity through its static start method from a plain activity, then builds
 * the screen from the intent that call queued. It checks that the X5 web view loaded a file URL
 * under the app's assets, and that the file exists.
 */
package com.drasatix.dl_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.drasatix.dl_android.widgets.X5WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 27: the user protocol screen shows the protocol page bundled with the app. */
@RunWith(RobolectricTestRunner.class)
public class UserProtocolJobTest {

    @Test
    public void loadsBundledProtocolPage() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        UserProtocolActivity.start(from);
        Activity screen = Robolectric.buildActivity(UserProtocolActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

        X5WebView web = screen.findViewById(R.id.user_protocol_webView);
        String url = shadowOf((WebView) web.getView()).getLastLoadedUrl();
        assertEquals("file:///android_asset/user_protocol_v1.0.0.htm", url);
        assertNotNull(screen.getAssets().open(url.substring("file:///android_asset/".length())));
    }
}
