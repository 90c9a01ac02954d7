/*
 * Holds the PartnerTradeTrendDetail points in a list named profitList.
 */
package com.galbevo.helper.entity;

import java.util.List;

public class PartnerTradeTrendResult {
    private List<PartnerTradeTrendDetail> profitList;

    public List<PartnerTradeTrendDetail> getProfitList() {
        return profitList;
    }
}
