/*
 * Assigns a ProfitActivity's tab bar and pager from the inflated view, throwing if either id is
 * missing or has the wrong type; unbind nulls both fields again.
 */
package com.galbevo.xflm.ui.my;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.galbevo.xflm.R;

public class ProfitActivity_ViewBinding implements Unbinder {
    public ProfitActivity target;

    public ProfitActivity_ViewBinding(ProfitActivity profitActivity, View view) {
        this.target = profitActivity;
        profitActivity.tabFilter = Utils.findRequiredViewAsType(view, R.id.tabFilter, "field 'tabFilter'", SegmentTabLayout.class);
        profitActivity.viewpage = Utils.findRequiredViewAsType(view, R.id.viewpage, "field 'viewpage'", ViewPager.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        // Target is cleared before the fields, so a second unbind finds it null and throws rather
        // than clearing twice.
        ProfitActivity profitActivity = this.target;
        if (profitActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        profitActivity.tabFilter = null;
        profitActivity.viewpage = null;
    }
}
