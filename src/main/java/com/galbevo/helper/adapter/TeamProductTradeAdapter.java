/*
 * Binds each ProductTradeBean row in a list of trade totals and nests a second list of per-product
 * entries inside the row. rangeType, fixed at construction, decides whether the row shows a day
 * (yyyyMMdd to yyyy-MM-dd) or a month (yyyyMM to yyyy-MM), and the three totals are formatted with
 * CommonUtils.formatCentsGrouped. Tapping a nested entry whose product type is 300 builds an
 * ARouter postcard for "/helper/tradeDetail". The postcard carries the row's raw time string,
 * rangeType, a fixed tradeType of 1 and the empNo last given to setEmpNo.
 */
package com.galbevo.helper.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.FullyLinearLayoutManager;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.ProductTradeBean;

import app.util.misc.CommonUtils;
import app.util.misc.DateUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class TeamProductTradeAdapter extends BaseQuickAdapter<ProductTradeBean, BaseViewHolder> {
    /**
     * 1 selects per-day rows read from tradeDate; any other value selects per-month rows read from
     * tradeMonth. The same value is forwarded to the detail page.
     */
    public int rangeType;
    /**
     * Set only through setEmpNo and read when an entry is tapped, not when the row is bound, so a
     * later call also affects rows already on screen.
     */
    public String empNo;

    public TeamProductTradeAdapter(int rangeType) {
        super(R.layout.helper_rv_product_trade_item, null);
        this.rangeType = rangeType;
    }

    public final void setEmpNo(String empNo) {
        this.empNo = empNo;
    }

    @Override

    public void convert(BaseViewHolder helper, ProductTradeBean item) {
        // Holds the unformatted date or month so the click listener created further down can send
        // it, which is why it must be a mutable holder rather than a local that is reassigned. The
        // page receives the raw yyyyMMdd or yyyyMM string, not the dashed text shown in tv_time.
        final ObjectRef<String> timeRef = new ObjectRef();
        timeRef.element = "";
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        if (rangeType == 1) {
            String tradeDate = item.getTradeDate();
            Intrinsics.checkNotNullExpressionValue(tradeDate, "item.tradeDate");
            timeRef.element = tradeDate;
            helper.setText(R.id.tv_time, DateUtils.convertDateFormat(item.getTradeDate(), "yyyyMMdd", "yyyy-MM-dd"));
        } else {
            String tradeMonth = item.getTradeMonth();
            Intrinsics.checkNotNullExpressionValue(tradeMonth, "item.tradeMonth");
            timeRef.element = tradeMonth;
            helper.setText(R.id.tv_time, DateUtils.convertDateFormat(item.getTradeMonth(), "yyyyMM", "yyyy-MM"));
        }
        helper.setText(R.id.tv_trade_amount, CommonUtils.formatCentsGrouped(item.getTradeTotalAmt()));
        helper.setText(R.id.tvTotalNonQrAmt, CommonUtils.formatCentsGrouped(item.getTotalNonQrAmt()));
        helper.setText(R.id.tvTotalQrAmt, CommonUtils.formatCentsGrouped(item.getTotalQrAmt()));
        // A new detail adapter and layout manager are attached on every bind, so a recycled row
        // view never keeps the previous row's product entries or click listener.
        RecyclerView rvDetail = helper.getView(R.id.rvDetail);
        BaseQuickAdapter<ProductTradeBean.ProductTradeListBean, BaseViewHolder> adapter = new ProductTradeDetailAdapter();
        rvDetail.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        rvDetail.setAdapter(adapter);
        adapter.setNewData(item.getProductTradeList());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override

            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intrinsics.checkNotNullParameter(adapter, "adapter");
                Intrinsics.checkNotNullParameter(view, "view");
                // The entry is read from the bound item's own list by the tapped position, so that
                // list must stay in the same order as the one passed to setNewData.
                ProductTradeBean.ProductTradeListBean product = item.getProductTradeList().get(position);
                Intrinsics.checkNotNullExpressionValue(product, "item.productTradeList[position]");
                // Only entries of product type 300 open the trade detail page
                if (product.getProductType() == 300) {
                    Postcard postcard = ARouter.getInstance().build("/helper/tradeDetail");
                    postcard.withString("timeRange", timeRef.element);
                    postcard.withInt("rangeType", TeamProductTradeAdapter.this.rangeType);
                    postcard.withInt("tradeType", 1);
                    String empNo = TeamProductTradeAdapter.this.empNo;
                    // A missing employee number is sent as an empty string, so the extra is always
                    // present on the postcard.
                    if (empNo == null) {
                        empNo = "";
                    }
                    postcard.withString("empNo", empNo);
                    postcard.navigation();
                }
            }
        });
    }
}
