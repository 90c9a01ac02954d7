/*
 * Binds a list of problem texts, shown either as plain text or prefixed with a running number,
 * depending on displayMode.
 */
package com.galbevo.helper.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.ProblemListBean;

public final class ProblemListAdapter extends BaseQuickAdapter<ProblemListBean, BaseViewHolder> {

    // 0 shows the plain text, otherwise the text is numbered by position
    public int displayMode;

    public ProblemListAdapter(int displayMode) {
        super(R.layout.helper_rv_service_problem_item, null);
        this.displayMode = displayMode;
    }

    @Override
    public void convert(BaseViewHolder helper, ProblemListBean item) {
        if (this.displayMode == 0) {
            helper.setText(R.id.tvLeftTxt, item.getQDetail());
            return;
        }
        // The number is 1-based and comes from the row's adapter position, so the item at position
        // 0 reads as "1  " followed by its text.
        helper.setText(R.id.tvLeftTxt, (helper.getAdapterPosition() + 1) + "  " + item.getQDetail());
    }
}
