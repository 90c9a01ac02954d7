/*
 * Describes one reward line: the reward type text, the snNo string, the buddy name and the
 * standard reward as a long, all read-only.
 */
package com.galbevo.pos.entity;

public class OpenRewardDeatilBean {
    private String rewardTypeMsg;
    private String snNo;
    private String buddyName;
    private long standardReward;

    public String getRewardTypeMsg() {
        return rewardTypeMsg;
    }

    public String getSnNo() {
        return snNo;
    }

    public String getBuddyName() {
        return buddyName;
    }

    public long getStandardReward() {
        return standardReward;
    }
}
