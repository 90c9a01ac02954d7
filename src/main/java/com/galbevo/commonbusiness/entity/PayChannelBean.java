/*
 * Holds one payment channel's code and name, read through getters.
 */
package com.galbevo.commonbusiness.entity;

public class PayChannelBean {
    private String channelCode;
    private String channelName;

    public String getChannelCode() {
        return channelCode;
    }

    public String getChannelName() {
        return channelName;
    }
}
