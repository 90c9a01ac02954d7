/*
 * Holds one merchant row for a maintain list, read only through getters. The class has no setter
 * and no constructor that takes values, so only reflection, such as a JSON parser, fills its
 * fields. An absent key leaves a String null and an int 0.
 */
package com.galbevo.mpos.entity;

/** A merchant row of the maintain lists of every product module. */
public class MerchantMaintainListBean {
    private String merName;
    private String merNo;
    private String merMobile;
    private String merRealName;
    private String merRemark;
    private String createDate;
    private String activeStatusMsg;
    private String merBuddyTypeMsg;
    private String productTypeMsg;
    private String policyName;
    /**
     * activeStatus, merBuddyType and productType each sit beside a String field with the same stem
     * plus Msg. brandType has no such text partner.
     */
    private int activeStatus;
    private int merBuddyType;
    private int productType;
    private int brandType;

    public String getMerName() {
        return merName;
    }

    public String getMerNo() {
        return merNo;
    }

    public String getMerMobile() {
        return merMobile;
    }

    public String getMerRealName() {
        return merRealName;
    }

    public String getMerRemark() {
        return merRemark;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getActiveStatusMsg() {
        return activeStatusMsg;
    }

    public String getMerBuddyTypeMsg() {
        return merBuddyTypeMsg;
    }

    public String getProductTypeMsg() {
        return productTypeMsg;
    }

    public String getPolicyName() {
        return policyName;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public int getMerBuddyType() {
        return merBuddyType;
    }

    public int getProductType() {
        return productType;
    }

    public int getBrandType() {
        return brandType;
    }
}
