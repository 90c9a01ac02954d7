/*
 * Holds one merchant's detail record as plain fields with a getter and a setter for each. Most
 * categories come as a code plus a display message (activation type, active status, buddy type,
 * merchant type and product type), so a screen can show the message without mapping the code
 * itself. Identifiers, names, the mobile number and the remark are kept as strings. Activation and
 * registration times are kept as unparsed strings. Nothing validates or converts a value on the
 * way in or out.
 */
package com.galbevo.helper.entity;

public class MerchantDetailBean {

    /**
     * The int codes read as 0 when never set, so 0 cannot be told apart from a missing value; the
     * matching message strings stay null instead.
     */
    private int actType;
    private String actTypeDesc;
    private int activeStatus;
    private String activeStatusMsg;
    /**
     * Kept as a string with no parsing, so any format check must happen where the value is
     * displayed or compared.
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
     * Unlike the other type codes, merchantType is a String, so it is compared as text and is null
     * rather than 0 when absent.
     */
    private String merchantType;
    private String merchantTypeMsg;
    private String partnerCode;
    private String productFlagMsg;
    /**
     * productType and productTypeMsg are stored separately and nothing keeps them consistent; a
     * setter changing one leaves the other as it was.
     */
    private int productType;
    private String productTypeMsg;
    private String regTime;
    /**
     * Kept as a string, so any leading zeros or letters in the serial number survive as given.
     */
    private String snNo;

    public int getActType() {
        return actType;
    }

    public String getActTypeDesc() {
        return actTypeDesc;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public String getActiveStatusMsg() {
        return activeStatusMsg;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public int getBrandType() {
        return brandType;
    }

    public String getKqMerNo() {
        return kqMerNo;
    }

    public String getMerBuddyName() {
        return merBuddyName;
    }

    public String getMerBuddyNo() {
        return merBuddyNo;
    }

    public int getMerBuddyType() {
        return merBuddyType;
    }

    public String getMerBuddyTypeMsg() {
        return merBuddyTypeMsg;
    }

    public String getMerMobile() {
        return merMobile;
    }

    public String getMerName() {
        return merName;
    }

    public String getMerNo() {
        return merNo;
    }

    public String getMerRealName() {
        return merRealName;
    }

    public String getMerRemark() {
        return merRemark;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public String getMerchantTypeMsg() {
        return merchantTypeMsg;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public String getProductFlagMsg() {
        return productFlagMsg;
    }

    public int getProductType() {
        return productType;
    }

    public String getProductTypeMsg() {
        return productTypeMsg;
    }

    public String getRegTime() {
        return regTime;
    }

    public String getSnNo() {
        return snNo;
    }

    /**
     * The setters only assign their argument and do not reject any value.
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

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public void setSnNo(String snNo) {
        this.snNo = snNo;
    }
}
