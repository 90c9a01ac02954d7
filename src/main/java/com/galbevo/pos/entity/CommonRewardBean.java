/*
 * Pairs a trade month string with a long reward amount, read through getters only.
 */
package com.galbevo.pos.entity;

public class CommonRewardBean {
    private String tradeMonth;
    private long rewardAmt;

    public String getTradeMonth() {
        return tradeMonth;
    }

    public long getRewardAmt() {
        return rewardAmt;
    }
}
