/*
 * Wraps the product tab list; getProductList returns null if none was filled.
 */
package com.galbevo.pos.entity;

import java.util.List;

public class TabItemList {
    private List<TabItem> productList;

    public List<TabItem> getProductList() {
        return productList;
    }
}
