/*
 * Pairs an int newActivateCount with a list of PartnerDevMerDetail rows, each a name and a count.
 */
package com.galbevo.helper.entity;

import java.util.List;

public class PartnerDevMerResultBean {
    private int newActivateCount;
    private List<PartnerDevMerDetail> activateList;

    public int getNewActivateCount() {
        return newActivateCount;
    }

    public List<PartnerDevMerDetail> getActivateList() {
        return activateList;
    }
}
