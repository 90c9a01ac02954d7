/*
 * Binds HandWriteActivity's drawing view and tip text from a root view and routes the clear and
 * commit controls to its shared click handler. unbind nulls the fields, detaches both listeners
 * and may run once. Both controls are kept in fields so unbind can remove their listeners.
 */
package com.galbevo.xflm.ui.my;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbevo.xflm.R;
import com.galbevo.xflm.widget.HandWriteView;

public class HandWriteActivity_ViewBinding implements Unbinder {
  public HandWriteActivity target;

  public View viewClear;

  public View viewCommit;

  /**
   * Required lookups fail immediately when the layout lacks one of the ids.
   */
  public HandWriteActivity_ViewBinding(final HandWriteActivity target, View source) {
    this.target = target;

    View view;
    target.handWriteview = Utils.findRequiredViewAsType(source, R.id.hand_write_view, "field 'handWriteview'", HandWriteView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_clear, "method 'onViewClicked'");
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onViewClicked can tell clear from commit by id.
        target.onViewClicked(p0);
      }
    });
    // The same local is reused for the second control after the first is stored in viewClear.
    view = Utils.findRequiredView(source, R.id.tv_commit, "method 'onViewClicked'");
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HandWriteActivity target = this.target;
    // Calling unbind twice throws because target is already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.handWriteview = null;
    target.tvTip = null;

    // Both listeners are detached before the references are dropped.
    viewClear.setOnClickListener(null);
    viewClear = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
