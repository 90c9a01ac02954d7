/*
 * Pairs a merchant name with a reward amount kept as a long; both are read-only.
 */
package com.galbevo.pos.entity;

public class ActRewardDetailBean {
    private String merName;
    private long rewardAmount;

    public String getMerName() {
        return merName;
    }

    public long getRewardAmount() {
        return rewardAmount;
    }
}
