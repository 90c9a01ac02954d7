/*
 * Binds bank card reward policies into rows that alternate two light background colours by
 * position. Each row shows the bank name, the first-level reward amount converted from cents by
 * CommonUtils.centsToYuanInteger, and the audit standard text.
 */
package com.galbevo.xflm.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.BankCardPoliyBean;

import app.util.misc.CommonUtils;

public final class CardPoliyAdapter extends BaseQuickAdapter<BankCardPoliyBean, BaseViewHolder> {

    public CardPoliyAdapter() {
        super(R.layout.item_card_poliy_layout, null);
    }

    @Override
    public void convert(BaseViewHolder helper, BankCardPoliyBean item) {

        // getAdapterPosition can be negative when the holder is not bound to a position.
        int position = helper.getAdapterPosition();
        // In Java a negative position such as -1 gives a remainder of -1 here, which lands in the
        // default case and leaves the background unchanged.
        switch (position % 2) {
            case 0:
                helper.setBackgroundColor(io.dcloud.R.id.content, Color.parseColor("#F8FBFF"));
                break;
            case 1:
                helper.setBackgroundColor(io.dcloud.R.id.content, Color.parseColor("#FDFEFF"));
                break;
            default:
                break;
        }
        helper.setText(2131363749, item.getBankName());
        helper.setText(R.id.tv_reward_amount, CommonUtils.centsToYuanInteger(item.getFirstLevelAmount()));
        helper.setText(R.id.tv_poliy_desc, item.getCardAuditNorm());
    }
}
