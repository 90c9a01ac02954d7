/*
 * Lists support-application records, each with an avatar, the applicant's name and number, the
 * apply date, and a review status label coloured by examStatus.
 */
package com.galbevo.xflm.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.ProfitSupportRecordBean;

import app.util.misc.ImageLoader2;

public final class ProfitTopAdapter extends HcBaseQuickAdapter<ProfitSupportRecordBean, BaseViewHolder> {
    public ProfitTopAdapter() {
        super(2131559122);
    }

    @Override
    public void convert(BaseViewHolder holder, ProfitSupportRecordBean item) {
        ImageView iv = holder.getView(2131362428);
        ImageLoader2.loadImage(item.getHeadUrl(), iv, 2131230916);
        // Name and number are joined with a single space. String.valueOf shows a null date as the
        // text "null".
        holder.setText(2131363343, item.getApplyBuddyName() + " " + item.getApplyBuddyNo())
                .setText(2131363680, String.valueOf(item.getApplyDate()));
        TextView tvState = holder.getView(R.id.tv_state);
        // Status 1 shows approved ("已通过"), 2 shows rejected ("已驳回") and 0 shows pending ("待审核").
        // Any other value also shows pending in the same colour as 0, so the label is never left
        // blank or stale.
        switch (item.getExamStatus()) {
            case 1:
                tvState.setText("已通过");
                tvState.setTextColor(ContextCompat.getColor(getContext(), 2131099732));
                break;
            case 0:
                tvState.setText("待审核");
                tvState.setTextColor(ContextCompat.getColor(getContext(), 2131099792));
                break;
            case 2:
                tvState.setText("已驳回");
                tvState.setTextColor(ContextCompat.getColor(getContext(), 2131099780));
                break;
            default:
                tvState.setText("待审核");
                tvState.setTextColor(ContextCompat.getColor(getContext(), 2131099792));
                break;
        }
    }
}
