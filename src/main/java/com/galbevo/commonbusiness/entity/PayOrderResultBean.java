package com.galbevo.commonbusiness.entity;

/** orderPayMsg is the order string handed to the payment SDK. */
public class PayOrderResultBean {
    private String orderPayMsg;

    public String getOrderPayMsg() {
        return orderPayMsg;
    }
}
