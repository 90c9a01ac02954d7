/*
 * Holds one serial number string, snNo, read through its getter.
 */
package com.galbevo.machine.entity;

public class StockSn {
    private String snNo;

    public String getSnNo() {
        return snNo;
    }
}
