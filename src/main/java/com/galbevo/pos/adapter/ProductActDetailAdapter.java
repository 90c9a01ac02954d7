/*
 * Renders one product per row with its type name and a count. Depending on regMode, the count is
 * either registrations in 台 or activations in 户.
 */
package com.galbevo.pos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.pos.R;
import com.galbevo.pos.entity.ProductActBean;

import kotlin.jvm.internal.Intrinsics;

public final class ProductActDetailAdapter extends BaseQuickAdapter<ProductActBean.ProductMerActListBean, BaseViewHolder> {

    /**
     * False by default, so rows show activation counts unless setRegMode(true) is called first.
     * Changing the mode later does not redraw existing rows.
     */
    public boolean regMode;

    public ProductActDetailAdapter() {
        super(R.layout.pos_item_product_act_detail);
    }

    public final void setRegMode(boolean regMode) {
        this.regMode = regMode;
    }

    @Override
    public void convert(BaseViewHolder helper, ProductActBean.ProductMerActListBean item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        helper.setText(R.id.tvProductName, item.getProductTypeMsg());

        if (regMode) {
            // In register mode a count of 3 shows as 3台; otherwise the activation count is shown
            // with 户, for example 3户.
            helper.setText(R.id.tvAmount, item.getProductMerRegNum() + "台");
        } else {
            helper.setText(R.id.tvAmount, item.getProductMerActNum() + "户");
        }
    }

}
