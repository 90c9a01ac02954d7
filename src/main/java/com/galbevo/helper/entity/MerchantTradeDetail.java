/*
 * Holds one merchant's trade amount together with the month and date Strings it belongs to, as a
 * plain record with pass-through accessors and no checks.
 */
package com.galbevo.helper.entity;

public class MerchantTradeDetail {

    /**
     * tradeMonth and tradeDate are independent Strings; the class neither requires one of them nor
     * keeps the two consistent.
     */
    private String tradeMonth;
    private String tradeDate;
    private String merName;
    /**
     * Stored as a long that reads as 0 when unset, so a missing amount and a zero amount look the
     * same.
     */
    private long tradeAmount;
    private String merNo;
    private String partnerCode;
    private String merchantTypeMsg;

    public String getTradeMonth() {
        return tradeMonth;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public String getMerName() {
        return merName;
    }

    public long getTradeAmount() {
        return tradeAmount;
    }

    public String getMerNo() {
        return merNo;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public void setTradeMonth(String tradeMonth) {
        this.tradeMonth = tradeMonth;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public void setMerName(String merName) {
        this.merName = merName;
    }

    public void setTradeAmount(long tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public void setMerNo(String merNo) {
        this.merNo = merNo;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public String getMerchantTypeMsg() {
        return merchantTypeMsg;
    }
}
