/*
 * Renders a row of category tabs. The tab at selectedPosition is drawn in the highlight colours
 * and bold; all others are drawn normal. setSelectedPosition moves the highlight by re-binding
 * only the old and new rows.
 */
package com.galbevo.xflm.adapter;

import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.PosterCategoryBean;

public final class PosterTopAdapter extends BaseQuickAdapter<PosterCategoryBean, BaseViewHolder> {
    /**
     * Adapter position of the highlighted tab; it starts at the first tab.
     */
    public int selectedPosition = 0;

    public PosterTopAdapter() {
        super(2131559120);
    }

    @Override
    public void convert(BaseViewHolder holder, PosterCategoryBean item) {
        HcTextView tv = holder.getView(R.id.tv);
        tv.setText(String.valueOf(item.getTypeMsg()));
        // Both branches set the text colour, fill colour and typeface, then call refresh. This way
        // a recycled view never keeps a previous highlight.
        if (holder.getAdapterPosition() == selectedPosition) {
            tv.setTextColor(ContextCompat.getColor(getContext(), 2131099827));
            tv.setSolidColor(ContextCompat.getColor(getContext(), 2131099830));
            tv.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            tv.refresh();
        } else {
            tv.setTextColor(ContextCompat.getColor(getContext(), 2131099840));
            tv.setSolidColor(ContextCompat.getColor(getContext(), 2131099807));
            tv.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            tv.refresh();
        }
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    public final void setSelectedPosition(int value) {
        // The old index is saved before it is overwritten so that both rows re-bind. For example,
        // moving from 0 to 3 notifies rows 0 and 3, and setting the same value notifies that row
        // twice.
        int mSelectedPosition = selectedPosition;
        selectedPosition = value;
        notifyItemChanged(mSelectedPosition);
        notifyItemChanged(selectedPosition);
    }
}
