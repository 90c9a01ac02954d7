/*
 * Holds one merchant entry of a list as plain fields with getters and setters and no logic.
 * Numeric codes such as activeStatus, convertBuddy, helpFlag, merBuddyType, merchantType,
 * productType and svipFlag each sit beside a String field ending in Msg that carries matching
 * display wording. The class is Serializable and every field is a primitive or a String, so an
 * instance can be serialized whole without further work.
 */
package com.galbevo.pos.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and copies serialized before the change fail with
 * InvalidClassException.
 */
public class MerchantListBean implements Serializable {
    private int activeStatus;
    private String activeStatusMsg;
    /**
     * convertBuddy, helpFlag and svipFlag are plain int codes defaulting to 0 when unset; their
     * wording comes only from the matching Msg field.
     */
    private int convertBuddy;
    private String convertBuddyMsg;
    private int helpFlag;
    private String helpFlagMsg;
    private String kqMerNo;
    private String kqSnNo;
    private int merBuddyType;
    private String merBuddyTypeMsg;
    private String merChanMsg;
    private String merMobile;
    private String merName;
    private String merNo;
    private String merRealName;
    private String merRemark;
    /**
     * merchantType is an int here but a String in MerchantDetailBean, so values moving between the
     * two beans need conversion.
     */
    private int merchantType;
    private String merchantTypeMsg;
    /**
     * monthTradeAmt is a primitive long, so it reads 0 rather than null when the value is missing,
     * unlike the boxed Long totals unboxed in TeamProductTradeAdapter.
     */
    private long monthTradeAmt;
    private String posType;
    private String posTypeMsg;
    private int productType;
    private String productTypeMsg;
    /**
     * regTime stays a String and is never parsed in this class.
     */
    private String regTime;
    private int svipFlag;
    private String svipFlagMsg;
    private String uniLabel;

    /**
     * Getters return fields unchanged; String getters may return null, and int or long getters
     * return 0 for values never set.
     */
    public int getActiveStatus() {
        return this.activeStatus;
    }

    public String getActiveStatusMsg() {
        return this.activeStatusMsg;
    }

    public int getConvertBuddy() {
        return this.convertBuddy;
    }

    public String getConvertBuddyMsg() {
        return this.convertBuddyMsg;
    }

    public int getHelpFlag() {
        return this.helpFlag;
    }

    public String getHelpFlagMsg() {
        return this.helpFlagMsg;
    }

    public String getKqMerNo() {
        return this.kqMerNo;
    }

    public String getKqSnNo() {
        return this.kqSnNo;
    }

    public int getMerBuddyType() {
        return this.merBuddyType;
    }

    public String getMerBuddyTypeMsg() {
        return this.merBuddyTypeMsg;
    }

    public String getMerChanMsg() {
        return this.merChanMsg;
    }

    public String getMerMobile() {
        return this.merMobile;
    }

    public String getMerName() {
        return this.merName;
    }

    public String getMerNo() {
        return this.merNo;
    }

    public String getMerRealName() {
        return this.merRealName;
    }

    public String getMerRemark() {
        return this.merRemark;
    }

    public int getMerchantType() {
        return this.merchantType;
    }

    public String getMerchantTypeMsg() {
        return this.merchantTypeMsg;
    }

    public long getMonthTradeAmt() {
        return this.monthTradeAmt;
    }

    public String getPosType() {
        return this.posType;
    }

    public String getPosTypeMsg() {
        return this.posTypeMsg;
    }

    public int getProductType() {
        return this.productType;
    }

    public String getProductTypeMsg() {
        return this.productTypeMsg;
    }

    public String getRegTime() {
        return this.regTime;
    }

    public int getSvipFlag() {
        return this.svipFlag;
    }

    public String getSvipFlagMsg() {
        return this.svipFlagMsg;
    }

    public String getUniLabel() {
        return this.uniLabel;
    }

    /**
     * Setters store whatever they receive without checks, so a code and its Msg text can disagree
     * if only one is updated.
     */
    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setActiveStatusMsg(String activeStatusMsg) {
        this.activeStatusMsg = activeStatusMsg;
    }

    public void setConvertBuddy(int convertBuddy) {
        this.convertBuddy = convertBuddy;
    }

    public void setConvertBuddyMsg(String convertBuddyMsg) {
        this.convertBuddyMsg = convertBuddyMsg;
    }

    public void setHelpFlag(int helpFlag) {
        this.helpFlag = helpFlag;
    }

    public void setHelpFlagMsg(String helpFlagMsg) {
        this.helpFlagMsg = helpFlagMsg;
    }

    public void setKqMerNo(String kqMerNo) {
        this.kqMerNo = kqMerNo;
    }

    public void setKqSnNo(String kqSnNo) {
        this.kqSnNo = kqSnNo;
    }

    public void setMerBuddyType(int merBuddyType) {
        this.merBuddyType = merBuddyType;
    }

    public void setMerBuddyTypeMsg(String merBuddyTypeMsg) {
        this.merBuddyTypeMsg = merBuddyTypeMsg;
    }

    public void setMerChanMsg(String merChanMsg) {
        this.merChanMsg = merChanMsg;
    }

    public void setMerMobile(String merMobile) {
        this.merMobile = merMobile;
    }

    public void setMerName(String merName) {
        this.merName = merName;
    }

    public void setMerNo(String merNo) {
        this.merNo = merNo;
    }

    public void setMerRealName(String merRealName) {
        this.merRealName = merRealName;
    }

    public void setMerRemark(String merRemark) {
        this.merRemark = merRemark;
    }

    public void setMerchantType(int merchantType) {
        this.merchantType = merchantType;
    }

    public void setMerchantTypeMsg(String merchantTypeMsg) {
        this.merchantTypeMsg = merchantTypeMsg;
    }

    /**
     * Replaces the monthly amount outright; the value is stored as given, with no unit conversion.
     */
    public void setMonthTradeAmt(long monthTradeAmt) {
        this.monthTradeAmt = monthTradeAmt;
    }

    public void setPosType(String posType) {
        this.posType = posType;
    }

    public void setPosTypeMsg(String posTypeMsg) {
        this.posTypeMsg = posTypeMsg;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setProductTypeMsg(String productTypeMsg) {
        this.productTypeMsg = productTypeMsg;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public void setSvipFlag(int svipFlag) {
        this.svipFlag = svipFlag;
    }

    public void setSvipFlagMsg(String svipFlagMsg) {
        this.svipFlagMsg = svipFlagMsg;
    }

    public void setUniLabel(String uniLabel) {
        this.uniLabel = uniLabel;
    }
}
