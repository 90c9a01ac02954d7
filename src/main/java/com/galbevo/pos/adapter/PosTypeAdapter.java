/*
 * Renders a list of string tags and highlights the row whose adapter position equals
 * selectedPosition: white bold text at sp_13 for that row, translucent white normal text at sp_12
 * for the rest. Callers move the highlight through setSelectedPosition, which stores the index and
 * redraws every row so the old selection is restyled too.
 */
package com.galbevo.pos.adapter;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.pos.R;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

public final class PosTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Starts on the first tag. Assigning the field directly skips the redraw that
     * setSelectedPosition performs.
     */
    public int selectedPosition = 0;

    public PosTypeAdapter() {
        super(R.layout.pos_item_product_tag);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");

        TextView view = helper.getView(R.id.tagView);
        if (view != null) {
            view.setText(item);
        }
        // The comparison uses the holder's position, not the tag text, so two equal strings are
        // still styled independently.
        if (selectedPosition == helper.getAdapterPosition()) {
            if (view != null) {
                view.setTextColor(ContextCompat.getColor(getContext(), R.color.common_bg_white));
            }
            if (view != null) {
                view.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            }
            // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
            // avoid scaling it a second time.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.sp_13));
        } else {
            if (view != null) {
                view.setTextColor(ContextCompat.getColor(getContext(), R.color.common_B3FFFFFF));
            }
            if (view != null) {
                view.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            }
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.sp_12));
        }
    }

    public final void setSelectedPosition(int i) {
        selectedPosition = i;
        // A full refresh is needed because both the previously selected row and the newly selected
        // row change style.
        notifyDataSetChanged();
    }

}
