/*
 * Wraps the list of pie chart entries as profitList, stored and returned by reference; an unset
 * list reads as null.
 */
package com.galbevo.helper.entity;

import java.util.List;

public class ProfitPieChartResultBean {

    private List<ProfitPieChartBean> profitList;

    public List<ProfitPieChartBean> getProfitList() {
        return profitList;
    }

    public void setProfitList(List<ProfitPieChartBean> profitList) {
        this.profitList = profitList;
    }
}
