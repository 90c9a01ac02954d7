/*
 * Binds recommended banks into rows that show the bank name, a reward label, and an icon. The
 * reward label is built from the first-level amount and wrapped as 奖励…元/张. The icon path is keyed
 * by the united bank number.
 */
package com.galbevo.xflm.adapter;

import android.graphics.Bitmap;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.BankCardPoliyBean;

import app.util.misc.BitmapLoader;
import app.util.misc.CommonUtils;

/**
 * @Description 银行列表
 */

public final class CardRecommendBankAdapter extends BaseQuickAdapter<BankCardPoliyBean, BaseViewHolder> {

    public CardRecommendBankAdapter() {
        super(R.layout.item_bank_recommend_manager, null);
    }

    @Override
    public void convert(BaseViewHolder helper, BankCardPoliyBean item) {
        helper.setText(2131363331, item.getBankName());
        // The converted amount sits between fixed text, for example an amount of 50 shows as
        // 奖励50元/张.
        helper.setText(R.id.tv_bank_reward, "奖励" + CommonUtils.centsToYuanInteger(item.getFirstLevelAmount()) + "元/张");

        String icon = "bank_recommend/bank_recommend_" + item.getUnitedBankNo() + ".png";
        Bitmap bitmap = BitmapLoader.loadBitmap(getContext(), icon);
        // When BitmapLoader returns null, the icon view is not touched and keeps whatever image it
        // already held.
        if (bitmap != null) {
            helper.setImageBitmap(2131362411, bitmap);
        }
    }
}
