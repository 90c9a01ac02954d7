/*
 * Binds the four view fields of WithdrawRecordActivity from the given root in the constructor and
 * clears them in unbind, which throws if it is called a second time.
 */
package com.galbevo.xflm.ui.withdraw;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbevo.xflm.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WithdrawRecordActivity_ViewBinding implements Unbinder {
  public WithdrawRecordActivity target;

  public WithdrawRecordActivity_ViewBinding(WithdrawRecordActivity target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // llBrandType is declared as a plain View, so it is found with findRequiredView and no type
    // check.
    target.llBrandType = Utils.findRequiredView(source, R.id.ll_brand_type, "field 'llBrandType'");
    target.tvBranchType = Utils.findRequiredViewAsType(source, R.id.tv_branch_type, "field 'tvBranchType'", TextView.class);
  }

  @Override
  public void unbind() {
    WithdrawRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail instead of clearing the fields again.
    this.target = null;

    target.rvList = null;
    target.refreshLayout = null;
    target.llBrandType = null;
    target.tvBranchType = null;
  }
}
