/*
 * Binds a list of strings to a one-line item layout, writing each string into the tv_select text
 * view.
 */
package com.galbevo.commonbase.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.R;

public class SelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SelectAdapter() {
        super(R.layout.common_item_select_view);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, String item) {
        baseViewHolder.setText(R.id.tv_select, item);
    }
}
