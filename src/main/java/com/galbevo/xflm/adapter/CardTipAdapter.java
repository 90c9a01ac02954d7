/*
 * Shows tip cards, each as one image loaded through ImageLoader2.loadRounded. The image source is
 * the item's skey value, and the image is drawn with a corner radius of 8.
 */
package com.galbevo.xflm.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.xflm.R;

import app.util.misc.ImageLoader2;

/**
 * @Description 小贴士
 */

public final class CardTipAdapter extends BaseQuickAdapter<StaticResources.StaticCommonBean, BaseViewHolder> {

    public CardTipAdapter() {
        super(R.layout.item_card_tips_layout, null);
    }

    @Override
    public void convert(BaseViewHolder helper, StaticResources.StaticCommonBean item) {
        ImageView imageView = helper.getView(R.id.iv_tip);
        // skey is used directly as the image source. The last argument is the rounding radius that
        // ImageLoader2 applies.
        ImageLoader2.loadRounded(item.getSkey(), imageView, 8);
    }
}
