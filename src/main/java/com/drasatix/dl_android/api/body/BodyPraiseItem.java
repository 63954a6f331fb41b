/*
 * Holds an id, a comment_id and an integer cancle flag, all set by the constructor.
 */
package com.drasatix.dl_android.api.body;

public class BodyPraiseItem {
    private String id;
    private String comment_id;
    private int cancle;

    public BodyPraiseItem(String id, String comment_id, int cancle) {
        this.id = id;
        this.comment_id = comment_id;
        this.cancle = cancle;
    }
}
