/*
 * Serializable data holder for one machine or device record: its serial number, product,
 * activation and expiry, bound merchant, transfer partner, policy, and a selection flag. Several
 * states are kept twice, as an int code and as a display string (activation, machine status, label
 * and type). Each setter writes only its own field, so updating a code never changes its matching
 * message. Dates are kept as raw strings and are never parsed here.
 */
package com.galbevo.mall.entity;

import java.io.Serializable;

public class MachineDetailBean implements Serializable {

  private String snNo;
  private String productName;
  /**
   * 产品类型
   */
  private int productType;
  /**
   * Independent of activeStatusMsg; whoever fills the bean must keep the code and the text
   * consistent.
   */
  private int activeStatus;
  private String activeStatusMsg;
  /**
   * Defaults to 0 when never set, so a value of 0 cannot by itself tell "unset" from "no days
   * left".
   */
  private int remainActiveDays;
  private String expireDate;
  private String boundMerchantNo;
  private String operateDate;
  private int brandType;
  /**
   * 机具状态
   */
  private int machineStatus;
  private String machineStatusMsg;
  private int machineLabel;
  private String machineLabelMsg;
  /**
   * 机具类型
   */
  private int machineType;
  private String machineTypeMsg;
  private String deviceType;
  private String boundMerchantName;
  private String transferBuddyName;
  private String transferBuddyNo;
  private String policyNo;
  private String policyName;
  private String snTypeMsg;
  /**
   * A plain count field; nothing here checks that it is non-negative.
   */
  private int transferNum;
  /**
   * With the accessors isSelect() and setSelect(), JavaBeans introspection exposes this as a
   * boolean property named "select", not "isSelect".
   */
  private boolean isSelect;


  public String getSnNo() {
    return snNo;
  }

  public void setSnNo(String snNo) {
    this.snNo = snNo;
  }

  public String getProductName() {
    return productName;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public int getProductType() {
    return productType;
  }

  public void setProductType(int productType) {
    this.productType = productType;
  }

  public int getActiveStatus() {
    return activeStatus;
  }

  public void setActiveStatus(int activeStatus) {
    this.activeStatus = activeStatus;
  }

  public String getActiveStatusMsg() {
    return activeStatusMsg;
  }

  public void setActiveStatusMsg(String activeStatusMsg) {
    this.activeStatusMsg = activeStatusMsg;
  }

  public int getRemainActiveDays() {
    return remainActiveDays;
  }

  public void setRemainActiveDays(int remainActiveDays) {
    this.remainActiveDays = remainActiveDays;
  }

  public String getExpireDate() {
    return expireDate;
  }

  public void setExpireDate(String expireDate) {
    this.expireDate = expireDate;
  }

  public String getBoundMerchantNo() {
    return boundMerchantNo;
  }

  public void setBoundMerchantNo(String boundMerchantNo) {
    this.boundMerchantNo = boundMerchantNo;
  }

  public String getOperateDate() {
    return operateDate;
  }

  public void setOperateDate(String operateDate) {
    this.operateDate = operateDate;
  }

  public int getBrandType() {
    return brandType;
  }

  public void setBrandType(int brandType) {
    this.brandType = brandType;
  }

  public int getMachineStatus() {
    return machineStatus;
  }

  public void setMachineStatus(int machineStatus) {
    this.machineStatus = machineStatus;
  }

  public String getMachineStatusMsg() {
    return machineStatusMsg;
  }

  public void setMachineStatusMsg(String machineStatusMsg) {
    this.machineStatusMsg = machineStatusMsg;
  }

  public int getMachineLabel() {
    return machineLabel;
  }

  public void setMachineLabel(int machineLabel) {
    this.machineLabel = machineLabel;
  }

  public String getMachineLabelMsg() {
    return machineLabelMsg;
  }

  public void setMachineLabelMsg(String machineLabelMsg) {
    this.machineLabelMsg = machineLabelMsg;
  }

  public int getMachineType() {
    return machineType;
  }

  public void setMachineType(int machineType) {
    this.machineType = machineType;
  }

  public String getMachineTypeMsg() {
    return machineTypeMsg;
  }

  public void setMachineTypeMsg(String machineTypeMsg) {
    this.machineTypeMsg = machineTypeMsg;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  public String getBoundMerchantName() {
    return boundMerchantName;
  }

  public void setBoundMerchantName(String boundMerchantName) {
    this.boundMerchantName = boundMerchantName;
  }

  public String getTransferBuddyName() {
    return transferBuddyName;
  }

  public void setTransferBuddyName(String transferBuddyName) {
    this.transferBuddyName = transferBuddyName;
  }

  public String getTransferBuddyNo() {
    return transferBuddyNo;
  }

  public void setTransferBuddyNo(String transferBuddyNo) {
    this.transferBuddyNo = transferBuddyNo;
  }

  public String getPolicyNo() {
    return policyNo;
  }

  public void setPolicyNo(String policyNo) {
    this.policyNo = policyNo;
  }

  public String getPolicyName() {
    return policyName;
  }

  public void setPolicyName(String policyName) {
    this.policyName = policyName;
  }

  public String getSnTypeMsg() {
    return snTypeMsg;
  }

  public void setSnTypeMsg(String snTypeMsg) {
    this.snTypeMsg = snTypeMsg;
  }

  public int getTransferNum() {
    return transferNum;
  }

  public void setTransferNum(int transferNum) {
    this.transferNum = transferNum;
  }

  public boolean isSelect() {
    return isSelect;
  }

  /**
   * Assigns the parameter to the isSelect field; there is no notification or other side effect.
   */
  public void setSelect(boolean select) {
    isSelect = select;
  }
}
