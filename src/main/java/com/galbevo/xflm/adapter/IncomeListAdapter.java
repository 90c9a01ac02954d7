/*
 * Shows income records with a remark and a date. Each row also shows a signed amount converted
 * from cents and coloured by its sign, plus an optional note line.
 */
package com.galbevo.xflm.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.IncomeBean;

import app.util.misc.CommonUtils;

public class IncomeListAdapter extends BaseQuickAdapter<IncomeBean, BaseViewHolder> {
    public IncomeListAdapter() {
        super(2131558746);
    }

    @Override
    public void convert(BaseViewHolder helper, IncomeBean item) {
        helper.setText(R.id.title, item.getTradeRemark());
        helper.setText(2131363844, item.getCreateDate());
        //先判断是否是负数
        if (item.getTradeAmount().substring(0, 1).equals("-")) {
            helper.setTextColor(2131363744, getContext().getResources().getColor(2131099840));
        } else {
            helper.setTextColor(2131363744, Color.parseColor("#F27517"));
        }
        helper.setText(2131363744, formatAmount(item));

        String mzText = item.getDesc();
        if (TextUtils.isEmpty(mzText)) {
            // setGone true removes the note view entirely when the description is null or empty.
            helper.setGone(R.id.des, true);
        } else {
            helper.setGone(R.id.des, false);
            helper.setText(R.id.des, "备注:" + mzText);
        }
    }

    /**
     * Keeps the first character as the sign and formats the rest as whole cents. For example,
     * "+1250" becomes "+" followed by formatCentsYuan(1250). The amount must begin with a sign
     * character and the remainder must fit an int, or parsing throws.
     */
    public final String formatAmount(IncomeBean incomeBean) {
        String amount = incomeBean.getTradeAmount();
        return amount.substring(0, 1) + CommonUtils.formatCentsYuan(Integer.parseInt(amount.substring(1, amount.length())));
    }
}
