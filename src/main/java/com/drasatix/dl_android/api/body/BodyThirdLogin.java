/*
 * Holds the eight string fields of a third-party login, all set by the constructor.
 */
package com.drasatix.dl_android.api.body;

public class BodyThirdLogin {

    private String platform;
    private String union_id;
    private String app_id;
    private String openid;
    private String third_party;
    private String nickname;
    private String avatar;
    private String response;

    /**
     * Parameter order differs from field order: app_id and openid come before union_id, so a
     * caller that follows the field list would swap values.
     */
    public BodyThirdLogin(String platform, String app_id, String openid, String union_id, String third_party, String nickname, String avatar, String response) {
        this.platform = platform;
        this.union_id = union_id;
        this.app_id = app_id;
        this.openid = openid;
        this.third_party = third_party;
        this.nickname = nickname;
        this.avatar = avatar;
        this.response = response;
    }
}
