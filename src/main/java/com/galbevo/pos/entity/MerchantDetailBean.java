/*
 * Holds one merchant's detail record as plain fields with getters and setters and no logic of its
 * own. Several numeric codes, such as activeStatus, merBuddyType and productType, sit beside a
 * String field named with Msg, and actType beside actTypeDesc, so a code and its wording travel
 * together and are set independently.
 */
package com.galbevo.pos.entity;

/**
 * Unlike MerchantListBean, this class does not implement Serializable, so an instance cannot be
 * passed where a Serializable value is required, such as a Serializable extra.
 */
public class MerchantDetailBean {
    /**
     * Int fields default to 0 and String fields to null when a value is never set; nothing here
     * tells a missing code from a real 0.
     */
    private int actType;
    private String actTypeDesc;
    private int activeStatus;
    private String activeStatusMsg;
    /**
     * activeTime, regTime and stdRebateDate are kept as Strings and never parsed here, so their
     * format is whatever the setter received.
     */
    private String activeTime;
    private int brandType;
    private String kqMerNo;
    private String merBuddyName;
    private String merBuddyNo;
    private int merBuddyType;
    private String merBuddyTypeMsg;
    private String merMobile;
    private String merName;
    private String merNo;
    private String merRealName;
    private String merRemark;
    /**
     * merchantType is a String here but an int in MerchantListBean, so copying it between the two
     * beans needs an explicit conversion.
     */
    private String merchantType;
    private String merchantTypeMsg;
    private String partnerCode;
    private String productFlagMsg;
    /**
     * productType is a plain int, compared elsewhere against values such as 10, 20, 25, 201 and
     * 300 when choosing a module.
     */
    private int productType;
    private String productTypeMsg;
    private String rebateMsg;
    private String regTime;
    /**
     * snNo holds the device serial field for this record; MerchantListBean names its counterpart
     * kqSnNo.
     */
    private String snNo;
    private String stdRebateDate;

    /**
     * Getters return the stored values as they are, with no null-to-empty replacement, so callers
     * handle null Strings themselves.
     */
    public int getActType() {
        return this.actType;
    }

    public String getActTypeDesc() {
        return this.actTypeDesc;
    }

    public int getActiveStatus() {
        return this.activeStatus;
    }

    public String getActiveStatusMsg() {
        return this.activeStatusMsg;
    }

    public String getActiveTime() {
        return this.activeTime;
    }

    public int getBrandType() {
        return this.brandType;
    }

    public String getKqMerNo() {
        return this.kqMerNo;
    }

    public String getMerBuddyName() {
        return this.merBuddyName;
    }

    public String getMerBuddyNo() {
        return this.merBuddyNo;
    }

    public int getMerBuddyType() {
        return this.merBuddyType;
    }

    public String getMerBuddyTypeMsg() {
        return this.merBuddyTypeMsg;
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

    public String getMerchantType() {
        return this.merchantType;
    }

    public String getMerchantTypeMsg() {
        return this.merchantTypeMsg;
    }

    public String getPartnerCode() {
        return this.partnerCode;
    }

    public String getProductFlagMsg() {
        return this.productFlagMsg;
    }

    public int getProductType() {
        return this.productType;
    }

    public String getProductTypeMsg() {
        return this.productTypeMsg;
    }

    public String getRebateMsg() {
        return this.rebateMsg;
    }

    public String getRegTime() {
        return this.regTime;
    }

    public String getSnNo() {
        return this.snNo;
    }

    public String getStdRebateDate() {
        return this.stdRebateDate;
    }

    /**
     * Setters assign without validation; any int or any String, including null, is accepted and
     * replaces the previous value.
     */
    public void setActType(int actType) {
        this.actType = actType;
    }

    public void setActTypeDesc(String actTypeDesc) {
        this.actTypeDesc = actTypeDesc;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setActiveStatusMsg(String activeStatusMsg) {
        this.activeStatusMsg = activeStatusMsg;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public void setBrandType(int brandType) {
        this.brandType = brandType;
    }

    public void setKqMerNo(String kqMerNo) {
        this.kqMerNo = kqMerNo;
    }

    public void setMerBuddyName(String merBuddyName) {
        this.merBuddyName = merBuddyName;
    }

    public void setMerBuddyNo(String merBuddyNo) {
        this.merBuddyNo = merBuddyNo;
    }

    public void setMerBuddyType(int merBuddyType) {
        this.merBuddyType = merBuddyType;
    }

    public void setMerBuddyTypeMsg(String merBuddyTypeMsg) {
        this.merBuddyTypeMsg = merBuddyTypeMsg;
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

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public void setMerchantTypeMsg(String merchantTypeMsg) {
        this.merchantTypeMsg = merchantTypeMsg;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void setProductFlagMsg(String productFlagMsg) {
        this.productFlagMsg = productFlagMsg;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setProductTypeMsg(String productTypeMsg) {
        this.productTypeMsg = productTypeMsg;
    }

    public void setRebateMsg(String rebateMsg) {
        this.rebateMsg = rebateMsg;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public void setSnNo(String snNo) {
        this.snNo = snNo;
    }

    public void setStdRebateDate(String stdRebateDate) {
        this.stdRebateDate = stdRebateDate;
    }
}
