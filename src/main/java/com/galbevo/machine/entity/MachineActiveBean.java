/*
 * Holds five int values: activeLimitNum, allowSendNum, recycleAllowNum, overdueNonCycNum and
 * minSendNum, each read through its own getter.
 */
package com.galbevo.machine.entity;

/** How many machines the buddy may claim in the cycle activity. */
public class MachineActiveBean {
    private int activeLimitNum;
    private int allowSendNum;
    private int recycleAllowNum;
    private int overdueNonCycNum;
    private int minSendNum;

    public int getActiveLimitNum() {
        return activeLimitNum;
    }

    public int getAllowSendNum() {
        return allowSendNum;
    }

    public int getRecycleAllowNum() {
        return recycleAllowNum;
    }

    public int getOverdueNonCycNum() {
        return overdueNonCycNum;
    }

    public int getMinSendNum() {
        return minSendNum;
    }
}
