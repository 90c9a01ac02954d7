/*
 * Renders one machine transfer record per row in a paged list, with LoadMoreModule supplying the
 * load-more behaviour. Each row shows a product name looked up from the product type, a fixed
 * icon, the SN prefixed with "SN号: ", the operate date, and the receiving employee's name and
 * number after "下发至: ". Three optional labels (policy name, product flag message and rate name)
 * are each hidden when their text is null or empty and otherwise shown with that text.
 */
package com.galbevo.helper.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.MachineBackRecord;

import app.common.support.ProductTypeNames;

import kotlin.jvm.internal.Intrinsics;

final public class TransferRecordAdapter extends BaseQuickAdapter<MachineBackRecord, BaseViewHolder> implements LoadMoreModule {


    public TransferRecordAdapter() {
        super(R.layout.helper_rv_item_transfer_record, null);
    }

    @Override

    public void convert(BaseViewHolder helper, MachineBackRecord item) {
        Intrinsics.checkNotNullParameter(helper, "helper");
        Intrinsics.checkNotNullParameter(item, "item");
        helper.setText(R.id.tvProductName, ProductTypeNames.Companion.getTypeNames().get(item.getProductType()));
        helper.setImageResource(R.id.ivProduct, R.drawable.helper_ic_rxfepos_store_icon);
        helper.setText(R.id.tvSn, "SN号: " + item.getSnNo());
        helper.setText(R.id.tvTime, String.valueOf(item.getOperateDate()));
        helper.setText(R.id.tvStoreName, "下发至: " + item.getTransferEmpName() + " " + item.getTransferEmpNo());

        // Both labels are made visible here, but the branches below always set their visibility
        // again, so the result depends only on the branches.
        helper.setGone(R.id.tvDepositStatusMsg, false);
        helper.setGone(R.id.tvProductFlagMsg, false);
        // Every branch sets visibility explicitly because row views are recycled: a label hidden
        // for one record would otherwise stay hidden for the next.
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
        // Unlike the other two labels, tvRateMsg gets no reset above and relies only on this
        // check.
        CharSequence rateName = item.getRateName();
        if (rateName == null || rateName.length() == 0) {
            helper.setGone(R.id.tvRateMsg, true);
        } else {
            helper.setGone(R.id.tvRateMsg, false);
            helper.setText(R.id.tvRateMsg, item.getRateName());
        }
    }
}
