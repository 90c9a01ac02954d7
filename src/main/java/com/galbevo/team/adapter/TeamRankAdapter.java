/*
 * Binds a team ranking list in which a row's place comes from its adapter position, so the list
 * must arrive ordered from first place down. The first three positions get gold, silver and bronze
 * medals and matching rank colors; later rows hide the medal. Each row then shows the team title
 * with its city, date range, member count and team activation count. The medal logic is the same
 * as in TeamPersonalRankAdapter, so a change to it must be made in both.
 */
package com.galbevo.team.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.team.R;
import com.galbevo.team.entity.TeamRankBean;

import app.util.misc.DateUtils;
import app.util.misc.CommonUtils;

public final class TeamRankAdapter extends BaseQuickAdapter<TeamRankBean, BaseViewHolder> {
    public TeamRankAdapter() {
        super(R.layout.team_item_team_rank, null);
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    public void convert(BaseViewHolder baseViewHolder, TeamRankBean teamRankBean) {
        // A holder without a position returns -1, which takes the no-medal branch and shows rank
        // "0".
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
        // The position is read again for the label; position 2 shows "3".
        baseViewHolder.setText(R.id.tvRankNo, String.valueOf(baseViewHolder.getAdapterPosition() + 1));
        baseViewHolder.setText(R.id.tvTeamName, teamRankBean.getTeamName() + "·" + CommonUtils.removeCityChar(teamRankBean.getCity()) + "站");
        StringBuilder sb = new StringBuilder();
        String startDate = teamRankBean.getStartDate();
        sb.append(DateUtils.convertDateFormat(startDate, "yyyyMMdd", "yyyy.MM.dd"));
        sb.append('~');
        String endDate = teamRankBean.getEndDate();
        sb.append(DateUtils.convertDateFormat(endDate, "yyyyMMdd", "yyyy.MM.dd"));
        baseViewHolder.setText(R.id.tvTime, sb.toString());
        // Counts get unit suffixes: 8 members read "8人" and 20 activations read "20户".
        baseViewHolder.setText(R.id.tvPeopleNum, teamRankBean.getTeamBuddyNum() + "人");
        baseViewHolder.setText(R.id.tvActNum, teamRankBean.getTeamActMerNum() + "户");
    }
}
