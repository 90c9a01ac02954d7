/*
 * Holds one month's flux profit reward: the month as a String and the amount as a long.
 */
package com.galbevo.pos.entity;

public class FluxProfit {
    private String tradeMonth;
    private long fluxProfitReward;

    public String getTradeMonth() {
        return tradeMonth;
    }

    public long getFluxProfitReward() {
        return fluxProfitReward;
    }
}
