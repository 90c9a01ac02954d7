/*
 * Binds each MerchantMaintainListBean to galdavel_item_merchant_maintain_list, showing the name,
 * the status text coloured by status code, the creation date, and remark and policy name rows that
 * appear only when non-empty.
 */
package com.galbevo.valvivel.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.valvivel.R;
import com.galbevo.mpos.entity.MerchantMaintainListBean;

public final class MerchantMaintainListAdapter extends BaseQuickAdapter<MerchantMaintainListBean, BaseViewHolder> {

    public MerchantMaintainListAdapter() {
        super(R.layout.galdavel_item_merchant_maintain_list, null);
    }

    @Override
    public void convert(BaseViewHolder helper, MerchantMaintainListBean item) {
        helper.setText(R.id.tv_mer_name, item.getMerName());
        helper.setText(R.id.tv_status, item.getActiveStatusMsg());
        // Status 0 is drawn in a fixed red parsed from hex. Every other value uses the nav_blue
        // colour resource from the adapter's context.
        if (item.getActiveStatus() == 0) {
            helper.setTextColor(R.id.tv_status, Color.parseColor("#FF574D"));
        } else {
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(getContext(), R.color.nav_blue));
        }
        helper.setText(R.id.tv_time, item.getCreateDate());
        // Both branches set visibility explicitly because holders are reused, so an item without a
        // remark must hide a tv_remark that an earlier item made visible. setGone(id, false) shows
        // the view, and the same holds for tvPolicyName below.
        if (!TextUtils.isEmpty(item.getMerRemark())) {
            helper.setGone(R.id.tv_remark, false);
            helper.setText(R.id.tv_remark, item.getMerRemark());
        } else {
            helper.setGone(R.id.tv_remark, true);
        }

        if (!TextUtils.isEmpty(item.getPolicyName())) {
            helper.setGone(R.id.tvPolicyName, false);
            helper.setText(R.id.tvPolicyName, item.getPolicyName());
        }else {
            helper.setGone(R.id.tvPolicyName, true);
        }
    }
}
