/*
 * Fills MainActivity's tab icons, labels and promote entry from the inflated layout, and routes
 * the four bottom-bar click targets to onViewClicked. unbind reverses every assignment and
 * listener, and it can run only once.
 */
package com.galbevo.xflm.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  /**
   * These click targets are kept so that unbind can detach their listeners.
   */
  public View viewHome;

  public View viewIncome;

  public View viewMy;

  public View viewPromote;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the view is missing or of another type,
    // so a layout mismatch fails when binding rather than later.
    target.imgHome = Utils.findRequiredViewAsType(source, 2131362368, "field 'imgHome'", ImageView.class);
    target.txtHome = Utils.findRequiredViewAsType(source, 2131363880, "field 'txtHome'", TextView.class);
    target.imgPromote = Utils.findRequiredViewAsType(source, 2131362371, "field 'imgPromote'", ImageView.class);
    target.txtPromote = Utils.findRequiredViewAsType(source, 2131363884, "field 'txtPromote'", TextView.class);
    target.imgIncome = Utils.findRequiredViewAsType(source, 2131362369, "field 'imgIncome'", ImageView.class);
    target.txtIncome = Utils.findRequiredViewAsType(source, 2131363881, "field 'txtIncome'", TextView.class);
    target.imgMy = Utils.findRequiredViewAsType(source, 2131362370, "field 'imgMy'", ImageView.class);
    target.txtMy = Utils.findRequiredViewAsType(source, 2131363882, "field 'txtMy'", TextView.class);
    // llPromote is both a bound field and a click target, so it is stored in both places.
    view = Utils.findRequiredView(source, 2131362681, "field 'llPromote' and method 'onViewClicked'");
    target.llPromote = view;
    viewPromote = view;
    // The debouncing listener drops a click that closely follows another, which keeps a double tap
    // from running two tab switches.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131362668, "method 'onViewClicked'");
    viewHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131362671, "method 'onViewClicked'");
    viewIncome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131362678, "method 'onViewClicked'");
    viewMy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHome = null;
    target.txtHome = null;
    target.imgPromote = null;
    target.txtPromote = null;
    target.imgIncome = null;
    target.txtIncome = null;
    target.imgMy = null;
    target.txtMy = null;
    target.llPromote = null;

    // Detaching the listeners stops the views from keeping the activity reachable after unbind.
    viewPromote.setOnClickListener(null);
    viewPromote = null;
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewIncome.setOnClickListener(null);
    viewIncome = null;
    viewMy.setOnClickListener(null);
    viewMy = null;
  }
}
