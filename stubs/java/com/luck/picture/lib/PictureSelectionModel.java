package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PictureSelector 2.x PictureSelectionModel. forResult opens the system picker
 * (ACTION_GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE, writing through the app's FileProvider)
 * for the request code. Only the options
 * a picker from outside can honour are kept: the selection mode and cap, the preselected media
 * and the camera folder; cropping, compressing and the look options are accepted and unused.
 */
public class PictureSelectionModel {
    /** The request awaiting its result. */
    static PictureSelectionModel pending;

    private final PictureSelector selector;
    private final int mimeType;
    private final boolean camera;
    private int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;
    private String outputCameraPath;
    private List<LocalMedia> selectionMedia = new ArrayList<>();
    private Context context;
    private String cameraPath;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    /** Folder for camera shots, under external storage (default DCIM). */
    public PictureSelectionModel setOutputCameraPath(String outputCameraPath) {
        this.outputCameraPath = outputCameraPath;
        return this;
    }

    /** Earlier picks: in MULTIPLE mode the result starts with them. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selectionMedia) {
        this.selectionMedia = selectionMedia;
        return this;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    public PictureSelectionModel compress(boolean isCompress) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean rotateEnabled) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean scaleEnabled) {
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        return this;
    }

    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        context = activity.getApplicationContext();
        Intent intent;
        if (camera) {
            File dir = new File(Environment.getExternalStorageDirectory(),
                    outputCameraPath == null ? Environment.DIRECTORY_DCIM : outputCameraPath);
            dir.mkdirs();
            File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            cameraPath = file.getAbsolutePath();
            // Always captures a still photo, even for a video kind; the library records video when
            // the kind is PictureMimeType.ofVideo().
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, PictureSelector.uriOf(activity, cameraPath));
        } else {
            // Any kind other than audio opens an image picker, so videos are never offered; the
            // library lists videos for ofVideo() and images and videos together for ofAll().
            intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(mimeType == PictureMimeType.ofAudio() ? "audio/*" : "image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE);
        }
        // The request is kept in this static field, so only the latest forResult is read back; the
        // library returns the selection as a serialized extra in the result Intent.
        pending = this;
        activity.startActivityForResult(intent, requestCode);
    }

    List<LocalMedia> obtainResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (selectionMode == PictureConfig.MULTIPLE) {
            result.addAll(selectionMedia);
        }
        if (cameraPath != null) {
            result.add(new LocalMedia(cameraPath, 0, mimeType, "image/jpeg"));
        } else if (data != null) {
            ClipData clip = data.getClipData();
            int count = clip != null ? clip.getItemCount() : data.getData() != null ? 1 : 0;
            for (int i = 0; i < count; i++) {
                add(result, clip != null ? clip.getItemAt(i).getUri() : data.getData());
            }
        }
        // The cap is applied only after picking, by keeping the first maxSelectNum entries; the
        // library's own grid refuses picks beyond it. Example: 3 preselected plus 8 picked with a
        // cap of 9 keeps the 3 and the first 6.
        return result.size() > maxSelectNum ? new ArrayList<>(result.subList(0, maxSelectNum)) : result;
    }

    /** Adds the media of uri unless it is already in the list. */
    private void add(List<LocalMedia> result, Uri uri) {
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : uri.toString();
        String type = null;
        if (context != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            ContentResolver resolver = context.getContentResolver();
            try {
                type = resolver.getType(uri);
                Cursor cursor = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        path = cursor.getString(0);
                    }
                    cursor.close();
                }
            } catch (RuntimeException e) {
                // The provider has no file path for it: the Uri stays the path.
            }
        }
        for (LocalMedia media : result) {
            if (media.getPath().equals(path)) {
                return;
            }
        }
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(path);
        }
        result.add(new LocalMedia(path, 0, mimeType, type == null ? "image/jpeg" : type));
    }
}
