package com.luck.picture.lib.config;

/**
 * Stand-in for PictureSelector 2.x PictureMimeType: media kinds (1 image, 2 video, 3 audio).
 */
public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    public static int ofAudio() {
        return 3;
    }

    /** The media kind of a MIME type such as "video/mp4"; anything else counts as an image. */
    public static int isPictureType(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return 2;
        }
        return pictureType != null && pictureType.startsWith("audio") ? ofAudio() : ofImage();
    }

    public static int pictureToVideo(String pictureType) {
        return isPictureType(pictureType);
    }
}
