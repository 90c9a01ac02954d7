/*
 * Holds a count for a month or date together with a per-product breakdown list; the outer object
 * and each nested entry are plain records whose accessors store and return values as given. The
 * list is kept by reference, and nothing here checks that the entries' counts relate to
 * merActDevNum.
 */
package com.galbevo.helper.entity;

import java.util.List;

public class ProductActBean {

    private int merActDevNum;
    private String tradeMonth;
    private String tradeDate;
    private List<ProductMerActListBean> productMerActList;

    public int getMerActDevNum() {
        return merActDevNum;
    }

    public String getTradeMonth() {
        return tradeMonth;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public List<ProductMerActListBean> getProductMerActList() {
        return productMerActList;
    }

    public void setMerActDevNum(int merActDevNum) {
        this.merActDevNum = merActDevNum;
    }

    public void setTradeMonth(String tradeMonth) {
        this.tradeMonth = tradeMonth;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public void setProductMerActList(List<ProductMerActListBean> productMerActList) {
        this.productMerActList = productMerActList;
    }

    /**
     * As a static nested class, each entry can be created without an outer ProductActBean instance
     * and holds no reference to one.
     */
    public static class ProductMerActListBean {

        private int productMerActNum;
        /**
         * productType is an int code, and productTypeMsg is its separately set text; neither is
         * derived from the other.
         */
        private int productType;
        private String productTypeMsg;

        public int getProductMerActNum() {
            return productMerActNum;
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

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public void setProductTypeMsg(String productTypeMsg) {
            this.productTypeMsg = productTypeMsg;
        }
    }
}
