/*
 * Message inbox response. MessageData holds a page of MessageBean rows, a total count and a
 * newMessage count. MessageBean is read through null-safe string getters. It is the only bean in
 * this file with a setter, setStatus, so a caller can update a row's status in place after the
 * response has been parsed, without requesting it again.
 */
package com.drasatix.dl_android.model.response;

import net.response.BaseResponseBean;

import java.util.ArrayList;

public class ResponseMessage extends BaseResponseBean {
    private MessageData data;

    public MessageData getData() {
        return data;
    }

    public static class MessageData {
        private ArrayList<MessageBean> rows;
        private int total;
        /**
         * newMessage is a separate int from total, and each has its own getter; neither is derived
         * from the size of rows.
         */
        private int newMessage;

        public int getNewMessage() {
            return newMessage;
        }

        /**
         * Never returns null: a missing list becomes a fresh empty list whose changes are not
         * stored.
         */
        public ArrayList<MessageBean> getRows() {
            if (rows == null) {
                return new ArrayList<>();
            }
            return rows;
        }

        public int getTotal() {
            return total;
        }

        /**
         * The rows list is printed through ArrayList's own toString, which calls
         * MessageBean.toString on each element, so long pages produce long log lines.
         */
        @Override
        public String toString() {
            return "MessageData{" +
                    "row=" + rows +
                    ", total=" + total +
                    ", newMessage=" + newMessage +
                    '}';
        }
    }

    public static class MessageBean {
        private int id;
        private String create_time;
        private int message_type;
        private int status;
        private String title;
        private String content;
        private String read_time;
        private String scheme;

        /**
         * Only status can be changed after parsing. The bean lives inside the stored rows list,
         * and getRows returns that same list when it is non-null, so a later getRows call shows
         * the updated status.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public int getId() {
            return id;
        }

        public String getCreate_time() {
            if (create_time == null) {
                return "";
            }
            return create_time;
        }

        public int getMessage_type() {
            return message_type;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            if (title == null) {
                return "";
            }
            return title;
        }

        public String getContent() {
            if (content == null) {
                return "";
            }
            return content;
        }

        public String getRead_time() {
            if (read_time == null) {
                return "";
            }
            return read_time;
        }

        public String getScheme() {
            if (scheme == null) {
                return "";
            }
            return scheme;
        }

        /**
         * Fields are printed raw, so a null title shows as title='null' here, while getTitle would
         * return an empty string.
         */
        @Override
        public String toString() {
            return "MessageBean{" +
                    ", message_type=" + message_type +
                    ", status=" + status +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", read_time='" + read_time + '\'' +
                    ", scheme='" + scheme + '\'' +
                    '}';
        }
    }
}
