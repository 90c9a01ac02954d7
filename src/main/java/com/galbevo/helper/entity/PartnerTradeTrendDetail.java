/*
 * One trend point: tradeDate and tradeMonth strings with the long trade amount for that point.
 */
package com.galbevo.helper.entity;

public class PartnerTradeTrendDetail {
    private String tradeDate;
    private String tradeMonth;
    private long tradeAmount;

    public String getTradeDate() {
        return tradeDate;
    }

    public String getTradeMonth() {
        return tradeMonth;
    }

    public long getTradeAmount() {
        return tradeAmount;
    }
}
