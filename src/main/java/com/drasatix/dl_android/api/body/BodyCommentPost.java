/*
 * Holds a comment's id, content, user_id and comment_type, all set once by the constructor, with
 * no accessors.
 */
package com.drasatix.dl_android.api.body;

public class BodyCommentPost {

    private int id;
    private String content;
    private String user_id;
    private int comment_type;

    public BodyCommentPost(int id, String content, String user_id, int comment_type) {
        this.id = id;
        this.content = content;
        this.user_id = user_id;
        this.comment_type = comment_type;
    }
}
