/*
 * Drives the left-hand staff list for performance statistics. setNewData puts a synthetic first
 * row labelled with defaultName at the top and selects it. convert styles the selected row with
 * highlight text color, fake bold and a gradient background, and gives other rows mid-gray plain
 * text on white.
 */
package com.galbevo.helper.adapter;

import android.text.TextPaint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.StaffBean;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 业绩统计 左侧员工列表适配器
 *
 */
public final class LeftStaffListAdapter extends BaseQuickAdapter<StaffBean, BaseViewHolder> {

    /**
     * Used only as the employee name of the synthetic first row built in setNewData.
     */
    public String defaultName;
    /**
     * Starts at 0, which is the synthetic row after setNewData; the setter does not trigger a
     * rebind.
     */
    public int selectedPosition;

    public LeftStaffListAdapter(String defaultName) {
        super(R.layout.business_pos_item_left_partner);
        this.defaultName = "";
        // A null argument throws NullPointerException here, after the field was given its ""
        // placeholder.
        Intrinsics.checkNotNullParameter(defaultName, "str");
        this.defaultName = defaultName;
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * Bit 1 of mask set means defaultName was omitted, so the label defaults to 总业绩.
     */
    public LeftStaffListAdapter(String defaultName, int mask, DefaultConstructorMarker marker) {
        // Kotlin default-argument bridge: when bit 1 of mask is set, the label becomes "总业绩" and
        // the passed value is ignored.
        this((mask & 1) != 0 ? "总业绩" : defaultName);
    }

    @Override
    public void convert(BaseViewHolder helper, StaffBean item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        int adapterPosition = helper.getAdapterPosition();
        if (selectedPosition == adapterPosition) { // 选中
            TextView tvName = helper.getView(R.id.tv_name);
            tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.common_FFFF5A32));
            TextPaint paint = tvName.getPaint();
            Intrinsics.checkNotNullExpressionValue(paint, "tvName.paint");
            // Fake bold is turned on here and explicitly off in the other branch, because recycled
            // views keep their paint flags.
            paint.setFakeBoldText(true);
            {
                HcRelativeLayout layout = helper.getView(R.id.rlContainer);

                layout.setStartColor(ContextCompat.getColor(getContext(), com.galbevo.commonbusiness.R.color.common_FFFF5A32_alpha));
                layout.setEndColor(ContextCompat.getColor(getContext(), R.color.whitesmoke_background));
                layout.refresh();
            }
        } else { // 未选中
            TextView tvName = helper.getView(com.galbevo.commonbusiness.R.id.tv_name);
            tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_mid_txt_color));
            TextPaint paint = tvName.getPaint();
            Intrinsics.checkNotNullExpressionValue(paint, "tvName.paint");
            paint.setFakeBoldText(false);
            {
                HcRelativeLayout layout = helper.getView(R.id.rlContainer);
                // As a color int, -1 is opaque white, so both gradient ends match the white solid
                // fill.
                layout.setStartColor(-1);
                layout.setEndColor(-1);
                layout.setSolidColor(ContextCompat.getColor(getContext(), R.color.white));
                layout.refresh();
            }
        }
        // The name is set after styling in both branches; the synthetic row shows defaultName.
        helper.setText(R.id.tv_name, item.getEmpName());
    }

    @Override
    public void setNewData(List<StaffBean> list) {
        StaffBean bean = new StaffBean();
        bean.setEmpName(defaultName);
        if (list != null) {
            // The placeholder is inserted into the caller's own list, so that list grows by one on
            // each call. A null list skips the insert and is passed on as is.
            list.add(0, bean);
        }
        super.setNewData(list);
        // The reset runs after super.setNewData, so the synthetic row becomes the selection.
        selectedPosition = 0;
    }
}
