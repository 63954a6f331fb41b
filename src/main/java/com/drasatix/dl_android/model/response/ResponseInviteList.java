/*
 * Response wrapper for the invite list. It holds the inviter's totals and one entry per invited
 * friend, each read through getters only.
 */
package com.drasatix.dl_android.model.response;

import net.response.BaseResponseBean;

import java.util.ArrayList;

public class ResponseInviteList extends BaseResponseBean {
    /**
     * Stays null when the response has no data object.
     */
    private InviteListData data;

    public InviteListData getData() {
        return data;
    }

    /**
     * How many friends were invited, the cash they earned in total, and each of them.
     */
    public static class InviteListData {
        /**
         * number and cash are totals sent by the server, not computed from inviteList here.
         */
        private int number;
        private float cash;
        /**
         * null when the server sends no list.
         */
        private ArrayList<InviteBean> inviteList;

        public int getNumber() {
            return number;
        }

        public float getCash() {
            return cash;
        }

        public ArrayList<InviteBean> getInviteList() {
            return inviteList;
        }
    }

    public static class InviteBean {
        private String mobile;
        /**
         * This friend's own contribution to the total cash.
         */
        private float cash;
        private String inviteTime;

        public String getMobile() {
            return mobile;
        }

        public float getCash() {
            return cash;
        }

        public String getInviteTime() {
            return inviteTime;
        }
    }
}
