package com.galbevo.pos.entity;

import java.util.List;

/** One page of a merchant's records with its total and queried trade amounts. */
public class MerchantTradePagingBean<T> {
    private List<T> datas;
    private int totalCount;
    private long tradeTotalAmt;
    private long queryTradeAmt;

    public List<T> getDatas() {
        return datas;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public long getTradeTotalAmt() {
        return tradeTotalAmt;
    }

    public long getQueryTradeAmt() {
        return queryTradeAmt;
    }
}
