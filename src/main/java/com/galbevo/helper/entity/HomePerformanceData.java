/*
 * Holds trade, card and payment amounts as long values and a team merchant count as an int.
 */
package com.galbevo.helper.entity;

public class HomePerformanceData {
    private long tradeAmt;
    private long cardAmt;
    private long paymentAmt;
    private int teamDevMerNum;

    public long getTradeAmt() {
        return tradeAmt;
    }

    public long getCardAmt() {
        return cardAmt;
    }

    public long getPaymentAmt() {
        return paymentAmt;
    }

    public int getTeamDevMerNum() {
        return teamDevMerNum;
    }
}
