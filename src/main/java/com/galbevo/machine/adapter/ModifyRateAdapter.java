/*
 * Binds machine rows that show the SN and machine type, plus two optional extras inside the
 * llOrther container. The first extra is a remaining-days line for inactive machines near expiry.
 * The second is a policy tag coloured by brand type through applyBrandStyle. Each bind hides every
 * optional view first, and then shows only what the item qualifies for.
 */
package com.galbevo.machine.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.MachineDetailBean;

import app.util.misc.DateUtils;

public final class ModifyRateAdapter extends BaseQuickAdapter<MachineDetailBean, BaseViewHolder> {

    public ModifyRateAdapter() {
        super(R.layout.machine_rv_modify_rate_item, null);
    }

    @Override
    public void convert(final BaseViewHolder helper, MachineDetailBean item) {
        int tvRemainDay = R.id.tv_remain_day;
        int llOrtherId = R.id.llOrther;
        int tvPolicyName = R.id.tvPolicyName;

        // Holders are recycled, so all three optional views are hidden before deciding again.
        // Without this, one row's visibility would leak into the next row.
        helper.setGone(tvRemainDay, true);
        helper.setGone(llOrtherId, true);
        helper.setGone(tvPolicyName, true);
        helper.setText(R.id.tv_sn, "SN: " + item.getSnNo());
        // A null type message is shown as empty text instead of being concatenated or passed as
        // null.
        helper.setText(R.id.tv_machine_type, item.getMachineTypeMsg() == null ? "" : item.getMachineTypeMsg());
        // Both conditions must hold. Status 0 with 90 days shows the line, but 91 days does not.
        // Any other status hides it whatever the days. Showing either extra also reveals the
        // llOrther container.
        if (item.getActiveStatus() == 0 && item.getRemainActiveDays() <= 90) {
            helper.setGone(llOrtherId, false);
            helper.setGone(tvRemainDay, false);
            // The expiry date is reformatted from the yyyyMMdd pattern to yyyy-MM-dd before being
            // joined with the day count.
            helper.setText(tvRemainDay, "活动剩余天数"
                    + item.getRemainActiveDays() + "天(截止"
                    + DateUtils.convertDateFormat(item.getExpireDate(), "yyyyMMdd", "yyyy-MM-dd")
                    + ")");
        }
        CharSequence policyName = item.getPolicyName();
        // A null or zero-length policy name keeps the tag hidden.
        if (policyName != null && policyName.length() != 0) {
            helper.setGone(llOrtherId, false);
            helper.setGone(tvPolicyName, false);
            helper.setText(tvPolicyName, item.getPolicyName());
            // The tag's colours depend on the brand. Brand types other than 0 and 1 keep whatever
            // colours the view already has.
            applyBrandStyle(item.getBrandType(), helper.getView(tvPolicyName));
        } else {
            helper.setGone(tvPolicyName, true);
        }
    }

    // Colors the tag by brand type; other brand types leave the view unchanged.
    public final void applyBrandStyle(int brandType, HcTextView hvTextView) {
        // Brands 0 and 1 each get a light background and a matching text colour. refresh() follows
        // the solid-colour change, and then the text colour is set.
        switch (brandType) {
            case 0:
                hvTextView.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_tag_one_light_color));
                hvTextView.refresh();
                hvTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_tag_one_color));
                break;
            case 1:
                hvTextView.setSolidColor(ContextCompat.getColor(getContext(), R.color.common_tag_two_light_color));
                hvTextView.refresh();
                hvTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.common_tag_two_color));
                break;
            default:
                break;
        }
    }

}
