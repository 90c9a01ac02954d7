/*
 * Binds the per-product rows nested inside each TeamProductActAdapter row: the product type
 * message and its activated count with the 户 unit appended.
 */
package com.galbevo.helper.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.ProductActBean;

public final class ProductActTeamDetailAdapter extends BaseQuickAdapter<ProductActBean.ProductMerActListBean, BaseViewHolder> {

    public ProductActTeamDetailAdapter() {
        super(R.layout.helper_rv_product_act_team_detail_item, null);
    }

    @Override
    public void convert(BaseViewHolder helper, ProductActBean.ProductMerActListBean item) {
        helper.setText(R.id.tvProductName, item.getProductTypeMsg());
        helper.setText(R.id.tvAmount, item.getProductMerActNum() + "户");
    }
}
