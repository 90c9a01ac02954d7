/*
 * Renders trade totals per period: a date or month label, the grand total, and the non-QR and QR
 * totals, each formatted by CommonUtils.formatCentsGrouped. Each row also holds a nested
 * ProductTradeDetailAdapter with per-product amounts. The raw period string is kept in timeRange;
 * when a nested row is tapped, it is sent with timeType to the myMerchant route of that product
 * type.
 */
package com.galbevo.pos.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.FullyLinearLayoutManager;
import com.galbevo.pos.R;
import com.galbevo.helper.entity.ProductTradeBean;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import app.util.misc.CommonUtils;
import app.util.misc.DateUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class ProductTradeAdapter extends BaseQuickAdapter<ProductTradeBean, BaseViewHolder> {
    /**
     * 1 selects daily rows built from tradeDate; any other value selects monthly rows built from
     * tradeMonth. The value is also forwarded as the rangeType extra.
     */
    public int timeType;

    public ProductTradeAdapter(int timeType) {
        super(R.layout.pos_item_personal_product_trade);
        this.timeType = timeType;
    }

    @Override
    public void convert(BaseViewHolder helper, ProductTradeBean item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");

        // Holds the unformatted period, yyyyMMdd or yyyyMM rather than the dashed display form,
        // because that raw string is what gets forwarded as timeRange. The ObjectRef wrapper lets
        // the anonymous listener read a local that is assigned after its declaration.
        ObjectRef timeRange = new ObjectRef<>();
        timeRange.element = "";

        if (timeType == 1) {
            String tradeDate = item.getTradeDate();
            // checkNotNullExpressionValue throws if tradeDate is null, before any text is set on
            // this row.
            Intrinsics.checkNotNullExpressionValue(tradeDate, "item.tradeDate");
            timeRange.element = tradeDate;
            helper.setText(R.id.tv_time, DateUtils.convertDateFormat(item.getTradeDate(), "yyyyMMdd", "yyyy-MM-dd"));
        } else {
            String tradeMonth = item.getTradeMonth();
            Intrinsics.checkNotNullExpressionValue(tradeMonth, "item.tradeMonth");
            timeRange.element = tradeMonth;
            helper.setText(R.id.tv_time, DateUtils.convertDateFormat(item.getTradeMonth(), "yyyyMM", "yyyy-MM"));
        }
        // Each total is a boxed Long that is null-checked before unboxing, so a null amount throws
        // rather than showing a blank.
        Long tradeTotalAmt = item.getTradeTotalAmt();
        Intrinsics.checkNotNullExpressionValue(tradeTotalAmt, "item.tradeTotalAmt");
        helper.setText(R.id.tv_trade_amount, CommonUtils.formatCentsGrouped(tradeTotalAmt.longValue()));

        Long totalNonQrAmt = item.getTotalNonQrAmt();
        Intrinsics.checkNotNullExpressionValue(totalNonQrAmt, "item.totalNonQrAmt");
        helper.setText(R.id.tvTotalNonQrAmt, CommonUtils.formatCentsGrouped(totalNonQrAmt.longValue()));

        Long totalQrAmt = item.getTotalQrAmt();
        Intrinsics.checkNotNullExpressionValue(totalQrAmt, "item.totalQrAmt");
        helper.setText(R.id.tvTotalQrAmt, CommonUtils.formatCentsGrouped(totalQrAmt.longValue()));

        RecyclerView view = helper.getView(R.id.rvDetail);

        // A fresh inner adapter for each bind stops recycled rows from showing a previous item's
        // products or navigating with its period.
        BaseQuickAdapter<ProductTradeBean.ProductTradeListBean, BaseViewHolder> adapter = new ProductTradeDetailAdapter();
        view.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        view.setAdapter(adapter);

        adapter.setList(item.getProductTradeList());

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intrinsics.checkNotNullParameter(adapter, "adapter");
                Intrinsics.checkNotNullParameter(view, "view");
                // Reads from this row's productTradeList, the same list given to setList, so the
                // tapped position maps to the right entry.
                Object entry = item.getProductTradeList().get(position);
                Intrinsics.checkNotNullExpressionValue(entry, "item.productTradeList[position]");
                // Types 10, 20, 25, 201 and 300 each open their own myMerchant route with the same
                // extras; any other type falls through with no action.
                switch (((ProductTradeBean.ProductTradeListBean) entry).getProductType()) {
                    case 10: {
                        Postcard postcard = ARouter.getInstance().build("/mpos/myMerchant");
                        postcard.withString("timeRange", (String) timeRange.element);
                        // rangeType carries timeType unchanged, so the target can read timeRange
                        // as a date when it is 1 and as a month otherwise.
                        postcard.withInt("rangeType", timeType);
                        // tradeType is 0 for every route opened from this list.
                        postcard.withInt("tradeType", 0);
                        postcard.navigation();
                        break;
                    }
                    case 20: {
                        Postcard postcard = ARouter.getInstance().build("/bpos/myMerchant");
                        postcard.withString("timeRange", (String) timeRange.element);
                        postcard.withInt("rangeType", timeType);
                        postcard.withInt("tradeType", 0);
                        postcard.navigation();
                        break;
                    }
                    case 25: {
                        Postcard postcard = ARouter.getInstance().build("/spos/myMerchant");
                        postcard.withString("timeRange", (String) timeRange.element);
                        postcard.withInt("rangeType", timeType);
                        postcard.withInt("tradeType", 0);
                        postcard.navigation();
                        break;
                    }
                    case 201: {
                        Postcard postcard = ARouter.getInstance().build("/dpos/myMerchant");
                        postcard.withString("timeRange", (String) timeRange.element);
                        postcard.withInt("rangeType", timeType);
                        postcard.withInt("tradeType", 0);
                        postcard.navigation();
                        break;
                    }
                    case 300: {
                        Postcard postcard = ARouter.getInstance().build("/rxfepos/myMerchant");
                        postcard.withString("timeRange", (String) timeRange.element);
                        postcard.withInt("rangeType", timeType);
                        postcard.withInt("tradeType", 0);
                        postcard.navigation();
                        break;
                    }
                }
            }
        });
    }
}
