/*
 * Holds one page of machine rows of type T with a totalCount and four counters. The counters are
 * bound and unbound serial numbers, plus activated and not activated machines. Each field has a
 * getter and no setter.
 */
package com.galbevo.helper.entity;

import java.util.List;

/** One page of machines with the bound, unbound, activated and not activated counts. */
public class HelperMachineDetailPagingBean<T> {
    private List<T> datas;
    private int totalCount;
    private int boundSnNum;
    private int unboundSnNum;
    private int activated;
    private int unactive;

    public List<T> getDatas() {
        return datas;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getBoundSnNum() {
        return boundSnNum;
    }

    public int getUnboundSnNum() {
        return unboundSnNum;
    }

    public int getActivated() {
        return activated;
    }

    public int getUnactive() {
        return unactive;
    }
}
