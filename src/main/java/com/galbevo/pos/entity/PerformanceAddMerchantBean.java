/*
 * Gives one product's monthly merchant counts, registered and activated, as ints next to the
 * product name.
 */
package com.galbevo.pos.entity;

public class PerformanceAddMerchantBean {
    private String productName;
    private int monthMerRegNum;
    private int monthMerActNum;

    public String getProductName() {
        return productName;
    }

    public int getMonthMerRegNum() {
        return monthMerRegNum;
    }

    public int getMonthMerActNum() {
        return monthMerActNum;
    }
}
