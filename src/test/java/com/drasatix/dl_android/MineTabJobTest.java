/*
 * Drives the main screen's Mine tab under Robolectric. One case signs in, saves a profile, opens
 * the tab and checks the profile fields and the unread dot. It then clicks every row, reading back
 * each started intent and checking the dot after the loop. The other case clears the login and
 * expects the rows that need an account to open LoginActivity instead.
 */
package com.drasatix.dl_android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.api.ApiService;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.UserModel;
import com.drasatix.dl_android.model.response.ResponseBonus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ServerTestBase;

/** Job 18: the mine tab shows the profile fetched when it shows, the unread dot, and opens each row's screen. */
@RunWith(RobolectricTestRunner.class)
public class MineTabJobTest extends ServerTestBase {

    /**
     * Parallel to SCREENS: clicking ROWS[i] must start SCREENS[i], so both arrays need the same
     * length (ten) and order.
     */
    static final int[] ROWS = {R.id.tab_mine_avatar_root, R.id.tab_mine_integral_root, R.id.tab_mine_change_root,
            R.id.tab_mine_level_root, R.id.tab_mine_like_root, R.id.tab_mine_msg_root, R.id.tab_mine_binding_root,
            R.id.tab_mine_feedback_root, R.id.tab_mine_setting_root, R.id.tab_mine_publish_root};
    /**
     * The integral row and the change row both open IncomeActivity; the loop below tells them
     * apart by the ARG_TAB extra.
     */
    static final Class<?>[] SCREENS = {UserInfoActivity.class, IncomeActivity.class, IncomeActivity.class,
            LevelActivity.class, LikeActivity.class, MsgCenterActivity.class, BindingActivity.class,
            FeedbackActivity.class, SettingsActivity.class, PublishActivity.class};

    /**
     * Shared with ProfileEditJobTest: builds a fresh MainActivity, switches to the Mine tab
     * through the right footer button and runs for 500 before the fields are read.
     */
    static Activity mineTab() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the footer click.
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup().get();
        main.findViewById(R.id.footer_main_right).performClick();
        run(500);
        return main;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabShowsFreshProfileDotAndOpensRows() {
        UserModel user = signIn("13800000018");
        // Saving a nickname and city before the tab opens lets the name assertion prove the tab
        // shows what the server now holds.
        ServerTestBase.<ResponseBonus>ok(cb -> ApiService.saveUserProfile("", "新昵称", "杭州", 1, 2, cb));
        Activity main = mineTab();
        assertEquals("新昵称", text(main, R.id.tab_mine_name));
        // The integral, change and level texts are checked against fixed values for this
        // just-signed-in account.
        assertEquals("100", text(main, R.id.tab_mine_integral_num));
        assertEquals("0.00", text(main, R.id.tab_mine_change_num));
        assertEquals(app.getString(R.string.v1_new_born), text(main, R.id.tab_mine_level_name));
        // The dot starts visible; the same check after the loop, which clicks the message row,
        // expects it gone.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tab_mine_msg_red_dot).getVisibility());

        for (int i = 0; i < ROWS.length; i++) {
            main.findViewById(ROWS[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass reads only the
            // screen its own click started.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(SCREENS[i].getName(), opened.getComponent().getClassName());
            // Index 1 (integral) must carry ARG_TAB 0 and index 2 (change) ARG_TAB 1, hence i - 1.
            // The -1 default makes a missing extra fail the check.
            if (i == 1 || i == 2) assertEquals(i - 1, opened.getIntExtra("ARG_TAB", -1));
            run(100);
        }
        assertEquals(View.GONE, main.findViewById(R.id.tab_mine_msg_red_dot).getVisibility());
    }

    @Test
    public void loggedOutRowsOpenLogin() {
        guestToken("device-mine-guest");
        // The guest token is fetched first and the stored login is then cleared, so the tab
        // renders logged out.
        LoginInfo.getInstance().clear(app);
        Activity main = mineTab();
        assertEquals(app.getString(R.string.no_login), text(main, R.id.tab_mine_name));
        // Seven rows are listed; the change, feedback and setting rows are left out of this login
        // check.
        for (int row : new int[]{R.id.tab_mine_avatar_root, R.id.tab_mine_integral_root, R.id.tab_mine_level_root,
                R.id.tab_mine_like_root, R.id.tab_mine_msg_root, R.id.tab_mine_binding_root, R.id.tab_mine_publish_root}) {
            main.findViewById(row).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            run(100);
        }
    }
}
