/*
 * Binds a ranked list of buddies to rows that alternate between two background shades. The top
 * three positions show a medal image, and every later position shows its 1-based rank as text.
 * Each row also shows the buddy name, an activation count with the 户 suffix, and an avatar loaded
 * through ImageLoader2 with a default portrait as fallback. hideRankViews runs first on each bind,
 * so the correct rank view is the only one made visible.
 */
package com.galbevo.xflm.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.ActRankBean;

import app.util.misc.ImageLoader2;

/**
 * @Description 活动榜单适配器
 */

public final class ActRankAdpter extends BaseQuickAdapter<ActRankBean.MerActListBean, BaseViewHolder> {

    public ActRankAdpter() {
        super(R.layout.item_act_rank_layout, null);
    }

    @Override
    public void convert(BaseViewHolder helper, ActRankBean.MerActListBean item) {
        // Recycled holders may still show the rank view from an earlier position, so both views
        // are hidden before exactly one is re-shown below.
        hideRankViews(helper);
        int position = helper.getAdapterPosition();
        // Odd positions get the white colour resource and even positions get #FCFCFC, which gives
        // a striped list starting with the tinted row at position 0.
        if (position % 2 == 1) {
            helper.itemView.setBackgroundColor(ContextCompat.getColor(this.getContext(), R.color.white));
        } else {
            helper.itemView.setBackgroundColor(Color.parseColor("#FCFCFC"));
        }

        switch (position) {
            case 0:
                helper.setGone(R.id.iv_rank, false);
                helper.setImageResource(R.id.iv_rank, R.drawable.icon_first);
                break;
            case 1:
                helper.setGone(R.id.iv_rank, false);
                helper.setImageResource(R.id.iv_rank, R.drawable.icon_second);
                break;
            case 2:
                helper.setGone(R.id.iv_rank, false);
                helper.setImageResource(R.id.iv_rank, R.drawable.icon_third);
                break;
            // Positions from 3 onward show text instead of a medal; for example, position 3 prints
            // "4".
            default:
                helper.setGone(R.id.tv_rank, false);
                helper.setText(R.id.tv_rank, String.valueOf(position + 1));
                break;
        }
        helper.setText(R.id.tv_agent_name, item.getBuddyName());
        // The count is appended as a string, so 12 shows as "12户".
        helper.setText(R.id.tv_amount, item.getActNum() + "户");
        ImageView portIv = helper.getView(R.id.iv_portrait);
        ImageLoader2.loadImage(item.getAvatarImgUrl(), portIv, R.drawable.ic_default_portrait);
    }

    /**
     * Hides both rank views (the medal image and the rank text) with GONE, so neither takes up
     * layout space until convert reveals one.
     */
    public final void hideRankViews(BaseViewHolder helper) {
        helper.setGone(R.id.tv_rank, true);
        helper.setGone(R.id.iv_rank, true);
    }
}
