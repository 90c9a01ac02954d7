/*
 * Assigns a ProfitFragment's list and refresh layout from its inflated view, throwing if either id
 * is missing or has the wrong type. The fragment keeps this Unbinder and calls unbind from
 * onDestroyView.
 */
package com.galbevo.xflm.ui.my;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbevo.xflm.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ProfitFragment_ViewBinding implements Unbinder {
    public ProfitFragment target;

    public ProfitFragment_ViewBinding(ProfitFragment profitFragment, View view) {
        this.target = profitFragment;
        profitFragment.rvList = Utils.findRequiredViewAsType(view, R.id.rvList, "field 'rvList'", RecyclerView.class);
        profitFragment.refreshLayout = Utils.findRequiredViewAsType(view, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Clearing target first makes a repeated unbind throw instead of nulling the fields twice.
        ProfitFragment profitFragment = this.target;
        if (profitFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        profitFragment.rvList = null;
        profitFragment.refreshLayout = null;
    }
}
