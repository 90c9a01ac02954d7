/*
 * Wraps the list of bar chart entries as profitList, stored and returned by reference without
 * copying or null checks.
 */
package com.galbevo.helper.entity;

import java.util.List;

public class ProfitBarChartResultBean {

    private List<ProfitBarChartBean> profitList;

    public List<ProfitBarChartBean> getProfitList() {
        return profitList;
    }

    public void setProfitList(List<ProfitBarChartBean> profitList) {
        this.profitList = profitList;
    }
}
