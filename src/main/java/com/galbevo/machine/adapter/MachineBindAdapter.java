/*
 * Binds machine detail records into bind-list rows: serial number, machine type, activation status
 * text and colour, a remaining-days notice, and policy and rate tags styled per brand. Each of
 * these is set on every bind, with the days text cleared first, so recycled rows carry nothing
 * over from an earlier item. applyBrandStyle colours the tags for brandType 0 and 1 only.
 */
package com.galbevo.machine.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.MachineDetailBean;

import app.util.misc.DateUtils;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class MachineBindAdapter extends BaseQuickAdapter<MachineDetailBean, BaseViewHolder> {

    public MachineBindAdapter() {
        super(R.layout.machine_item_machine_bind, null);
    }

    @Override
    public void convert(BaseViewHolder helper, MachineDetailBean item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");

        // Blanked first so the notice stays empty unless the condition below refills it.
        helper.setText(R.id.tv_remain_day, "");
        helper.setText(R.id.tv_sn, "SN: " + item.getSnNo());
        helper.setText(R.id.tv_machine_type, item.getMachineTypeMsg() != null ? item.getMachineTypeMsg() : "");
        // Shown only for status 0 with at most 90 days left: 90 days gives the notice, 91 leaves
        // it blank, and so does status 1 at any count.
        if (item.getActiveStatus() == 0 && item.getRemainActiveDays() <= 90) {
            // Turns the eight-digit yyyyMMdd expiry into the dashed yyyy-MM-dd form used in the
            // text.
            String activityEndDate = DateUtils.convertDateFormat(item.getExpireDate(), "yyyyMMdd", "yyyy-MM-dd");
            helper.setText(R.id.tv_remain_day, "活动剩余天数" + item.getRemainActiveDays() + "天(截止" + activityEndDate + ")");
        }
        helper.setText(R.id.tv_status, item.getActiveStatusMsg());
        // Status 0 uses red; status 1 and all other statuses use the app text colour.
        switch (item.getActiveStatus()) {
            case 1:
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(getContext(), R.color.custom_txt_color));
                break;
            case 0:
                helper.setTextColor(R.id.tv_status, Color.parseColor("#FF574D"));
                break;
            default:
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(getContext(), R.color.custom_txt_color));
                break;
        }
        // Each tag is shown only when its text is non-null and non-empty and is set GONE
        // otherwise, so a recycled row never shows the previous item's tag.
        if (item.getPolicyName() != null && !item.getPolicyName().isEmpty()) {
            helper.setGone(R.id.tvPolicyName, false);
            helper.setText(R.id.tvPolicyName, item.getPolicyName());
            applyBrandStyle(item.getBrandType(), helper.getView(R.id.tvPolicyName));
        } else {
            helper.setGone(R.id.tvPolicyName, true);
        }

        if (item.getRateName() != null && !item.getRateName().isEmpty()) {
            helper.setGone(R.id.tvRateName, false);
            helper.setText(R.id.tvRateName, item.getRateName());
            applyBrandStyle(item.getBrandType(), helper.getView(R.id.tvRateName));
        } else {
            helper.setGone(R.id.tvRateName, true);
        }
    }

    /**
     * Gives a light background and matching text colour for brand 0 or 1; other values leave the
     * tag's colours unchanged.
     */
    public final void applyBrandStyle(int brandType, HcTextView hvTextView) {
        Intrinsics.checkNotNullParameter(hvTextView, "hvTextView");
        switch (brandType) {
            case 0:
                hvTextView.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_tag_one_light_color));
                hvTextView.refresh();
                hvTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_tag_one_color));
                break;
            case 1:
                hvTextView.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_tag_two_light_color));
                hvTextView.refresh();
                hvTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_tag_two_color));
                break;
            default:
                break;
        }
    }
}
