/*
 * Binds each TeamInfoBean into one row of a team-record list. convert first runs resetViews to
 * undo any visibility, colour or background a recycled holder kept from an earlier row. It then
 * fills the text fields, styles the remind button from the notice flag and registers child-click
 * ids. Finally it hands off to bindSignUpStatus when recordType is 1, or to bindAuditStatus
 * otherwise. Those binders show the remaining-days text and action buttons per status, and grey
 * out finished or failed rows through applyLightTextColors.
 */
package com.galbevo.team.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcFrameLayout;
import com.galbevo.team.R;
import com.galbevo.team.entity.TeamInfoBean;

import app.util.misc.DensityUtils;
import app.util.misc.DateUtils;
import app.util.misc.CommonUtils;

/**
 * 团队记录适配器
 */
public final class TeamRecordAdapter extends BaseQuickAdapter<TeamInfoBean, BaseViewHolder> {
    /**
     * Fixed at construction and read on every bind: 1 selects bindSignUpStatus, any other value
     * selects bindAuditStatus, and only 2 lets the audit-remark tip appear.
     */
    public int recordType;

    public TeamRecordAdapter(int type) {
        // No initial data is passed, so rows appear only after a data list is supplied to the
        // adapter.
        super(R.layout.team_item_record_list, null);
        recordType = type;
    }

    @Override
    public void convert(BaseViewHolder helper, TeamInfoBean item) {
        //还原界面
        resetViews(helper);
        // removeCityChar is applied to the city before it is joined to the team name with a middle
        // dot and the station suffix.
        helper.setText(R.id.tvTeamName, item.getTeamName() + "·" + CommonUtils.removeCityChar(item.getCity()) + "站");
        helper.setText(R.id.tvSlogan, item.getWatchword());
        helper.setText(R.id.tvBuddyName, "队长: " + item.getTeamBuddyName() + "  " + item.getTeamBuddyNo());
        helper.setText(R.id.tvRangePeopleNum, "人数: " + item.getTeamMinBuddyNum() + "~" + item.getTeamMaxBuddyNum() + "人");
        // Both dates are expected as yyyyMMdd strings and are shown with dots between year, month
        // and day. Start and end are joined with a tilde.
        helper.setText(R.id.tvRangeTeamTime, "时间: " + DateUtils.convertDateFormat(item.getStartDate(), "yyyyMMdd", "yyyy.MM.dd") + "~" + DateUtils.convertDateFormat(item.getEndDate(), "yyyyMMdd", "yyyy.MM.dd"));

        // equals is called on the province, so it must not be null. When the province and city are
        // the same string, the place is shown once instead of repeated.
        if (item.getProvince().equals(item.getCity())) {
            helper.setText(R.id.tvAddress, "地点: " + item.getCity());
        } else {
            helper.setText(R.id.tvAddress, "地点: " + item.getProvince() + item.getCity());
        }


        //未提醒,置可点击提醒按钮;已提醒置不可点击提醒按钮
        if (item.getNoticeFlag() == 0) {
            styleRemindAuditClickable(helper);
            addChildClickViewIds(R.id.flRemindAudit);
        } else {
            styleRemindAuditUnclickable(helper);
        }

        //每一条item都可以取消报名
        addChildClickViewIds(R.id.flCancelApply);

        //如果有审核备注并且类型为组队
        if (!TextUtils.isEmpty(item.getBuddyAuditRemark()) && 2 == recordType) {
            helper.setGone(R.id.flTip, false);
            addChildClickViewIds(R.id.flTip);
        }
        //绑定状态
        if (1 == recordType) {
            bindSignUpStatus(helper, item);
        } else {
            bindAuditStatus(helper, item);
        }
    }

    /**
     * 还原组件布局
     */
    public final void resetViews(BaseViewHolder helper) {
        helper.setGone(R.id.tvTostartDays, true);
        helper.setGone(R.id.flRemindAudit, true);
        helper.setGone(R.id.flCancelApply, true);
        helper.setTextColor(R.id.tvTeamName, ContextCompat.getColor(getContext(), R.color.custom_txt_color));
        helper.setTextColor(R.id.tvBuddyName, ContextCompat.getColor(getContext(), R.color.custom_mid_txt_color));
        helper.setTextColor(R.id.tvRangePeopleNum, ContextCompat.getColor(getContext(), R.color.custom_mid_txt_color));
        helper.setTextColor(R.id.tvRangeTeamTime, ContextCompat.getColor(getContext(), R.color.custom_mid_txt_color));
        helper.setTextColor(R.id.tvAddress, ContextCompat.getColor(getContext(), R.color.custom_mid_txt_color));
        helper.setBackgroundResource(R.id.rlItem, R.drawable.common_click_white_bg);
        helper.setGone(R.id.flTip, true);
    }

