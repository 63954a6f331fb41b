package com.luck.picture.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Stand-in for PictureSelector 2.x PictureSelector: picking goes through the system picker or
 * camera (see PictureSelectionModel), previews through an ACTION_VIEW viewer.
 */
public final class PictureSelector {
    private final WeakReference<Activity> mActivity;

    private PictureSelector(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /** The system viewer has its own look, so the theme is not used. */
    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    /** The media the last forResult picked or shot, read from its result Intent. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        PictureSelectionModel model = PictureSelectionModel.pending;
        PictureSelectionModel.pending = null;
        if (model == null) {
            model = new PictureSelectionModel(null, 1, false);
        }
        return model.obtainResult(data);
    }

    public void openExternalPreview(int position, List<LocalMedia> medias) {
        view(medias.get(position).getPath(), "image/*");
    }

    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        getActivity().startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uriOf(getActivity(), path), type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /** A Uri string as it is; a file (under external storage) through the app's FileProvider. */
    static Uri uriOf(Context context, String path) {
        return path.contains("://") ? Uri.parse(path)
                : FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", new File(path));
    }

    Activity getActivity() {
        return mActivity.get();
    }
}
