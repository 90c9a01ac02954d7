/*
 * Binds FeedbackListActivity's list and refresh layout from a root view, wires the add button to
 * onViewClicked, and clears them all on unbind. The button is kept so unbind can remove its
 * listener, and a second unbind throws.
 */
package com.galbevo.xflm.ui.my;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbevo.xflm.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FeedbackListActivity_ViewBinding implements Unbinder {
  public FeedbackListActivity target;

  public View viewAdd;

  /**
   * Missing required ids fail at lookup instead of leaving null fields.
   */
  public FeedbackListActivity_ViewBinding(final FeedbackListActivity target, View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "method 'onViewClicked'");
    viewAdd = view;
    // A click opens FeedbackActivity for a result.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackListActivity target = this.target;
    // Detects a repeated unbind after target was cleared.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rvList = null;
    target.refreshLayout = null;

    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
