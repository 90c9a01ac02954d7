// Stand-in for MPAndroidChart 3.1.0 (not served): the value settings every data set takes.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.formatter.ValueFormatter;

public interface IDataSet {
    void setValueFormatter(ValueFormatter f);
    void setValueTextColor(int color);
    void setValueTextSize(float size);
}
