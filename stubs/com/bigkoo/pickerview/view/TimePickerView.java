// Stand-in for Android-PickerView 4.1.x (not served): the app's layout over a plain DatePicker in a
// Dialog; returnData() hands the picked date to the listener.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener listener;
    private final Calendar date;
    private final DatePicker picker;

    public TimePickerView(Context context, OnTimeSelectListener listener, int layoutRes, CustomListener custom,
            Calendar date, Calendar start, Calendar end, boolean outSideCancelable, boolean isDialog) {
        super(context);
        this.listener = listener;
        this.date = date == null ? Calendar.getInstance() : (Calendar) date.clone();
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        View layout = LayoutInflater.from(context).inflate(layoutRes, box, false);
        box.addView(layout);
        // A plain DatePicker replaces the library's wheel views, so hours, minutes and seconds are
        // never picked.
        picker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        picker.setCalendarViewShown(false);
        if (start != null) picker.setMinDate(start.getTimeInMillis());
        if (end != null) picker.setMaxDate(end.getTimeInMillis());
        picker.updateDate(this.date.get(Calendar.YEAR), this.date.get(Calendar.MONTH), this.date.get(Calendar.DAY_OF_MONTH));
        box.addView(picker);
        if (custom != null) custom.customLayout(layout);
        dialog.setContentView(box);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.getWindow().setGravity(isDialog ? Gravity.CENTER : Gravity.BOTTOM);
    }

    public void returnData() {
        Calendar c = (Calendar) date.clone();
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        if (listener != null) listener.onTimeSelect(c.getTime(), clickView);
    }
}
