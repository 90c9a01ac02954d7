/*
 * Holds one merchant's row as a plain mutable record: every field is private and is read and
 * written only through its own getter and setter, with no checks, defaults or derived values, so
 * whatever a caller stores is returned unchanged. Numeric codes and their display text sit in
 * separate fields that are set independently of each other. The class is Serializable, and every
 * field is a primitive or a String, so instances can go through Java object serialization as they
 * are.
 */
package com.galbevo.helper.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure; adding,
 * removing or retyping a field changes that value, and instances serialized before the change then
 * fail to read back with an InvalidClassException.
 */
public class MerchantListBean implements Serializable{

    /**
     * String fields start as null and int or long fields as 0 until a setter runs, so a code of 0
     * cannot be told apart from a value that was never set.
     */
    private String regTime;
    private int svipFlag;
    private String merName;
    private String uniLabel;
    private String merNo;
    private String merRealName;
    private String kqSnNo;
    private int activeStatus;
    private String empNo;
    private String merMobile;
    private int helpFlag;
    private int merchantType;
    private int merBuddyType;
    /**
     * Kept as a long, unlike the int codes, so a total above Integer.MAX_VALUE (2147483647) still
     * fits; the class does no arithmetic on it and attaches no unit to it.
     */
    private long monthTradeAmt;
    private String merChanMsg;
    private String kqMerNo;
    private String merRemark;

    /**
     * Each ...Msg field is independent of the code it sits beside, and nothing here derives one
     * from the other; a caller that changes merBuddyType, for example, must also set
     * merBuddyTypeMsg, or the two will disagree.
     */
    private String merBuddyTypeMsg;
    private String merchantTypeMsg;
    private String helpFlagMsg;
    private String activeStatusMsg;
    private String svipFlagMsg;
    private String convertBuddyMsg;
    private int convertBuddy;
    /**
     * posType is the only coded field here held as a String rather than an int, so code that tests
     * it must compare with equals, not ==.
     */
    private String posType;
    private String posTypeMsg;
    private int productType;
    private String productTypeMsg;

    public String getRegTime() {
        return regTime;
    }

    public int getSvipFlag() {
        return svipFlag;
    }

    public String getMerName() {
        return merName;
    }

    public String getUniLabel() {
        return uniLabel;
    }

    public String getMerNo() {
        return merNo;
    }

    public String getMerRealName() {
        return merRealName;
    }

    public String getKqSnNo() {
        return kqSnNo;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public String getEmpNo() {
        return empNo;
    }

    public String getMerMobile() {
        return merMobile;
    }

    public int getHelpFlag() {
        return helpFlag;
    }

    public int getMerchantType() {
        return merchantType;
    }

    public int getMerBuddyType() {
        return merBuddyType;
    }

    public long getMonthTradeAmt() {
        return monthTradeAmt;
    }

    public String getMerChanMsg() {
        return merChanMsg;
    }

    public String getKqMerNo() {
        return kqMerNo;
    }

    public String getMerRemark() {
        return merRemark;
    }

    public String getMerBuddyTypeMsg() {
        return merBuddyTypeMsg;
    }

    public String getMerchantTypeMsg() {
        return merchantTypeMsg;
    }

    public String getHelpFlagMsg() {
        return helpFlagMsg;
    }

    public String getActiveStatusMsg() {
        return activeStatusMsg;
    }

    public String getSvipFlagMsg() {
        return svipFlagMsg;
    }

    public String getConvertBuddyMsg() {
        return convertBuddyMsg;
    }

    public int getConvertBuddy() {
        return convertBuddy;
    }

    public String getPosType() {
        return posType;
    }

    public String getPosTypeMsg() {
        return posTypeMsg;
    }

    public int getProductType() {
        return productType;
    }

    public String getProductTypeMsg() {
        return productTypeMsg;
    }

    /**
     * Setters store the argument exactly as given, with no null, empty or range check, so a null
     * name or a negative code is kept and later returned by the getter.
     */
    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public void setSvipFlag(int svipFlag) {
        this.svipFlag = svipFlag;
    }

    public void setMerName(String merName) {
        this.merName = merName;
    }

    public void setUniLabel(String uniLabel) {
        this.uniLabel = uniLabel;
    }

    public void setMerNo(String merNo) {
        this.merNo = merNo;
    }

    public void setMerRealName(String merRealName) {
        this.merRealName = merRealName;
    }

    public void setKqSnNo(String kqSnNo) {
        this.kqSnNo = kqSnNo;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    public void setMerMobile(String merMobile) {
        this.merMobile = merMobile;
    }

    public void setHelpFlag(int helpFlag) {
        this.helpFlag = helpFlag;
    }

    public void setMerchantType(int merchantType) {
        this.merchantType = merchantType;
    }

    public void setMerBuddyType(int merBuddyType) {
        this.merBuddyType = merBuddyType;
    }

    public void setMonthTradeAmt(long monthTradeAmt) {
        this.monthTradeAmt = monthTradeAmt;
    }

    public void setMerChanMsg(String merChanMsg) {
        this.merChanMsg = merChanMsg;
    }

    public void setKqMerNo(String kqMerNo) {
        this.kqMerNo = kqMerNo;
    }

    public void setMerRemark(String merRemark) {
        this.merRemark = merRemark;
    }

    public void setMerBuddyTypeMsg(String merBuddyTypeMsg) {
        this.merBuddyTypeMsg = merBuddyTypeMsg;
    }

    public void setMerchantTypeMsg(String merchantTypeMsg) {
        this.merchantTypeMsg = merchantTypeMsg;
    }

    public void setHelpFlagMsg(String helpFlagMsg) {
        this.helpFlagMsg = helpFlagMsg;
    }

    public void setActiveStatusMsg(String activeStatusMsg) {
        this.activeStatusMsg = activeStatusMsg;
    }

    public void setSvipFlagMsg(String svipFlagMsg) {
        this.svipFlagMsg = svipFlagMsg;
    }

    public void setConvertBuddyMsg(String convertBuddyMsg) {
        this.convertBuddyMsg = convertBuddyMsg;
    }


    public void setConvertBuddy(int convertBuddy) {
        this.convertBuddy = convertBuddy;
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

}
