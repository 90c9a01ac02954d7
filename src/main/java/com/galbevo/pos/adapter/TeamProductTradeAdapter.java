/*
 * Renders one row per ProductTradeBean: a daily or monthly date, three grouped amount totals, and
 * a nested list of per-product trade rows. Tapping a nested row routes through ARouter to a
 * product-specific merchant list page and passes the row's unformatted date, the adapter's
 * timeType and buddyNo, and a tradeType of 1. timeType is fixed at construction. buddyNo is read
 * when the tap happens, not when the row binds.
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

import app.util.misc.CommonUtils;
import app.util.misc.DateUtils;
import com.alibaba.android.arouter.launcher.ARouter;

public final class TeamProductTradeAdapter extends BaseQuickAdapter<ProductTradeBean, BaseViewHolder> {
    /**
     * Forwarded to the merchant list page as the buddyNo extra, with null sent as an empty string;
     * setting it after rows are bound still affects the next tap.
     */
    public String buddyNo;
    // 1: daily dates, otherwise monthly
    public int timeType;

    public TeamProductTradeAdapter(int timeType) {
        super(R.layout.pos_item_product_trade);
        this.timeType = timeType;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final ProductTradeBean productTradeBean) {
        // The raw date (yyyyMMdd for daily, yyyyMM otherwise) is kept for navigation while only
        // the shown text is reformatted; it is final so the click listener can capture it.
        final String timeRange;
        if (this.timeType == 1) {
            timeRange = productTradeBean.getTradeDate();
            baseViewHolder.setText(R.id.tv_time, DateUtils.convertDateFormat(productTradeBean.getTradeDate(), "yyyyMMdd", "yyyy-MM-dd"));
        } else {
            timeRange = productTradeBean.getTradeMonth();
            baseViewHolder.setText(R.id.tv_time, DateUtils.convertDateFormat(productTradeBean.getTradeMonth(), "yyyyMM", "yyyy-MM"));
        }
        int tradeAmountId = R.id.tv_trade_amount;
        Long tradeTotalAmt = productTradeBean.getTradeTotalAmt();
        // The three totals are boxed Long values unboxed with longValue(), so a null total in the
        // bean throws NullPointerException during bind.
        baseViewHolder.setText(tradeAmountId, CommonUtils.formatCentsGrouped(tradeTotalAmt.longValue()));
        int totalNonQrAmtId = R.id.tvTotalNonQrAmt;
        Long totalNonQrAmt = productTradeBean.getTotalNonQrAmt();
        baseViewHolder.setText(totalNonQrAmtId, CommonUtils.formatCentsGrouped(totalNonQrAmt.longValue()));
        int totalQrAmtId = R.id.tvTotalQrAmt;
        Long totalQrAmt = productTradeBean.getTotalQrAmt();
        baseViewHolder.setText(totalQrAmtId, CommonUtils.formatCentsGrouped(totalQrAmt.longValue()));
        RecyclerView recyclerView = (RecyclerView) baseViewHolder.getView(R.id.rvDetail);
        // Creating the nested adapter per bind keeps a recycled row from showing another item's
        // products.
        BaseQuickAdapter<ProductTradeBean.ProductTradeListBean, BaseViewHolder> productTradeDetailAdapter = new ProductTradeDetailAdapter();
        recyclerView.setLayoutManager(new FullyLinearLayoutManager(getContext()));
        recyclerView.setAdapter(productTradeDetailAdapter);
        productTradeDetailAdapter.setNewData(productTradeBean.getProductTradeList());
        // The listener captures this row's bean, so position indexes that bean's own product list,
        // the same list handed to the detail adapter; tapping the third nested row reads index 2.
        productTradeDetailAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                int productType = productTradeBean.getProductTradeList().get(position).getProductType();
                // open the merchant list of the product's module
                if (productType == 10) {
                    Postcard postcard = ARouter.getInstance().build("/mpos/myMerchant");
                    postcard.withString("timeRange", timeRange);
                    // rangeType tells the target how to read timeRange: 1 means a yyyyMMdd day,
                    // any other value a yyyyMM month, matching the branch taken in convert.
                    postcard.withInt("rangeType", TeamProductTradeAdapter.this.timeType);
                    postcard.withInt("tradeType", 1);
                    // The field is read at tap time and swapped for an empty string when null, so
                    // this route never receives a null buddyNo extra.
                    String buddyNo = TeamProductTradeAdapter.this.buddyNo;
                    if (buddyNo == null) {
                        buddyNo = "";
                    }
                    postcard.withString("buddyNo", buddyNo);
                    postcard.navigation();
                    return;
                } else if (productType == 20) {
                    Postcard postcard = ARouter.getInstance().build("/bpos/myMerchant");
                    postcard.withString("timeRange", timeRange);
                    postcard.withInt("rangeType", TeamProductTradeAdapter.this.timeType);
                    postcard.withInt("tradeType", 1);
                    String buddyNo = TeamProductTradeAdapter.this.buddyNo;
                    if (buddyNo == null) {
                        buddyNo = "";
                    }
                    postcard.withString("buddyNo", buddyNo);
                    postcard.navigation();
                } else if (productType == 25) {
                    Postcard postcard = ARouter.getInstance().build("/spos/myMerchant");
                    postcard.withString("timeRange", timeRange);
                    postcard.withInt("rangeType", TeamProductTradeAdapter.this.timeType);
                    postcard.withInt("tradeType", 1);
                    String buddyNo = TeamProductTradeAdapter.this.buddyNo;
                    if (buddyNo == null) {
                        buddyNo = "";
                    }
                    postcard.withString("buddyNo", buddyNo);
                    postcard.navigation();
                } else if (productType == 201) {
                    Postcard postcard = ARouter.getInstance().build("/dpos/myMerchant");
                    postcard.withString("timeRange", timeRange);
                    postcard.withInt("rangeType", TeamProductTradeAdapter.this.timeType);
                    postcard.withInt("tradeType", 1);
                    String buddyNo = TeamProductTradeAdapter.this.buddyNo;
                    if (buddyNo == null) {
                        buddyNo = "";
                    }
                    postcard.withString("buddyNo", buddyNo);
                    postcard.navigation();
                } else if (productType == 300) {
                    Postcard postcard = ARouter.getInstance().build("/rxfepos/myMerchant");
                    postcard.withString("timeRange", timeRange);
                    postcard.withInt("rangeType", TeamProductTradeAdapter.this.timeType);
                    postcard.withInt("tradeType", 1);
                    String buddyNo = TeamProductTradeAdapter.this.buddyNo;
                    if (buddyNo == null) {
                        buddyNo = "";
                    }
                    postcard.withString("buddyNo", buddyNo);
                    postcard.navigation();
                }
            }
        });
    }

    /**
     * Only the click listener reads buddyNo, so this can be called before or after data is loaded.
     */
    public final void setBuddyNo(String buddyNo) {
        this.buddyNo = buddyNo;
    }
}
