/*
 * Exercises the guide pager, the main shell's footer tabs and back handling, the home channel tabs
 * with their editor, and a channel's feed against the test server. Most tests begin with openMain,
 * which grants permissions and marks the first install as done before launching, so Main opens
 * instead of the guide. The helpers reach the current channel fragment through the home pager's
 * adapter, scroll rows into sight before reading them, and drag with built touch events. Server
 * effects are checked on the newest request received on a path, after net has let replies arrive.
 */
package com.drasatix.dl_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.api.ApiService;
import com.bumptech.glide.Glide;
import com.drasatix.dl_android.adapter.HomeDynamicAdapter;
import com.drasatix.dl_android.fragment.HomeChannelFragment;
import com.drasatix.dl_android.helper.ChannelTouchCallback;
import com.drasatix.dl_android.model.AdModel01;
import com.drasatix.dl_android.model.DynamicModel;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.dao.ChannelData;
import com.drasatix.dl_android.model.response.ResponseNone;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ServerTestBase;

/** Jobs 2-5: the guide, the main shell, the home channels and a channel's feed. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends ServerTestBase {

    /**
     * Grants storage, phone-state and camera permissions up front so no permission prompt
     * interrupts the launch.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    /** Main as a later start opens it: channels seeded, a guest token held. */
    static MainActivity openMain() {
        grant();
        // guide() launches without this flag and gets the guide, so setting it to false is what
        // makes the launch land on Main.
        RuntimeEnvironment.getApplication().getSharedPreferences("dl_user", Context.MODE_PRIVATE).edit().putBoolean("IS_FIRST_INSTALL", false).apply();
        MainActivity main = (MainActivity) StartTest.launch();
        // Two seconds let Main's first channel load settle before tests read tabs or rows.
        run(2000);
        return main;
    }

    /** A tap; ButterKnife takes the next one only after the main looper has run. */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    /**
     * Pager children include pages whose button is hidden, so the first visible match is returned;
     * the result is null when no page shows one.
     */
    private static View visibleChild(ViewGroup parent, int id) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i).findViewById(id);
            if (v != null && v.getVisibility() == View.VISIBLE) return v;
        }
        return null;
    }


    /**
     * Takes the fragment for the home pager's current position from its adapter; callers read that
     * fragment's view, so this relies on the adapter returning the fragment already shown.
     */
    private static HomeChannelFragment channel(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.home_viewPager);
        return (HomeChannelFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    static RecyclerView list(MainActivity main) {
        return channel(main).getView().findViewById(R.id.swipe_recycler_recycler);
    }

    static HomeDynamicAdapter rows(MainActivity main) {
        return (HomeDynamicAdapter) list(main).getAdapter();
    }

    /** The view of a list row, scrolled into sight. */
    static View row(RecyclerView list, int position) {
        // Scrolling alone does not bind the row; a holder exists for the position only after a
        // layout pass, hence the run and the wait.
        list.scrollToPosition(position);
        run(300);
        // a reply in the last step may leave the list waiting for its next layout
        await(true, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Sends a down event, ten evenly spaced moves 50 ms apart and an up at 600 ms, all at x = 100;
     * for example, 300 to 60 passes y = 276, 252, … 60, an upward swipe that scrolls the list on.
     */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Lets requests reach the server and their replies arrive (1 s of real time). */
    private static void net() {
        run(500);
        // Ten short idles after the half-second run give replies that arrive on other threads the
        // chance to be posted and handled.
        for (int i = 0; i < 10; i++) idle(100);
    }

    /**
     * Returns the newest request on a path; it throws an index error if none arrived.
     */
    private static JsonObject last(String path) {
        List<JsonObject> all = server.received(path);
        return all.get(all.size() - 1);
    }

    @Test
    public void guide() {
        grant();
        Activity guide = StartTest.launch();
        ViewPager pager = guide.findViewById(R.id.view_pager_viewPager);
        // The guide has three pages, and the start button is hidden on the first.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.findViewById(R.id.item_guide_btn).getVisibility() != View.VISIBLE);
        // Moving to the last page, index 2, makes its button visible.
        pager.setCurrentItem(2);
        run(500);
        View button = visibleChild(pager, R.id.item_guide_btn);
        assertNotNull(button);
        button.performClick();
        assertTrue(guide.isFinishing());
        // Finishing the guide stores the first-install flag as false and opens Main.
        assertFalse(app.getSharedPreferences("dl_user", Context.MODE_PRIVATE).getBoolean("IS_FIRST_INSTALL", true));
        assertEquals(MainActivity.class, next(guide).getClass());
    }

    @Test
    public void mainShell() {
        MainActivity main = openMain();
        ViewPager pager = main.findViewById(R.id.main_viewPager);
        // The middle footer item selects page 1 and marks itself selected; the right one selects
        // page 2.
        tap(main, R.id.footer_main_middle);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.footer_main_middle).isSelected());
        tap(main, R.id.footer_main_right);
        assertEquals(2, pager.getCurrentItem());
        run(500);
        // Back from another tab returns to the home tab instead of leaving.
        main.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
        run(500);
        tap(main, R.id.footer_main_left);
        // Two taps on the home footer while home is showing lead to the tip that reports no new
        // data.
        tap(main, R.id.footer_main_left);
        run(1000);
        TextView tip = channel(main).getView().findViewById(R.id.swipe_recycler_tips_num);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(main.getString(R.string.no_more_new_data), tip.getText().toString());
        // Back on the home tab first asks for a second press; only the second back finishes.
        main.onBackPressed();
        assertEquals(main.getString(R.string.press_again_quit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void mainShellFooterAndBackOrder() {
        MainActivity main = openMain();
        signIn("13870000003");
        View footer = main.findViewById(R.id.footer_main_root);
        // An upward drag hides the footer; it is still hidden after 1 s and visible again after a
        // further 9 s.
        drag(list(main), 300, 60);
        run(1000);
        assertEquals(View.GONE, footer.getVisibility());
        run(9000);
        assertEquals(View.VISIBLE, footer.getVisibility());

        // The publish entry opens the bottom sheet; back closes the sheet and brings the entry
        // back, rather than leaving Main.
        tap(main, R.id.home_publish_entry);
        run(1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_bottom_sheet_root).getVisibility());
        main.onBackPressed();
        run(1000);
        assertEquals(View.GONE, main.findViewById(R.id.main_bottom_sheet_root).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_publish_entry).getVisibility());

        ((ViewPager) main.findViewById(R.id.home_viewPager)).setCurrentItem(3);
        run(2000);
        // Channel index 3 holds video rows. The first row's player goes full screen, and back must
        // only leave full screen, with no quit toast and without finishing.
        StandardGSYVideoPlayer player = row(list(main), 0).findViewById(R.id.item_home_video_video);
        player.getFullscreenButton().performClick();
        assertTrue(GSYVideoManager.isFullState(main));
        main.onBackPressed();
        assertFalse(GSYVideoManager.isFullState(main));
        assertFalse(main.getString(R.string.press_again_quit).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(main.isFinishing());
    }

    @Test
    public void recreatedMainFoldsItsRestoredHomeTabs() {
        openMain();
        // A second Main is built and recreated so that its home tabs come from restored state
        // rather than a fresh setup.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        run(2000);
        controller.recreate();
        run(2000);
        MainActivity main = controller.get();
        drag(main.findViewById(R.id.swipe_recycler_recycler), 300, 60);
        run(1000);
        // After the drag, the restored tab bar must fold to height 0.
        assertEquals(0, main.findViewById(R.id.home_tab_root).getLayoutParams().height);
    }

    @Test
    public void homeChannels() {
        MainActivity main = openMain();
        signIn("13870000004");
        TabLayout tabs = main.findViewById(R.id.home_tabLayout);
        // The seeded user starts with seven tabs, and the second carries the label shown.
        assertEquals(7, tabs.getTabCount());
        assertEquals("热点", tabs.getTabAt(1).getText().toString());
        tap(main, R.id.home_channel_btn);
        ChannelActivity edit = (ChannelActivity) next(main);
        RecyclerView grid = edit.findViewById(R.id.channel_recycler);
        // Each grid tap is followed by a short run so the grid lays out again before the next
        // position is read; after the three taps, position 7 holds the channel labelled 体育.
        row(grid, 9).performClick();
        run(300);
        row(grid, 0).findViewById(R.id.item_channel_header_edit).performClick();
        run(300);
        row(grid, 2).performClick();
        run(300);
        assertEquals("体育", ((TextView) row(grid, 7).findViewById(R.id.item_channel_name)).getText().toString());
        // The drag handler's onMove is called directly to move that channel from position 7 to
        // position 2, which makes it the second tab once saved.
        new ChannelTouchCallback().onMove(grid, grid.findViewHolderForAdapterPosition(7), grid.findViewHolderForAdapterPosition(2));
        run(300);
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        // Backing out of the editor saves the tags, and net waits for that request to arrive.
        net();

        assertEquals(7, tabs.getTabCount());
        assertEquals("体育", tabs.getTabAt(1).getText().toString());
        // The order is sent as comma-separated ids with the moved id 8 second, and the stored
        // channel JSON marks id 8 as selected.
        assertEquals("1,8,3,4,5,6,7", last("api/Tag").get("tag_ids").getAsString());
        assertTrue(LoginInfo.getInstance().getChannelJson(app).matches(".*\\{[^}]*\"id\":8,\"selected\":1.*"));

        tap(main, R.id.home_channel_btn);
        edit = (ChannelActivity) next(main);
        // Outside edit mode, tapping a channel row closes the editor and moves Main's pager to
        // that channel, here index 3.
        row((RecyclerView) edit.findViewById(R.id.channel_recycler), 4).performClick();
        assertTrue(edit.isFinishing());
        run(500);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.home_viewPager)).getCurrentItem());

        // a logout clears the choice, a login brings the saved one back, and a start shows what was saved elsewhere
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Logout and then login on the same account; after login the saved selection comes back in
        // the same order.
        tap(settings, R.id.setting_btn_logout);
        Activity login = next(settings);
        ((TextView) login.findViewById(R.id.login_et_phone)).setText("13870000004");
        ((TextView) login.findViewById(R.id.login_et_password)).setText("secret1");
        tap(login, R.id.login_btn_login);
        net();
        assertEquals("[1, 8, 3, 4, 5, 6, 7]", selectedChannels());
        // Saving "7,1" straight through the API changes the selection outside this Main; a fresh
        // start then shows only those two tabs, in that order.
        ServerTestBase.<ResponseNone>ok(cb -> ApiService.saveTags(LoginInfo.getInstance().getUid(), "7,1", cb));
        tabs = openMain().findViewById(R.id.home_tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("科技", tabs.getTabAt(0).getText().toString());
        assertEquals("[7, 1]", selectedChannels());
    }

    /**
     * Reads the stored channel JSON and lists the ids whose selected value is 1, in stored order
     * and formatted like [7, 1].
     */
    private String selectedChannels() {
        List<Integer> ids = new ArrayList<>();
        for (ChannelData channel : JsonUtils.fromJsonArray(LoginInfo.getInstance().getChannelJson(app), ChannelData.class)) {
            if (channel.getSelected() == 1) ids.add(channel.getId());
        }
        return ids.toString();
    }

    @Test
    public void channelFeed() {
        MainActivity main = openMain();
        signIn("13870000005");
        HomeDynamicAdapter rows = rows(main);
        RecyclerView list = list(main);
        assertTrue(rows.getData().size() > 0);

        // Adds a tag-1 post with empty content; its returned id is used to find it at the top
        // after the refresh.
        int id = server.addPost("{\"tag_ids\": \"1\", \"post_type\": 10, \"title\": \"没有封面的一条\", \"content\": \"\","
                + " \"create_time\": \"2024-06-01 08:00:00\", \"more\": {\"onick\": \"新来的\"}, \"platform\": {\"platform_name\": \"来源\"}}");
        channel(main).onRefresh(); // what the pull gesture calls on release
        net();
        // The refresh puts the new post first; the tip reports one update and hides after 2 s.
        assertEquals(id, rows.getData().get(0).getDataRow().getId());
        TextView tip = channel(main).getView().findViewById(R.id.swipe_recycler_tips_num);
        assertEquals(main.getString(R.string.update_num_data, "1"), tip.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        run(2000);
        assertEquals(View.GONE, tip.getVisibility());

        View first = row(list, 0);
        assertEquals("新来的", ((TextView) first.findViewById(R.id.item_home_header_name)).getText().toString());
        // The first like sends cancle "0" and selects the heart; the second sends "1" and clears
        // it.
        first.findViewById(R.id.item_home_footer_likeRoot).performClick();
        net();
        assertTrue(first.findViewById(R.id.item_home_footer_likeIv).isSelected());
        assertEquals("0", last("api/Post/favorite").get("cancle").getAsString());
        first.findViewById(R.id.item_home_footer_likeRoot).performClick();
        net();
        assertFalse(first.findViewById(R.id.item_home_footer_likeIv).isSelected());
        assertEquals("1", last("api/Post/favorite").get("cancle").getAsString());

        // The more button opens a dialog, which is dismissed so later taps reach the list.
        first.findViewById(R.id.item_home_header_more).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Six scrolls to the last row, each followed by a second for the next page, reach the end
        // of the feed: the last post has id 1, and the footer row shows the no-more-data text.
        for (int i = 0; i < 6; i++) {
            row(list, rows.getItemCount() - 1);
            run(1000);
        }
        assertEquals(1, rows.getData().get(rows.getData().size() - 1).getDataRow().getId());
        assertEquals("没有更多数据", ((TextView) row(list, rows.getItemCount() - 1)).getText().toString());

        // read time: the last touch 5 s ago, then the user leaves the tab
        int reports = server.received("api/Post/read").size();
        // A zero-length drag is a touch without scrolling; 5 s later, switching to the right
        // footer tab sends one read report for tag 1.
        drag(list, 100, 100);
        run(5000);
        tap(main, R.id.footer_main_right);
        net();
        assertEquals(reports + 1, server.received("api/Post/read").size());
        assertEquals("1", last("api/Post/read").get("tag_id").getAsString());
    }

    @Test
    public void channelFeedErrorRetryAndGuestHeart() throws Exception {
        MainActivity main = openMain();
        // Offline, the load of channel 3 fails and shows the retry view; after pointAtServer,
        // retry loads two rows.
        offline();
        ((ViewPager) main.findViewById(R.id.home_viewPager)).setCurrentItem(3);
        run(2000);
        View retry = list(main).findViewById(R.id.error_retry_view);
        assertNotNull(retry);
        pointAtServer();
        retry.performClick();
        run(2000);
        assertEquals(2, rows(main).getData().size());

        // No signIn ran in this test, so a like opens the login screen instead of sending.
        row(list(main), 0).findViewById(R.id.item_home_footer_likeRoot).performClick();
        assertEquals(LoginActivity.class, next(main).getClass());
    }

    @Test
    public void channelFeedAdRowOpensDetail() {
        // The adapter is hosted in a bare Activity with a single ad model, so the ad row is tested
        // on its own; false and -1 fill the adapter's other arguments.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<DynamicModel> models = new ArrayList<>(Collections.singletonList(
                new DynamicModel(new AdModel01("广告", R.drawable.img_guide_01, "http://ad.example/1"))));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new HomeDynamicAdapter(false, host, Glide.with(host), models, -1));
        host.setContentView(list);
        run(300);
        // Tapping the ad row starts DetailArticleActivity.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(DetailArticleActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
