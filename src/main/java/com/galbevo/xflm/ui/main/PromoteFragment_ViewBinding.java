/*
 * Assigns PromoteFragment's five views from the inflated layout, throwing on any missing view, and
 * clears them again on unbind.
 */
package com.galbevo.xflm.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PromoteFragment_ViewBinding implements Unbinder {
  public PromoteFragment target;

  public PromoteFragment_ViewBinding(PromoteFragment target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, when the view is absent or of another type.
    target.viewPager = Utils.findRequiredViewAsType(source, 2131363963, "field 'viewPager'", ViewPager.class);
    target.rlInfo = Utils.findRequiredViewAsType(source, 2131363027, "field 'rlInfo'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, 2131363796, "field 'tvName'", TextView.class);
    target.tvRecommendCode = Utils.findRequiredViewAsType(source, 2131363821, "field 'tvRecommendCode'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, 2131362492, "field 'ivQrCode'", ImageView.class);
  }

  @Override
  public void unbind() {
    PromoteFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.rlInfo = null;
    target.tvName = null;
    target.tvRecommendCode = null;
    target.ivQrCode = null;
  }
}
