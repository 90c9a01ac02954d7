/*
 * One product's trade amount, held as a long beside its name.
 */
package com.galbevo.helper.entity;

public class PartnerTradeDetail {
    private String productName;
    private long tradeAmount;

    public String getProductName() {
        return productName;
    }

    public long getTradeAmount() {
        return tradeAmount;
    }
}
