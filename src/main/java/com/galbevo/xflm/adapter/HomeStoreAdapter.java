/*
 * Shows store entries as rows with an icon chosen by product type, the product name, and the
 * remaining count rendered through a formatted HTML string resource. refreshData just re-binds
 * every row from the current data.
 */
package com.galbevo.xflm.adapter;

import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.BuddyStoreBean;

public class HomeStoreAdapter extends BaseQuickAdapter<BuddyStoreBean.StoreListBean, BaseViewHolder> {
    public HomeStoreAdapter() {
        super(2131558745);
    }

    @Override
    public void convert(BaseViewHolder helper, BuddyStoreBean.StoreListBean item) {
        int productType = item.getProductType();
        // Types 20, 201 and 25 share one icon. Type 5 and any type not listed share the same
        // default icon, so every row gets an image.
        if (productType == 5) {
            helper.setImageResource(R.id.iv_product_icon, 2131231156);
        } else if (productType == 10) {
            helper.setImageResource(R.id.iv_product_icon, 2131231158);
        } else if (productType == 20 || productType == 201
                || productType == 25) {
            helper.setImageResource(R.id.iv_product_icon, 2131231083);
        } else if (productType == 15) {
            helper.setImageResource(R.id.iv_product_icon, 2131231271);
        } else if (productType == 300) {
            helper.setImageResource(R.id.iv_product_icon, 2131231240);
        } else {
            helper.setImageResource(R.id.iv_product_icon, 2131231156);
        }
        helper.setText(R.id.tv_product_type, item.getProductName());
        TextView tvNum = helper.getView(R.id.tv_num);
        // The remaining count is turned into a string, placed in the format resource, and the
        // result is parsed as HTML with flags 63. Any markup in the resource therefore styles the
        // shown number.
        tvNum.setText(HtmlCompat.fromHtml(getContext().getString(2131886387, item.getStoreRemainNum() + ""), 63));
    }

    /**
     * Re-binds all rows from the current data; the boolean argument changes nothing here.
     */
    public void refreshData(boolean isSale) {
        notifyDataSetChanged();
    }
}
