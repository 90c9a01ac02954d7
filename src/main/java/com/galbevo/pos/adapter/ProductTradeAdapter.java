package com.galbevo.pos.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.FullyLinearLayoutManager;
import com.galbevo.pos.R;
import com.galbevo.pos.entity.ProductTradeBean;

import g.c.a.a.d.Postcard;
import g.c.a.a.e.ARouter;

import app.util.misc.CommonUtils;
import app.util.misc.DateUtils;

import j.z.d.Intrinsics;
import j.z.d.t;

/**
 * Each row is one day or month of trade totals with a nested per-product list. Tapping a product
 * opens that product's merchant list for the same period.
 */
public final class ProductTradeAdapter extends BaseQuickAdapter<ProductTradeBean, BaseViewHolder> {
    public int timeType;

    public ProductTradeAdapter(int timeType) {
        super(R.layout.pos_item_personal_product_trade, null, 2, null);
        this.timeType = timeType;
    }

    @Override
    public void convert(BaseViewHolder helper, ProductTradeBean item) {
        Intrinsics.e(helper, "helper");
        Intrinsics.e(item, "item");

        // timeRange holds the raw period string for the click listener. It starts empty and both
        // branches below set it.
        t timeRange = new t<>();
        timeRange.a = "";

        // timeType 1 uses the yyyyMMdd day, any other value the yyyyMM month. The unformatted
        // string is what gets sent as timeRange.
        if (timeType == 1) {
            String tradeDate = item.getTradeDate();
            Intrinsics.d(tradeDate, "item.tradeDate");
            timeRange.a = tradeDate;
            helper.setText(R.id.tv_time, DateUtils.convertDateFormat(item.getTradeDate(), "yyyyMMdd", "yyyy-MM-dd"));
        } else {
            String tradeMonth = item.getTradeMonth();
            Intrinsics.d(tradeMonth, "item.tradeMonth");
            timeRange.a = tradeMonth;
            helper.setText(R.id.tv_time, DateUtils.convertDateFormat(item.getTradeMonth(), "yyyyMM", "yyyy-MM"));
        }
        // The totals are unboxed before formatting, so a null total throws here.
        Long tradeTotalAmt = item.getTradeTotalAmt();
        Intrinsics.d(tradeTotalAmt, "item.tradeTotalAmt");
        helper.setText(R.id.tv_trade_amount, CommonUtils.formatCentsGrouped(tradeTotalAmt.longValue()));

        Long totalNonQrAmt = item.getTotalNonQrAmt();
        Intrinsics.d(totalNonQrAmt, "item.totalNonQrAmt");
        helper.setText(R.id.tvTotalNonQrAmt, CommonUtils.formatCentsGrouped(totalNonQrAmt.longValue()));

        Long totalQrAmt = item.getTotalQrAmt();
        Intrinsics.d(totalQrAmt, "item.totalQrAmt");
        helper.setText(R.id.tvTotalQrAmt, CommonUtils.formatCentsGrouped(totalQrAmt.longValue()));

        RecyclerView view = helper.getView(R.id.rvDetail);

        // A fresh nested adapter per bind keeps its list and listener tied to this row's item.
        BaseQuickAdapter<ProductTradeBean.ProductTradeListBean, BaseViewHolder> adapter = new ProductTradeDetailAdapter();
        view.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        view.setAdapter(adapter);

        adapter.setList(item.getProductTradeList());

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intrinsics.e(adapter, "adapter");
                Intrinsics.e(view, "view");
                // position indexes getProductTradeList at click time, so it must be the same list
                // passed to setList above.
                Object entry = item.getProductTradeList().get(position);
                Intrinsics.d(entry, "item.productTradeList[position]");
                // Types 10, 20, 25, 201 and 300 each open their own myMerchant route. The route
                // gets timeRange, rangeType equal to timeType, and tradeType 0; other types are
                // ignored.
                switch (((ProductTradeBean.ProductTradeListBean) entry).getProductType()) {
                    case 10: {
                        Postcard postcard = ARouter.c().a("/mpos/myMerchant");
                        postcard.Q("timeRange", (String) timeRange.a);
                        postcard.M("rangeType", timeType);
                        postcard.M("tradeType", 0);
                        postcard.A();
                        break;
                    }
                    case 20: {
                        Postcard postcard = ARouter.c().a("/bpos/myMerchant");
                        postcard.Q("timeRange", (String) timeRange.a);
                        postcard.M("rangeType", timeType);
                        postcard.M("tradeType", 0);
                        postcard.A();
                        break;
                    }
                    case 25: {
                        Postcard postcard = ARouter.c().a("/spos/myMerchant");
                        postcard.Q("timeRange", (String) timeRange.a);
                        postcard.M("rangeType", timeType);
                        postcard.M("tradeType", 0);
                        postcard.A();
                        break;
                    }
                    case 201: {
                        Postcard postcard = ARouter.c().a("/dpos/myMerchant");
                        postcard.Q("timeRange", (String) timeRange.a);
                        postcard.M("rangeType", timeType);
                        postcard.M("tradeType", 0);
                        postcard.A();
                        break;
                    }
                    case 300: {
                        Postcard postcard = ARouter.c().a("/rxfepos/myMerchant");
                        postcard.Q("timeRange", (String) timeRange.a);
                        postcard.M("rangeType", timeType);
                        postcard.M("tradeType", 0);
                        postcard.A();
                        break;
                    }
                }
            }
        });
    }
}
