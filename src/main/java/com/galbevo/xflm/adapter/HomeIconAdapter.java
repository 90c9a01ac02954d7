/*
 * Binds home screen shortcut icons. Each has a remote image, a name, and an optional badge label.
 * The badge is shown only when the item has a non-empty notice message, and it is hidden again
 * otherwise, so recycled holders do not keep an old badge.
 */
package com.galbevo.xflm.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.IconInfoBean;

import app.util.misc.ImageLoader2;

/**
 * @Description 图标列表
 */

public final class HomeIconAdapter extends BaseQuickAdapter<IconInfoBean, BaseViewHolder> {

    public HomeIconAdapter() {
        super(R.layout.item_home_icon_layout, null);
    }

    @Override
    public void convert(BaseViewHolder helper, IconInfoBean item) {
        ImageView iconIv = helper.getView(R.id.iv_icon);
        ImageLoader2.loadImage(item.getIconUrl(),iconIv);
        String noticeFlag = item.getNoticeFlagMsg();
        // A null or empty notice hides the badge. setVisible(false) makes it INVISIBLE, so its
        // space is kept.
        if (TextUtils.isEmpty(noticeFlag)) {
            helper.setVisible(R.id.tv_think_about_earn, false);
        } else {
            helper.setVisible(R.id.tv_think_about_earn, true);
            helper.setText(R.id.tv_think_about_earn, noticeFlag);
        }
        helper.setText(R.id.tv_icon_name,item.getIconName());
    }
}
