/*
 * Connects LoginActivity's fields to views in the inflated layout and sends clicks on seven views
 * to its onViewClicked through debouncing listeners. The constructor looks up each view by
 * resource id, and Utils fails when a required view is missing or has the wrong type. It keeps the
 * clickable views so that unbind can later detach their listeners, null every bound field and
 * reject a second call.
 */
package com.galbevo.xflm.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;
  
  /**
   * These view references exist only so unbind can remove the click listeners; the constructor
   * sets one for each view that has a click handler.
   */
  public View ivDeleteClick;
  
  public View ivEyeClick;
  
  public View btLoginClick;
  
  public View txtAgreeClick;
  
  public View tvRegisterClick;
  
  public View tvServiceClick;
  
  public View tvForgetPasswordClick;
  
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;
    // Views without a click handler use findRequiredViewAsType, which finds and casts in one step.
    target.etPhone = Utils.findRequiredViewAsType(source, 2131362186, "field 'etPhone'", EditText.class);
    // A clickable field is found first as a plain view, so the same reference can be cast into the
    // field, kept for unbind and given a listener.
    View view = Utils.findRequiredView(source, 2131362477, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = Utils.castView(view, 2131362477, "field 'ivDelete'", ImageView.class);
    this.ivDeleteClick = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // released, then forwards to onViewClicked, which also handles clicks coming from the other
    // views.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View param1View) {
            target.onViewClicked(param1View);
          }
        });
    target.etPassword = Utils.findRequiredViewAsType(source, 2131362185, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, 2131362480, "field 'ivEye' and method 'onViewClicked'");
    target.ivEye = Utils.castView(view, 2131362480, "field 'ivEye'", ImageView.class);
    this.ivEyeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View param1View) {
            target.onViewClicked(param1View);
          }
        });
    target.cvRememberPassword = Utils.findRequiredViewAsType(source, 2131362071, "field 'cvRememberPassword'", CheckBox.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, 2131363855, "field 'tvVersionName'", TextView.class);
    view = Utils.findRequiredView(source, 2131361962, "field 'btLogin' and method 'onViewClicked'");
    target.btLogin = Utils.castView(view, 2131361962, "field 'btLogin'", Button.class);
    this.btLoginClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View param1View) {
            target.onViewClicked(param1View);
          }
        });
    view = Utils.findRequiredView(source, 2131363878, "field 'txtAgree' and method 'onViewClicked'");
    target.txtAgree = Utils.castView(view, 2131363878, "field 'txtAgree'", TextView.class);
    this.txtAgreeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View param1View) {
            target.onViewClicked(param1View);
          }
        });
    target.ivLogo = Utils.findRequiredViewAsType(source, 2131362439, "field 'ivLogo'", ImageView.class);
    target.cvAgree = Utils.findRequiredViewAsType(source, 2131362068, "field 'cvAgree'", CheckBox.class);
    // These views have a click handler but no field in the activity, so only the listener
    // reference is kept.
    view = Utils.findRequiredView(source, 2131362685, "method 'onViewClicked'");
    this.tvRegisterClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View param1View) {
            target.onViewClicked(param1View);
          }
        });
    view = Utils.findRequiredView(source, 2131363785, "method 'onViewClicked'");
    this.tvServiceClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View param1View) {
            target.onViewClicked(param1View);
          }
        });
    view = Utils.findRequiredView(source, 2131363775, "method 'onViewClicked'");
    this.tvForgetPasswordClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View param1View) {
            target.onViewClicked(param1View);
          }
        });
  }
  
  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared at once, so a second call sees null
    // and throws.
    LoginActivity target = this.target;
    if (target != null) {
      this.target = null;
      target.etPhone = null;
      target.ivDelete = null;
      target.etPassword = null;
      target.ivEye = null;
      target.cvRememberPassword = null;
      target.tvVersionName = null;
      target.btLogin = null;
      target.txtAgree = null;
      target.ivLogo = null;
      target.cvAgree = null;
      // Removing the listeners means the views no longer hold the anonymous listeners that
      // reference the activity.
      this.ivDeleteClick.setOnClickListener(null);
      this.ivDeleteClick = null;
      this.ivEyeClick.setOnClickListener(null);
      this.ivEyeClick = null;
      this.btLoginClick.setOnClickListener(null);
      this.btLoginClick = null;
      this.txtAgreeClick.setOnClickListener(null);
      this.txtAgreeClick = null;
      this.tvRegisterClick.setOnClickListener(null);
      this.tvRegisterClick = null;
      this.tvServiceClick.setOnClickListener(null);
      this.tvServiceClick = null;
      this.tvForgetPasswordClick.setOnClickListener(null);
      this.tvForgetPasswordClick = null;
      return;
    } 
    throw new IllegalStateException("Bindings already cleared.");
  }
}
