/*
 * Finds two required views in source and assigns them to the target's fields; unbind() clears them
 * and forgets the target.
 */
package com.galbevo.commonbusiness.ui.start;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galbevo.commonbase.widget.LockPatternView;
import com.galbevo.commonbusiness.R;

/**
 * ButterKnife's binding of GesturePwSetActivity (the generated one was missing), from its
 * @BindView fields.
 */
public class GesturePwSetActivity_ViewBinding implements Unbinder {
  private GesturePwSetActivity target;

  public GesturePwSetActivity_ViewBinding(GesturePwSetActivity target, View source) {
    this.target = target;
    // findRequiredViewAsType throws when the view is missing or of another type, naming the field
    // in its message.
    target.tvGestureSetPrompt = Utils.findRequiredViewAsType(source, R.id.tv_gesture_set_prompt, "field 'tvGestureSetPrompt'", TextView.class);
    target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.lockPatternView, "field 'lockPatternView'", LockPatternView.class);
  }

  @Override
  public void unbind() {
    GesturePwSetActivity target = this.target;
    // A second unbind() call throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvGestureSetPrompt = null;
    target.lockPatternView = null;
  }
}
