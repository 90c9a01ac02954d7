/*
 * Holds trade totals for a month or date, overall and split into QR and non-QR, plus a per-product
 * list of amounts. Accessors store and return values unchanged, and nothing here checks that
 * tradeTotalAmt equals the sum of the QR and non-QR totals or of the list entries.
 */
package com.galbevo.helper.entity;

import java.util.List;

public class ProductTradeBean {

    /**
     * Amounts use boxed Long, so an unset or absent value is null rather than 0, and unboxing it
     * into a long throws NullPointerException; check for null before any arithmetic.
     */
    private Long tradeTotalAmt;
    private Long totalQrAmt;
    private String tradeMonth;
    private String tradeDate;
    private Long totalNonQrAmt;
    private List<ProductTradeListBean> productTradeList;

    public Long getTradeTotalAmt() {
        return tradeTotalAmt;
    }

    public Long getTotalQrAmt() {
        return totalQrAmt;
    }

    public String getTradeMonth() {
        return tradeMonth;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public Long getTotalNonQrAmt() {
        return totalNonQrAmt;
    }

    public List<ProductTradeListBean> getProductTradeList() {
        return productTradeList;
    }

    public void setTradeTotalAmt(Long tradeTotalAmt) {
        this.tradeTotalAmt = tradeTotalAmt;
    }

    public void setTotalQrAmt(Long totalQrAmt) {
        this.totalQrAmt = totalQrAmt;
    }

    public void setTradeMonth(String tradeMonth) {
        this.tradeMonth = tradeMonth;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public void setTotalNonQrAmt(Long totalNonQrAmt) {
        this.totalNonQrAmt = totalNonQrAmt;
    }

    public void setProductTradeList(List<ProductTradeListBean> productTradeList) {
        this.productTradeList = productTradeList;
    }

    /**
     * As a static nested class, each list entry exists without an outer ProductTradeBean instance.
     */
    public static class ProductTradeListBean {

        /**
         * Boxed like the outer totals, so a product without an amount reads as null, not 0.
         */
        private Long productTradeAmt;
        private int productType;
        private String productTypeMsg;

        public Long getProductTradeAmt() {
            return productTradeAmt;
        }

        public int getProductType() {
            return productType;
        }

        public String getProductTypeMsg() {
            return productTypeMsg;
        }

        public void setProductTradeAmt(Long productTradeAmt) {
            this.productTradeAmt = productTradeAmt;
        }

        public void setProductType(int productType) {
            this.productType = productType;
        }

        public void setProductTypeMsg(String productTypeMsg) {
            this.productTypeMsg = productTypeMsg;
        }
    }
}
