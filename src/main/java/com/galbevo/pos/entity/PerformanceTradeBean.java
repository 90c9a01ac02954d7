/*
 * Pairs a product name with that product's trade amount as a long.
 */
package com.galbevo.pos.entity;

public class PerformanceTradeBean {
    private String productName;
    private long tradeAmt;

    public String getProductName() {
        return productName;
    }

    public long getTradeAmt() {
        return tradeAmt;
    }
}
