/*
 * Binds merchant maintenance entries: name, status text and creation date, plus a remark and a
 * policy tag that are shown only when they have text. Status colour depends on whether
 * activeStatus is 0. The tag's colours come from brandType through applyTagStyle. Visibility is
 * set in both branches of each check, so recycled rows never keep a stale remark or tag.
 */
package com.galbevo.dpos.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.dpos.R;
import com.galbevo.mpos.entity.MerchantMaintainListBean;

public final class MerchantMaintainListAdapter extends BaseQuickAdapter<MerchantMaintainListBean, BaseViewHolder> {
    public MerchantMaintainListAdapter() {
        super(R.layout.dpos_item_merchant_maintain_list, null);
    }

    @Override
    public void convert(BaseViewHolder helper, MerchantMaintainListBean item) {
        helper.setText(R.id.tv_mer_name, item.getMerName());
        helper.setText(R.id.tv_status, item.getActiveStatusMsg());
        if (item.getActiveStatus() == 0) {
            helper.setTextColor(R.id.tv_status, Color.parseColor(""));
        } else {
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(getContext(), R.color.custom_txt_color));
        }
        helper.setText(R.id.tv_time, item.getCreateDate());
        // TextUtils.isEmpty treats both null and "" as empty, so either hides the remark.
        boolean isEmpty = TextUtils.isEmpty(item.getMerRemark());
        boolean hasPolicyName = true;
        if (!isEmpty) {
            helper.setGone(R.id.tv_remark, false);
            helper.setText(R.id.tv_remark, item.getMerRemark());
        } else {
            helper.setGone(R.id.tv_remark, true);
        }
        CharSequence policyName = item.getPolicyName();
        // A null or zero-length policy name hides the tag, for example for an item with policyName
        // "".
        if (policyName == null || policyName.length() == 0) {
            hasPolicyName = false;
        }
        if (hasPolicyName) {
            helper.setGone(R.id.tvPolicyName, false);
            // The style is applied before the text is set, using the same view that setText then
            // fills.
            applyTagStyle(item.getBrandType(), (HcTextView) helper.getView(R.id.tvPolicyName));
            helper.setText(R.id.tvPolicyName, item.getPolicyName());
        } else {
            helper.setGone(R.id.tvPolicyName, true);
        }
    }

    /**
     * brandType 0 selects the first tag colour pair and 1 the second. Any other value changes
     * nothing, so a recycled view keeps whatever colours it had from an earlier item. The fill
     * colour is set and refresh is called before the text colour in both branches.
     */
    public final void applyTagStyle(int brandType, HcTextView hvTextView) {
        if (brandType == 0) {
            hvTextView.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_tag_one_light_color));
            hvTextView.refresh();
            hvTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_tag_one_color));
            return;
        }
        int i = 1;
        if (brandType == i) {
            hvTextView.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_tag_two_light_color));
            hvTextView.refresh();
            hvTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_tag_two_color));
        }
    }
}
