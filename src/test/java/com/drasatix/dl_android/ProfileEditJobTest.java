/*
 * Covers UserInfoActivity, the profile editor. The helpers edit a text field in its child editor
 * and hand the result back, pick a wheel item in a dialog, and find the Save button by its text.
 * The main case saves name, city, sex, constellation and an album avatar. It then checks the bonus
 * dialog, the server's saved fields and stored avatar bytes, and the Mine tab. Further cases cover
 * a camera avatar, a save while offline, and backing out with an unsaved change.
 */
package com.drasatix.dl_android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ApiService;
import com.contrarywind.view.WheelView;
import com.drasatix.dl_android.model.LoginInfo;
import com.drasatix.dl_android.model.UserModel;
import com.drasatix.dl_android.model.response.ResponseLogin;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ServerTestBase;

/** Job 19: name, city, wheels and an album or camera avatar are saved to the server with the profile bonus; Mine shows them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditJobTest extends ServerTestBase {

    /** A bound click, after the main looper has re-enabled ButterKnife's debounced clicks. */
    static void click(Activity a, int id) {
        idle(1);
        a.findViewById(id).performClick();
    }

    /**
     * Opens the text editor for a row, types and saves. Robolectric does not return an activity
     * result to its caller by itself, so the editor's result code and intent are handed to info by
     * hand.
     */
    static void rename(Activity info, int row, String text) {
        click(info, row);
        Activity editor = next(info);
        ((EditText) editor.findViewById(R.id.name_modify_input)).setText(text);
        editor.findViewById(R.id.name_modify_save).performClick();
        shadowOf(info).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /**
     * The sex and constellation rows open dialogs with the same layout ids; the item is set
     * directly on the wheel before confirming.
     */
    static void wheel(Activity info, int row, int item) {
        click(info, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.dialog_constellation_wheelView)).setCurrentItem(item);
        dialog.findViewById(R.id.dialog_constellation_confirm).performClick();
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string, or
     * null if none matches.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        // The instanceof test stops the loop before the ViewGroup cast for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void profileEditSavesEditsAndAvatarWithBonus() throws Exception {
        signIn("13800000019");
        Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        rename(info, R.id.user_info_name_root, "小明");
        rename(info, R.id.user_info_modify_city_root, "杭州");
        wheel(info, R.id.user_info_sex_root, 2);
        wheel(info, R.id.user_info_constellation_root, 5);
        // Wheel item 2 on the sex row must show the string asserted here.
        assertEquals("女", ((TextView) info.findViewById(R.id.user_info_sex)).getText().toString());

        click(info, R.id.user_info_avatar_root);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_avatar_album).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked image is a small file in the cache folder; its file Uri is returned as the
        // album pick's data.
        File png = new File(info.getCacheDir(), "me.png");
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(png.toPath(), image);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        // The Save control in the header is reached by its text rather than an id.
        withText(info.findViewById(R.id.user_info_header), info.getString(R.string.save)).performClick();
        // The avatar upload finishes off the main thread, so this polls up to 300 times with
        // idle(20) until the stored avatar ends with the picked file name.
        for (int i = 0; i < 300 && !LoginInfo.getInstance().getUserBean().getAvatar().endsWith("me.png"); i++) idle(20);
        Dialog bonus = ShadowDialog.getLatestDialog();
        assertTrue(bonus.isShowing());
        // The bonus dialog must show the 1.00 amount; its button must open IncomeActivity.
        assertTrue(((TextView) bonus.findViewById(R.id.dialog_bonus_money_num)).getText().toString().contains("1.00"));
        bonus.findViewById(R.id.dialog_bonus_money_btn).performClick();
        assertEquals(IncomeActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        // Reads the profile back from the server, so the assertions check what was saved, not only
        // what the screen shows.
        UserModel saved = ServerTestBase.<ResponseLogin>ok(cb -> ApiService.fetchUserProfile(LoginInfo.getInstance().getUid(), cb)).getData();
        // The five fields are joined into one string so a single assertion reports all of them:
        // name, city, gender 2, constellation 5 and its text.
        assertEquals("小明|杭州|2|5|狮子座", saved.getUser_nickname() + "|" + saved.getUser_city() + "|" + saved.getGender()
                + "|" + saved.getConstellation() + "|" + saved.getConstellation_text());
        // The storage key is everything after "/oss/" (5 characters), e.g. ".../oss/a/me.png"
        // gives "a/me.png"; the stored bytes must equal the written ones.
        assertArrayEquals(image, server.stored(saved.getAvatar().substring(saved.getAvatar().indexOf("/oss/") + 5)));
        assertEquals("小明", MineTabJobTest.text(MineTabJobTest.mineTab(), R.id.tab_mine_name));
    }

    @Test
    public void cameraShotIsUploadedAsTheAvatar() throws Exception {
        // The camera path needs both permissions granted before the avatar dialog is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        signIn("13800000219");
        Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // A city edit comes first, as in the album case.
        rename(info, R.id.user_info_modify_city_root, "苏州");
        click(info, R.id.user_info_avatar_root);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_avatar_camera).performClick();
        Intent shoot = shadowOf(info).getNextStartedActivityForResult().intent;
        byte[] shot = {(byte) 0xff, (byte) 0xd8, 9, 9};
        // The camera intent names the file it expects in EXTRA_OUTPUT.
        Uri output = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Drops "/external/" from the Uri path and writes the shot under external storage, e.g.
        // "/external/x.jpg" becomes x.jpg in that folder, where the app reads it back.
        Files.write(new File(Environment.getExternalStorageDirectory(), output.getPath().replace("/external/", "")).toPath(), shot);
        // A camera result with EXTRA_OUTPUT carries no data intent, so null is passed.
        shadowOf(info).receiveResult(shoot, Activity.RESULT_OK, null);
        withText(info.findViewById(R.id.user_info_header), info.getString(R.string.save)).performClick();
        // Same polling as the album case, waiting for a stored avatar ending in ".jpg".
        for (int i = 0; i < 300 && !LoginInfo.getInstance().getUserBean().getAvatar().endsWith(".jpg"); i++) idle(20);
        String avatar = LoginInfo.getInstance().getUserBean().getAvatar();
        assertArrayEquals(shot, server.stored(avatar.substring(avatar.indexOf("/oss/") + 5)));
    }

    @Test
    public void failedSaveIsShown() {
        signIn("13800000319");
        Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        rename(info, R.id.user_info_name_root, "小红");
        rename(info, R.id.user_info_modify_city_root, "杭州");
        // Cuts the network after the edits, so only the save request fails.
        offline();
        withText(info.findViewById(R.id.user_info_header), info.getString(R.string.save)).performClick();
        run(1000);
        // The failure must show the no-network toast and leave the editor open.
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
    }

    @Test
    public void backWithUnsavedEditAsksFirst() {
        signIn("13800000119");
        Activity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // One wheel change is enough to count as an unsaved edit.
        wheel(info, R.id.user_info_sex_root, 1);
        info.onBackPressed();
        // Back must not finish at once; it shows a confirm dialog first.
        assertTrue(!info.isFinishing() && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // The negative button leaves without saving; idle(1) lets the resulting finish run before
        // the check.
        idle(1);
        assertTrue(info.isFinishing());
    }
}
