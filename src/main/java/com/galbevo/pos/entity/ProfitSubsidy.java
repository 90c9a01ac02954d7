/*
 * Holds one month's profit subsidy with its direct and not-direct profit amounts as three separate
 * longs. Nothing here derives one amount from the others.
 */
package com.galbevo.pos.entity;

public class ProfitSubsidy {
    private String tradeMonth;
    private long profitSubsidyAmt;
    private long directProfitAmt;
    private long notDirectProfitAmt;

    public String getTradeMonth() {
        return tradeMonth;
    }

    public long getProfitSubsidyAmt() {
        return profitSubsidyAmt;
    }

    public long getDirectProfitAmt() {
        return directProfitAmt;
    }

    public long getNotDirectProfitAmt() {
        return notDirectProfitAmt;
    }
}
