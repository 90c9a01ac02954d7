/*
 * Holds one machine's detail record as plain mutable fields, each read through a getter and most
 * written through a setter. Numeric codes are kept as ints and display text as separate Msg
 * strings, and nothing in the class ties a code to its text. Implementing Serializable lets an
 * instance go through Java serialization, for example as a Bundle or Intent extra.
 */
package com.galbevo.machine.entity;

import java.io.Serializable;

public class MachineDetailBean implements Serializable {

    /**
     * Int fields like this one start at 0 until a setter runs, so a stored 0 cannot be told apart
     * from a value that was never set.
     */
    private int activeStatus;
    /**
     * String fields start as null, so callers that show this text must handle null first.
     */
    private String activeStatusMsg;
    private String boundMerchantName;
    private String boundMerchantNo;
    private int brandType;
    private String deviceType;
    /**
     * Dates are kept as raw strings with no parsing or validation, so their format is whatever the
     * caller passes to the setter.
     */
    private String expireDate;
    private int machineLabel;
    private String machineLabelMsg;
    private int machineStatus;
    private String machineStatusMsg;
    private int machineType;
    private String machineTypeMsg;
    private String operateDate;
    private String policyName;
    private String policyNo;
    private String productName;
    private int productType;
    /**
     * rateId and rateName are independent strings, and setting one does not update the other.
     */
    private String rateId;
    private String rateName;
    /**
     * Plain int with no range check, so a zero or negative day count is stored as given.
     */
    private int remainActiveDays;
    private String snNo;
    private String snTypeMsg;
    private int transHelperFlag;
    private String transHelperFlagMsg;
    private String transferBuddyName;
    private String transferBuddyNo;
    /**
     * This count is set on its own and has no link to the transferNum field of the count summary
     * bean.
     */
    private int transferNum;
    /**
     * sn is a separate field from snNo, and nothing in the class copies one into the other.
     */
    private String sn;

    public int getActiveStatus() {
        return activeStatus;
    }

    public String getActiveStatusMsg() {
        return activeStatusMsg;
    }

    public String getBoundMerchantName() {
        return boundMerchantName;
    }

    public String getBoundMerchantNo() {
        return boundMerchantNo;
    }

    public int getBrandType() {
        return brandType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public int getMachineLabel() {
        return machineLabel;
    }

    public String getMachineLabelMsg() {
        return machineLabelMsg;
    }

    public int getMachineStatus() {
        return machineStatus;
    }

    public String getMachineStatusMsg() {
        return machineStatusMsg;
    }

    public int getMachineType() {
        return machineType;
    }

    public String getMachineTypeMsg() {
        return machineTypeMsg;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public String getPolicyName() {
        return policyName;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductType() {
        return productType;
    }

    public String getRateId() {
        return rateId;
    }

    public String getRateName() {
        return rateName;
    }

    public int getRemainActiveDays() {
        return remainActiveDays;
    }

    public String getSnNo() {
        return snNo;
    }

    public String getSnTypeMsg() {
        return snTypeMsg;
    }

    public int getTransHelperFlag() {
        return transHelperFlag;
    }

    public String getTransHelperFlagMsg() {
        return transHelperFlagMsg;
    }

    public String getTransferBuddyName() {
        return transferBuddyName;
    }

    public String getTransferBuddyNo() {
        return transferBuddyNo;
    }

    public int getTransferNum() {
        return transferNum;
    }

    /**
     * Setters assign directly with no checks, so any int is accepted, including values outside the
     * known codes.
     */
    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    /**
     * String setters keep the reference they are given, null included; because Strings are
     * immutable, later changes by the caller cannot alter it.
     */
    public void setActiveStatusMsg(String activeStatusMsg) {
        this.activeStatusMsg = activeStatusMsg;
    }

    public void setBoundMerchantName(String boundMerchantName) {
        this.boundMerchantName = boundMerchantName;
    }

    public void setBoundMerchantNo(String boundMerchantNo) {
        this.boundMerchantNo = boundMerchantNo;
    }

    public void setBrandType(int brandType) {
        this.brandType = brandType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setMachineLabel(int machineLabel) {
        this.machineLabel = machineLabel;
    }

    public void setMachineLabelMsg(String machineLabelMsg) {
        this.machineLabelMsg = machineLabelMsg;
    }

    public void setMachineStatus(int machineStatus) {
        this.machineStatus = machineStatus;
    }

    public void setMachineStatusMsg(String machineStatusMsg) {
        this.machineStatusMsg = machineStatusMsg;
    }

    public void setMachineType(int machineType) {
        this.machineType = machineType;
    }

    public void setMachineTypeMsg(String machineTypeMsg) {
        this.machineTypeMsg = machineTypeMsg;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setRateId(String rateId) {
        this.rateId = rateId;
    }

    public void setRateName(String rateName) {
        this.rateName = rateName;
    }

    public void setRemainActiveDays(int remainActiveDays) {
        this.remainActiveDays = remainActiveDays;
    }

    public void setSnNo(String snNo) {
        this.snNo = snNo;
    }

    public void setSnTypeMsg(String snTypeMsg) {
        this.snTypeMsg = snTypeMsg;
    }

    public void setTransHelperFlag(int transHelperFlag) {
        this.transHelperFlag = transHelperFlag;
    }

    public void setTransHelperFlagMsg(String transHelperFlagMsg) {
        this.transHelperFlagMsg = transHelperFlagMsg;
    }

    public void setTransferBuddyName(String transferBuddyName) {
        this.transferBuddyName = transferBuddyName;
    }

    public void setTransferBuddyNo(String transferBuddyNo) {
        this.transferBuddyNo = transferBuddyNo;
    }

    public void setTransferNum(int transferNum) {
        this.transferNum = transferNum;
    }

    public String getSn() {
        return sn;
    }
}
