/*
 * Generic page wrapper whose datas list holds items of the caller's chosen type T. totalCount and
 * totalMerCount are kept as separate numbers, and nothing here checks that the active and inactive
 * counts add up to either.
 */
package com.galbevo.pos.entity;

import java.util.List;

/** One page of merchants with the active, inactive and today's counts. */
public class MerchantInfoPagingBean<T> {
    private List<T> datas;
    private int totalCount;
    private int totalMerCount;
    private int activeMerCount;
    private int unActiveMerCount;
    private int todayActiveMerCount;

    public List<T> getDatas() {
        return datas;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalMerCount() {
        return totalMerCount;
    }

    public int getActiveMerCount() {
        return activeMerCount;
    }

    public int getUnActiveMerCount() {
        return unActiveMerCount;
    }

    public int getTodayActiveMerCount() {
        return todayActiveMerCount;
    }
}
