/*
 * One machine application row: order number, creation date and address as strings, with an int
 * applyStatus and machineNum.
 */
package com.galbevo.machine.entity;

public class MachineRecordBean {
    private String orderNo;
    private String createDate;
    private String address;
    private int applyStatus;
    private int machineNum;

    public String getOrderNo() {
        return orderNo;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getAddress() {
        return address;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public int getMachineNum() {
        return machineNum;
    }
}
