/*
 * Wraps the PartnerDevMerTrendDetail points of an activation trend under activateList.
 */
package com.galbevo.helper.entity;

import java.util.List;

public class PartnerDevMerTrendResult {
    private List<PartnerDevMerTrendDetail> activateList;

    public List<PartnerDevMerTrendDetail> getActivateList() {
        return activateList;
    }
}
