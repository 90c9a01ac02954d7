package com.galbevo.mpos.entity;

/** New and activated merchants of the team on a day or in a month. */
public class TeamMerDevBean {
    private String tradeDate;
    private String tradeMonth;
    private int newMerchantNum;
    private int activeMerchantNum;

    public String getTradeDate() {
        return tradeDate;
    }

    public String getTradeMonth() {
        return tradeMonth;
    }

    public int getNewMerchantNum() {
        return newMerchantNum;
    }

    public int getActiveMerchantNum() {
        return activeMerchantNum;
    }
}
