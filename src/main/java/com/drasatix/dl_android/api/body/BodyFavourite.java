/*
 * Holds an integer id and a cancle flag, set by the constructor.
 */
package com.drasatix.dl_android.api.body;

public class BodyFavourite {

    private int id;
    private int cancle;

    public BodyFavourite(int id, int cancle) {
        this.id = id;
        this.cancle = cancle;
    }
}
