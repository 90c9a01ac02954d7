/*
 * Carries one row of a trade-volume answer, read through getters only. tradeDate or tradeMonth
 * keys the row. The new and old merchant groups have matching fields, so each getNew getter pairs
 * with the getOld getter of the same suffix.
 */
package com.galbevo.bpos.entity;

/** Trade volume of a day or month split into new and old merchants (amounts in cents). */
public class TradeListBean {
    private String tradeDate;
    private String tradeMonth;
    /**
     * The amounts are long cents, ready for Tools.convertYuanWithYuan; for example, 123456 shows
     * as 1,234.56元.
     */
    private long newCardTradeAmt;
    private long newCreditTradeAmount;
    private long newDebitTtadeAmount;
    private long newDebitCapTradeAmount;
    private long newQrTradeAmt;
    /**
     * This is a count of trades rather than an amount, which is why it is an int and not a long
     * like its neighbours.
     */
    private int newDebitCapTradeNum;
    private long oldCardTradeAmt;
    private long oldCreditTradeAmount;
    private long oldDebitTtadeAmount;
    private long oldDebitCapTradeAmount;
    private long oldQrTradeAmt;
    private int oldDebitCapTradeNum;

    public String getTradeDate() {
        return tradeDate;
    }

    public String getTradeMonth() {
        return tradeMonth;
    }

    public long getNewCardTradeAmt() {
        return newCardTradeAmt;
    }

    public long getNewCreditTradeAmount() {
        return newCreditTradeAmount;
    }

    public long getNewDebitTtadeAmount() {
        return newDebitTtadeAmount;
    }

    public long getNewDebitCapTradeAmount() {
        return newDebitCapTradeAmount;
    }

    public long getNewQrTradeAmt() {
        return newQrTradeAmt;
    }

    public int getNewDebitCapTradeNum() {
        return newDebitCapTradeNum;
    }

    public long getOldCardTradeAmt() {
        return oldCardTradeAmt;
    }

    public long getOldCreditTradeAmount() {
        return oldCreditTradeAmount;
    }

    public long getOldDebitTtadeAmount() {
        return oldDebitTtadeAmount;
    }

    public long getOldDebitCapTradeAmount() {
        return oldDebitCapTradeAmount;
    }

    public long getOldQrTradeAmt() {
        return oldQrTradeAmt;
    }

    public int getOldDebitCapTradeNum() {
        return oldDebitCapTradeNum;
    }
}
