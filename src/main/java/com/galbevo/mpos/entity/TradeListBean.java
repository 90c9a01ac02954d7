package com.galbevo.mpos.entity;

/** Trade volume of a day or month (amounts in cents), for products that do not split new and old merchants. */
public class TradeListBean {
    private String tradeDate;
    private String tradeMonth;
    private long cardTradeAmt;
    private long creditTradeAmount;
    private long debitTradeAmount;
    private long debitCapTradeAmount;
    private long qrTradeAmt;
    private int debitCapTradeNum;

    public String getTradeDate() {
        return tradeDate;
    }

    public String getTradeMonth() {
        return tradeMonth;
    }

    public long getCardTradeAmt() {
        return cardTradeAmt;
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
}
