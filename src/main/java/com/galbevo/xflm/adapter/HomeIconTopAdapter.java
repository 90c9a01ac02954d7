/*
 * Binds each icon entry to a cell with a remote image, a name and an optional flag label. Unlike
 * the bottom grid, every item is shown and this adapter sets no click handling.
 */
package com.galbevo.xflm.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.IconInfoBean;

import app.util.misc.ImageLoader2;

public class HomeIconTopAdapter extends BaseQuickAdapter<IconInfoBean, BaseViewHolder> {
    public HomeIconTopAdapter() {
        super(2131558742);
    }

    @Override
    public void convert(BaseViewHolder helper, IconInfoBean item) {
        ImageView iv = helper.getView(2131362485);
        ImageLoader2.loadImage(item.getIconUrl(), iv);

        String msg = item.getNoticeFlagMsg();
        // A null or empty message hides the flag. Both branches set visibility so a recycled
        // holder does not keep an old badge.
        if (TextUtils.isEmpty(msg)) {
            helper.setVisible(R.id.tv_flag, false);
        } else {
            helper.setVisible(R.id.tv_flag, true);
            helper.setText(R.id.tv_flag, msg);
        }
        helper.setText(2131363796, item.getIconName());
    }
}
