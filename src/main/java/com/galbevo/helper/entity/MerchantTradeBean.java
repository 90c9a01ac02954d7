/*
 * Holds one trade record as a plain mutable record whose private fields are each read and written
 * through a matching getter and setter, with no validation and no derived values. It carries
 * numeric codes for trade status and cap flag beside text fields that are set separately. Unlike
 * the merchant list record, it is not Serializable.
 */
package com.galbevo.helper.entity;

public class MerchantTradeBean {

    /**
     * tradeDate is kept as an unparsed String; no format is checked here, so sorting or comparing
     * dates is left to the caller.
     */
    private String tradeDate;
    private int capFlag;
    private String merName;
    private String merNo;
    private String partnerCode;
    private String productName;
    private int productType;
    /**
     * tradeAmount is a long, so it reads as 0 when unset and can hold values beyond the int range;
     * no unit is attached to it here.
     */
    private long tradeAmount;
    private String tradeSerialNo;
    /**
     * tradeStatus and capFlag are ints that default to 0, and tradeStatusMsg and capFlagMsg are
     * set on their own, so a code and its text match only if the caller sets both.
     */
    private int tradeStatus;
    private String tradeStatusMsg;
    private String capFlagMsg;

    public String getTradeDate() {
        return tradeDate;
    }

    public int getCapFlag() {
        return capFlag;
    }

    public String getMerName() {
        return merName;
    }

    public String getMerNo() {
        return merNo;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductType() {
        return productType;
    }

    public long getTradeAmount() {
        return tradeAmount;
    }

    public String getTradeSerialNo() {
        return tradeSerialNo;
    }

    public int getTradeStatus() {
        return tradeStatus;
    }

    public String getTradeStatusMsg() {
        return tradeStatusMsg;
    }

    public String getCapFlagMsg() {
        return capFlagMsg;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public void setCapFlag(int capFlag) {
        this.capFlag = capFlag;
    }

    public void setMerName(String merName) {
        this.merName = merName;
    }

    public void setMerNo(String merNo) {
        this.merNo = merNo;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setTradeAmount(long tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public void setTradeSerialNo(String tradeSerialNo) {
        this.tradeSerialNo = tradeSerialNo;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    public void setTradeStatusMsg(String tradeStatusMsg) {
        this.tradeStatusMsg = tradeStatusMsg;
    }

    public void setCapFlagMsg(String capFlagMsg) {
        this.capFlagMsg = capFlagMsg;
    }
}
