/*
 * Binds one row per product in a trade breakdown, showing the product type and its trade amount
 * formatted by formatCentsGrouped.
 */
package com.galbevo.helper.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.ProductTradeBean;

import app.util.misc.CommonUtils;

public final class ProductTradeDetailAdapter extends BaseQuickAdapter<ProductTradeBean.ProductTradeListBean, BaseViewHolder> {

    public ProductTradeDetailAdapter() {
        super(R.layout.helper_rv_product_trade_detail_item, null);
    }

    @Override
    public void convert(BaseViewHolder helper, ProductTradeBean.ProductTradeListBean item) {
        helper.setText(R.id.tvProductName, item.getProductTypeMsg());
        int tvAmount = R.id.tvAmount;
        Long productTradeAmt = item.getProductTradeAmt();
        // productTradeAmt is a boxed Long, so it must be non-null; longValue() on null throws a
        // NullPointerException.
        helper.setText(tvAmount, CommonUtils.formatCentsGrouped(productTradeAmt.longValue()));
    }
}
