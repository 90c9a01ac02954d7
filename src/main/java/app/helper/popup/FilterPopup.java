/*
 * Reads the two amount fields only when a button is tapped and reports them to one listener.
 * setOnFilterListener may be called at any time, and without a listener the buttons just close the
 * popup.
 */
package app.helper.popup;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.galbevo.helper.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Filters a merchant list by its month trade amount (yuan): a minimum and a maximum, either may be
 * empty; reset clears both.
 */
public final class FilterPopup extends BasePopupWindow implements View.OnClickListener {
    private OnFilterListener listener;

    public FilterPopup(Context context) {
        super(context);
        setAlignBackground(true);
        findViewById(R.id.tvReset).setOnClickListener(this);
        findViewById(R.id.tvSure).setOnClickListener(this);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.helper_popup_filter);
    }

    public void setOnFilterListener(OnFilterListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        EditText min = (EditText) findViewById(R.id.etMinNum);
        EditText max = (EditText) findViewById(R.id.etMaxNum);
        // Any click that is not reset counts as confirm; both paths dismiss the popup afterwards.
        if (v.getId() == R.id.tvReset) {
            min.setText("");
            max.setText("");
            if (listener != null) listener.reset();
        } else if (listener != null) {
            // Values are trimmed but not parsed, so an empty field arrives as an empty string;
            // rewardType is always 0 from here.
            listener.onFilter(min.getText().toString().trim(), max.getText().toString().trim(), 0);
        }
        dismiss();
    }

    public interface OnFilterListener {
        void onFilter(String minNum, String maxNum, int rewardType);

        void reset();
    }
}
