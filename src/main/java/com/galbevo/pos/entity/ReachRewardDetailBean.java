/*
 * Describes one reward line for a merchant: the merchant name, the rebate type text, the rebate
 * rule name and the standard reward as a long.
 */
package com.galbevo.pos.entity;

public class ReachRewardDetailBean {
    private String merchantName;
    private String rebateTypeMsg;
    private String rebateRuleName;
    private long standardReward;

    public String getMerchantName() {
        return merchantName;
    }

    public String getRebateTypeMsg() {
        return rebateTypeMsg;
    }

    public String getRebateRuleName() {
        return rebateRuleName;
    }

    public long getStandardReward() {
        return standardReward;
    }
}
