/*
 * Builds its whole layout in code: a bar with a cancel and a confirm text sits above two
 * NumberPicker wheels side by side, and the window is placed at the bottom at full width. Each
 * wheel's items live in data[level], and the value last reported for it lives in reported[level].
 * scrolling[level] tracks whether that wheel is still moving, so the item-selected listener fires
 * once per stop while the picker-change listener fires on every value. Province and city lists are
 * replaced whole through setProvinces and setCities.
 */
package app.core.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with a province wheel (level 0) and a city wheel (level 1). The caller fills both
 * lists (the cities of the selected province) and gets the pair when 确定 is tapped.
 */
public class CityPickerDialog extends Dialog {
    private final NumberPicker[] pickers = new NumberPicker[2];
    private final List<List<? extends IPickerViewData>> data = new ArrayList<>();
    /**
     * True while the wheel at that level is being scrolled or flung. The scroll listener sets it,
     * and the value listener reads it to hold back item-selected reports until the wheel stops.
     */
    private final boolean[] scrolling = new boolean[2];
    /**
     * The value last reported to the item-selected listener, per wheel. setData resets it to 0, so
     * stopping on the first item after new data reports nothing.
     */
    private final int[] reported = new int[2];
    private OnItemSelectedListener onItemSelectedListener;
    private OnPickerChangeListener onPickerChangeListener;
    private OnCityPickedListener onCityPickedListener;

    public CityPickerDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout bar = new LinearLayout(context);
        // Width 0 with weight 1 gives each button half of the bar; -2 is WRAP_CONTENT height.
        bar.addView(button("取消"), new LinearLayout.LayoutParams(0, -2, 1f));
        TextView ok = button("确定");
        ok.setGravity(Gravity.END);
        bar.addView(ok, new LinearLayout.LayoutParams(0, -2, 1f));
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        for (int level = 0; level < 2; level++) {
            data.add(new ArrayList<IPickerViewData>());
            pickers[level] = wheel(level);
            wheels.addView(pickers[level], new LinearLayout.LayoutParams(0, -2, 1f));
        }
        root.addView(wheels);
        setContentView(root);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bar's first child is the cancel text, which only closes the dialog.
        bar.getChildAt(0).setOnClickListener(v -> dismiss());
        ok.setOnClickListener(v -> {
            dismiss();
            // Reports only when the city list has items. The province comes from getSelectedItem
            // and is null if no provinces were set. The level arguments are fixed at 0 and 1.
            if (onCityPickedListener != null && !data.get(1).isEmpty()) {
                onCityPickedListener.onCityPicked(0, getSelectedItem(), 1, item(1));
            }
        });
    }

    private TextView button(String text) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setTextSize(16);
        // 15 dp converted to pixels, e.g. 45 px on a density-3 screen.
        int pad = (int) (15 * getContext().getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    // A wheel reports every value it passes (picker change) and the value it stops on (item selected).
    private NumberPicker wheel(int level) {
        NumberPicker p = new NumberPicker(getContext());
        // Keeps focus off the wheel's inner edit field, so the value cannot be typed in.
        p.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        p.setOnValueChangedListener((v, oldVal, newVal) -> {
            if (onPickerChangeListener != null) onPickerChangeListener.onPickerSelected(level, item(level));
            // A value change with no scroll under way counts as settled at once.
            if (!scrolling[level]) settled(level);
        });
        p.setOnScrollListener((v, state) -> {
            // Any state other than idle marks the wheel as moving; returning to idle reports the
            // final value.
            scrolling[level] = state != NumberPicker.OnScrollListener.SCROLL_STATE_IDLE;
            if (!scrolling[level]) settled(level);
        });
        return p;
    }

    private void settled(int level) {
        // Skips the report when the wheel stops where it was last reported, so scrolling away and
        // back to the same item stays silent.
        if (pickers[level].getValue() == reported[level]) return;
        reported[level] = pickers[level].getValue();
        if (onItemSelectedListener != null) onItemSelectedListener.onPickerSelected(level, item(level));
    }

    private Object item(int level) {
        List<? extends IPickerViewData> items = data.get(level);
        // The wheel's value is the index into the list. With an empty list the wheel shows one
        // blank entry and this returns null.
        return items.isEmpty() ? null : items.get(pickers[level].getValue());
    }

    private void setData(int level, List<? extends IPickerViewData> items) {
        data.set(level, items);
        // An empty list still gets one blank name, so the wheel always has at least one entry. For
        // three items the range becomes 0..2.
        String[] names = new String[Math.max(items.size(), 1)];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) names[i] = items.get(i).getPickerViewText();
        NumberPicker p = pickers[level];
        // Old names are dropped before the range changes, and the new ones are set afterwards, so
        // the names and the range always match in length.
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(names.length - 1);
        p.setDisplayedValues(names);
        p.setValue(0);
        // With wrapping off, the first and last items stay at the ends of the wheel.
        p.setWrapSelectorWheel(false);
        // Matches the wheel's new value 0, so the next report comes only after the user moves to
        // another item.
        reported[level] = 0;
    }

    public void setProvinces(List<? extends IPickerViewData> provinces) {
        setData(0, provinces);
    }

    public void setCities(List<? extends IPickerViewData> cities) {
        setData(1, cities);
    }

    /** The province the wheel is on, or null before any are set. */
    public Object getSelectedItem() {
        return item(0);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOnPickerChangeListener(OnPickerChangeListener listener) {
        this.onPickerChangeListener = listener;
    }

    public void setOnCityPickedListener(OnCityPickedListener listener) {
        this.onCityPickedListener = listener;
    }

    /**
     * Fires once each time a wheel comes to rest on a new item.
     */
    public interface OnItemSelectedListener {
        void onPickerSelected(int level, Object item);
    }

    /**
     * Fires for every value a wheel passes, even in the middle of a scroll.
     */
    public interface OnPickerChangeListener {
        void onPickerSelected(int level, Object item);
    }

    /**
     * Fired on confirm with both wheel levels and their current items.
     */
    public interface OnCityPickedListener {
        void onCityPicked(int provinceLevel, Object province, int cityLevel, Object city);
    }
}
