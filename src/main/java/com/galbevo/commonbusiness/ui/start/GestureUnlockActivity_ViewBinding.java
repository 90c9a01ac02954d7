/*
 * Looks up the head image, the prompt text and the LockPatternView in the source view and stores
 * them in the activity's fields, then makes tv_use_different_account call onViewClicked. unbind
 * undoes each step and may run only once.
 */
package com.galbevo.commonbusiness.ui.start;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbevo.commonbase.widget.LockPatternView;
import com.galbevo.commonbusiness.R;

/**
 * ButterKnife's binding of GestureUnlockActivity (the generated one was missing), from its
 * @BindView fields and its @OnClick method.
 */
public class GestureUnlockActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private GestureUnlockActivity target;
  /**
   * Kept so unbind can detach the listener, which holds the activity.
   */
  private View useDifferentAccountClick;

  public GestureUnlockActivity_ViewBinding(final GestureUnlockActivity target, View source) {
    this.target = target;
    // Throws with the quoted description if the id is absent or of another type.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvGestureUnlockPrompt = Utils.findRequiredViewAsType(source, R.id.tv_gesture_unlock_prompt, "field 'tvGestureUnlockPrompt'", TextView.class);
    target.lockPatternView = Utils.findRequiredViewAsType(source, R.id.lockPatternView, "field 'lockPatternView'", LockPatternView.class);
    View view = Utils.findRequiredView(source, R.id.tv_use_different_account, "method 'onViewClicked'");
    useDifferentAccountClick = view;
    // DebouncingOnClickListener ignores further clicks until its posted reset runs, so a fast
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GestureUnlockActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.ivHead = null;
    target.tvGestureUnlockPrompt = null;
    target.lockPatternView = null;
    useDifferentAccountClick.setOnClickListener(null);
    useDifferentAccountClick = null;
  }
}
