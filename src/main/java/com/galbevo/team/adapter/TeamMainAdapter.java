/*
 * Fills one card per team activity from a TeamInfoBean: the title with its city, slogan, member
 * range, date range, location and a status chip. A sign-up countdown and sign-up button appear
 * only while sign-up is open. The team status number picks one of the style helpers at the bottom,
 * which repaint the chip background and text color. A second status field sets the sign-up
 * button's look, clickability and label. The class implements LoadMoreModule so the base adapter
 * can attach paged loading.
 */
package com.galbevo.team.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcFrameLayout;
import com.galbevo.commonbase.widget.HcLinearLayout;
import com.galbevo.team.R;
import com.galbevo.team.entity.TeamInfoBean;

import app.util.misc.DensityUtils;
import app.util.misc.DateUtils;
import app.util.misc.CommonUtils;

public final class TeamMainAdapter extends BaseQuickAdapter<TeamInfoBean, BaseViewHolder> implements LoadMoreModule {
    public TeamMainAdapter() {
        // No initial data is passed; rows appear once a list is supplied to the base adapter.
        super(R.layout.team_item_mian_list, null);
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    public void convert(BaseViewHolder baseViewHolder, TeamInfoBean infoBean) {
        // The title joins the team name, the city after removeCityChar and a 站 suffix; a team "A"
        // whose trimmed city is "X" reads "A·X站".
        baseViewHolder.setText(R.id.tvTeamName, infoBean.getTeamName() + "·" + CommonUtils.removeCityChar(infoBean.getCity()) + "站");
        baseViewHolder.setText(R.id.tvSlogan, infoBean.getWatchword());
        // With a minimum of 3 and a maximum of 10 this reads "人数: 3~10人".
        baseViewHolder.setText(R.id.tvRangePeopleNum, "人数: " + infoBean.getTeamMinBuddyNum() + '~' + infoBean.getTeamMaxBuddyNum() + "人");
        StringBuilder sb = new StringBuilder();
        sb.append("时间: ");
        String startDate = infoBean.getStartDate();
        // Dates arrive as compact yyyyMMdd strings and are shown with dots, joined by '~'.
        sb.append(DateUtils.convertDateFormat(startDate, "yyyyMMdd", "yyyy.MM.dd"));
        sb.append('~');
        String endDate = infoBean.getEndDate();
        sb.append(DateUtils.convertDateFormat(endDate, "yyyyMMdd", "yyyy.MM.dd"));
        baseViewHolder.setText(R.id.tvRangeTeamTime, sb.toString());
        // When province and city are the same string the place is shown once; otherwise both are
        // joined with no separator. getProvince must not return null, since equals is called on
        // it.
        if (infoBean.getProvince().equals(infoBean.getCity())) {
            baseViewHolder.setText(R.id.tvAddress, "地点: " + infoBean.getCity());
        } else {
            baseViewHolder.setText(R.id.tvAddress, "地点: " + infoBean.getProvince() + infoBean.getCity());
        }
        View statusLayout = baseViewHolder.getView(R.id.llStatus);
        View statusText = baseViewHolder.getView(R.id.tvStatus);
        View statusIcon = baseViewHolder.getView(R.id.ivStatus);
        // Status 0 means in review, 1 applying, 2 ongoing and 3 finished. Statuses 0 and 1 share
        // the chip style but differ in icon and text. Any other value leaves the chip and strip as
        // a reused holder last had them.
        int teamStatus = infoBean.getTeamStatus();
        if (teamStatus != 0) {
            if (teamStatus != 1) {
                if (teamStatus != 2) {
                    if (teamStatus == 3) {
                        styleFinished((HcLinearLayout) statusLayout, (TextView) statusText);
                        ((ImageView) statusIcon).setImageResource(R.drawable.team_ic_status_finish);
                        ((TextView) statusText).setText("已结束");
                        // Besides the chip, each status tints the v_status strip with its own
                        // color.
                        baseViewHolder.setBackgroundColor(R.id.v_status, Color.parseColor("#FF999999"));
                    }
                } else {
                    styleOngoing((HcLinearLayout) statusLayout, (TextView) statusText);
                    ((ImageView) statusIcon).setImageResource(R.drawable.team_ic_status_acting);
                    ((TextView) statusText).setText("进行中");
                    baseViewHolder.setBackgroundColor(R.id.v_status, Color.parseColor("#FFFF9500"));
                }
            } else {
                styleApplying((HcLinearLayout) statusLayout, (TextView) statusText);
                ((ImageView) statusIcon).setImageResource(R.drawable.team_ic_status_applying);
                ((TextView) statusText).setText("报名中");
                baseViewHolder.setBackgroundColor(R.id.v_status, ContextCompat.getColor(getContext(), R.color.common_theme_color));
            }
        } else {
            styleApplying((HcLinearLayout) statusLayout, (TextView) statusText);
            ((ImageView) statusIcon).setImageResource(R.drawable.team_ic_status_inreview);
            ((TextView) statusText).setText("审核中");
            baseViewHolder.setBackgroundColor(R.id.v_status, ContextCompat.getColor(getContext(), R.color.common_theme_color));
        }
        int buddyActStatus = infoBean.getBuddyActStatus();
        View applyStatusLayout = baseViewHolder.getView(R.id.flApplyStatus);
        // Only status 1 shows the sign-up button and countdown; every other status hides both and
        // returns before the sign-up status is read.
        if (teamStatus != 1) {
            baseViewHolder.setGone(R.id.flApplyStatus, true);
            baseViewHolder.setGone(R.id.tvTostartDays, true);
            return;
        }
        baseViewHolder.setGone(R.id.flApplyStatus, false);
        baseViewHolder.setGone(R.id.tvTostartDays, false);
        // For example, 5 days to the start shows "离开始还剩：5天".
        baseViewHolder.setText(R.id.tvTostartDays, "离开始还剩：" + infoBean.getRangeStartDays() + "天");
        // Value 11 makes the button clickable, in the theme color with a pressed color, labelled
        // "我要报名". Values 12 to 14 make it unclickable and show the message sent with the bean. Any
        // other value leaves the button as last bound.
        if (buddyActStatus == 11) {
            styleActive((HcFrameLayout) applyStatusLayout);
            ((HcFrameLayout) applyStatusLayout).setClickable(true);
            baseViewHolder.setText(R.id.tvApplyStatus, "我要报名");
        } else if (buddyActStatus == 12 || buddyActStatus == 13 || buddyActStatus == 14) {
            styleUnavailable((HcFrameLayout) applyStatusLayout);
            ((HcFrameLayout) applyStatusLayout).setClickable(false);
            baseViewHolder.setText(R.id.tvApplyStatus, infoBean.getBuddyActStatusMsg());
        }
    }

    /**
     * Each style helper sets the fill and a dp radius converted to pixels, then calls refresh
     * after all setters. Buttons use 4dp corners and status chips 12dp.
     */
    public final void styleUnavailable(HcFrameLayout hcFrameLayout) {
        hcFrameLayout.setSolidColor(Color.parseColor("#66FF502A"));
        hcFrameLayout.setRadius(DensityUtils.dp2px(4.0f));
        hcFrameLayout.refresh();
    }

    public final void styleActive(HcFrameLayout hcFrameLayout) {
        // The theme and pressed colors are resolved from the adapter's context on every call.
        hcFrameLayout.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
        hcFrameLayout.setPressSolidColor(ContextCompat.getColor(getContext(), R.color.common_click_red_color));
        hcFrameLayout.setRadius(DensityUtils.dp2px(4.0f));
        hcFrameLayout.refresh();
    }

    public final void styleFinished(HcLinearLayout hcLinearLayout, TextView textView) {
        hcLinearLayout.setSolidColor(Color.parseColor("#0F999999"));
        hcLinearLayout.setRadius(DensityUtils.dp2px(12.0f));
        hcLinearLayout.refresh();
        // The chip text color is set after the layout refresh and does not depend on it.
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
    }

    public final void styleOngoing(HcLinearLayout hcLinearLayout, TextView textView) {
        hcLinearLayout.setSolidColor(Color.parseColor("#0FFF9500"));
        hcLinearLayout.setRadius(DensityUtils.dp2px(12.0f));
        hcLinearLayout.refresh();
        textView.setTextColor(Color.parseColor("#FF9500"));
    }

    public final void styleApplying(HcLinearLayout hcLinearLayout, TextView textView) {
        hcLinearLayout.setSolidColor(Color.parseColor("#0FFF502A"));
        hcLinearLayout.setRadius(DensityUtils.dp2px(12.0f));
        hcLinearLayout.refresh();
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
    }
}
