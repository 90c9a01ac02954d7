/*
 * Binds merchant maintenance rows showing name, status message, creation date and an optional
 * remark.
 */
package com.galbevo.mpos.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.mpos.R;
import com.galbevo.mpos.entity.MerchantMaintainListBean;

/**
 * 商户维护列表
 */
public final class MerchantMaintainListAdapter extends BaseQuickAdapter<MerchantMaintainListBean, BaseViewHolder> {

    public MerchantMaintainListAdapter() {
        super(R.layout.mpos_item_merchant_maintain_list);
    }

    @Override
    public void convert(BaseViewHolder helper, MerchantMaintainListBean item) {
        CharSequence text = item.getMerName();
        helper.setText(R.id.tv_mer_name, text);
        helper.setText(R.id.tv_status, item.getActiveStatusMsg());

        // Status 0 is drawn in a fixed hex color and any other status uses custom_txt_color; both
        // branches set a color because row views are reused.
        if (item.getActiveStatus() == 0){
            helper.setTextColor(R.id.tv_status, Color.parseColor("#FF574D"));
        }else {
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(getContext(), R.color.custom_txt_color));
        }


        text = item.getCreateDate();
        helper.setText(R.id.tv_time, text);

        // TextUtils.isEmpty covers both null and empty remarks and hides tv_remark; a non-empty
        // remark shows it again on a reused row that had hidden it.
        if (!TextUtils.isEmpty(item.getMerRemark())){
            helper.setGone(R.id.tv_remark, false);
            helper.setText(R.id.tv_remark, item.getMerRemark());
        }else {
            helper.setGone(R.id.tv_remark, true);
        }
    }
}
