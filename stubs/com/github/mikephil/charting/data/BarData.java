// Stand-in for MPAndroidChart 3.1.0 (not served).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    /**
     * Starts at 0; the library uses 0.85.
     */
    float barWidth;

    public BarData() {}
    public BarData(List<IBarDataSet> dataSets) { super(dataSets); }

    public void setBarWidth(float width) { barWidth = width; }
}
