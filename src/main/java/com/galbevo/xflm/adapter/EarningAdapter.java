/*
 * Binds each income product to a row with a formatted amount, a product-type icon, and a
 * horizontal bar. The bar's width scales linearly between two dimension resources according to the
 * item's share of maxProfit. maxProfit must be set by the caller before binding. Until then it
 * stays 0 and every bar gets width 0. The two width limits are read from resources lazily, once,
 * on first use.
 */
package com.galbevo.xflm.adapter;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbusiness.entity.AllIncomeBean;
import com.galbevo.xflm.R;

import app.util.misc.CommonUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * @Description 收益组装
 */

public final class EarningAdapter extends BaseQuickAdapter<AllIncomeBean.ProfitListBean, BaseViewHolder> {

    /**
     * The upper width limit, read from a dimension resource in pixels on first access and then
     * cached by the Kotlin lazy holder.
     */
    public final Lazy maxBarWidth$delegate = LazyKt.lazy(new Function0() {
        @Override
        public Object invoke() {
            return this.INVOKE();
        }

        public final float INVOKE() {
            return EarningAdapter.this.getContext().getResources().getDimension(R.dimen.dp_209);
        }
    });
    /**
     * The lower width limit, read the same way as the upper one and used as the starting width for
     * any non-zero bar.
     */
    public final Lazy minBarWidth$delegate = LazyKt.lazy(new Function0() {
        @Override
        public Object invoke() {
            return this.INVOKE();
        }

        public final float INVOKE() {
            return EarningAdapter.this.getContext().getResources().getDimension(R.dimen.dp_50);
        }
    });
    /**
     * This is the reference amount that counts as a full-width bar. It is a public field, so the
     * caller assigns it, usually the largest profit in the list.
     */
    public long maxProfit;

    public EarningAdapter() {
        super(R.layout.item_earning_list, null);
    }

    public final float getMaxBarWidth() {
        return ((Number) maxBarWidth$delegate.getValue()).floatValue();
    }

    public final float getMinBarWidth() {
        return ((Number) minBarWidth$delegate.getValue()).floatValue();
    }

    @Override
    public void convert(BaseViewHolder helper, AllIncomeBean.ProfitListBean item) {
        String productTypeName = item.getProfitName();

        long profitAmt = item.getProfitAmt();

        helper.setText(R.id.tv_amount, CommonUtils.formatCentsPlainLong(profitAmt));
        helper.setText(R.id.tv_product_type, productTypeName);
        // Only the listed product type codes get their own icons. Any other code uses the generic
        // icon.
        switch (item.getProductType()) {
            case 1:
                helper.setImageResource(R.id.iv_v, R.drawable.weixin);
                break;
            case 2:
                helper.setImageResource(R.id.iv_v, R.drawable.icon_pocket_money);
                break;
            case 5:
                helper.setImageResource(R.id.iv_v, R.drawable.icon_change);
                break;
            case 6:
                helper.setImageResource(R.id.iv_v, R.drawable.transfer_card_icon);
                break;
            case 10:
                helper.setImageResource(R.id.iv_v, R.drawable.icon_fly_bag);
                break;
            case 15:
                helper.setImageResource(R.id.iv_v, R.drawable.fast_benefit_icon);
                break;
            case 20:
                helper.setImageResource(R.id.iv_v, R.drawable.alipay);
                break;
            case 25:
                helper.setImageResource(R.id.iv_v, R.drawable.directional_good_icon);
                break;
            case 201:
                helper.setImageResource(R.id.iv_v, R.drawable.banks);
                break;
            default:
                helper.setImageResource(R.id.iv_v, R.drawable.icon_take_money_aboutme);
                break;
        }

        FrameLayout progressBar = helper.getView(R.id.progress_bar);

        // Width stays 0 when either the reference or the item's profit is zero, which also avoids
        // dividing by zero.
        int barWidth = 0;
        if (maxProfit != 0 && profitAmt != 0) {
            // For example, with min 100px, max 400px, profitAmt 250 and maxProfit 1000, the width
            // is 100 + 300 × 0.25 = 175. The ratio is not clamped, so a profit above maxProfit
            // gives a bar wider than the max dimension.
            barWidth = (int) ((float) getMinBarWidth() + ((float) getMaxBarWidth() - (float) getMinBarWidth()) * ((float) profitAmt / (float) maxProfit));
        }

        ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
        // The width is written into the existing LayoutParams object of the bar.
        layoutParams.width = barWidth;
    }
}
