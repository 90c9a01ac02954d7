// Stand-in for Android-PickerView 4.1.x (not served): keeps the picker settings and builds a
// TimePickerView from them.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import java.util.Calendar;

public class TimePickerBuilder {
    private final Context context;
    private final OnTimeSelectListener listener;
    private int layoutRes, contentTextSize, dividerColor, textColorCenter, textColorOut;
    private CustomListener customListener;
    private Calendar date, startDate, endDate;
    private float lineSpacingMultiplier;
    private boolean outSideCancelable = true, isDialog, centerLabel, cyclic;
    private boolean[] type;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public TimePickerBuilder setLayoutRes(int res, CustomListener listener) {
        layoutRes = res;
        customListener = listener;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) { this.date = date; return this; }

    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        startDate = start;
        endDate = end;
        return this;
    }

    public TimePickerBuilder setRangeDate(Calendar start, Calendar end) { return setRangDate(start, end); }

    public TimePickerBuilder setType(boolean[] type) { this.type = type; return this; }

    public TimePickerBuilder setContentTextSize(int size) { contentTextSize = size; return this; }

    public TimePickerBuilder setDividerColor(int color) { dividerColor = color; return this; }

    public TimePickerBuilder setTextColorCenter(int color) { textColorCenter = color; return this; }

    public TimePickerBuilder setTextColorOut(int color) { textColorOut = color; return this; }

    public TimePickerBuilder setLineSpacingMultiplier(float m) { lineSpacingMultiplier = m; return this; }

    public TimePickerBuilder setOutSideCancelable(boolean b) { outSideCancelable = b; return this; }

    public TimePickerBuilder isDialog(boolean b) { isDialog = b; return this; }

    public TimePickerBuilder isCenterLabel(boolean b) { centerLabel = b; return this; }

    public TimePickerBuilder isCyclic(boolean b) { cyclic = b; return this; }

    /**
     * Only the layout, listener, dates and the two dialog flags reach the view. The type, text
     * size, colors, divider, line spacing, centre label and cyclic settings are stored but
     * ignored, unlike Android-PickerView, which applies them to its wheels.
     */
    public TimePickerView build() {
        return new TimePickerView(context, listener, layoutRes, customListener, date, startDate, endDate, outSideCancelable, isDialog);
    }
}
