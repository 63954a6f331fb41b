/*
 * Income summary response. IncomeListData carries the balance and cash totals as floats, the score
 * counts as ints, and two history lists: ScoreBean entries for score changes and BalanceBean
 * entries for balance changes. The list and string getters return empty values in place of null,
 * while getData and the numeric getters pass their fields through. Both entry types implement
 * Serializable, so single entries can be written with Java serialization, for example as Intent
 * extras. IncomeListData itself does not implement Serializable.
 */
package com.drasatix.dl_android.model.response;

import net.response.BaseResponseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ResponseIncomeList extends BaseResponseBean {

    private IncomeListData data;

    public IncomeListData getData() {
        return data;
    }

    public static class IncomeListData {
        /**
         * The amounts are float, so a value such as 0.1 is held only approximately; for example,
         * 0.1f plus 0.2f does not equal exactly 0.3f.
         */
        private float balance;
        private float cash_total;
        private int score_total;
        private int score_yesterday;
        private float score_cash_yesterday;
        private int score;
        private ArrayList<ScoreBean> scoreList;
        private ArrayList<BalanceBean> balanceList;

        public int getScore_yesterday() {
            return score_yesterday;
        }

        public float getScore_cash_yesterday() {
            return score_cash_yesterday;
        }

        public int getScore_total() {
            return score_total;
        }

        public float getBalance() {
            return balance;
        }

        public float getCash_total() {
            return cash_total;
        }

        public int getScore() {
            return score;
        }

        /**
         * A null list yields a new empty list on each call and the stored field stays null, so
         * items added to the returned list are lost.
         */
        public ArrayList<ScoreBean> getScoreList() {
            if (scoreList == null) {
                return new ArrayList<>();
            }
            return scoreList;
        }

        public ArrayList<BalanceBean> getBalanceList() {
            if (balanceList == null) {
                return new ArrayList<>();
            }
            return balanceList;
        }
    }

    /**
     * Implements Serializable with no explicit serialVersionUID, so the JVM derives one from the
     * class shape.
     */
    public static class ScoreBean implements Serializable {
        private String action;
        private int score;
        private String create_time;

        public String getAction() {
            if (action == null) {
                return "";
            }
            return action;
        }

        public int getScore() {
            return score;
        }

        public String getCreate_time() {
            if (create_time == null) {
                return "";
            }
            return create_time;
        }
    }

    /**
     * BalanceBean entries keep a description, a float change, a creation time and a remark. Each
     * string getter returns an empty string for null.
     */
    public static class BalanceBean implements Serializable{
        private String description;
        private float change;
        private String create_time;
        private String remark;

        public String getDescription() {
            if (description == null) {
                return "";
            }
            return description;
        }

        public float getChange() {
            return change;
        }

        public String getCreate_time() {
            if (create_time == null) {
                return "";
            }
            return create_time;
        }

        public String getRemark() {
            if (remark == null) {
                return "";
            }
            return remark;
        }
    }
}
