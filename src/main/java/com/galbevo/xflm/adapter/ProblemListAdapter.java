/*
 * Lists question entries by their detail text, optionally prefixed with a number that starts at 1.
 */
package com.galbevo.xflm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.helper.entity.ProblemListBean;

public final class ProblemListAdapter extends BaseQuickAdapter<ProblemListBean, BaseViewHolder> {
    public int numbering;

    public ProblemListAdapter(int numbering) {
        super(2131558755);
        this.numbering = numbering;
    }

    @Override
    public void convert(BaseViewHolder helper, ProblemListBean item) {
        // A numbering of 0 shows plain text. Any other value adds the position plus one and two
        // spaces, so the third row reads "3  " followed by the text.
        if (numbering == 0) {
            helper.setText(R.id.tv_title, item.getQDetail());
        } else {
            helper.setText(R.id.tv_title, String.valueOf(helper.getAdapterPosition() + 1) + "  " + item.getQDetail());
        }
    }
}
