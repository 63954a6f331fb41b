/*
 * Response wrapper whose data carries an int score and a float cash amount. getData passes its
 * field through unchecked, so callers get null when no data object is set.
 */
package com.drasatix.dl_android.model.response;

import net.response.BaseResponseBean;

public class ResponseBonus extends BaseResponseBean {
    private BonusData data;

    public BonusData getData() {
        return data;
    }

    public static class BonusData {
        private int score;
        private float cash;

        public int getScore() {
            return score;
        }

        public float getCash() {
            return cash;
        }
    }
}
