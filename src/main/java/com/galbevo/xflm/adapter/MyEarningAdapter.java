/*
 * Binds earnings rows with an amount formatted from a cents value, a profit name, and an icon
 * chosen by product type.
 */
package com.galbevo.xflm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbusiness.entity.AllIncomeBean;

import app.util.misc.CommonUtils;

public final class MyEarningAdapter extends BaseQuickAdapter<AllIncomeBean.ProfitListBean, BaseViewHolder> {
    public MyEarningAdapter() {
        super(2131558749);
    }

    @Override
    public void convert(BaseViewHolder helper, AllIncomeBean.ProfitListBean item) {
        String name = item.getProfitName();
        // The long-based formatter is used here, while the income and rank adapters pass int
        // amounts to formatCentsYuan.
        helper.setText(2131363318, CommonUtils.formatCentsYuanLong(item.getProfitAmt()));
        helper.setText(2131363576, name);
        // Product types 1, 2, 5, 6, 10, 15 and 20 each map to their own icon. Any other type falls
        // to the default branch, so every row receives an image and a reused holder never keeps a
        // stale one.
        switch (item.getProductType()) {
            case 1:
                helper.setImageResource(2131362468, 2131231121);
                break;
            case 2:
                helper.setImageResource(2131362468, 2131231122);
                break;
            case 5:
                helper.setImageResource(2131362468, 2131231129);
                break;
            case 6:
                helper.setImageResource(2131362468, 2131231123);
                break;
            case 10:
                helper.setImageResource(2131362468, 2131231127);
                break;
            case 15:
                helper.setImageResource(2131362468, 2131231130);
                break;
            case 20:
                helper.setImageResource(2131362468, 2131231126);
                break;
            default:
                helper.setImageResource(2131362468, 2131231128);
        }
    }
}
