/*
 * Popup offering two sort choices for a merchant list: trade count and registration time. A click
 * on either row gives its label the theme colour and shows its arrow, resets the other row,
 * dismisses the popup, and then reports a type code to the listener. The code is 0 for the trade
 * row and 1 for the register-time row.
 */
package app.pos.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galbevo.pos.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * @description merchant list sort popup
 */
public final class MerchantSortPopup extends BasePopupWindow implements View.OnClickListener {

    /**
     * Optional. While it is null, a choice still changes the highlight and dismisses the popup,
     * but nobody is told.
     */
    public OnSortSelectedListener sortListener;

    public MerchantSortPopup(Context context) {
        super(context);
        setAlignBackground(true);
        bindClickListeners();
    }

    /**
     * Both rows send their clicks to this popup's onClick, which tells them apart by view id.
     */
    public final void bindClickListeners() {
        findViewById(R.id.rl_trade_num).setOnClickListener(this);
        findViewById(R.id.rl_register_time).setOnClickListener(this);
    }

    public final void setSortListener(OnSortSelectedListener listener) {
        sortListener = listener;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pos_popup_merchant_sort);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The chosen row and its arrow are highlighted while the other row is reset, so exactly
        // one option looks selected. dismiss() runs before the listener is told.
        if (id == R.id.rl_trade_num) {
            ((TextView) findViewById(R.id.txt_trade)).setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
            findViewById(R.id.iv_trade_right).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txt_time)).setTextColor(ContextCompat.getColor(getContext(), R.color.custom_txt_color));
            findViewById(R.id.iv_time_right).setVisibility(View.GONE);
            dismiss();
            if (sortListener != null) {
                sortListener.onSortSelected(0);
            }
        } else if (id == R.id.rl_register_time) {
            ((TextView) findViewById(R.id.txt_trade)).setTextColor(ContextCompat.getColor(getContext(), R.color.custom_txt_color));
            findViewById(R.id.iv_trade_right).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.txt_time)).setTextColor(ContextCompat.getColor(getContext(), R.color.common_theme_color));
            findViewById(R.id.iv_time_right).setVisibility(View.VISIBLE);
            dismiss();
            if (sortListener != null) {
                sortListener.onSortSelected(1);
            }
        }

    }

    /**
     * Receives 0 when the trade row is chosen and 1 when the register-time row is chosen.
     */
    public interface OnSortSelectedListener {
        void onSortSelected(int type);
    }
}
