/*
 * Tests the publish sheet on the main screen. sheet opens it, answers the image picker with files
 * and types the text. Three cases follow: a publish whose uploaded images are matched to the
 * server by width, picks surviving a close and reopen of the sheet after a delete from a full
 * grid, and cancelling the loading dialog before any upload. mine reads page 1 of the user's posts
 * back from the server.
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
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.api.ApiService;
import com.drasatix.dl_android.model.response.ResponsePost;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ServerTestBase;

/** Job 9: the publish sheet takes text and picked images, uploads them to OSS and publishes the post. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobTest extends ServerTestBase {

    /**
     * Newest first, so get(0) is the post just published.
     */
    static List<ResponsePost.RowsBean> mine() {
        return ServerTestBase.<ResponsePost>ok(cb -> ApiService.fetchPosts(1, cb)).getData().getRows();
    }

    /** A file in the gallery's folder. */
    static File picture(String name) {
        // mkdirs makes sure the public Pictures folder exists before ImageIO writes into it.
        File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        return new File(dir, name);
    }

    /** Opens the sheet from home, picks the files in the system picker and types the text. */
    static MainActivity sheet(String text, File... files) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(500);
        main.findViewById(R.id.home_publish_entry).performClick();
        run(1000);
        // The sheet must be visible before its album button is clicked.
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_bottom_sheet_root).getVisibility());
        main.findViewById(R.id.main_bottom_sheet_album_iv).performClick();
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The first file starts the ClipData and the rest are added as items, so at least one file
        // is needed. The whole clip comes back as one multi-select result.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, picked);
        run(100);
        ((TextView) main.findViewById(R.id.main_bottom_sheet_content_et)).setText(text);
        return main;
    }

    @Test
    public void uploadsImagesAndPublishes() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        signIn("13800000009");
        File[] files = new File[3];
        for (int i = 0; i < files.length; i++) {
            files[i] = picture("pick" + i + ".png");
            // Widths 40, 41 and 42 differ, so the stored images can be matched to the three picks
            // whatever order they upload in.
            ImageIO.write(new BufferedImage(40 + i, 30, BufferedImage.TYPE_INT_RGB), "png", files[i]);
        }
        // The padding spaces are expected to be trimmed: the saved content is checked without
        // them.
        MainActivity main = sheet("  新鲜事  ", files);
        main.findViewById(R.id.main_bottom_sheet_publish_btn).performClick();
        // the OSS SDK uploads on its own threads: wait for the toast rather than a fixed time
        await(app.getString(R.string.publish_success), ShadowToast::getTextOfLatestToast);
        // A successful publish hides the sheet.
        assertEquals(View.GONE, main.findViewById(R.id.main_bottom_sheet_root).getVisibility());

        ResponsePost.RowsBean post = mine().get(0);
        assertEquals("新鲜事", post.getContent());
        List<String> widths = new ArrayList<>();
        for (ResponsePost.ImagesBean image : post.getMore().getImages()) {
            String url = image.getLarge().getUrl();
            widths.add("" + image.getLarge().getGeo().getWidth());
            // Storage key is the URL part after "/oss/"; every image must have bytes stored under
            // it.
            byte[] stored = server.stored(url.substring(url.indexOf("/oss/") + 5));
            assertTrue(url, stored != null);
        }
        // Sorting the strings is enough because all widths have two digits, so text order equals
        // number order.
        widths.sort(null);
        assertEquals("[40, 41, 42]", widths.toString());
    }

    @Test
    public void picksStayWhenTheSheetIsReopenedAndAFullGridTakesADeletion() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        signIn("13800000039");
        File[] files = new File[9];
        // Nine picks fill the grid; the ninth is then swapped for a file in the app's cache
        // folder.
        for (int i = 0; i < files.length; i++) files[i] = picture("full" + i + ".png");
        // the picker writes a compressed pick into its cache folder
        files[8] = new File(app.getCacheDir(), "compressed.png");
        MainActivity main = sheet("九张图", files);
        // The image files are written only after the picker result is handled.
        for (File file : files) ImageIO.write(new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB), "png", file);
        RecyclerView grid = main.findViewById(R.id.main_bottom_sheet_recycler);
        assertEquals(9, grid.getAdapter().getItemCount());
        // Deletes the first pick, leaving eight.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_del).performClick();
        run(500);
        // The grid still has nine cells after the delete, and the cell at position 8 has no
        // visible delete control.
        assertEquals(9, grid.getChildCount());
        assertEquals(View.INVISIBLE, grid.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.ll_del).getVisibility());

        // Back closes the sheet; reopening it from home must keep the eight remaining picks, which
        // the publish then sends.
        main.onBackPressed();
        run(1000);
        main.findViewById(R.id.home_publish_entry).performClick();
        run(1000);
        main.findViewById(R.id.main_bottom_sheet_publish_btn).performClick();
        await(app.getString(R.string.publish_success), ShadowToast::getTextOfLatestToast);
        // Eight images on the new post confirm the deleted pick stayed out after the reopen.
        assertEquals(8, mine().get(0).getMore().getImages().size());
    }

    @Test
    public void cancellingTheLoadingCancelsThePost() throws IOException {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        signIn("13800000099");
        File file = picture("one.png");
        ImageIO.write(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB), "png", file);
        MainActivity main = sheet("不发了", file);
        Dialog loading;
        // the server answers nothing while its lock is held: the user cancels before the OSS token arrives
        synchronized (server) {
            main.findViewById(R.id.main_bottom_sheet_publish_btn).performClick();
            loading = ShadowDialog.getLatestDialog();
            // The loading dialog is cancelled and the main looper drained while the server is
            // still locked, so the cancel is handled before any reply.
            loading.cancel();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the lock is released, time is given for any late reply; no post may appear and the
        // sheet stays open.
        run(3000);
        assertFalse(loading.isShowing());
        assertTrue(mine().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_bottom_sheet_root).getVisibility());
    }
}
