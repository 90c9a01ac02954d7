/*
 * Shows help entries as rows, each with the question title and an image. The image is loaded by
 * ImageLoader2 from the item's qImg value.
 */
package com.galbevo.xflm.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.helper.entity.HelpBean;

import app.util.misc.ImageLoader2;

/**
 * @Description 帮助列表
 */

public final class HelpListAdapter extends BaseQuickAdapter<HelpBean.HelpListBean, BaseViewHolder> {

    public HelpListAdapter() {
        super(R.layout.item_help_layout, null);
    }

    @Override
    public void convert(BaseViewHolder helper, HelpBean.HelpListBean item) {
        helper.setText(R.id.tv_question, item.getQName());
        ImageView imageView = helper.getView(R.id.iv_tip);
        // Unlike the avatar loads elsewhere, no placeholder resource is passed here.
        ImageLoader2.loadImage(item.getQImg(),imageView);
    }
}
