/*
 * Centered result dialog for a real-name check that taps outside cannot close. showResult chooses
 * the success or failure icon and title, shows the given message and opens the popup. Only the OK
 * button closes it.
 */
package app.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevo.xflm.R;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.common.support.BasePopup;

/** 实名认证结果弹窗。 */
public final class VerifyNameResultPopup extends BasePopup implements View.OnClickListener {

	@NotNull
	@Override
	public View createPopupView() {
    View view = this.createPopupById(R.layout.popup_verify_name_result);
    Intrinsics.checkNotNullExpressionValue(view, "createPopupById(R.layout.popup_verify_name_result)");
    return view;
  }

	@Override
	public void onClick(@Nullable View it) {
    // A null view compares null against the button id, so it gives false and the popup stays open.
    if (Intrinsics.areEqual(it != null ? it.getId() : null, R.id.btnOk)) {
      this.dismiss();
    }

  }

	/**
	 * Called from the constructor; the cast needs btnOk to be a Button in the layout.
	 */
	public final void bindClickListeners() {
    View btnOk = this.findViewById(R.id.btnOk);
    ((Button)btnOk).setOnClickListener(this);
  }

	/**
	 * msg is shown for both outcomes; only the icon and title depend on success.
	 */
	public final void showResult(boolean success, @NotNull String msg) {
    Intrinsics.checkNotNullParameter(msg, "msg");
    ImageView ivIcon = (ImageView)this.findViewById(R.id.ivIcon);
    TextView tvTitle = (TextView)this.findViewById(R.id.tvTitle);
    TextView tvTips = (TextView)this.findViewById(R.id.tvTips);
    if (success) {
      ivIcon.setImageResource(R.drawable.icon_auth_success);
      tvTitle.setText("认证成功");
    } else {
      ivIcon.setImageResource(R.drawable.icon_auth_fail);
      tvTitle.setText("认证失败");
    }

    tvTips.setText((CharSequence)msg);
    this.showPopupWindow();
  }

	public VerifyNameResultPopup(@NotNull Context context) {
    super(context);
    this.setPopupGravity(Gravity.CENTER);
    this.setOutSideDismiss(false);
    // Registers the OK handler once, before any showResult call.
    this.bindClickListeners();
  }
}
