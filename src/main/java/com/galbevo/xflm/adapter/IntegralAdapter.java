/*
 * Binds points records with a type message, a date, and an amount whose prefix and colour depend
 * on the account type.
 */
package com.galbevo.xflm.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.IntegralDetailBean;

import app.util.misc.DensityUtils;

public final class IntegralAdapter extends HcBaseQuickAdapter<IntegralDetailBean, BaseViewHolder> {
    public IntegralAdapter() {
        super(2131558750);
    }

    @Override
    public void convert(BaseViewHolder holder, IntegralDetailBean item) {
        holder.setText(R.id.name, item.getTransTypeMsg())
                .setText(2131362393, item.getCreateDate());
        // Account type 0 puts "+ " before the amount and uses one colour. Type 1 shows the amount
        // unchanged in another colour. Any other type sets neither the text nor the colour of the
        // amount view.
        switch (item.getAccountType()) {
            case 0:
                holder.setText(2131362392, "+ " + item.getTradeAmount())
                        .setTextColor(2131362392, DensityUtils.getColor(2131099791));
                break;
            case 1:
                holder.setText(2131362392, String.valueOf(item.getTradeAmount()))
                        .setTextColor(2131362392, DensityUtils.getColor(2131099841));
                break;
            default:
        }
    }
}
