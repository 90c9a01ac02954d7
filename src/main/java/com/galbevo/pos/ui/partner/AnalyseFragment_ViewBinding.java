/*
 * Connects an AnalyseFragment to its refresh layout and list. The constructor looks both views up
 * in source and assigns them; unbind undoes that, so afterwards both fields read null.
 */
package com.galbevo.pos.ui.partner;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.recyclerview.widget.RecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.galbevo.pos.R;

/** ButterKnife's binding of AnalyseFragment (the generated one was missing), from its @BindView fields. */
public class AnalyseFragment_ViewBinding implements Unbinder {
  private AnalyseFragment target;

  public AnalyseFragment_ViewBinding(AnalyseFragment target, View source) {
    this.target = target;
    // findRequiredViewAsType throws an exception naming "field 'refreshLayout'" when the layout
    // lacks that id, rather than leaving the field null.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AnalyseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.refreshLayout = null;
    target.rvList = null;
  }
}
