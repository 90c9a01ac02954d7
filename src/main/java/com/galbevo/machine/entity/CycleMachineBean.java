/*
 * Holds a list of ProductBean products and a list of SwapSnListBean machines, each with one
 * getter. ProductBean carries a name, an int productType and a checkAble flag.
 */
package com.galbevo.machine.entity;

import java.io.Serializable;
import java.util.List;

/** Machines that may be swapped in the cycle activity, and the products to swap them for. */
public class CycleMachineBean {
    private List<ProductBean> productList;
    private List<SwapSnListBean> swapSnList;

    public List<ProductBean> getProductList() {
        return productList;
    }

    public List<SwapSnListBean> getSwapSnList() {
        return swapSnList;
    }

    public static class ProductBean {
        private String productName;
        private int productType;
        private boolean checkAble;

        public String getProductName() {
            return productName;
        }

        public int getProductType() {
            return productType;
        }

        public boolean isCheckAble() {
            return checkAble;
        }
    }

    /**
     * Serializable, so a single machine entry can travel in an Intent or Bundle. It holds
     * swapSnNo, expireDate, exProductTypes as one string, an int machineType and int
     * remainActiveDays.
     */
    public static class SwapSnListBean implements Serializable {
        private String swapSnNo;
        private String expireDate;
        private String exProductTypes;
        private int machineType;
        private int remainActiveDays;

        public String getSwapSnNo() {
            return swapSnNo;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public String getExProductTypes() {
            return exProductTypes;
        }

        public int getMachineType() {
            return machineType;
        }

        public int getRemainActiveDays() {
            return remainActiveDays;
        }
    }
}
