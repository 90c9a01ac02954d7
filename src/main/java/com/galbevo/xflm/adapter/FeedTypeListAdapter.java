/*
 * Shows feedback types as selectable chips, with one position highlighted by background and text
 * colour. selectedPosition starts at 0, so the first chip is highlighted before any choice is
 * made. The setter only stores the index, so callers must refresh the affected rows for the
 * highlight to move.
 */
package com.galbevo.xflm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.FeedTypeListBean;

public final class FeedTypeListAdapter extends BaseQuickAdapter<FeedTypeListBean.FeedType, BaseViewHolder> {

    /**
     * This is an adapter position compared against each holder's position. A value outside the
     * list range highlights nothing.
     */
    public int selectedPosition;

    public FeedTypeListAdapter() {
        super(R.layout.item_feed_type_list, null);
    }

    @Override
    public void convert(BaseViewHolder helper, FeedTypeListBean.FeedType item) {
        int position = helper.getAdapterPosition();
        helper.setText(R.id.tv_feed_name, item.getFeedTypeName());
        // Both branches set the background and the text colour, so a recycled holder never keeps
        // the highlight from its previous position.
        if ((this.selectedPosition == position)) {
            helper.setBackgroundResource(R.id.tv_feed_name, R.drawable.shape_feed_bg);
            helper.setTextColor(R.id.tv_feed_name, getContext().getResources().getColor(2131099827));
        } else {
            helper.setBackgroundResource(R.id.tv_feed_name, R.drawable.shape_feed_bg_white);
            helper.setTextColor(R.id.tv_feed_name, getContext().getResources().getColor(R.color.colorHintGray));
        }
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * This does not notify the adapter, so old and new rows keep their look until they are
     * rebound.
     */
    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
