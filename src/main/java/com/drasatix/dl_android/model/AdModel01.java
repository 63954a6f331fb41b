/*
 * Holds one ad entry: its text, a drawable resource id for the cover image and a link, all set in
 * the constructor.
 */
package com.drasatix.dl_android.model;

import android.support.annotation.DrawableRes;

public class AdModel01 {

    private String content;

    @DrawableRes
    private int coverResID;

    private String link;

    public AdModel01(String content, @DrawableRes int coverResID, String link) {
        this.content = content;
        this.coverResID = coverResID;
        this.link = link;
    }

    public String getContent() {
        if (content == null) {
            return "";
        }
        return content;
    }

    public int getCoverResID() {
        return coverResID;
    }

    public String getLink() {
        if (link == null) {
            return "";
        }
        return link;
    }
}
