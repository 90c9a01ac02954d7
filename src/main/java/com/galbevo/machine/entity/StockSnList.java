/*
 * Wraps a list of StockSn entries held under the name merSnList.
 */
package com.galbevo.machine.entity;

import java.util.List;

public class StockSnList {
    private List<StockSn> merSnList;

    public List<StockSn> getMerSnList() {
        return merSnList;
    }
}
