/*
 * Renders one product per row with its type name and its trade amount. The amount is a boxed Long
 * formatted with grouping by CommonUtils.formatCentsGrouped.
 */
package com.galbevo.pos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.pos.R;
import com.galbevo.helper.entity.ProductTradeBean;

import app.util.misc.CommonUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ProductTradeDetailAdapter extends BaseQuickAdapter<ProductTradeBean.ProductTradeListBean, BaseViewHolder> {
    public ProductTradeDetailAdapter() {
        super(R.layout.pos_item_product_trade_detail);
    }

    @Override
    public void convert(BaseViewHolder helper, ProductTradeBean.ProductTradeListBean item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        helper.setText(R.id.tvProductName, item.getProductTypeMsg());
        // Null-checked before unboxing, so a null amount throws here instead of being formatted.
        Long productTradeAmt = item.getProductTradeAmt();
        Intrinsics.checkNotNullExpressionValue(productTradeAmt, "item.productTradeAmt");
        helper.setText(R.id.tvAmount, CommonUtils.formatCentsGrouped(productTradeAmt.longValue()));
    }

}
