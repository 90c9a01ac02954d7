/*
 * Wires the register screen's views into RegisterActivity: the constructor looks up each id in the
 * source view, casts it and assigns it to the matching field. For the four clickable views it also
 * installs a DebouncingOnClickListener that forwards to onViewClicked, and keeps those views in
 * fields. unbind nulls the target's view fields, detaches the four listeners through the kept
 * views, and may run only once.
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

import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.xflm.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  public RegisterActivity target;

  /**
   * Kept only so unbind can remove the click listener set in the constructor.
   */
  public View viewBtRegister;

  public View viewIvEye;

  public View viewTvCode;

  public View viewTxtAgree;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup; the description string names the field and method it serves and is used in
    // the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.tv_code, "field 'tvCode' and method 'onViewClicked'");
    target.tvCode = Utils.castView(view, R.id.tv_code, "field 'tvCode'", TextView.class);
    viewTvCode = view;
    // All four clickable views share onViewClicked, which then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.etRecommendCode = Utils.findRequiredViewAsType(source, R.id.et_recommend_code, "field 'etRecommendCode'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'onViewClicked'");
    target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    viewIvEye = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.tvRegitser = Utils.findRequiredViewAsType(source, R.id.tv_regitser, "field 'tvRegitser'", TextView.class);
    target.cvAgree = Utils.findRequiredViewAsType(source, R.id.cv_agree, "field 'cvAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onViewClicked'");
    target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
    viewBtRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_agree, "field 'txtAgree' and method 'onViewClicked'");
    target.txtAgree = Utils.castView(view, R.id.txt_agree, "field 'txtAgree'", TextView.class);
    viewTxtAgree = view;
    // txt_agree also gets this listener; its link spans are handled separately by the activity's
    // LinkMovementMethod.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.txtTui = Utils.findRequiredViewAsType(source, R.id.txt_tui, "field 'txtTui'", TextView.class);
    target.rlTui = Utils.findRequiredViewAsType(source, R.id.rl_tui, "field 'rlTui'", HcRelativeLayout.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws rather than passing silently, since the fields were nulled the first
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCode = null;
    target.etPhone = null;
    target.etCode = null;
    target.etRecommendCode = null;
    target.etPwd = null;
    target.ivEye = null;
    target.tvTip = null;
    target.tvRegitser = null;
    target.cvAgree = null;
    target.btRegister = null;
    target.txtAgree = null;
    target.txtTui = null;
    target.rlTui = null;

    // Listeners are detached through the stored views because the target's fields were already
    // nulled above.
    viewTvCode.setOnClickListener(null);
    viewTvCode = null;
    viewIvEye.setOnClickListener(null);
    viewIvEye = null;
    viewBtRegister.setOnClickListener(null);
    viewBtRegister = null;
    viewTxtAgree.setOnClickListener(null);
    viewTxtAgree = null;
  }
}
