/*
 * Binds the daily expected profit for direct buddies. Each row shows the date, the estimated
 * profit, and three trade groups: non-QR, non-QR credit, and QR. Amounts come from cents and
 * counts get the 笔 suffix. A fresh ExpandToggleListener is wired on each bind to the row's detail
 * toggle, and it forces the detail section closed when a recycled holder arrives expanded.
 */
package com.galbevo.xflm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.DirectExpectProfitBean;

import app.util.misc.CommonUtils;
import app.util.misc.DateUtils;

/**
 * @Description 直属预计收益列表Adapter
 */
public final class DirectProfitAdapter extends HcBaseQuickAdapter<DirectExpectProfitBean, BaseViewHolder> {

    public DirectProfitAdapter() {
        super(R.layout.item_direct_profit_list);
    }

    @Override
    public void convert(BaseViewHolder holder, DirectExpectProfitBean item) {
        // 日期格式转换
        holder.setText(R.id.tv_date, String.valueOf(DateUtils.convertDateFormat(item.getTradeDate(), "yyyyMMdd", "yyyy年MM月dd日")))
                .setText(R.id.tv_est_profit, String.valueOf(CommonUtils.formatCentsPlainLong(item.getEstProfitAmt())))
                .setText(R.id.tv_direct_trade_amount, String.valueOf(CommonUtils.formatCentsWithYuanUnit(item.getNonQrTradeAmt())))
                .setText(R.id.tv_direct_trade_count, item.getNonQrTradeNum() + "笔")
                .setText(R.id.tv_skdirect_trade_amount, String.valueOf(CommonUtils.formatCentsWithYuanUnit(item.getNonQrCreditTradeAmt())))
                .setText(R.id.tv_skdirect_trade_count, item.getDirSkTradeNum() + "笔")
                .setText(R.id.tv_direct_code_count, item.getDirQrTradeNum() + "笔")
                .setText(R.id.tv_direct_code_amount, String.valueOf(CommonUtils.formatCentsWithYuanUnit(item.getQrTradeAmt())));


        // The expanded state lives only in the detail view's visibility and is collapsed on bind.
        View openIv = holder.getView(R.id.ll_view_detail);
        // This is the panel that ExpandToggleListener shows and hides. The holder's open or closed
        // state is read straight from this panel's visibility.
        View detailView = holder.getView(R.id.ll_detail);

        TextView tvDetail = holder.getView(R.id.tv_view_detail);
        ImageView imgDetail = holder.getView(R.id.iv_open);
        // A new listener is built on each bind. It replaces the earlier one, so a click always
        // acts on the views of the item currently bound.
        ExpandToggleListener toggleListener = new ExpandToggleListener(detailView, tvDetail, imgDetail);
        openIv.setOnClickListener(toggleListener);
        // Calling onClick here also resets the toggle text and icon to their collapsed look, so
        // they stay in step with the hidden panel.
        if (detailView.getVisibility() == View.VISIBLE) {
            toggleListener.onClick(openIv);
        }

    }


}
