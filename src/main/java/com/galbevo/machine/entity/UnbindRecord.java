/*
 * One record with applyTime, merNo, unMerSnNo, unProductTypeMsg and unRemark. It also has
 * reviseStatus as an int beside its reviseStatusMsg, and an auditRemark. Seven of the eight fields
 * are strings, and each has one getter and no setter.
 */
package com.galbevo.machine.entity;

public class UnbindRecord {
    private String applyTime;
    private String merNo;
    private String unMerSnNo;
    private String unProductTypeMsg;
    private String unRemark;
    private String reviseStatusMsg;
    private String auditRemark;
    private int reviseStatus;

    public String getApplyTime() {
        return applyTime;
    }

    public String getMerNo() {
        return merNo;
    }

    public String getUnMerSnNo() {
        return unMerSnNo;
    }

    public String getUnProductTypeMsg() {
        return unProductTypeMsg;
    }

    public String getUnRemark() {
        return unRemark;
    }

    public String getReviseStatusMsg() {
        return reviseStatusMsg;
    }

    public String getAuditRemark() {
        return auditRemark;
    }

    public int getReviseStatus() {
        return reviseStatus;
    }
}
