/*
 * Lists staff as "name number" rows. The row at selectedPosition gets theme-colored text on a
 * tinted background, and every other row gets the normal colors. setNewData resets the selection
 * to the first row before the new list binds.
 */
package com.galbevo.helper.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.StaffBean;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 员工选择 适配器
 *
 */
public final class BaseStaffSelectAdapter extends HcBaseQuickAdapter<StaffBean, BaseViewHolder> {

    /**
     * Compared with adapter positions in convert. The setter only assigns, so the caller must
     * trigger a rebind.
     */
    public int selectedPosition;

    public BaseStaffSelectAdapter() {
        super(R.layout.helper_base_item_staff_select);
    }

    @Override
    public void convert(BaseViewHolder helper, StaffBean item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        // The name and number are joined by one space; a null field would appear as "null".
        helper.setText(R.id.tvInfo, item.getEmpName() + " " + item.getEmpNo());
        // Each bind applies one style or the other, so recycled rows never keep the previous
        // highlight.
        if (selectedPosition == helper.getAdapterPosition()) {
            applySelectedStyle(helper);
        } else {
            applyNormalStyle(helper);
        }
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void applyNormalStyle(BaseViewHolder helper) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        HcTextView tvInfo = helper.getView(R.id.tvInfo);
        tvInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_txt_color));
        tvInfo.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_bg));
        // Both style methods finish by calling refresh after setting the colors on HcTextView.
        tvInfo.refresh();
    }

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public final void applySelectedStyle(BaseViewHolder helper) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        HcTextView tvInfo = helper.getView(R.id.tvInfo);
        tvInfo.setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
        tvInfo.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_theme_color_1a_alpha));
        tvInfo.refresh();
    }

    @Override
    public void setNewData(List<StaffBean> list) {
        // The reset runs before super.setNewData, so the rows bound for the new list already see
        // position 0 as selected.
        selectedPosition = 0;
        super.setNewData(list);
    }
}
