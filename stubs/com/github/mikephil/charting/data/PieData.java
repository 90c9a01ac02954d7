// Stand-in for MPAndroidChart 3.1.0 (not served).
package com.github.mikephil.charting.data;

public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet dataSet) { addDataSet(dataSet); }
}
