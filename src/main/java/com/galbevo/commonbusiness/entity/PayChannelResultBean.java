/*
 * Wraps the list of payment channels; getChannelList returns null if none was set.
 */
package com.galbevo.commonbusiness.entity;

import java.util.List;

public class PayChannelResultBean {
    private List<PayChannelBean> channelList;

    public List<PayChannelBean> getChannelList() {
        return channelList;
    }
}
