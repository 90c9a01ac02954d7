/*
 * Shows a plain list of partners, binding only each bean's buddy name into the row's name view.
 */
package com.galbevo.pos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.entity.PartnerInfoBean;
import com.galbevo.pos.R;

public class PartnerListAdapter extends BaseQuickAdapter<PartnerInfoBean, BaseViewHolder> {

    public PartnerListAdapter() {
        super(R.layout.pos_item_partner_list);
    }

    @Override
    public void convert(BaseViewHolder holder,PartnerInfoBean item) {
        holder.setText(R.id.tv_partner_name, item.getBuddyName());
    }

}
