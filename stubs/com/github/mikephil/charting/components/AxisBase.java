// Stand-in for MPAndroidChart 3.1.0 (not served).
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    int axisLineColor, gridColor, labelCount;
    /**
     * Granularity starts at 0 here and at 1 in the library.
     */
    float axisMinimum, axisMaximum, granularity;
    boolean drawLabels = true, drawGridLines = true;
    ValueFormatter valueFormatter;

    public int getAxisLineColor() { return axisLineColor; }
    public void setAxisLineColor(int color) { axisLineColor = color; }
    public int getGridColor() { return gridColor; }
    public void setGridColor(int color) { gridColor = color; }
    public float getAxisMinimum() { return axisMinimum; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public void setAxisMaximum(float max) { axisMaximum = max; }
    public float getGranularity() { return granularity; }
    public void setGranularity(float granularity) { this.granularity = granularity; }
    public int getLabelCount() { return labelCount; }
    /**
     * Stored as given; the library clamps the count to 2 through 25.
     */
    public void setLabelCount(int count) { labelCount = count; }
    public void setDrawLabels(boolean enabled) { drawLabels = enabled; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(ValueFormatter f) { valueFormatter = f; }
}
