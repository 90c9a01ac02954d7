/*
 * Lists profit rows with a date label and an amount in cents; the granularity value decides
 * between day and month labels.
 */
package com.galbevo.xflm.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.ProfitDetailBean;

import app.util.misc.CommonUtils;

public class ProfitListAdapter extends BaseQuickAdapter<ProfitDetailBean, BaseViewHolder> {
    public int granularity = 0;

    public ProfitListAdapter(int granularity) {
        super(2131558751);
        this.granularity = granularity;
    }

    @Override
    public void convert(BaseViewHolder helper, ProfitDetailBean item) {
        helper.setText(2131363844, formatDate(item));
        helper.setText(R.id.tv_amount, CommonUtils.formatCentsYuanLong(item.getIncomeAmount()));
    }

    public final String formatDate(ProfitDetailBean data) {
        String dateStr;
        // Granularity 1 reads the trade date: characters 0–4 are the year, 4–6 the month and 6–8
        // the day. Any other value reads the trade month and uses only its first six characters.
        // Strings shorter than these ranges throw.
        if (granularity == 1) {
            String date = data.getTradeDate();
            dateStr = String.format("%s年%s月%s日", date.substring(0, 4), date.substring(4, 6), date.substring(6, 8));
        } else {
            String date = data.getTradeMonth();
            dateStr = String.format("%s年%s月", date.substring(0, 4), date.substring(4, 6));
        }

        return dateStr;
    }
}
