/*
 * Holds the full detail of one machine application: order number, product, creation date, apply
 * status message, store name and manager mobile. It also holds the delivery type, receiver name,
 * phone and address, express company and number, and send status. deliveryType and sendStatus each
 * come as an int code beside a message string. applyStatus appears only as applyStatusMsg, and
 * machineNum is an int. Each field is private with one getter and no setter.
 */
package com.galbevo.machine.entity;

public class MachineRecordDetailBean {
    private String orderNo;
    private String productName;
    private String createDate;
    private String applyStatusMsg;
    private String storeName;
    private String storeManagerMobile;
    private String deliveryTypeMsg;
    private String recieverName;
    private String recieverPhone;
    private String address;
    private String expressName;
    private String expressNo;
    private String sendStatusMsg;
    private int machineNum;
    private int deliveryType;
    private int sendStatus;

    public String getOrderNo() {
        return orderNo;
    }

    public String getProductName() {
        return productName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getApplyStatusMsg() {
        return applyStatusMsg;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreManagerMobile() {
        return storeManagerMobile;
    }

    public String getDeliveryTypeMsg() {
        return deliveryTypeMsg;
    }

    public String getRecieverName() {
        return recieverName;
    }

    public String getRecieverPhone() {
        return recieverPhone;
    }

    public String getAddress() {
        return address;
    }

    public String getExpressName() {
        return expressName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getSendStatusMsg() {
        return sendStatusMsg;
    }

    public int getMachineNum() {
        return machineNum;
    }

    public int getDeliveryType() {
        return deliveryType;
    }

    public int getSendStatus() {
        return sendStatus;
    }
}
