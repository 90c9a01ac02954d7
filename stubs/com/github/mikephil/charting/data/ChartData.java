// Stand-in for MPAndroidChart 3.1.0 (not served): the data sets a chart shows.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet> {
    final List<T> dataSets;

    public ChartData() { this(new ArrayList<T>()); }
    public ChartData(List<T> dataSets) { this.dataSets = dataSets; }

    /**
     * Adds null too; the library skips a null set and updates its min and max.
     */
    public void addDataSet(T set) { dataSets.add(set); }
    public void setValueFormatter(ValueFormatter f) { for (T set : dataSets) set.setValueFormatter(f); }
    public void setValueTextColor(int color) { for (T set : dataSets) set.setValueTextColor(color); }
    public void setValueTextSize(float size) { for (T set : dataSets) set.setValueTextSize(size); }
}
