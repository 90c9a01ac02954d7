/*
 * Feeds a list of partner names in which one row is highlighted. setNewData puts a summary entry
 * named allItemName in front of the data and resets the selection to it. convert then styles each
 * bound row by comparing its adapter position with selectedPosition: the matching row gets colored
 * bold text and a gradient background, and the others get plain white. setSelectedPosition only
 * stores the index, so rows change style only when they are next bound.
 */
package com.galbevo.commonbusiness.adapter;

import android.graphics.Color;
import android.text.TextPaint;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.entity.PartnerInfoBean;
import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.commonbusiness.R;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 合伙人左侧列表adapter
 */
public final class LeftPartnerListAdapter extends BaseQuickAdapter<PartnerInfoBean, BaseViewHolder> {
    public int selectedPosition;

    /**
     * Label for the summary entry; the no-argument constructor supplies the default one.
     */
    public String allItemName = "";

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public LeftPartnerListAdapter(String allItemName) {
        super(R.layout.business_pos_item_left_partner);
        // A null label is rejected here at construction.
        Intrinsics.checkNotNullParameter(allItemName, "str");
        this.allItemName = allItemName;
    }

    // The summary row is labelled 总业绩
    public LeftPartnerListAdapter() {
        this("总业绩");
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    public void setNewData(List<PartnerInfoBean> list) {
        // The summary entry is always shown as the first row
        PartnerInfoBean partnerInfoBean = new PartnerInfoBean();
        partnerInfoBean.setBuddyName(this.allItemName);
        if (list != null) {
            // Inserts into the caller's own list, so that list must be mutable, and passing the
            // same list twice adds a second summary entry. Example: [A, B] becomes [summary, A, B]
            // at positions 0, 1 and 2. A null list gets no summary entry and is passed on
            // unchanged.
            list.add(0, partnerInfoBean);
        }
        super.setNewData(list);
        // Selection goes back to position 0, so after new data the summary entry is the
        // highlighted row.
        this.selectedPosition = 0;
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    public void convert(BaseViewHolder baseViewHolder, PartnerInfoBean partnerInfoBean) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "helper");
        Intrinsics.checkNotNullParameter(partnerInfoBean, "item");
        int adapterPosition = baseViewHolder.getAdapterPosition();
        // Each branch sets every style property because row views are reused; without this, a
        // reused row that was once highlighted would keep its colors and bold text.
        if (this.selectedPosition == adapterPosition) {
            TextView tvName = (TextView) baseViewHolder.getView(R.id.tv_name);
            tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.common_FFFF5A32));
            TextPaint textPaint = tvName.getPaint();
            Intrinsics.checkNotNullExpressionValue(textPaint, "tvName.paint");
            textPaint.setFakeBoldText(true);
            HcRelativeLayout hcRelativeLayout = (HcRelativeLayout) baseViewHolder.getView(R.id.rlContainer);
            hcRelativeLayout.setStartColor(ContextCompat.getColor(getContext(), R.color.common_FFFF5A32_alpha));
            hcRelativeLayout.setEndColor(ContextCompat.getColor(getContext(), R.color.whitesmoke_background));
            hcRelativeLayout.refresh();
        } else {
            TextView tvName = (TextView) baseViewHolder.getView(R.id.tv_name);
            tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_mid_txt_color));
            TextPaint textPaint = tvName.getPaint();
            Intrinsics.checkNotNullExpressionValue(textPaint, "tvName.paint");
            textPaint.setFakeBoldText(false);
            HcRelativeLayout hcRelativeLayout = (HcRelativeLayout) baseViewHolder.getView(R.id.rlContainer);
            hcRelativeLayout.setStartColor(Color.WHITE);
            hcRelativeLayout.setEndColor(Color.WHITE);
            hcRelativeLayout.setSolidColor(ContextCompat.getColor(getContext(), R.color.white));
            hcRelativeLayout.refresh();
        }
        // The name is set on every row whatever its selection state, so the summary row shows
        // allItemName.
        baseViewHolder.setText(R.id.tv_name, partnerInfoBean.getBuddyName());
    }
}
