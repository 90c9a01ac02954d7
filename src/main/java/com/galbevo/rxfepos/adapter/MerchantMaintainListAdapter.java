/*
 * Binds one merchant maintenance row: the name, the status message coloured by status code, the
 * creation date, and a remark shown only when there is one. Both branches restyle the recycled
 * views.
 */
package com.galbevo.rxfepos.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.rxfepos.R;
import com.galbevo.mpos.entity.MerchantMaintainListBean;

import androidx.core.content.ContextCompat;

public final class MerchantMaintainListAdapter extends BaseQuickAdapter<MerchantMaintainListBean, BaseViewHolder> {
    public MerchantMaintainListAdapter() {
        super(R.layout.rxfepos_item_merchant_maintain_list, null);
    }

    @Override
    public void convert(BaseViewHolder helper, MerchantMaintainListBean item) {
        helper.setText(R.id.tv_mer_name, item.getMerName());
        helper.setText(R.id.tv_status, item.getActiveStatusMsg());
        // A status of 0 gets a fixed red-orange colour, and any other value gets the theme text
        // colour. Setting the colour in both branches stops a recycled row from keeping the wrong
        // one.
        if (item.getActiveStatus() == 0) {
            helper.setTextColor(R.id.tv_status, Color.parseColor("#FF574D"));
        } else {
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(getContext(), R.color.custom_txt_color));
        }
        helper.setText(R.id.tv_time, item.getCreateDate());
        // TextUtils.isEmpty treats null and "" alike, so in both cases the remark view is hidden
        // rather than left showing old text.
        if (TextUtils.isEmpty(item.getMerRemark())) {
            helper.setGone(R.id.tv_remark, true);
        } else {
            helper.setGone(R.id.tv_remark, false);
            helper.setText(R.id.tv_remark, item.getMerRemark());
        }
    }
}
