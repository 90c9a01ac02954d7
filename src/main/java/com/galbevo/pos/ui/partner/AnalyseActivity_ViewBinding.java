/*
 * Binds the two views of an AnalyseActivity. The constructor finds each required view by id in
 * source, casts it and stores it in the activity's field. unbind clears those fields and the
 * binding's own target reference.
 */
package com.galbevo.pos.ui.partner;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.viewpager.widget.ViewPager;
import com.flyco.tablayout.SegmentTabLayout;
import com.galbevo.pos.R;

/** ButterKnife's binding of AnalyseActivity (the generated one was missing), from its @BindView fields. */
public class AnalyseActivity_ViewBinding implements Unbinder {
  private AnalyseActivity target;

  public AnalyseActivity_ViewBinding(AnalyseActivity target, View source) {
    this.target = target;
    target.tabFilter = Utils.findRequiredViewAsType(source, R.id.tabFilter, "field 'tabFilter'", SegmentTabLayout.class);
    target.viewpage = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewpage'", ViewPager.class);
  }

  @Override
  public void unbind() {
    AnalyseActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tabFilter = null;
    target.viewpage = null;
  }
}
