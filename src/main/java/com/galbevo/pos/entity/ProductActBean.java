/*
 * Stores a summary of device counts for one trade date or month, plus two per-product breakdown
 * lists. Both lists hold ProductMerActListBean entries, each with a product type code, its message
 * text and its own count fields. The class only stores and returns values and computes no totals.
 */
package com.galbevo.pos.entity;

import java.util.List;

public class ProductActBean {

    /**
     * Here both totals are ints, unlike the String merRegDevNum in
     * MonthPerformance.MerTradeBeanBean.
     */
    private int merActDevNum;
    private int merRegDevNum;
    /**
     * Both lists share one element type, so each entry has both count fields even if the list only
     * uses one of them; nothing checks that the entries add up to the totals.
     */
    private List<ProductMerActListBean> productMerActList;
    private List<ProductMerActListBean> productMerRegList;
    /**
     * Date and month are both free-form Strings with no format check; either may be null.
     */
    private String tradeDate;
    private String tradeMonth;

    public int getMerActDevNum() {
        return merActDevNum;
    }

    public int getMerRegDevNum() {
        return merRegDevNum;
    }

    public List<ProductMerActListBean> getProductMerActList() {
        return productMerActList;
    }

    public List<ProductMerActListBean> getProductMerRegList() {
        return productMerRegList;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public String getTradeMonth() {
        return tradeMonth;
    }

    public void setMerActDevNum(int merActDevNum) {
        this.merActDevNum = merActDevNum;
    }

    public void setMerRegDevNum(int merRegDevNum) {
        this.merRegDevNum = merRegDevNum;
    }

    public void setProductMerActList(List<ProductMerActListBean> productMerActList) {
        this.productMerActList = productMerActList;
    }

    public void setProductMerRegList(List<ProductMerActListBean> productMerRegList) {
        this.productMerRegList = productMerRegList;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public void setTradeMonth(String tradeMonth) {
        this.tradeMonth = tradeMonth;
    }

    /**
     * One row of a breakdown, keyed by the int productType with its text in productTypeMsg.
     */
    public static class ProductMerActListBean {

        private int productMerActNum;
        private int productMerRegNum;
        private int productType;
        private String productTypeMsg;

        /**
         * Defaults to 0 if the source never set it, for example in a row taken from the
         * registration list.
         */
        public int getProductMerActNum() {
            return productMerActNum;
        }

        public int getProductMerRegNum() {
            return productMerRegNum;
        }

        public int getProductType() {
            return productType;
        }

        public String getProductTypeMsg() {
            return productTypeMsg;
        }

        public void setProductMerActNum(int productMerActNum) {
            this.productMerActNum = productMerActNum;
        }

        public void setProductMerRegNum(int productMerRegNum) {
            this.productMerRegNum = productMerRegNum;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public void setProductTypeMsg(String productTypeMsg) {
            this.productTypeMsg = productTypeMsg;
        }
    }
}
