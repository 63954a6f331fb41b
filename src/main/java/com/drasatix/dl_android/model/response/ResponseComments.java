/*
 * Paged comment list response. Its data holds a total and rows of CommentsBean, and each comment
 * has an author CommentUserBean. The string and list getters replace null with empty values, so
 * views can bind text without null checks. getData and getUser return their fields unchanged and
 * can be null.
 */
package com.drasatix.dl_android.model.response;

import net.response.BaseResponseBean;

import java.util.ArrayList;

public class ResponseComments extends BaseResponseBean {

    private CommentsData data;

    public CommentsData getData() {
        return data;
    }

    public static class CommentsData {

        private int total;
        private ArrayList<CommentsBean> rows;

        /**
         * A missing rows list gives a new empty list on each call; adding to that list does not
         * change the stored data.
         */
        public ArrayList<CommentsBean> getRows() {
            if (rows == null) {
                return new ArrayList<>();
            }
            return rows;
        }
    }

    public static class CommentsBean {

        private int id;
        private String create_time;
        /**
         * praise is kept as a String, so it is shown as text as received, and getPraise gives an
         * empty string when it is absent.
         */
        private String praise;
        private int isPraise;
        private String content;
        private CommentUserBean user;

        public int getId() {
            return id;
        }

        public String getCreate_time() {
            if (create_time == null) {
                return "";
            }
            return create_time;
        }

        public int getIsPraise() {
            return isPraise;
        }

        /**
         * Unlike the string getters, this has no null fallback; check the result before calling
         * getAvatar or getUser_nickname on it.
         */
        public CommentUserBean getUser() {
            return user;
        }

        public String getPraise() {
            if (praise == null) {
                return "";
            }
            return praise;
        }

        public String getContent() {
            if (content == null) {
                return "";
            }
            return content;
        }
    }

    public static class CommentUserBean {

        private String user_nickname;
        private String avatar;

        public String getAvatar() {
            if (avatar == null) {
                return "";
            }
            return avatar;
        }

        public String getUser_nickname() {
            if (user_nickname == null) {
                return "";
            }
            return user_nickname;
        }
    }
}
