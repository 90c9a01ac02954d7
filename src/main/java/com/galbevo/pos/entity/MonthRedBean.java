/*
 * Wraps a list of monthly reward records, each a nested RewardListBean with the trade month, the
 * creation date and a long reward amount. getRewardList returns null if no list was filled.
 */
package com.galbevo.pos.entity;

import java.util.List;

public class MonthRedBean {
    private List<RewardListBean> rewardList;

    public List<RewardListBean> getRewardList() {
        return rewardList;
    }

    public static class RewardListBean {
        private String tradeMonth;
        private String createDate;
        private long actRewardAmt;

        public String getTradeMonth() {
            return tradeMonth;
        }

        public String getCreateDate() {
            return createDate;
        }

        public long getActRewardAmt() {
            return actRewardAmt;
        }
    }
}
