/*
 * Holds one slice of a profit pie chart: a product name, an int product type and a long profit
 * amount, each stored and returned as given. An unset amount reads as 0 and an unset name as null.
 */
package com.galbevo.helper.entity;

public class ProfitPieChartBean {

    private String productName;
    private int productType;
    private long profitAmount;

    public String getProductName() {
        return productName;
    }

    public int getProductType() {
        return productType;
    }

    public long getProfitAmount() {
        return profitAmount;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setProfitAmount(long profitAmount) {
        this.profitAmount = profitAmount;
    }
}
