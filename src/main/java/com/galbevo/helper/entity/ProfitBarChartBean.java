/*
 * Holds one bar of a profit chart, a month label String and a long reward amount, read and written
 * through plain accessors with no checks.
 */
package com.galbevo.helper.entity;

public class ProfitBarChartBean {

    private String tradeMonth;
    private long rewardAmount;

    public String getTradeMonth() {
        return tradeMonth;
    }

    public long getRewardAmount() {
        return rewardAmount;
    }

    public void setTradeMonth(String tradeMonth) {
        this.tradeMonth = tradeMonth;
    }

    public void setRewardAmount(int rewardAmount) {
        this.rewardAmount = rewardAmount;
    }
}
