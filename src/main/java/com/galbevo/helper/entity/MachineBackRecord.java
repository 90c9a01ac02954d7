/*
 * Holds one such record. Serial number, operate date, the staff member's name and number, policy
 * name, product flag message and rate name are strings. Product type is an int. Each of the eight
 * private fields has one getter.
 */
package com.galbevo.helper.entity;

/** A machine issued to or called back from a staff member. */
public class MachineBackRecord {
    private String snNo;
    private String operateDate;
    private String transferEmpName;
    private String transferEmpNo;
    private String policyName;
    private String productFlagMsg;
    private String rateName;
    private int productType;

    public String getSnNo() {
        return snNo;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public String getTransferEmpName() {
        return transferEmpName;
    }

    public String getTransferEmpNo() {
        return transferEmpNo;
    }

    public String getPolicyName() {
        return policyName;
    }

    public String getProductFlagMsg() {
        return productFlagMsg;
    }

    public String getRateName() {
        return rateName;
    }

    public int getProductType() {
        return productType;
    }
}
