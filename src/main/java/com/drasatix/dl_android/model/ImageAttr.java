/*
 * Carries the data for one image as plain public fields: two URLs, a view size, a picture size and
 * a left/top position. Being Serializable lets it be stored in a Bundle or Intent extra.
 */
package com.drasatix.dl_android.model;

import java.io.Serializable;

public class ImageAttr implements Serializable {

    public String url;

    public String thumbnailUrl;

    public int widthView;

    public int heightView;

    public int widthPicture;

    public int heightPicture;

    public int left;

    public int top;


    @Override
    public String toString() {
        return "ImageAttr{" +
                "url='" + url + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", widthView=" + widthView +
                ", heightView=" + heightView +
                ", widthPicture=" + widthPicture +
                ", heightPicture=" + heightPicture +
                ", left=" + left +
                ", top=" + top +
                '}';
    }
}
