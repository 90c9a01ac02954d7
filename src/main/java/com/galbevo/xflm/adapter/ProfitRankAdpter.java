/*
 * Draws a ranking list in which each row gets a striped background, a rank marker, a name, a
 * formatted amount and an avatar. The top three positions show a medal image; the others show
 * their rank as text. hideRankViews resets both markers first, so exactly one is visible per row.
 */
package com.galbevo.xflm.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.RankBean;

import app.util.misc.CommonUtils;
import app.util.misc.ImageLoader2;

public final class ProfitRankAdpter extends BaseQuickAdapter<RankBean.ProfitListBean, BaseViewHolder> {
    public ProfitRankAdpter() {
        super(2131558752);
    }

    @Override
    public void convert(BaseViewHolder helper, RankBean.ProfitListBean item) {
        // Both markers are hidden first and each case below shows one again. A holder reused from
        // a top-three row therefore does not keep its image.
        hideRankViews(helper);
        int adapterPosition = helper.getAdapterPosition();
        // Odd positions use the colour resource and even positions the fixed light grey, which
        // gives alternating stripes.
        if (adapterPosition % 2 == 1) {
            helper.itemView.setBackgroundColor(ContextCompat.getColor(getContext(), 2131100178));
        } else {
            helper.itemView.setBackgroundColor(Color.parseColor("#FCFCFC"));
        }
        switch (adapterPosition) {
            case 0:
                helper.setGone(R.id.iv_rank, false);
                helper.setImageResource(R.id.iv_rank, 2131231211);
                break;
            case 1:
                helper.setGone(R.id.iv_rank, false);
                helper.setImageResource(R.id.iv_rank, 2131231231);
                break;
            case 2:
                helper.setGone(R.id.iv_rank, false);
                helper.setImageResource(R.id.iv_rank, 2131231207);
                break;
            default:
                // Positions 3 and above show position plus one as text, so position 3 reads "4".
                helper.setGone(R.id.tv_rank, false);
                helper.setText(R.id.tv_rank, String.valueOf(adapterPosition + 1));
                break;
        }
        helper.setText(2131363481, item.getBuddyName());
        helper.setText(2131363318, CommonUtils.formatCentsYuan(item.getProfitAmt()));
        ImageView iv = helper.getView(2131362470);
        // The third argument is a drawable resource id, the same one the ProfitTopAdapter avatar
        // load passes.
        ImageLoader2.loadImage(item.getAvatarImgUrl(), iv, 2131230916);
    }

    public final void hideRankViews(BaseViewHolder helper) {
        helper.setGone(R.id.tv_rank, true);
        helper.setGone(R.id.iv_rank, true);
    }
}
