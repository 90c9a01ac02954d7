/*
 * Renders one row per ProductActBean with a formatted date and a nested list of per-product detail
 * rows built by ProductActTeamDetailAdapter. The constructor fixes whether dates are daily or
 * monthly. regMode, set through setRegMode, decides which of the bean's two lists and which count
 * each row shows, and it is read anew on every bind.
 */
package com.galbevo.pos.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.FullyLinearLayoutManager;
import com.galbevo.pos.R;
import com.galbevo.pos.entity.ProductActBean;

import app.util.misc.DateUtils;

public final class TeamProductActAdapter extends BaseQuickAdapter<ProductActBean, BaseViewHolder> {
    /**
     * True shows each item's registration list and its device count followed by 台; false shows its
     * activation list and a count followed by 户.
     */
    public boolean regMode;
    // 1: daily dates, otherwise monthly
    public int timeType;

    public TeamProductActAdapter(int timeType) {
        super(R.layout.pos_item_product_act);
        this.timeType = timeType;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, ProductActBean productActBean) {
        if (this.timeType == 1) {
            baseViewHolder.setText(R.id.tv_time, DateUtils.convertDateFormat(productActBean.getTradeDate(), "yyyyMMdd", "yyyy-MM-dd"));
        } else {
            baseViewHolder.setText(R.id.tv_time, DateUtils.convertDateFormat(productActBean.getTradeMonth(), "yyyyMM", "yyyy-MM"));
        }
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.rvDetail);
        // A new detail adapter and layout manager are built on every bind, so a recycled row never
        // keeps the previous item's nested products; regMode is copied onto the detail adapter
        // before its data is set.
        ProductActTeamDetailAdapter productActTeamDetailAdapter = new ProductActTeamDetailAdapter();
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        recyclerView.setAdapter(productActTeamDetailAdapter);
        productActTeamDetailAdapter.setRegMode(this.regMode);
        if (this.regMode) {
            productActTeamDetailAdapter.setNewData(productActBean.getProductMerRegList());
            baseViewHolder.setText(R.id.tvActNum, productActBean.getMerRegDevNum() + "台");
        } else {
            productActTeamDetailAdapter.setNewData(productActBean.getProductMerActList());
            baseViewHolder.setText(R.id.tvActNum, productActBean.getMerActDevNum() + "户");
        }
    }

    public final void setRegMode(boolean regMode) {
        this.regMode = regMode;
    }
}
