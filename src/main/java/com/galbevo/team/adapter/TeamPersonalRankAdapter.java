/*
 * Binds a personal ranking list where each row's place comes from its adapter position, not from
 * the bean. Positions 0 to 2 get gold, silver and bronze medals with matching rank-number colors;
 * later rows hide the medal. The list must therefore be supplied already ordered from first place
 * down. Each row also shows the person's team and city, date range, activation count and avatar.
 */
package com.galbevo.team.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.team.R;
import com.galbevo.team.entity.TeamPersonalBean;

import app.util.misc.ImageLoader2;
import app.util.misc.DateUtils;
import app.util.misc.CommonUtils;

public final class TeamPersonalRankAdapter extends BaseQuickAdapter<TeamPersonalBean, BaseViewHolder> {
    public TeamPersonalRankAdapter() {
        super(R.layout.team_item_personal_rank, null);
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    public void convert(BaseViewHolder baseViewHolder, TeamPersonalBean personalBean) {
        // If the holder has no position, RecyclerView returns -1; that falls to the no-medal
        // branch and the rank text becomes "0".
        int adapterPosition = baseViewHolder.getAdapterPosition();
        if (adapterPosition == 0) {
            baseViewHolder.setGone(R.id.ivMedal, false);
            baseViewHolder.setImageResource(R.id.ivMedal, R.drawable.team_ic_rank_gold);
            baseViewHolder.setTextColor(R.id.tvRankNo, Color.parseColor("#FFDA7A00"));
        } else if (adapterPosition != 1) {
            if (adapterPosition != 2) {
                // The medal is hidden explicitly because a reused holder may still show one from a
                // top-three row.
                baseViewHolder.setGone(R.id.ivMedal, true);
                baseViewHolder.setTextColor(R.id.tvRankNo, Color.parseColor("#FF778391"));
            } else {
                baseViewHolder.setGone(R.id.ivMedal, false);
                baseViewHolder.setImageResource(R.id.ivMedal, R.drawable.team_ic_rank_bronze);
                baseViewHolder.setTextColor(R.id.tvRankNo, Color.parseColor("#FF7C5741"));
            }
        } else {
            baseViewHolder.setGone(R.id.ivMedal, false);
            baseViewHolder.setImageResource(R.id.ivMedal, R.drawable.team_ic_rank_silver);
            baseViewHolder.setTextColor(R.id.tvRankNo, Color.parseColor("#FF7A7F89"));
        }
        // The shown rank is position plus one, so position 0 reads "1".
        baseViewHolder.setText(R.id.tvRankNo, String.valueOf(baseViewHolder.getAdapterPosition() + 1));
        baseViewHolder.setText(R.id.tvTeamName, personalBean.getTeamName() + "·" + CommonUtils.removeCityChar(personalBean.getCity()) + "站");
        // String.valueOf turns a null name into the text "null" instead of throwing.
        baseViewHolder.setText(R.id.tvName, String.valueOf(personalBean.getBuddyName()));
        StringBuilder sb = new StringBuilder();
        String startDate = personalBean.getStartDate();
        sb.append(DateUtils.convertDateFormat(startDate, "yyyyMMdd", "yyyy.MM.dd"));
        sb.append('~');
        String endDate = personalBean.getEndDate();
        sb.append(DateUtils.convertDateFormat(endDate, "yyyyMMdd", "yyyy.MM.dd"));
        baseViewHolder.setText(R.id.tvTime, sb.toString());
        // The activation count gets a 户 suffix, so 12 reads "12户".
        baseViewHolder.setText(R.id.tvActNum, personalBean.getBuddyActMerNum() + "户");
        View view = baseViewHolder.getView(R.id.ivHead);
        ImageLoader2.loadImage(personalBean.getBuddyImg(), (ImageView) view, R.drawable.common_ic_default_head);
    }
}
