/*
 * Binds each privilege entry to a cell showing its remote icon, with its type message as the text.
 */
package com.galbevo.xflm.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.PrivilegeList;

import app.util.misc.ImageLoader2;

public final class PrivilegeListAdapter extends BaseQuickAdapter<PrivilegeList, BaseViewHolder> {
    public PrivilegeListAdapter() {
        super(2131558738);
    }

    @Override
    public void convert(BaseViewHolder helper, PrivilegeList item) {
        ImageView iv = helper.getView(R.id.iv_privilege);
        ImageLoader2.loadImage(item.getIconUrl(), iv);
        helper.setText(2131363481, item.getEquityTypeMsg());
    }
}
