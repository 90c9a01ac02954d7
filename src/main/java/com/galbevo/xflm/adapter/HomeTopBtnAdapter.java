/*
 * Binds each icon entry to a button cell showing its remote image, with its name as the label;
 * there is no flag or click logic here.
 */
package com.galbevo.xflm.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.IconInfoBean;

import app.util.misc.ImageLoader2;

public final class HomeTopBtnAdapter extends BaseQuickAdapter<IconInfoBean, BaseViewHolder> {
    public HomeTopBtnAdapter() {
        super(2131559117);
    }

    @Override
    public void convert(BaseViewHolder holder, IconInfoBean item) {
        ImageView iv = holder.getView(2131362432);
        ImageLoader2.loadImage(item.getIconUrl(), iv);
        holder.setText(R.id.tv_label, item.getIconName());
    }
}
