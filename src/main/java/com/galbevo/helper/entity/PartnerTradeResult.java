/*
 * Holds a long total trade amount and a list of PartnerTradeDetail rows, one per product name.
 */
package com.galbevo.helper.entity;

import java.util.List;

public class PartnerTradeResult {
    private long tradeTotalAmount;
    private List<PartnerTradeDetail> tradeList;

    public long getTradeTotalAmount() {
        return tradeTotalAmount;
    }

    public List<PartnerTradeDetail> getTradeList() {
        return tradeList;
    }
}
