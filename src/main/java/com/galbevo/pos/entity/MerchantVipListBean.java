/*
 * Describes one VIP record of a merchant: the trade date, the VIP name and the start and end of
 * its effect, all kept as Strings.
 */
package com.galbevo.pos.entity;

public class MerchantVipListBean {
    private String tradeDate;
    private String vipName;
    private String effectStartDate;
    private String effectEndDate;

    public String getTradeDate() {
        return tradeDate;
    }

    public String getVipName() {
        return vipName;
    }

    public String getEffectStartDate() {
        return effectStartDate;
    }

    public String getEffectEndDate() {
        return effectEndDate;
    }
}
