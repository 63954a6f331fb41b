/*
 * Response wrapper for the task tab. It holds the newbie and daily groups, and each TaskBean
 * carries its name, description, action, score and cash rewards, and progress fields.
 */
package com.drasatix.dl_android.model.response;

import net.response.BaseResponseBean;

import java.util.ArrayList;

public class ResponseTask extends BaseResponseBean {
    private TaskData data;

    public TaskData getData() {
        return data;
    }

    /**
     * The task tab's two groups: one-time newbie tasks and daily tasks.
     */
    public static class TaskData {
        /**
         * Either group list is null when the server omits it, so callers must handle null as well
         * as empty.
         */
        private ArrayList<TaskBean> newbie;
        private ArrayList<TaskBean> daily;

        public ArrayList<TaskBean> getNewbie() {
            return newbie;
        }

        public ArrayList<TaskBean> getDaily() {
            return daily;
        }
    }

    /**
     * A cash above 0 makes it a money task. progress of reward_number is shown as (x/y).
     */
    public static class TaskBean {
        private String name;
        private String desc;
        private String action;
        /**
         * score is a whole number, while cash is a float reward.
         */
        private int score;
        private float cash;
        /**
         * progress counts completions toward reward_number, for example progress 2 with
         * reward_number 5.
         */
        private int reward_number;
        private int progress;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getAction() {
            return action;
        }

        public int getScore() {
            return score;
        }

        public float getCash() {
            return cash;
        }

        public int getReward_number() {
            return reward_number;
        }

        public int getProgress() {
            return progress;
        }
    }
}
