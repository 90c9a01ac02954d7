/*
 * Lists customers as a masked phone number plus the date part of the registration time, with the
 * phone area exposed as a clickable child.
 */
package com.galbevo.pos.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.entity.PartnerInfoBean;
import com.galbevo.pos.R;

import app.util.misc.CommonUtils;

/*
 * 客户列表
 */
public class PotentialListAdapter extends BaseQuickAdapter<PartnerInfoBean, BaseViewHolder> {

    public PotentialListAdapter() {
        super(R.layout.pos_item_customer_phone);
        // Registering flPhone lets the host's child click listener receive taps on the phone area.
        addChildClickViewIds(R.id.flPhone);
    }

    @Override
    public void convert(BaseViewHolder holder, PartnerInfoBean bean) {
        String phone = CommonUtils.maskPhoneNumber(bean.getLoginName());
        holder.setText(R.id.tv_phone, phone);
        // substring(0, 10) keeps the first ten characters of createDate, so createDate must be at
        // least ten characters long or this throws.
        String regTime = "注册时间 " + bean.getCreateDate().substring(0, 10);
        holder.setText(R.id.tvRegTime, regTime);
    }
}
