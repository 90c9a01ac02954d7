package app.pos.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galbevo.pos.R;

import q.a.c;

/**
 * @description merchant list sort popup
 */
public final class MerchantSortPopup extends c implements View.OnClickListener {

    /**
     * This listener is optional. When it is null, a selection only updates the popup's own views.
     */
    public OnSortSelectedListener sortListener;

    public MerchantSortPopup(Context context) {
        super(context);
        r0(true);
        bindClickListeners();
    }

    public final void bindClickListeners() {
        O(R.id.rl_trade_num).setOnClickListener(this);
        O(R.id.rl_register_time).setOnClickListener(this);
    }

    public final void setSortListener(OnSortSelectedListener listener) {
        sortListener = listener;
    }

    @Override
    public View h() {
        return J(R.layout.pos_popup_merchant_sort);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The chosen row and its arrow are highlighted while the other row is reset, so exactly
        // one option looks selected. K() runs before the listener is told.
        if (id == R.id.rl_trade_num) {
            ((TextView) O(R.id.txt_trade)).setTextColor(ContextCompat.getColor(R(), R.color.common_theme_color));
            O(R.id.iv_trade_right).setVisibility(View.VISIBLE);
            ((TextView) O(R.id.txt_time)).setTextColor(ContextCompat.getColor(R(), R.color.custom_txt_color));
            O(R.id.iv_time_right).setVisibility(View.GONE);
            K();
            if (sortListener != null) {
                // 0 is sent for the trade row and 1 for the register-time row.
                sortListener.onSortSelected(0);
            }
        } else if (id == R.id.rl_register_time) {
            ((TextView) O(R.id.txt_trade)).setTextColor(ContextCompat.getColor(R(), R.color.custom_txt_color));
            O(R.id.iv_trade_right).setVisibility(View.GONE);
            ((TextView) O(R.id.txt_time)).setTextColor(ContextCompat.getColor(R(), R.color.common_theme_color));
            O(R.id.iv_time_right).setVisibility(View.VISIBLE);
            K();
            if (sortListener != null) {
                sortListener.onSortSelected(1);
            }
        }

    }

    /**
     * type is 0 or 1. No other values are sent from this popup.
     */
    public interface OnSortSelectedListener {
        void onSortSelected(int type);
    }
}
