package com.galbevo.commonbusiness.adapter;

import android.content.Context;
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
    /**
     * Index of the highlighted row, compared with each holder's adapter position. Index 0 is the
     * summary row once setNewData has run.
     */
    public int selectedPosition;

    /**
     * Label for the summary row that setNewData puts at index 0.
     */
    public String allItemName = "";

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * This only stores the index. Rows change colour only when they are bound again.
     */
    public final void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    public LeftPartnerListAdapter(String str) {
        super(R.layout.business_pos_item_left_partner);
        Intrinsics.checkNotNullParameter(str, "str");
        this.allItemName = str;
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
        // The summary row is inserted into the caller's own list, which grows by one. Passing the
        // same list again adds a second summary row. A null list gets no summary row and is passed
        // on as null.
        if (list != null) {
            list.add(0, partnerInfoBean);
        }
        super.setNewData(list);
        // Each new data set starts with the summary row selected.
        this.selectedPosition = 0;
    }

    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    public void convert(BaseViewHolder baseViewHolder, PartnerInfoBean partnerInfoBean) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "helper");
        Intrinsics.checkNotNullParameter(partnerInfoBean, "item");
        int adapterPosition = baseViewHolder.getAdapterPosition();
        int i = this.selectedPosition;
        // Both branches set every style, because view holders are reused. If a branch left one
        // out, a row would keep the previous row's colour or bold text.
        if (i == adapterPosition) {
            TextView textView = (TextView) baseViewHolder.getView(R.id.tv_name);
            Context context = getContext();
            textView.setTextColor(ContextCompat.getColor(context, R.color.common_FFFF5A32));
            TextPaint textPaint = textView.getPaint();
            Intrinsics.checkNotNullExpressionValue(textPaint, "tvName.paint");
            textPaint.setFakeBoldText(true);
            HcRelativeLayout hcRelativeLayout = (HcRelativeLayout) baseViewHolder.getView(R.id.rlContainer);
            Context context2 = getContext();
            hcRelativeLayout.setStartColor(ContextCompat.getColor(context2, R.color.common_FFFF5A32_alpha));
            Context context3 = getContext();
            hcRelativeLayout.setEndColor(ContextCompat.getColor(context3, R.color.whitesmoke_background));
            hcRelativeLayout.refresh();
        } else {
            TextView textView2 = (TextView) baseViewHolder.getView(R.id.tv_name);
            Context context4 = getContext();
            textView2.setTextColor(ContextCompat.getColor(context4, R.color.custom_mid_txt_color));
            TextPaint textPaint2 = textView2.getPaint();
            Intrinsics.checkNotNullExpressionValue(textPaint2, "tvName.paint");
            textPaint2.setFakeBoldText(false);
            HcRelativeLayout hcRelativeLayout2 = (HcRelativeLayout) baseViewHolder.getView(R.id.rlContainer);
            // -1 is opaque white as an ARGB int, matching the solid white fill set below.
            hcRelativeLayout2.setStartColor(-1);
            hcRelativeLayout2.setEndColor(-1);
            Context context5 = getContext();
            hcRelativeLayout2.setSolidColor(ContextCompat.getColor(context5, R.color.white));
            hcRelativeLayout2.refresh();
        }
        baseViewHolder.setText(R.id.tv_name, partnerInfoBean.getBuddyName());
    }
}
