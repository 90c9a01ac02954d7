/*
 * Renders unbind request records: the apply time, a status whose colour depends on the status
 * code, and merchant and device details. The audit remark appears only for status 2. Other status
 * codes keep whatever colour the view already had.
 */
package com.galbevo.machine.adapter;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.adapter.HcBaseQuickAdapter;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.UnbindRecord;

public final class UnBindSnRecordAdapter extends HcBaseQuickAdapter<UnbindRecord, BaseViewHolder> {

    public UnBindSnRecordAdapter() {
        super(R.layout.machine_item_unbind_record);
    }

    @Override
    public void convert(BaseViewHolder helper, UnbindRecord item) {
        helper.setText(R.id.tvApplyTime, item.getApplyTime());

        int tvAuditRemarkId = R.id.tvAuditRemark;
        // The audit remark is only shown for status 2.
        helper.setGone(tvAuditRemarkId, true);
        // Status codes 0, 1 and 2 each map to their own colour resource. Only case 2 also reveals
        // and fills the remark.
        switch (item.getReviseStatus()) {
            case 0:
                helper.setTextColor(R.id.tvReviseStatus, ContextCompat.getColor(getContext(), R.color.common_FFFF9432));
                break;
            case 1:
                helper.setTextColor(R.id.tvReviseStatus, ContextCompat.getColor(getContext(), R.color.common_FF2CBD76));
                break;
            case 2:
                helper.setTextColor(R.id.tvReviseStatus, ContextCompat.getColor(getContext(), R.color.common_theme_color));
                helper.setGone(tvAuditRemarkId, false);
                helper.setText(tvAuditRemarkId, item.getAuditRemark());
                break;
            default:
                break;
        }

        // The status text and the merchant and device fields are set for every status, after the
        // colour choice. The merchant number is prefixed with a fixed label.
        helper.setText(R.id.tvReviseStatus, item.getReviseStatusMsg())
                .setText(R.id.tvMerNo, "商户编号：" + item.getMerNo())
                .setText(R.id.tvUnProductTypeMsg, item.getUnProductTypeMsg())
                .setText(R.id.tvUnMerSnNo, item.getUnMerSnNo())
                .setText(R.id.tvUnRemark, item.getUnRemark());
    }

}
