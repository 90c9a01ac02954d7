/*
 * Lists merchants with their name, real name and monthly trade amount, plus a status button.
 * convert fills the texts and then calls bindConvertBuddy. That method sets the button's text,
 * colors, alignment and clickability from the merchant's convert state.
 */
package com.galbevo.pos.adapter;

import android.view.Gravity;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.pos.R;
import com.galbevo.pos.entity.MerchantListBean;

import androidx.core.content.ContextCompat;

import app.util.misc.CommonUtils;

public final class ModifyMerchantAdapter extends HcBaseQuickAdapter<MerchantListBean, BaseViewHolder> {

    public ModifyMerchantAdapter() {
        super(R.layout.pos_modify_merchant_item);
    }

    @Override
    public void convert(BaseViewHolder helper, MerchantListBean item) {
        helper.setText(R.id.tvMerchantName, item.getMerName());
        helper.setText(R.id.tvTag2, item.getMerRealName());
        // The monthly amount is in cents and is formatted by the shared helper, with no unit
        // appended.
        helper.setText(R.id.tvTradeAmt, String.valueOf(CommonUtils.formatCentsPlainLong(item.getMonthTradeAmt())));
        bindConvertBuddy(helper, item);
    }

    public final void bindConvertBuddy(BaseViewHolder holder, final MerchantListBean item) {
        HcTextView tvChange = holder.getView(R.id.tvChange);
        switch (item.getConvertBuddy()) {
            // State 0 is the only actionable state. It shows a fixed Chinese label in white on the
            // theme fill, centered and clickable.
            case 0:
                tvChange.setText("转为创客");
                tvChange.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                tvChange.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
                tvChange.setGravity(Gravity.CENTER);
                // refresh is called after the colors change in every branch.
                tvChange.refresh();
                // Clickability is set in every handled branch, so a recycled holder does not carry
                // over the previous row's setting for states 0 to 4.
                tvChange.setClickable(true);
                break;
            // States 1 to 3 share one layout: right-aligned text from the bean's message on a
            // white fill. They differ only in text color.
            case 1:
                tvChange.setGravity(Gravity.RIGHT);
                tvChange.setText(item.getConvertBuddyMsg());
                tvChange.setTextColor(ContextCompat.getColor(getContext(), R.color.common_FFFF9432));
                tvChange.setSolidColor(ContextCompat.getColor(getContext(), R.color.white));
                tvChange.refresh();
                tvChange.setClickable(false);
                break;
            case 2:
                tvChange.setGravity(Gravity.RIGHT);
                tvChange.setText(item.getConvertBuddyMsg());
                tvChange.setTextColor(ContextCompat.getColor(getContext(), R.color.common_FF2CBD76));
                tvChange.setSolidColor(ContextCompat.getColor(getContext(), R.color.white));
                tvChange.refresh();
                tvChange.setClickable(false);
                break;
            case 3:
                tvChange.setGravity(Gravity.RIGHT);
                tvChange.setText(item.getConvertBuddyMsg());
                tvChange.setTextColor(ContextCompat.getColor(getContext(), R.color.common_FFFF5A32));
                tvChange.setSolidColor(ContextCompat.getColor(getContext(), R.color.white));
                tvChange.refresh();
                tvChange.setClickable(false);
                break;
            // State 4 uses light text and is not clickable. Values outside 0 to 4 change nothing,
            // and a reused holder keeps the previous row's look.
            case 4:
                tvChange.setGravity(Gravity.RIGHT);
                tvChange.setText(item.getConvertBuddyMsg());
                tvChange.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
                tvChange.setSolidColor(ContextCompat.getColor(getContext(), R.color.white));
                tvChange.refresh();
                tvChange.setClickable(false);
                break;
        }

    }

}
