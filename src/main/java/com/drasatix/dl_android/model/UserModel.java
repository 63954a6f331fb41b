/*
 * Holds the user's fields with a getter and setter pair for each one. There is no validation, no
 * derived value and no link between fields, so each setter changes only its own field. Any String
 * field that was never set is null, not empty.
 */
package com.drasatix.dl_android.model;

/**
 * The user as the server sends it (login, profile, option) and as LoginInfo stores it. mobile is
 * empty when no phone is bound; token_status 10 means logged in, 5 guest.
 */
public class UserModel {
    private int id;
    private int token_status;
    private int user_type;
    /**
     * gender and gender_text are separate fields that nothing keeps in step. Code that changes one
     * must set the other for them to agree.
     */
    private int gender;
    private String gender_text;
    /**
     * score and score_total are independent ints, and no setter checks how they relate.
     */
    private int score;
    private int score_total;
    /**
     * balance is held as a String, while cash_total is a float. Neither is converted or parsed
     * here.
     */
    private String balance;
    /**
     * As a float, cash_total carries float rounding, so compare it with care.
     */
    private float cash_total;
    private int user_status;
    /**
     * constellation and constellation_text, like the gender pair, are set separately and may
     * disagree if only one is updated.
     */
    private int constellation;
    private String constellation_text;
    /**
     * Setting access_token does not touch token_status; the two change only through their own
     * setters.
     */
    private String access_token;
    private String user_login;
    private String user_nickname;
    private String user_email;
    private String avatar;
    /**
     * All three times are plain strings and are never parsed here.
     */
    private String last_login_time;
    private String create_time;
    private String update_time;
    private String invite_code;
    private String user_city;
    /**
     * Callers that check for a bound phone should treat both null and empty as none, because an
     * unset field is null.
     */
    private String mobile;
    private String real_name;
    private String cardid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getToken_status() {
        return token_status;
    }

    public void setToken_status(int token_status) {
        this.token_status = token_status;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getGender_text() {
        return gender_text;
    }

    public void setGender_text(String gender_text) {
        this.gender_text = gender_text;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore_total() {
        return score_total;
    }

    public void setScore_total(int score_total) {
        this.score_total = score_total;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public float getCash_total() {
        return cash_total;
    }

    public void setCash_total(float cash_total) {
        this.cash_total = cash_total;
    }

    public int getUser_status() {
        return user_status;
    }

    public void setUser_status(int user_status) {
        this.user_status = user_status;
    }

    public int getConstellation() {
        return constellation;
    }

    public void setConstellation(int constellation) {
        this.constellation = constellation;
    }

    public String getConstellation_text() {
        return constellation_text;
    }

    public void setConstellation_text(String constellation_text) {
        this.constellation_text = constellation_text;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUser_login() {
        return user_login;
    }

    public void setUser_login(String user_login) {
        this.user_login = user_login;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getUser_city() {
        return user_city;
    }

    public void setUser_city(String user_city) {
        this.user_city = user_city;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getCardid() {
        return cardid;
    }

    public void setCardid(String cardid) {
        this.cardid = cardid;
    }
}
