/*
 * A generic page of a points list: datas holds this page's T items and totalCount the full count
 * across pages. Alongside them come the points balance, frozen points, and the income and expense
 * sums, all as longs with no setters.
 */
package com.galbevo.commonbase.entity;

import java.util.List;

/** One page of points records with the balance and the period sums. */
public class PageIntegralBean<T> {
    private List<T> datas;
    private int totalCount;
    private long integralAmount;
    private long freezeIntegral;
    private long incomeAmt;
    private long expensesAmt;

    public List<T> getDatas() {
        return datas;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public long getIntegralAmount() {
        return integralAmount;
    }

    public long getFreezeIntegral() {
        return freezeIntegral;
    }

    public long getIncomeAmt() {
        return incomeAmt;
    }

    public long getExpensesAmt() {
        return expensesAmt;
    }
}
