package com.galbevo.commonbase.entity;

import java.util.List;

/** One page of a list answer: the items and the total count, plus the counters some lists carry. */
public class PagingBean<T> {
    private List<T> datas;
    private int totalCount;
    private int processSum;
    private int processedSum;
    private int refusedSum;
    private int transferAllNum;

    public List<T> getDatas() {
        return datas;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getProcessSum() {
        return processSum;
    }

    public int getProcessedSum() {
        return processedSum;
    }

    public int getRefusedSum() {
        return refusedSum;
    }

    public int getTransferAllNum() {
        return transferAllNum;
    }
}
