/*
 * Describes one flux profit record: the trade date, the merchant's name and mobile as Strings, and
 * the profit amount as a long, all read-only.
 */
package com.galbevo.pos.entity;

public class FluxProfitDetail {
    private String tradeDate;
    private String merName;
    private String merMobile;
    private long fluxProfitAmt;

    public String getTradeDate() {
        return tradeDate;
    }

    public String getMerName() {
        return merName;
    }

    public String getMerMobile() {
        return merMobile;
    }

    public long getFluxProfitAmt() {
        return fluxProfitAmt;
    }
}
