/*
 * Implements Serializable so a whole tab can travel in an Intent extra or a Bundle. Its fields,
 * one String and five ints, all serialize as they are.
 */
package com.galbevo.pos.entity;

import java.io.Serializable;

/** A product tab of the merchant-extension screen with the filter switches it allows. */
public class TabItem implements Serializable {
    private String productName;
    private int productType;
    /**
     * The four switch fields are plain ints, and no accessor turns them into booleans.
     */
    private int convertBuddySwitch;
    private int reviseStatusSwitch;
    private int vipUpStatusSwitch;
    private int vipFlagSwitch;

    public String getProductName() {
        return productName;
    }

    public int getProductType() {
        return productType;
    }

    public int getConvertBuddySwitch() {
        return convertBuddySwitch;
    }

    public int getReviseStatusSwitch() {
        return reviseStatusSwitch;
    }

    public int getVipUpStatusSwitch() {
        return vipUpStatusSwitch;
    }

    public int getVipFlagSwitch() {
        return vipFlagSwitch;
    }
}
