/*
 * Wires AdaptWebActivity to its layout: the constructor looks up each required view in the source
 * view, stores four of them on the activity's fields and gives five clickable views debouncing
 * listeners that all call onViewClicked. The five clicked views are kept in fields so unbind can
 * detach their listeners and clear the activity's view fields, and unbind works once per binding.
 */
package com.galbevo.xflm.web;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbevo.xflm.R;

public class AdaptWebActivity_ViewBinding implements Unbinder {
  private AdaptWebActivity target;

  private View view2131362477;

  private View view2131361959;

  private View view2131362654;

  private View view2131362687;

  private View view2131362655;

  public AdaptWebActivity_ViewBinding(AdaptWebActivity target) {
    // Binds against the window's decor view, so ids anywhere in the activity's content are found.
    this(target, target.getWindow().getDecorView());
  }

  public AdaptWebActivity_ViewBinding(final AdaptWebActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception if the id is absent from source; the description
    // string names the field and method for that message.
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    view2131362477 = view;
    // The debouncing listener drops a second tap that arrives before the main thread has handled
    // the first, so a quick double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_agree, "field 'btAgree' and method 'onViewClicked'");
    target.btAgree = Utils.castView(view, R.id.bt_agree, "field 'btAgree'", Button.class);
    view2131361959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two are bound without listeners; only tvRightTransparent gets one, set later in
    // AdaptWebActivity.init.
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.tvRightTransparent = Utils.findRequiredViewAsType(source, R.id.tv_right_transparent, "field 'tvRightTransparent'", TextView.class);
    // The back and share containers are only clicked, never stored on the activity.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    view2131362654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onViewClicked'");
    view2131362687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back_transparent, "method 'onViewClicked'");
    view2131362655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AdaptWebActivity target = this.target;
    // A second unbind finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDelete = null;
    target.btAgree = null;
    target.tvRight = null;
    target.tvRightTransparent = null;

    // Removing the listeners drops their hold on the activity through the captured target.
    view2131362477.setOnClickListener(null);
    view2131362477 = null;
    view2131361959.setOnClickListener(null);
    view2131361959 = null;
    view2131362654.setOnClickListener(null);
    view2131362654 = null;
    view2131362687.setOnClickListener(null);
    view2131362687 = null;
    view2131362655.setOnClickListener(null);
    view2131362655 = null;
  }
}
