/*
 * Assigns the activity's viewPager and guideIndicator from the given root view, failing if either
 * id is absent or has another type, and clears both fields again on unbind.
 */
package com.galbevo.xflm.ui.start;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbevo.commonbase.widget.GuideIndicator;
import com.galbevo.xflm.R;

public class GuideActivity_ViewBinding implements Unbinder {
  public GuideActivity activity;

  public GuideActivity_ViewBinding(GuideActivity activity, View sourceView) {
    this.activity = activity;
    activity.viewPager = Utils.findRequiredViewAsType(sourceView, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    activity.guideIndicator = Utils.findRequiredViewAsType(sourceView, R.id.gi_guide, "field 'guideIndicator'", GuideIndicator.class);
  }

  @Override
  public void unbind() {
    GuideActivity activity = this.activity;
    // A second unbind finds the reference already cleared and throws instead of silently
    // succeeding.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.viewPager = null;
    activity.guideIndicator = null;
  }
}
