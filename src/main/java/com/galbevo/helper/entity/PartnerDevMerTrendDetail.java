/*
 * One trend point: tradeDate and newActivateMonth strings with the int count of new activations.
 */
package com.galbevo.helper.entity;

public class PartnerDevMerTrendDetail {
    private String tradeDate;
    private String newActivateMonth;
    private int newActivateCount;

    public String getTradeDate() {
        return tradeDate;
    }

    public String getNewActivateMonth() {
        return newActivateMonth;
    }

    public int getNewActivateCount() {
        return newActivateCount;
    }
}
