/*
 * Holds a standard date, a trade month and the total standard reward as a long, all read-only.
 */
package com.galbevo.pos.entity;

public class ReachRewardBean {
    private String standardDate;
    private String tradeMonth;
    private long standardTotalReward;

    public String getStandardDate() {
        return standardDate;
    }

    public String getTradeMonth() {
        return tradeMonth;
    }

    public long getStandardTotalReward() {
        return standardTotalReward;
    }
}
