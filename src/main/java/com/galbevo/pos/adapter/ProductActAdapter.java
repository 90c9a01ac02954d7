/*
 * Renders activation statistics per period, each row carrying a nested list of per-product counts.
 * The period label comes from tradeDate when timeType is 1 and from tradeMonth otherwise. merReg
 * chooses between registration data (unit 台) and activation data (unit 户) and is passed to the
 * nested ProductActDetailAdapter so its rows match. Tapping a nested row opens a maintain route
 * chosen by that entry's product type.
 */
package com.galbevo.pos.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.FullyLinearLayoutManager;
import com.galbevo.pos.R;
import com.galbevo.pos.entity.ProductActBean;

import com.alibaba.android.arouter.launcher.ARouter;

import app.util.misc.DateUtils;

import kotlin.jvm.internal.Intrinsics;

public final class ProductActAdapter extends BaseQuickAdapter<ProductActBean, BaseViewHolder> {

    /**
     * 1 means daily rows with yyyyMMdd dates; any other value is treated as monthly with yyyyMM.
     */
    public int timeType;
    /**
     * Fixed at construction. It picks which count and list each row shows, and which list the
     * click handler indexes.
     */
    public boolean merReg;

    public ProductActAdapter(int timeType, boolean merReg) {
        super(R.layout.pos_item_personal_product_act);
        this.timeType = timeType;
        this.merReg = merReg;
    }

    public final boolean getMerReg() {
        return this.merReg;
    }


    @Override
    public void convert(BaseViewHolder helper, ProductActBean item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");

        if (timeType == 1) {
            helper.setText(R.id.tv_time, DateUtils.convertDateFormat(item.getTradeDate(), "yyyyMMdd", "yyyy-MM-dd"));
        } else {
            helper.setText(R.id.tv_time, DateUtils.convertDateFormat(item.getTradeMonth(), "yyyyMM", "yyyy-MM"));
        }
        RecyclerView view = helper.getView(R.id.rvDetail);

        // A new inner adapter and layout manager are built on every bind, so a recycled row never
        // keeps a previous item's list or click listener.
        ProductActDetailAdapter adapter = new ProductActDetailAdapter();
        // Set before the data is supplied, because setRegMode does not redraw and the inner rows
        // read the mode when they bind.
        adapter.setRegMode(merReg);
        view.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        view.setAdapter(adapter);

        // When merReg is true, this list and count must match the list indexed by the click
        // handler below, otherwise a tap would resolve to the wrong product.
        if (merReg) {
            helper.setText(R.id.tvActNum, item.getMerRegDevNum() + "台");
            adapter.setNewData(item.getProductMerRegList());
        } else {
            helper.setText(R.id.tvActNum, item.getMerActDevNum() + "户");
            adapter.setNewData(item.getProductMerActList());
        }

        // The listener captures this row's item, so position i indexes the same list that was
        // handed to the inner adapter.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int i) {
                Intrinsics.checkNotNullParameter(adapter, "adapter");
                Intrinsics.checkNotNullParameter(view, "view");
                if (ProductActAdapter.this.getMerReg()) {
                    Object entry = item.getProductMerRegList().get(i);
                    Intrinsics.checkNotNullExpressionValue(entry, "item.productMerRegList[position]");
                    // Product types 10, 20, 25 and 201 each open their own maintain route. For
                    // example, type 20 opens /bpos/maintain.
                    switch (((ProductActBean.ProductMerActListBean) entry).getProductType()) {
                        case 10:
                            ARouter.getInstance().build("/mpos/maintain").navigation();

                            break;
                        case 20:
                            ARouter.getInstance().build("/bpos/maintain").navigation();

                            break;
                        case 25:
                            ARouter.getInstance().build("/spos/maintain").navigation();

                            break;
                        case 201:
                            ARouter.getInstance().build("/dpos/maintain").navigation();

                            break;
                        // Any other product type does nothing.
                        default:
                            return;
                    }
                } else {
                    // In activation mode the tapped position maps into productMerActList, the list
                    // given to setNewData in the else branch above.
                    Object entry = item.getProductMerActList().get(i);
                    Intrinsics.checkNotNullExpressionValue(entry, "item.productMerActList[position]");
                    switch (((ProductActBean.ProductMerActListBean) entry).getProductType()) {
                        case 10:
                            ARouter.getInstance().build("/mpos/maintain").navigation();

                            break;
                        case 20:
                            ARouter.getInstance().build("/bpos/maintain").navigation();

                            break;
                        case 25:
                            ARouter.getInstance().build("/spos/maintain").navigation();

                            break;
                        case 201:
                            ARouter.getInstance().build("/dpos/maintain").navigation();

                            break;
                        default:
                            return;
                    }
                }

            }
        });
    }
}
