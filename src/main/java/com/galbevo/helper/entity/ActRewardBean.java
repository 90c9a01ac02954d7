/*
 * Holds one activation reward record: a reward amount, three activation amounts (first, second and
 * self), a reward description, and standard and trade time strings in both day and month form. It
 * has no logic, and each field has one getter and one setter that store and return the value
 * unchanged.
 */
package com.galbevo.helper.entity;

public class ActRewardBean
{
    /**
     * The amount fields are primitive longs, so a value never set reads as 0 and cannot be told
     * apart from a real zero.
     */
    private long actProfitAmt;
    private long firstActivateAmount;
    private String rwdDesc;
    private long secondActivateAmount;
    private long selfActivateAmount;
    /**
     * The time fields stay as unparsed strings; nothing here checks their format or fills in a
     * missing value, so any of them may be null.
     */
    private String standardDate;
    private String standardMonth;
    private String tradeDate;
    private String tradeMonth;

    public long getActProfitAmt() {
        return actProfitAmt;
    }

    public long getFirstActivateAmount() {
        return firstActivateAmount;
    }

    public String getRwdDesc() {
        return rwdDesc;
    }

    public long getSecondActivateAmount() {
        return secondActivateAmount;
    }

    public long getSelfActivateAmount() {
        return selfActivateAmount;
    }

    public String getStandardDate() {
        return standardDate;
    }

    public String getStandardMonth() {
        return standardMonth;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public String getTradeMonth() {
        return tradeMonth;
    }

    public void setActProfitAmt(long actProfitAmt) {
        this.actProfitAmt = actProfitAmt;
    }

    public void setFirstActivateAmount(long firstActivateAmount) {
        this.firstActivateAmount = firstActivateAmount;
    }

    /**
     * No validation or trimming is done; whatever is passed, including null, is stored.
     */
    public void setRwdDesc(String rwdDesc) {
        this.rwdDesc = rwdDesc;
    }

    public void setSecondActivateAmount(long secondActivateAmount) {
        this.secondActivateAmount = secondActivateAmount;
    }

    public void setSelfActivateAmount(long selfActivateAmount) {
        this.selfActivateAmount = selfActivateAmount;
    }

    public void setStandardDate(String standardDate) {
        this.standardDate = standardDate;
    }

    public void setStandardMonth(String standardMonth) {
        this.standardMonth = standardMonth;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public void setTradeMonth(String tradeMonth) {
        this.tradeMonth = tradeMonth;
    }
}
