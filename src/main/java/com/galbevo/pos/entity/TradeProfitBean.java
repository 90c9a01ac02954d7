/*
 * Holds a trade month, a trade date and the selfProfitAmount long, all read through getters.
 */
package com.galbevo.pos.entity;

public class TradeProfitBean {
    private String tradeMonth;
    private String tradeDate;
    private long selfProfitAmount;

    public String getTradeMonth() {
        return tradeMonth;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public long getSelfProfitAmount() {
        return selfProfitAmount;
    }
}
