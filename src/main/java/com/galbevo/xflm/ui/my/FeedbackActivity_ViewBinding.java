/*
 * Binds FeedbackActivity's four annotated view fields and its submit button from a root view, and
 * clears them again on unbind. The constructor looks up each required view by id and wires the
 * submit button to onViewClicked; unbind reverses every assignment and may be called only once.
 */
package com.galbevo.xflm.ui.my;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galbevo.xflm.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  public FeedbackActivity target;

  public View viewSubmit;

  /**
   * Each lookup is required, so a layout lacking one of these ids fails here rather than leaving a
   * null field.
   */
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.cvReply = Utils.findRequiredViewAsType(source, R.id.cv_reply, "field 'cvReply'", CheckBox.class);
    target.tvWord = Utils.findRequiredViewAsType(source, R.id.tv_word, "field 'tvWord'", TextView.class);
    // The button is kept in viewSubmit so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    viewSubmit = view;
    // The debouncing listener forwards a click to onViewClicked, which starts submitFeedback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.rvList = null;
    target.etContent = null;
    target.cvReply = null;
    target.tvWord = null;

    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