    /**
     * 设置淡灰色文字
     */
    public final void applyLightTextColors(BaseViewHolder helper) {
        helper.setTextColor(R.id.tvBuddyName, ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
        helper.setTextColor(R.id.tvRangePeopleNum, ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
        helper.setTextColor(R.id.tvRangeTeamTime, ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
        helper.setTextColor(R.id.tvAddress, ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
        helper.setBackgroundColor(R.id.rlItem, ContextCompat.getColor(getContext(), R.color.common_gray));
    }

    /**
     * 置不可点击的提醒按钮样式
     */
    public final void styleRemindAuditUnclickable(BaseViewHolder helper) {
        // Builds the disabled look: a muted fill, a press colour of 0, and 4dp corners converted
        // to pixels. refresh is needed for the new settings to take effect.
        HcFrameLayout HcFrameLayout = helper.getView(R.id.flRemindAudit);
        HcFrameLayout.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_unclick_red_color));
        HcFrameLayout.setPressSolidColor(0);
        HcFrameLayout.setRadius(DensityUtils.dp2px(4.0F));
        HcFrameLayout.refresh();
    }

    /**
     * 绑定组队报名状态
     */
    public final void bindSignUpStatus(BaseViewHolder helper, TeamInfoBean item) {
        // teamStatus is only consulted by the case 14 branch.
        int status = item.getBuddySignUpStatus();
        int teamStatus = item.getTeamStatus();
        TextView tvStatus = helper.getView(R.id.tvStatus);
        TextView tvTostartDays = helper.getView(R.id.tvTostartDays);
        switch (status) {
            //待审核
            case 10:
                tvStatus.setText("报名待审核");
                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
                //展示距开始还剩天数
                tvTostartDays.setVisibility(View.VISIBLE);
                tvTostartDays.setText("离开始还剩:" + item.getRangeStartDays() + "天");
                //审核中的才能提醒和取消报名
                helper.setGone(R.id.flRemindAudit, false);
                helper.setGone(R.id.flCancelApply, false);
                break;
            //可点击(区别在于颜色)
            case 11:
                tvStatus.setText("报名审核通过");
                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
                //展示距开始还剩天数
                tvTostartDays.setVisibility(View.VISIBLE);
                tvTostartDays.setText("离开始还剩:" + item.getRangeStartDays() + "天");
                // Makes the whole row a click target; in this binder that happens only here and in
                // case 14 with team status 2.
                addChildClickViewIds(R.id.rlItem);
                break;
            //报名失败(区别在于灰色)
            case 12:
            // Statuses 12 and 15 produce the same greyed failure display.
            case 15:
                tvStatus.setText("报名失败");
                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
                //全部置灰
                helper.setTextColor(R.id.tvTeamName, ContextCompat.getColor(getContext(), R.color.custom_txt_color));
                helper.setTextColor(R.id.tvTeamName, ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
                applyLightTextColors(helper);
                break;
            case 13:
                tvStatus.setText("报名已取消");
                tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
                //全部置灰
                helper.setTextColor(R.id.tvTeamName, ContextCompat.getColor(getContext(), R.color.custom_txt_color));
                helper.setTextColor(R.id.tvTeamName, ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
                applyLightTextColors(helper);
                break;
            case 14:
                //要结合teamStatus
                if (teamStatus == 2) {
                    tvStatus.setText("活动进行中");
                    tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.team_yellow_acting));
                    addChildClickViewIds(R.id.rlItem);
                } else if (teamStatus == 3) {
                    tvStatus.setText("活动已结束");
                    tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
                    helper.setTextColor(R.id.tvTeamName, ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
                }
                break;
            default:
        }
    }

    /**
     * 绑定组队审核状态
     */
    public final void bindAuditStatus(BaseViewHolder helper, TeamInfoBean item) {
        // The audit status and team status together decide the display.
        int status = item.getTeamAuditStatus();
        int teamStatus = item.getTeamStatus();
        TextView tvStatus = helper.getView(R.id.tvStatus);
        TextView tvTostartDays = helper.getView(R.id.tvTostartDays);
        //状态情况多,在这里先额外处理人数未达标的情况
        if (teamStatus == 4 && status == 1) {
            tvStatus.setText("组队失败(人数未达标)");
            tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
            //全部置灰
            helper.setTextColor(R.id.tvTeamName, ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
            applyLightTextColors(helper);
        } else {
            switch (status) {
                //待审核
                case 0:
                    tvStatus.setText("组队待审核");
                    tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
                    //展示距开始还剩天数
                    tvTostartDays.setVisibility(View.VISIBLE);
                    tvTostartDays.setText("离开始还剩:" + item.getRangeStartDays() + "天");
                    helper.setGone(R.id.flRemindAudit, false);
                    break;
                //可点击(区别在于颜色)
                case 1:
                    //组队待参加
                    if (teamStatus == 1) {
                        tvStatus.setText("组队审核通过(报名中)");
                        tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
                        //展示距开始还剩天数
                        tvTostartDays.setVisibility(View.VISIBLE);
                        tvTostartDays.setText("离开始还剩:" + item.getRangeStartDays() + "天");
                        //活动进行中
                    } else if (teamStatus == 2) {
                        tvStatus.setText("活动进行中");
                        tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.team_yellow_acting));
                        //组队活动已结束
                    } else if (teamStatus == 3) {
                        tvStatus.setText("活动已结束");
                        tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
                    }
                    // Runs for every team status that reaches case 1, including values matched by
                    // none of the three branches above.
                    addChildClickViewIds(R.id.rlItem);
                    break;
                //审核失败(区别在于灰色)
                case 2:
                    tvStatus.setText("组队审核失败");
                    tvStatus.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
                    helper.setTextColor(R.id.tvTeamName, ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
                    applyLightTextColors(helper);
                    break;
                default:
            }
        }
    }

    /**
     * 置可点击的提醒按钮样式
     */
    public final void styleRemindAuditClickable(BaseViewHolder helper) {
        // Builds the enabled look: a theme-coloured fill with a distinct pressed colour and the
        // same 4dp corners, applied by refresh.
        HcFrameLayout HcFrameLayout = helper.getView(R.id.flRemindAudit);
        HcFrameLayout.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
        HcFrameLayout.setPressSolidColor(ContextCompat.getColor(getContext(), R.color.common_click_red_color));
        HcFrameLayout.setRadius(DensityUtils.dp2px(4.0F));
        HcFrameLayout.refresh();
    }
}
