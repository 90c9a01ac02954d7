/*
 * One row pairing a product name with its int newActivateNum.
 */
package com.galbevo.helper.entity;

public class PartnerDevMerDetail {
    private String productName;
    private int newActivateNum;

    public String getProductName() {
        return productName;
    }

    public int getNewActivateNum() {
        return newActivateNum;
    }
}
