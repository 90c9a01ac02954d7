/*
 * Renders one self-return machine record per row in a paged list. The layout follows the transfer
 * record adapter, except that the counterpart line begins with "自回拨: ". Each row shows the
 * looked-up product name, a fixed icon, the SN, the operate date, and the employee's name and
 * number. Policy name, product flag message and rate name appear only when their text is
 * non-empty, and each label is hidden otherwise.
 */
package com.galbevo.helper.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.MachineBackRecord;

import app.common.support.ProductTypeNames;

import kotlin.jvm.internal.Intrinsics;

final public class TransferSelfRecordAdapter extends BaseQuickAdapter<MachineBackRecord, BaseViewHolder> implements LoadMoreModule {


    public TransferSelfRecordAdapter() {
        super(R.layout.helper_rv_item_transfer_self_record, null);
    }

    @Override

    public void convert(BaseViewHolder helper, MachineBackRecord item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        helper.setText(R.id.tvProductName, ProductTypeNames.Companion.getTypeNames().get(item.getProductType()));
        helper.setImageResource(R.id.ivProduct, R.drawable.helper_ic_rxfepos_store_icon);
        helper.setText(R.id.tvSn, "SN号: " + item.getSnNo());
        helper.setText(R.id.tvTime, String.valueOf(item.getOperateDate()));
        helper.setText(R.id.tvStoreName, "自回拨: " + item.getTransferEmpName() + " " + item.getTransferEmpNo());
        // These visibility calls are overwritten by the checks that follow, which decide each
        // label for the current record.
        helper.setGone(R.id.tvDepositStatusMsg, false);
        helper.setGone(R.id.tvProductFlagMsg, false);
        // A null and an empty string are treated the same, so a record with "" never shows a blank
        // label.
        CharSequence policyName = item.getPolicyName();
        if (policyName == null || policyName.length() == 0) {
            helper.setGone(R.id.tvDepositStatusMsg, true);
        } else {
            helper.setGone(R.id.tvDepositStatusMsg, false);
            helper.setText(R.id.tvDepositStatusMsg, item.getPolicyName());
        }

        CharSequence productFlagMsg = item.getProductFlagMsg();
        if (productFlagMsg == null || productFlagMsg.length() == 0) {
            helper.setGone(R.id.tvProductFlagMsg, true);
        } else {
            helper.setGone(R.id.tvProductFlagMsg, false);
            helper.setText(R.id.tvProductFlagMsg, item.getProductFlagMsg());
        }
        // tvRateMsg has no preceding reset, so this check alone controls it, and both branches are
        // needed for recycled views.
        CharSequence rateName = item.getRateName();
        if (rateName == null || rateName.length() == 0) {
            helper.setGone(R.id.tvRateMsg, true);
        } else {
            helper.setGone(R.id.tvRateMsg, false);
            helper.setText(R.id.tvRateMsg, item.getRateName());
        }
    }
}
