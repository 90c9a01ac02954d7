/*
 * Connects each annotated view field of WithdrawDetailActivity to its view under the given root.
 * The constructor looks up every id with Utils.findRequiredViewAsType, and unbind sets the same
 * fields back to null. ButterKnife.bind(this) in the activity finds this class by its name and
 * passes the window's decor view as the root. A missing id, or a view of another type, makes the
 * lookup throw, and the quoted field name is used in that error message.
 */
package com.galbevo.xflm.ui.withdraw;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbevo.xflm.R;

public class WithdrawDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fields; it is set to null by the first unbind.
   */
  public WithdrawDetailActivity target;

  public WithdrawDetailActivity_ViewBinding(WithdrawDetailActivity target, View source) {
    this.target = target;

    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.tv_order_num, "field 'tvOrderNum'", TextView.class);
    target.tvWithdrawAmount = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_amount, "field 'tvWithdrawAmount'", TextView.class);
    target.tvFinalAmount = Utils.findRequiredViewAsType(source, R.id.tv_final_amount, "field 'tvFinalAmount'", TextView.class);
    target.tvServiceCharge = Utils.findRequiredViewAsType(source, R.id.tv_service_charge, "field 'tvServiceCharge'", TextView.class);
    target.tvTax = Utils.findRequiredViewAsType(source, R.id.tv_tax, "field 'tvTax'", TextView.class);
    target.tvStauts = Utils.findRequiredViewAsType(source, R.id.tv_stauts, "field 'tvStauts'", TextView.class);
    target.tvApplyTime = Utils.findRequiredViewAsType(source, R.id.tv_apply_time, "field 'tvApplyTime'", TextView.class);
    target.tvFinalTime = Utils.findRequiredViewAsType(source, R.id.tv_final_time, "field 'tvFinalTime'", TextView.class);
    target.tvRemarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tvRemarks'", TextView.class);
    target.llPayTime = Utils.findRequiredViewAsType(source, R.id.ll_pay_time, "field 'llPayTime'", LinearLayout.class);
    target.llFailMsg = Utils.findRequiredViewAsType(source, R.id.ll_fail_msg, "field 'llFailMsg'", LinearLayout.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tvAmount, "field 'tvAmount'", TextView.class);
    target.tvBankInfo = Utils.findRequiredViewAsType(source, R.id.tvBankInfo, "field 'tvBankInfo'", TextView.class);
    // The taxPayFee field is bound to the view with id task_pay_fee, and addTaxFee, surTaxFee and
    // their row containers follow the same pairing.
    target.taxPayFee = Utils.findRequiredViewAsType(source, R.id.task_pay_fee, "field 'taxPayFee'", TextView.class);
    target.addTaxFee = Utils.findRequiredViewAsType(source, R.id.add_task_fee, "field 'addTaxFee'", TextView.class);
    target.surTaxFee = Utils.findRequiredViewAsType(source, R.id.sur_task_fee, "field 'surTaxFee'", TextView.class);
    target.taxPayFeell = Utils.findRequiredViewAsType(source, R.id.taxPayFeell, "field 'taxPayFeell'", LinearLayout.class);
    target.addTaxFeell = Utils.findRequiredViewAsType(source, R.id.add_task_feell, "field 'addTaxFeell'", LinearLayout.class);
    target.surTaxFeell = Utils.findRequiredViewAsType(source, R.id.sur_task_feell, "field 'surTaxFeell'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WithdrawDetailActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds its views, and any code that touches these fields
    // sees null.
    target.tvOrderNum = null;
    target.tvWithdrawAmount = null;
    target.tvFinalAmount = null;
    target.tvServiceCharge = null;
    target.tvTax = null;
    target.tvStauts = null;
    target.tvApplyTime = null;
    target.tvFinalTime = null;
    target.tvRemarks = null;
    target.llPayTime = null;
    target.llFailMsg = null;
    target.tvAmount = null;
    target.tvBankInfo = null;
    target.taxPayFee = null;
    target.addTaxFee = null;
    target.surTaxFee = null;
    target.taxPayFeell = null;
    target.addTaxFeell = null;
    target.surTaxFeell = null;
  }
}
