package com.galbevo.bpos.entity;

import com.galbevo.mpos.entity.MerchantMaintainListBean;
import java.util.List;

/** One page of maintained merchants with the counts of the help and stable groups. */
public class MerchantListPagingBean {
    private List<MerchantMaintainListBean> datas;
    private int totalCount;
    private int helpMerNum;
    private int stableMerNum;

    public List<MerchantMaintainListBean> getDatas() {
        return datas;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getHelpMerNum() {
        return helpMerNum;
    }

    public int getStableMerNum() {
        return stableMerNum;
    }
}
