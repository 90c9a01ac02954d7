/*
 * Wraps a list of ProductList entries under productList, read through its getter.
 */
package com.galbevo.machine.entity;

import java.util.List;

public class UnbindProductListBean {
    private List<ProductList> productList;

    public List<ProductList> getProductList() {
        return productList;
    }
}
