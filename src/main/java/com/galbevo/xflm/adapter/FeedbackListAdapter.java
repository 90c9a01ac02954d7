/*
 * Lists submitted feedback with the update time, the content and a reply status. The status is
 * chosen from the reply message: orange 待回复 when there is no reply, green 已回复 when there is one.
 */
package com.galbevo.xflm.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.FeedbackBean;

/**
 * @Description 意见反馈列表Adapter
 */

public class FeedbackListAdapter extends BaseQuickAdapter<FeedbackBean, BaseViewHolder> {

    public FeedbackListAdapter() {
        super(R.layout.item_feedback_list);
    }

    @Override
    public void convert(BaseViewHolder helper, FeedbackBean bean) {
        helper.setText(R.id.tv_time, bean.getUpdateTime())
                .setText(R.id.tv_content, bean.getContent());

        // TextUtils.isEmpty treats both null and "" as no reply, so either one shows the pending
        // status.
        if (TextUtils.isEmpty(bean.getReplyMsg())) {
            helper.setText(R.id.tv_status, "待回复")
                    .setTextColor(R.id.tv_status, Color.parseColor("#FFA700"));
        } else {
            helper.setText(R.id.tv_status, "已回复")
                    .setTextColor(R.id.tv_status, Color.parseColor("#00C394"));
        }
    }
}
