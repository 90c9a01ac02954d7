/*
 * Binds a team's member list as two sections, pending applicants and official members, each made
 * of a header row and member rows picked by the bean's item type. convert reads leaderNo and
 * displayMode each time it binds a row. Set them before the data is bound, or refresh the adapter
 * afterwards, or rows already on screen keep the old leader badge and activation-count state. Only
 * official member rows (type 4) use these two fields.
 */
package com.galbevo.team.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.team.R;
import com.galbevo.team.entity.TeamMemberBean;

import app.util.misc.ImageLoader2;
import app.util.misc.DateUtils;

import java.util.ArrayList;

public final class TeamCenterAdpter extends BaseMultiItemQuickAdapter<TeamMemberBean, BaseViewHolder> {
    // buddy number of the team leader; that member's row shows the leader badge
    public String leaderNo = "";
    // activation counts are only shown in modes 2 and 3
    public int displayMode;

    public TeamCenterAdpter() {
        // Starts with an empty mutable list, so rows appear only after data is handed to the base
        // adapter.
        super(new ArrayList<>());

        // 1 and 3 are the headers of pending and official members, 2 and 4 their rows
        addItemType(1, R.layout.team_item_header_member);
        addItemType(2, R.layout.team_item_team_center_list);
        addItemType(3, R.layout.team_item_header_member);
        addItemType(4, R.layout.team_item_team_center_list);
    }

    /**
     * Stores the value only and redraws nothing; must not be null, because convert calls equals on
     * it for every official row.
     */
    public final void setLeaderNo(String leaderNo) {
        this.leaderNo = leaderNo;
    }

    public final void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, TeamMemberBean teamMemberBean) {
        // The bean's item type picks the binding; any type other than 1 to 4 binds nothing.
        switch (teamMemberBean.getItemType()) {
            case 1:
                baseViewHolder.setText(R.id.tvTitle, "成员待审核");
                // The count is wrapped in parentheses with a 人 suffix, so 5 pending members show
                // as "(5人)".
                baseViewHolder.setText(R.id.tvNum, "(" + teamMemberBean.getApplyMemberNum() + "人)");
                return;
            case 2:
                View applyHeadView = baseViewHolder.getView(R.id.ivUser);
                ImageLoader2.loadImage(teamMemberBean.getApplyBuddyImg(), (ImageView) applyHeadView, R.drawable.common_ic_default_head);
                baseViewHolder.setText(R.id.tvBuddyName, teamMemberBean.getApplyBuddyName());
                baseViewHolder.setText(R.id.tvBuddyNo, teamMemberBean.getApplyBuddyNo());
                StringBuilder applyTime = new StringBuilder();
                applyTime.append("报名日期 ");
                String applyDate = teamMemberBean.getApplyDate();
                // The full timestamp is cut to its date part, with slashes instead of dashes,
                // after the label.
                applyTime.append(DateUtils.convertDateFormat(applyDate, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd"));
                baseViewHolder.setText(R.id.tvTime, applyTime.toString());
                // Pending rows always show the audit controls.
                baseViewHolder.setGone(R.id.ll_audit, false);
                return;
            case 3:
                baseViewHolder.setText(R.id.tvTitle, "团队成员");
                baseViewHolder.setText(R.id.tvNum, "(" + teamMemberBean.getOfficialMemberNum() + "人)");
                return;
            case 4:
                View officialHeadView = baseViewHolder.getView(R.id.ivUser);
                ImageLoader2.loadImage(teamMemberBean.getOfficalBuddyImg(), (ImageView) officialHeadView, R.drawable.common_ic_default_head);
                baseViewHolder.setText(R.id.tvBuddyName, teamMemberBean.getOfficalBuddyName());
                baseViewHolder.setText(R.id.tvBuddyNo, teamMemberBean.getOfficalBuddyNo());
                StringBuilder officialTime = new StringBuilder();
                officialTime.append("报名日期 ");
                String officalDate = teamMemberBean.getOfficalDate();
                // Official rows use the same sign-up label as pending rows but take the official
                // date.
                officialTime.append(DateUtils.convertDateFormat(officalDate, "yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd"));
                baseViewHolder.setText(R.id.tvTime, officialTime.toString());
                // Both branches set the badge explicitly because a reused holder may still show
                // the badge from another member.
                if (this.leaderNo.equals(teamMemberBean.getOfficalBuddyNo())) {
                    baseViewHolder.setGone(R.id.flLeader, false);
                } else {
                    baseViewHolder.setGone(R.id.flLeader, true);
                }
                int mode = this.displayMode;
                // For example, mode 2 with an activation count of 8 shows "激活8户"; every other mode
                // hides the view but keeps its space, because setVisible is used rather than
                // setGone.
                if (mode == 2 || mode == 3) {
                    baseViewHolder.setVisible(R.id.tvActNum, true);
                    StringBuilder actNumText = new StringBuilder();
                    actNumText.append("激活");
                    String actMerNum = teamMemberBean.getActMerNum();
                    actNumText.append(actMerNum);
                    actNumText.append("户");
                    baseViewHolder.setText(R.id.tvActNum, actNumText.toString());
                    return;
                }
                baseViewHolder.setVisible(R.id.tvActNum, false);
                return;
            default:
                return;
        }
    }
}
