/*
 * Checks the H5 task tab in MainActivity, the MissionH5Activity screen and WebActivity, each of
 * which shows pages in the X5 web view. Each test drives the app's clients by hand through
 * Robolectric's ShadowWebView. The static helpers get that shadow, fire a link through the web
 * view client, search a view tree for visible text, and read the URL extra of the next started
 * screen; TaskListJobTest reuses them. Tests sign in first so expected URLs can include the access
 * token, then fire page callbacks directly and assert on the views and started activities that
 * follow.
 */
package com.drasatix.dl_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasatix.dl_android.model.event.EventLogoutAndIn;
import com.drasatix.dl_android.fragment.MissionFragmentH5;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.ServerTestBase;

/** Job 28: the task H5 tab, MissionH5Activity and WebActivity around the served X5 web view. */
@RunWith(RobolectricTestRunner.class)
public class TaskPageJobTest extends ServerTestBase {

    /** The system web view the X5 view runs on here (its core is not loaded), whose clients wrap the app's. */
    static ShadowWebView web(Activity activity, int id) {
        // The cast to the X5 class is needed to reach getView(), so an id of a view of another
        // type fails with ClassCastException.
        return shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(id)).getView());
    }

    static boolean link(ShadowWebView web, String url) {
        // Passes a null view, so this only works while the client's routing does not touch its
        // view argument. True means the app handled the link, false that the web view loads it
        // itself.
        return web.getWebViewClient().shouldOverrideUrlLoading((WebView) null, url);
    }

    static boolean shows(View view, String text) {
        // Searches depth first. A TextView with exactly this text answers with isShown(), which is
        // true only when it and every ancestor are visible, and a hidden match lets the search go
        // on among its siblings.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.isShown();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    static String openedUrl(Activity from, Class<?> type) {
        // Takes the next started intent off the queue, so each call consumes one. It fails when
        // that intent targets another class, and returns the "ARG_URL" extra, the same key the
        // tests use to hand a URL to these screens.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("ARG_URL");
    }

    /**
     * A page's full-screen view takes the refresh layout's place and gives it back, also when hidden
     * twice; the page's callbacks after the tab's views are gone change nothing.
     */
    static void fullScreenAndLateCallbacks(MainActivity main, Fragment tab, ShadowWebView web) {
        com.tencent.smtt.sdk.WebView page = tab.getView().findViewById(R.id.mission_h5_webView);
        // The web view's parent is the refresh layout and that layout's parent is the content
        // group. The custom view must be appended as the group's last child and removed again on
        // hide, with the refresh layout still in the group.
        View refresh = (View) page.getParent();
        ViewGroup content = (ViewGroup) refresh.getParent();
        View video = new View(main);
        web.getWebChromeClient().onShowCustomView(video, () -> { });
        assertEquals(video, content.getChildAt(content.getChildCount() - 1));
        // The second hide comes with no custom view shown and must leave the restored layout as it
        // is.
        web.getWebChromeClient().onHideCustomView();
        web.getWebChromeClient().onHideCustomView();
        assertEquals(content, refresh.getParent());
        assertNull(video.getParent());

        // After the fragment is removed, finishing and title callbacks on its old web view must
        // run without throwing.
        main.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        web.getWebViewClient().onPageFinished((WebView) page.getView(), "https://m.app.example/vue/post/task");
        web.getWebChromeClient().onReceivedTitle((WebView) page.getView(), "任务中心");
    }

    @Test
    public void taskTabLoadsPageWithTokenAndRoutesLinks() {
        String token = signIn("13800001101").getAccess_token();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The middle footer button opens the task tab, and run(100) lets it load before its URL is
        // read.
        main.findViewById(R.id.footer_main_middle).performClick();
        run(100);
        ShadowWebView web = web(main, R.id.mission_h5_webView);
        assertEquals("https://m.app.example/vue/post/task?access_token=" + token + "&deviceType=android", web.getLastLoadedUrl());

        // Same-site links open MissionH5Activity with the token and deviceType added, after an
        // existing query with & or as a new query with ?, as the FAQ and detail links show.
        assertTrue(link(web, "https://m.app.example/vue/post/faq?id=3"));
        assertEquals("https://m.app.example/vue/post/faq?id=3&access_token=" + token + "&deviceType=android", openedUrl(main, MissionH5Activity.class));
        assertTrue(link(web, "https://m.app.example/vue/post/detail"));
        assertEquals("https://m.app.example/vue/post/detail?access_token=" + token + "&deviceType=android", openedUrl(main, MissionH5Activity.class));
        assertTrue(link(web, "com.app.example://income/2"));
        assertEquals("com.app.example://income/2", shadowOf(main).getNextStartedActivity().getDataString());

        // The tab is found among the activity's fragments. A refresh then calls dlh5.getDetails()
        // through a javascript: URL instead of reloading the page.
        MissionFragmentH5 tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MissionFragmentH5) tab = (MissionFragmentH5) f;
        tab.onRefresh();
        assertEquals("javascript:dlh5.getDetails()", web.getLastLoadedUrl());
        web.getWebChromeClient().onReceivedTitle(null, "任务中心");
        assertTrue(shows(main.findViewById(R.id.mission_h5_header), "任务中心"));

        // After the stored user's token status is set to 5 and a logout-and-in event with false is
        // posted, the tab reloads with an empty access_token. A same-site link then opens
        // LoginActivity instead of the page.
        UserModel guest = LoginInfo.getInstance().getUserBean();
        guest.setToken_status(5);
        LoginInfo.getInstance().setUserInfo(guest, app);
        EventBus.getDefault().post(new EventLogoutAndIn(false));
        assertEquals("https://m.app.example/vue/post/task?access_token=&deviceType=android", web.getLastLoadedUrl());
        assertTrue(link(web, "https://m.app.example/vue/post/detail"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        fullScreenAndLateCallbacks(main, tab, web);
    }

    @Test
    public void taskPageScreenRoutesTitlesGoesBackAndSharesInvite() {
        String token = signIn("13800001102").getAccess_token();
        Intent intent = new Intent(app, MissionH5Activity.class).putExtra("ARG_URL", "https://m.app.example/vue/post/invite");
        ActivityController<MissionH5Activity> controller = Robolectric.buildActivity(MissionH5Activity.class, intent).setup();
        MissionH5Activity page = controller.get();
        run(100);
        ShadowWebView web = web(page, R.id.web_webView);
        // The URL from the intent loads as given, without the token, and the regular header is
        // hidden.
        assertEquals("https://m.app.example/vue/post/invite", web.getLastLoadedUrl());
        assertFalse(page.findViewById(R.id.web_header).isShown());

        // On this screen the title goes to the floating header, and progress drives the bar until
        // 100 hides it.
        web.getWebChromeClient().onReceivedTitle(null, "邀请好友");
        assertTrue(shows(page.findViewById(R.id.web_header_float), "邀请好友"));
        web.getWebChromeClient().onProgressChanged(null, 40);
        ProgressBar bar = page.findViewById(R.id.web_progressBar);
        assertEquals(40, bar.getProgress());
        web.getWebChromeClient().onProgressChanged(null, 100);
        assertEquals(View.GONE, bar.getVisibility());

        // Here links load in the same web view: another host's URL as given, and the site's www
        // host with the token appended after its query.
        assertTrue(link(web, "https://other.example/a?b=1"));
        assertEquals("https://other.example/a?b=1", web.getLastLoadedUrl());
        assertTrue(link(web, "https://www.app.example/rule?b=1"));
        assertEquals("https://www.app.example/rule?b=1&access_token=" + token + "&deviceType=android", web.getLastLoadedUrl());
        // With history to go back to, back steps the web view back once and the screen stays open.
        web.setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());

        // Downloads are not started; a toast says they are unsupported.
        web.getDownloadListener().onDownloadStart("https://other.example/a.apk", "", "", "", 1);
        assertEquals(app.getString(R.string.app_not_support_download), ShadowToast.getTextOfLatestToast());

        // The log is cleared so the ShareAction entry read below comes from this share. The
        // inviteFriend link opens a dialog, and its wechat option must report a successful share.
        ShadowLog.clear();
        assertTrue(link(web, "com.app.example://action/inviteFriend"));
        run(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_invite_wechat).performClick();
        run(100);
        assertEquals(app.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        // The share log must name the WEIXIN platform and a link with an invite_code parameter.
        String shared = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
        assertTrue(shared, shared.contains("WEIXIN") && shared.contains("/invite?invite_code="));

        // a new url for the open screen is loaded; with no url the screen loads the site's home page
        controller.newIntent(new Intent(intent).putExtra("ARG_URL", "https://m.app.example/vue/post/detail"));
        // A new intent for a screen already open loads its URL in the same web view, and a screen
        // built with no URL loads the site's home page.
        assertEquals("https://m.app.example/vue/post/detail", web.getLastLoadedUrl());
        MissionH5Activity home = Robolectric.buildActivity(MissionH5Activity.class).setup().get();
        run(100);
        assertEquals("https://www.app.example", web(home, R.id.web_webView).getLastLoadedUrl());
    }

    @Test
    public void webScreenLoadsLinksItselfAndRefusesDownloads() {
        // Opens a post on the test server in WebActivity, where a link returns false so the web
        // view loads it itself. The title shows in the regular header, and downloads get the same
        // unsupported toast.
        Intent intent = new Intent(app, WebActivity.class).putExtra("ARG_URL", server.base() + "/post/1");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        run(100);
        ShadowWebView web = web(page, R.id.web_webView);
        assertEquals(server.base() + "/post/1", web.getLastLoadedUrl());
        assertFalse(link(web, "https://other.example/"));
        web.getWebChromeClient().onReceivedTitle(null, "文章");
        assertTrue(shows(page.findViewById(R.id.web_header), "文章"));
        web.getDownloadListener().onDownloadStart("https://other.example/a.apk", "", "", "", 1);
        assertEquals(app.getString(R.string.app_not_support_download), ShadowToast.getTextOfLatestToast());
    }
}
