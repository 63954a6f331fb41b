/*
 * Drives two task screens inside a MainActivity built by Robolectric, using accounts made through
 * the server base class. The first test reads the native task list through its RecyclerView
 * adapter. It finds rows by title and lays the list out at a fixed size so view holders exist. It
 * then expands the invite-code row, submits another user's code, and checks the bonus toast, the
 * row's removal, and what a refresh, a failed load and a retry show. The second test checks the
 * URL the older H5 task fragment loads and how its web view client routes each kind of link,
 * reusing the static helpers of TaskPageJobTest.
 */
package com.drasatix.dl_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.drasatix.dl_android.adapter.ExpandableItemAdapter;
import com.drasatix.dl_android.fragment.MissionFragment;
import com.drasatix.dl_android.fragment.WebMissionFragmentH5;
import com.drasatix.dl_android.model.expandable.Level1Item;
import com.drasatix.dl_android.model.expandable.Level2Item;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import standin.ServerTestBase;

/** Jobs 29 and 30: the native task list and the older task H5 fragment, each reached by its newInstance inside Main. */
@RunWith(RobolectricTestRunner.class)
public class TaskListJobTest extends ServerTestBase {

    /**
     * Builds and sets up a MainActivity, then adds the fragment over its content view and commits
     * at once, so the fragment's view exists when this returns. run(500) is called before any
     * assertion reads what the fragment loaded.
     */
    private MainActivity host(Fragment fragment) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        run(500);
        return main;
    }

    /**
     * Returns the position of the first level-1 or level-2 row whose title equals the text
     * exactly, or -1 when none does. Rows of other types are skipped, and the tests use -1 to
     * check that a row is gone.
     */
    private static int row(List<MultiItemEntity> rows, String title) {
        for (int i = 0; i < rows.size(); i++) {
            MultiItemEntity r = rows.get(i);
            if (r instanceof Level1Item && title.equals(((Level1Item) r).title)) return i;
            if (r instanceof Level2Item && title.equals(((Level2Item) r).title)) return i;
        }
        return -1;
    }

    /**
     * Measures and lays the list out at 1080 by 5000 pixels so the rows under test get bound view
     * holders. findViewHolderForAdapterPosition gives null for a position without one, so this
     * runs again after a click changes the rows.
     */
    private static void lay(RecyclerView recycler) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 5000);
    }

    @Test
    public void taskListShowsTasksAndBindsInviteCode() throws Exception {
        // The first account's invite code is kept so the second, signed-in account can enter it.
        String code = register("13800001200", "secret1").getData().getUser().getInvite_code();
        signIn("13800001201");
        Fragment fragment = MissionFragment.newInstance();
        host(fragment);
        RecyclerView recycler = fragment.getView().findViewById(R.id.mission_recycler);
        ExpandableItemAdapter adapter = (ExpandableItemAdapter) recycler.getAdapter();
        List<MultiItemEntity> rows = adapter.getData();
        int read = row(rows, "阅读资讯");
        // The bonus is read from the row model and the title with its (0/5) progress from the
        // bound view, so both the data and the binding are checked.
        assertEquals("+10", ((Level1Item) rows.get(read)).bonus);
        lay(recycler);
        TextView readTitle = recycler.findViewHolderForAdapterPosition(read).itemView.findViewById(R.id.item_mission_level_2_title);
        assertEquals("阅读资讯 (0/5)", readTitle.getText().toString());

        int invite = row(rows, app.getString(R.string.input_invite_code));
        // Clicking the invite row expands it, and its detail row with the code field and the
        // button then sits at invite + 1. The list is laid out again so that holder exists.
        recycler.findViewHolderForAdapterPosition(invite).itemView.performClick();
        lay(recycler);
        RecyclerView.ViewHolder detail = recycler.findViewHolderForAdapterPosition(invite + 1);
        ((EditText) detail.itemView.findViewById(R.id.item_mission_level_3_et_code)).setText(code);
        detail.itemView.findViewById(R.id.item_mission_level_3_btn).performClick();
        run(500);
        // The bonus toast uses a custom view, so the number is read from a TextView inside that
        // view rather than from the toast text.
        assertEquals("+100", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.dialog_bonus_integral_num)).getText().toString());
        // The invite row must be gone from the adapter data, and the adapter must report one item
        // more than rows holds.
        assertEquals(-1, row(adapter.getData(), app.getString(R.string.input_invite_code)));
        assertEquals(rows.size() + 1, adapter.getItemCount());

        ((MissionFragment) fragment).onRefresh();
        run(500);
        // The adapter is read again from the list after the refresh, and the reloaded data must
        // still lack the invite row and contain the invite-friends row.
        adapter = (ExpandableItemAdapter) recycler.getAdapter();
        assertEquals(-1, row(adapter.getData(), app.getString(R.string.input_invite_code)));
        assertTrue(row(adapter.getData(), app.getString(R.string.invite_friends)) >= 0);

        // a failed load shows the error view, a retry that works hides it, the next failure shows it again
        offline();
        ((MissionFragment) fragment).onRefresh();
        run(500);
        // The error view is the parent of the retry button, so visibility is checked on that
        // parent.
        View error = (View) fragment.getView().findViewById(R.id.error_retry_view).getParent();
        assertEquals(View.VISIBLE, error.getVisibility());
        // Pointing back at the server lets the retry click succeed, which must hide the error
        // view. Going offline again checks that a later failure shows it again, not only the first
        // one.
        pointAtServer();
        error.findViewById(R.id.error_retry_view).performClick();
        run(500);
        assertEquals(View.GONE, error.getVisibility());
        offline();
        ((MissionFragment) fragment).onRefresh();
        run(500);
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    @Test
    public void olderTaskFragmentLoadsWithTokenAndRoutes() {
        String token = signIn("13800001202").getAccess_token();
        Fragment fragment = WebMissionFragmentH5.newInstance();
        MainActivity main = host(fragment);
        // The X5 view's getView() is cast to the platform WebView so Robolectric's shadow can
        // report loaded URLs and hand back the installed clients.
        ShadowWebView web = shadowOf((WebView) ((com.tencent.smtt.sdk.WebView) fragment.getView().findViewById(R.id.mission_h5_webView)).getView());
        assertEquals("https://m.mission.example/vue/post/task?access_token=" + token + "&deviceType=android", web.getLastLoadedUrl());
        // Clears activities started during setup so each next-started check sees only what a link
        // opened.
        shadowOf(app).clearNextStartedActivities();

        // A link to the task page itself is handled without starting a screen. A same-site FAQ
        // link opens MissionH5Activity with the token and deviceType appended after its query. A
        // link to another host opens it unchanged, and the app-scheme link starts an activity
        // whose data is the link as given, without finishing Main.
        assertTrue(TaskPageJobTest.link(web, "https://m.mission.example/vue/post/task?page=2"));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(TaskPageJobTest.link(web, "https://m.mission.example/vue/post/faq?id=1"));
        assertEquals("https://m.mission.example/vue/post/faq?id=1&access_token=" + token + "&deviceType=android", TaskPageJobTest.openedUrl(main, MissionH5Activity.class));
        assertTrue(TaskPageJobTest.link(web, "https://other.example/x"));
        assertEquals("https://other.example/x", TaskPageJobTest.openedUrl(main, MissionH5Activity.class));
        assertTrue(TaskPageJobTest.link(web, "com.app.example://income/1"));
        assertEquals("com.app.example://income/1", shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());
        TaskPageJobTest.fullScreenAndLateCallbacks(main, fragment, web);
    }
}
