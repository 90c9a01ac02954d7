/*
 * Binds home-screen icon entries: each row loads the icon image from its URL into an ImageView and
 * shows the icon name beneath.
 */
package com.galbevo.helper.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.helper.R;
import com.galbevo.xflm.entity.IconInfoBean;

import app.util.misc.ImageLoader2;

import kotlin.jvm.internal.Intrinsics;

/**
 * 首页 icon 适配器
 *
 */
public final class HomeIconAdapter extends BaseQuickAdapter<IconInfoBean, BaseViewHolder> {

    public HomeIconAdapter() {
        super(R.layout.helper_rv_home_icon_item);
    }

    @Override
    public void convert(BaseViewHolder helper, IconInfoBean item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        ImageView ivIcon = helper.getView(R.id.ivIcon);
        // The image is loaded through ImageLoader2 from the URL carried by the bean.
        ImageLoader2.loadImage(item.getIconUrl(), ivIcon);
        helper.setText(R.id.tvName, item.getIconName());
    }
}
