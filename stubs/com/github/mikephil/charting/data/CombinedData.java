// Stand-in for MPAndroidChart 3.1.0 (not served): the bar and line data a combined chart shows together.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

public class CombinedData extends ChartData<IDataSet> {
    BarData barData;
    LineData lineData;

    public void setData(BarData data) { barData = data; }
    public void setData(LineData data) { lineData = data; }
}
