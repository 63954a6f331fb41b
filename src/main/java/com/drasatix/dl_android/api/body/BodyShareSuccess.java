/*
 * Holds the six string fields of a share record, all set by the constructor.
 */
package com.drasatix.dl_android.api.body;

public class BodyShareSuccess {

    private String post_id;
    private String timestamp;
    private String user_id;
    private String md5;
    private String platform;
    private String more;

    /**
     * The constructor takes timestamp before post_id, the reverse of the field order, so callers
     * must pass arguments in parameter order.
     */
    public BodyShareSuccess(String timestamp, String post_id, String user_id, String md5, String platform, String more) {
        this.post_id = post_id;
        this.timestamp = timestamp;
        this.user_id = user_id;
        this.md5 = md5;
        this.platform = platform;
        this.more = more;

    }
}
