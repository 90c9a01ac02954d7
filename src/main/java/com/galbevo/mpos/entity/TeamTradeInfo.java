/*
 * Carries the team's monthly totals as read-only values: five amounts held as long and three
 * counts held as int. There is no setter, so only reflection-based parsing fills the fields, and
 * an absent key reads as 0.
 */
package com.galbevo.mpos.entity;

/** The team's trade in the month (amounts in cents). */
public class TeamTradeInfo {
    private long tradeAmount;
    private long creditTradeAmount;
    private long debitTradeAmount;
    private long debitCapTradeAmount;
    private long qrTradeAmt;
    private int debitCapTradeNum;
    private int merchantNum;
    private int lastDayDevMerNo;

    public long getTradeAmount() {
        return tradeAmount;
    }

    public long getCreditTradeAmount() {
        return creditTradeAmount;
    }

    public long getDebitTradeAmount() {
        return debitTradeAmount;
    }

    public long getDebitCapTradeAmount() {
        return debitCapTradeAmount;
    }

    public long getQrTradeAmt() {
        return qrTradeAmt;
    }

    public int getDebitCapTradeNum() {
        return debitCapTradeNum;
    }

    public int getMerchantNum() {
        return merchantNum;
    }

    public int getLastDayDevMerNo() {
        return lastDayDevMerNo;
    }
}
