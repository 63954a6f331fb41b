/*
 * Robolectric tests of the article page. They reach the page by tapping a home feed row or through
 * DetailArticleActivity's start methods, and report a finished load by calling the web view's
 * chrome client directly. They then use the header icons and the share sheet, checking toasts,
 * view state and the request bodies the test server recorded. FavouritesJobTest reuses the static
 * helpers tap, pageLoaded and headerIcon.
 */
package com.drasatix.dl_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiService;
import com.drasatix.dl_android.model.DynamicModel;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.response.ResponsePost;
import com.drasatix.dl_android.widgets.HeaderBar;
import com.drasatix.dl_android.widgets.X5WebView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ServerTestBase;

/** Job 6: the article page's read bonus, favourite, share with its bonus, copy link, report, comment and source link. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailJobTest extends ServerTestBase {

    /** Taps the article's row in the home feed's 科技 channel, which lists posts 1, 5, 8 and 10. */
    static DetailArticleActivity open(MainActivity main, int id) {
        ((ViewPager) main.findViewById(R.id.home_viewPager)).setCurrentItem(6);
        // run gives the channel page time to fill before its rows are read.
        run(2000);
        List<DynamicModel> rows = HomeJobsTest.rows(main).getData();
        int position = 0;
        while (rows.get(position).getDataRow().getId() != id) position++;
        return tap(main, HomeJobsTest.row(HomeJobsTest.list(main), position));
    }

    /** A tap on an article row opens its page. */
    static DetailArticleActivity tap(Activity list, View row) {
        row.performClick();
        DetailArticleActivity screen = (DetailArticleActivity) next(list);
        run(100);
        return screen;
    }

    /** The page reports loading done, as the X5 view does. */
    static void pageLoaded(DetailArticleActivity screen) {
        X5WebView web = screen.findViewById(R.id.detail_article_webView);
        // This passes 100 percent to the chrome client, the value the page takes as a finished
        // load.
        web.getWebChromeClient().onProgressChanged(web, 100);
        run(500);
    }

    static View headerIcon(DetailArticleActivity screen, int index) {
        HeaderBar header = screen.findViewById(R.id.detail_article_header);
        // The right-hand header icons share the like icon's parent. In these tests index 0 opens
        // the source, 1 is the favourite heart and 2 the share sheet.
        return ((ViewGroup) header.getHeaderRightLike().getParent()).getChildAt(index);
    }

    static void shareSheet(DetailArticleActivity screen, int button) {
        // The share icon opens the sheet, and the button is then clicked in the newest dialog.
        headerIcon(screen, 2).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(button).performClick();
        run(500);
    }

    static String bonusToast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.dialog_bonus_integral_num)).getText().toString();
    }

    static com.google.gson.JsonObject last(String path) {
        java.util.List<com.google.gson.JsonObject> all = server.received(path);
        return all.get(all.size() - 1);
    }

    @Test
    public void readFavouriteShareCopyReportCommentSource() {
        MainActivity main = HomeJobsTest.openMain();
        signIn("13800000006");
        int reads = server.received("api/User/readNews").size(), shares = server.received("api/User/shareSuccess").size();
        DetailArticleActivity screen = open(main, 1);
        pageLoaded(screen);
        assertEquals("+10", bonusToast());
        // A second load must not send another readNews request.
        pageLoaded(screen);
        assertEquals(reads + 1, server.received("api/User/readNews").size());
        // The url is sent URL-encoded; decoded, it is the post's address.
        assertEquals(server.base() + "/post/1", java.net.URLDecoder.decode(last("api/User/readNews").get("url").getAsString()));

        View like = headerIcon(screen, 1);
        like.performClick();
        run(500);
        assertTrue(like.isSelected());
        // The server's favourites now begin with post 1.
        ResponsePost.PostData favs = ServerTestBase.<ResponsePost>ok(cb -> ApiService.fetchFavorites(1, 20, cb)).getData();
        assertEquals(1, favs.getRows().get(0).getId());

        shareSheet(screen, R.id.dialog_share_wechat);
        assertEquals(shares + 1, server.received("api/User/shareSuccess").size());
        // Sharing to a platform reports success once and shows its own bonus.
        assertEquals("+20", bonusToast());

        shareSheet(screen, R.id.dialog_share_copy);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(server.base() + "/post/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        shareSheet(screen, R.id.dialog_share_report);
        assertEquals("1", last("api/Post/copyrightReport").get("id").getAsString());
        assertEquals(app.getString(R.string.copyright_report_success), ShadowToast.getTextOfLatestToast());

        TextView box = screen.findViewById(R.id.footer_comment_publish_et);
        // The padded text must be trimmed before sending, and the box cleared afterwards.
        box.setText("  写得好  ");
        screen.findViewById(R.id.footer_comment_publish_btn).performClick();
        run(500);
        assertEquals("", box.getText().toString());
        assertEquals("写得好", last("api/Post/comment").get("content").getAsString());

        headerIcon(screen, 0).performClick();
        // The source link is the post's URL with ?origin appended.
        assertEquals(server.base() + "/post/1?origin", shadowOf(screen).getNextStartedActivity().getStringExtra("ARG_URL"));

        like.performClick();
        run(500);
        // A second tap removes the favourite.
        assertFalse(like.isSelected());
    }

    @Test
    public void loggedOutHeartOpensLoginNewIntentLoadsItsPageAdPaysOnLoad() {
        // With login cleared, the heart opens login instead of favouriting.
        LoginInfo.getInstance().clear(app);
        DetailArticleActivity screen = open(HomeJobsTest.openMain(), 8);
        pageLoaded(screen);
        headerIcon(screen, 1).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DetailArticleActivity.start(from, "一周科技简讯", server.base() + "/post/10", null, null, false, true, 10, false);
        // start builds an intent for post 10, which is taken from the shadow and handed to the
        // open screen's onNewIntent; the screen must then load that URL.
        screen.onNewIntent(shadowOf(from).getNextStartedActivity());
        X5WebView web = screen.findViewById(R.id.detail_article_webView);
        assertEquals(server.base() + "/post/10", shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());

        DetailArticleActivity.startAd(from, server.base() + "/post/4");
        DetailArticleActivity ad = (DetailArticleActivity) next(from);
        run(100);
        // An ad page hides the comment footer but still pays a bonus when it loads.
        assertEquals(View.GONE, ad.findViewById(R.id.footer_comment_publish_root).getVisibility());
        pageLoaded(ad);
        assertTrue(bonusToast().startsWith("+"));
    }
}
