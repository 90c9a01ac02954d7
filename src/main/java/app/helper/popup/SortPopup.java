/*
 * Popup with two sort rows, trade number and register time. Clicking a row marks it as chosen,
 * closes the popup and reports a sort code to the listener: 0 for trade number, 1 for register
 * time. The highlight is changed in place on the same views, so the last choice still shows when
 * the popup opens again.
 */
package app.helper.popup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galbevo.helper.R;

import kotlin.jvm.internal.Intrinsics;

import razerdp.basepopup.BasePopupWindow;

public final class SortPopup extends BasePopupWindow implements View.OnClickListener  {

  /**
   * Optional; while it is null, a click only recolours the rows and closes the popup.
   */
  public OnSortListener listener;

  public final void setOnSortListener(OnSortListener listener) {
    this.listener = listener;
  }

  /**
   * The popup itself handles clicks on both rows, and onClick tells them apart by view id.
   */
  public final void bindClicks() {
    ((RelativeLayout) findViewById(R.id.rl_trade_num)).setOnClickListener(this);
    ((RelativeLayout) findViewById(R.id.rl_register_time)).setOnClickListener(this);
  }

  @Override
  public View onCreateContentView() {
    View view = createPopupById(R.layout.helper_popup_merchant_sort);
    return view;
  }

  @Override
  public void onClick(View v) {
    // Throws NullPointerException if the view is null.
    Intrinsics.checkNotNull(v);
    int id = v.getId();
    // Each branch recolours both rows, so only the chosen row is highlighted and shows its arrow.
    // dismiss() is called before the listener.
    if (id == R.id.rl_register_time) {
      ((TextView) findViewById(R.id.txt_trade)).setTextColor(ContextCompat.getColor(getContext(), R.color.custom_txt_color));
      ((ImageView) findViewById(R.id.iv_trade_right)).setVisibility(View.GONE);
      ((TextView) findViewById(R.id.txt_time)).setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
      ((ImageView) findViewById(R.id.iv_time_right)).setVisibility(View.VISIBLE);
      dismiss();
      OnSortListener listener = this.listener;
      if (listener != null) {
        // 1 means sort by register time.
        listener.onSortSelected(1);
      }

    } else if (id == R.id.rl_trade_num) {
      ((TextView) findViewById(R.id.txt_trade)).setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
      ((ImageView) findViewById(R.id.iv_trade_right)).setVisibility(View.VISIBLE);
      ((TextView) findViewById(R.id.txt_time)).setTextColor(ContextCompat.getColor(getContext(), R.color.custom_txt_color));
      ((ImageView) findViewById(R.id.iv_time_right)).setVisibility(View.GONE);
      dismiss();
      OnSortListener listener = this.listener;
      if (listener != null) {
        // 0 means sort by trade number.
        listener.onSortSelected(0);
      }

    }

  }

  /**
   * Receives the sort code: 0 for trade number or 1 for register time.
   */
  public interface OnSortListener {
    void onSortSelected(int i);
  }

  /**
   * The clicks are bound in the constructor, so both rows respond from the moment the popup is
   * created.
   */
  public SortPopup(Context context) {
    super(context);
    setAlignBackground(true);
    bindClicks();
  }


}
