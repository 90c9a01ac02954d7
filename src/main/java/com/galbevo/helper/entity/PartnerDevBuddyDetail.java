/*
 * Carries a single int statistic, statNum, read through its getter.
 */
package com.galbevo.helper.entity;

public class PartnerDevBuddyDetail {
    private int statNum;

    public int getStatNum() {
        return statNum;
    }
}
