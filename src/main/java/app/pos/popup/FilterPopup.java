package app.pos.popup;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.galbevo.pos.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * The trade filter of the merchant list: this month's trade between a lowest and a highest amount
 * in yuan, either of them may stay empty; reset clears both.
 */
public final class FilterPopup extends BasePopupWindow implements View.OnClickListener {

    public interface FilterListener {
        void onFilter(String minNum, String maxNum, int days);

        void reset();
    }

    private FilterListener listener;

    public FilterPopup(Context context) {
        super(context);
        findViewById(R.id.tvReset).setOnClickListener(this);
        findViewById(R.id.tvSure).setOnClickListener(this);
    }

    public void setFilterListener(FilterListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pos_popup_merchant_filter);
    }

    @Override
    public void onClick(View v) {
        EditText min = findViewById(R.id.etMinNum);
        EditText max = findViewById(R.id.etMaxNum);
        if (v.getId() == R.id.tvReset) {
            min.setText("");
            max.setText("");
            listener.reset();
        } else {
            listener.onFilter(min.getText().toString().trim(), max.getText().toString().trim(), 0);
        }
        dismiss();
    }
}
