/*
 * One page of T items plus the total count across pages, both read-only.
 */
package com.galbevo.commonbase.entity;

import java.util.List;

public class PartnerInfoPagingBean<T> {
    private List<T> datas;
    private int totalCount;

    public List<T> getDatas() {
        return datas;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
