/*
 * Binds payment channels as rows with a checkbox, a name, a channel icon and a tip marker. The row
 * whose adapter position equals selectedPosition is checked, and the channel code decides the icon
 * and whether the tip shows.
 */
package com.galbevo.commonbusiness.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbusiness.R;
import com.galbevo.commonbusiness.entity.PayChannelBean;

import kotlin.jvm.internal.Intrinsics;

/**
 * 支付方式
 */
public final class PaywayAdapter extends BaseQuickAdapter<PayChannelBean, BaseViewHolder> {
    /**
     * Defaults to 0, so the first row is checked until the caller changes it; setting it does not
     * redraw any row.
     */
    public int selectedPosition;

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    public void convert(BaseViewHolder baseViewHolder, PayChannelBean payChannelBean) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "helper");
        Intrinsics.checkNotNullParameter(payChannelBean, "item");
        // The tip is hidden first so that a reused row never keeps it from an earlier balance
        // channel.
        baseViewHolder.setGone(R.id.ivTip, true);
        ((CheckBox) baseViewHolder.getView(R.id.cbPayWay)).setChecked(baseViewHolder.getAdapterPosition() == this.selectedPosition);
        baseViewHolder.setText(R.id.tvPayWay, payChannelBean.getChannelName());
        // Icon per channel code; only the balance channel shows the tip
        String channelCode = payChannelBean.getChannelCode();
        if (channelCode != null) {
            // Each branch compares the hash and then confirms with equals. Example:
            // "AccBalancePay" gets the jifen icon and a visible tip, while "WeChat" or a null code
            // matches no branch and falls through to the jifen icon with the tip hidden.
            int hashCode = channelCode.hashCode();
            if (hashCode != -438787219) {
                if (hashCode != 939574331) {
                    if (hashCode == 1963843146 && channelCode.equals("AliPay")) {
                        baseViewHolder.setImageResource(R.id.ivImg, R.drawable.business_ic_zhifubao);
                        return;
                    }
                } else if (channelCode.equals("AccIntegralPay")) {
                    baseViewHolder.setImageResource(R.id.ivImg, R.drawable.business_ic_beans);
                    return;
                }
            } else if (channelCode.equals("AccBalancePay")) {
                baseViewHolder.setImageResource(R.id.ivImg, R.drawable.business_ic_jifen);
                baseViewHolder.setGone(R.id.ivTip, false);
                return;
            }
        }
        baseViewHolder.setImageResource(R.id.ivImg, R.drawable.business_ic_jifen);
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    public PaywayAdapter() {
        super(R.layout.business_item_pay_way, null);
    }
}
