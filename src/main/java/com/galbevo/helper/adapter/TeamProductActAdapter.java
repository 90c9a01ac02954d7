/*
 * Binds one row per period of product activations: a formatted date, the total activated count
 * with the 户 unit, and a nested list of per-product counts drawn by ProductActTeamDetailAdapter.
 */
package com.galbevo.helper.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.FullyLinearLayoutManager;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.ProductActBean;

import app.util.misc.DateUtils;

public final class TeamProductActAdapter extends BaseQuickAdapter<ProductActBean, BaseViewHolder> {

    // 1 shows the trade date, otherwise the trade month
    public int dateType;

    public TeamProductActAdapter(int dateType) {
        super(R.layout.helper_rv_product_act_item, null);
        this.dateType = dateType;
    }

    @Override
    public void convert(BaseViewHolder helper, ProductActBean item) {
        // The input pattern must match the field that is read: yyyyMMdd for tradeDate and yyyyMM
        // for tradeMonth.
        if (this.dateType == 1) {
            helper.setText(R.id.tv_time, DateUtils.convertDateFormat(item.getTradeDate(), "yyyyMMdd", "yyyy-MM-dd"));
        } else {
            helper.setText(R.id.tv_time, DateUtils.convertDateFormat(item.getTradeMonth(), "yyyyMM", "yyyy-MM"));
        }
        helper.setText(R.id.tvActNum, item.getMerActDevNum() + "户");
        // Each bind builds a new inner adapter and FullyLinearLayoutManager for the nested list,
        // then loads the item's per-product list into it.
        RecyclerView view = helper.getView(R.id.rvDetail);
        BaseQuickAdapter<ProductActBean.ProductMerActListBean, BaseViewHolder> adapter = new ProductActTeamDetailAdapter();
        view.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        view.setAdapter(adapter);
        adapter.setNewData(item.getProductMerActList());
    }
}
