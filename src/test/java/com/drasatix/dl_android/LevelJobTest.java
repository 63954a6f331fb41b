/*
 * Opens the mine tab after a profile save, taps the level row and checks that the level screen
 * shows the user's total, then that the header's left icon closes it.
 */
package com.drasatix.dl_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.api.ApiService;
import com.drasatix.dl_android.model.response.ResponseBonus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ServerTestBase;

/** Job 22: the level row opens the level screen with the user's total; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class LevelJobTest extends ServerTestBase {

    @Test
    public void levelShowsTheUsersTotal() {
        signIn("13800000022");
        ServerTestBase.<ResponseBonus>ok(cb -> ApiService.saveUserProfile("http://a/b.png", "阿级", "南京", 0, 0, cb));
        Activity main = MineTabJobTest.mineTab();
        ProfileEditJobTest.click(main, R.id.tab_mine_level_root);
        Activity level = next(main);
        // The total is shown with one decimal place, as 1.0.
        assertEquals("1.0", MineTabJobTest.text(level, R.id.level_tv_integral));
        ProfileEditJobTest.click(level, R.id.header_left_iv);
        assertTrue(level.isFinishing());
    }
}
