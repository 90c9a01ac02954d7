/*
 * Binds buddy account entries to cards showing a name and a balance formatted from cents. The
 * account type alone decides the label and the card background: type 0 gets the profit-share label
 * and background, and any other value gets the service-fee pair.
 */
package com.galbevo.xflm.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.BuddyAccountBean;

import app.util.misc.CommonUtils;

/**
 * @Description 伙伴账户列表Adapter
 */

public final class BuddyAccountAdapter extends HcBaseQuickAdapter<BuddyAccountBean, BaseViewHolder> {

    public BuddyAccountAdapter() {
        super(R.layout.item_buddy_count_list);
    }

    @Override
    public void convert(BaseViewHolder holder, BuddyAccountBean item) {
        // String.valueOf turns a null name into "null". The name set here is always replaced by
        // one of the two branches below.
        holder.setText(R.id.tv_account_name, String.valueOf(item.getSettleAccName()))
                .setText(R.id.tv_account_balance, String.valueOf(CommonUtils.formatCentsYuanLong(item.getAccBalanceAmt())));
        // 分润账户0
        View rootView = holder.getView(R.id.ll_root);
        // Only 0 is checked, so every other type value, not just one specific code, falls into the
        // service-fee branch.
        if (item.getAccType() == 0) {
            holder.setText(R.id.tv_account_name, "分润账户");
            rootView.setBackgroundResource(R.drawable.fenrun_bg);
        } else {
            holder.setText(R.id.tv_account_name, "服务费账户");
            rootView.setBackgroundResource(R.drawable.fuwufei_bg);

        }
    }
}
