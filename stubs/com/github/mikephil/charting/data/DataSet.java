// Stand-in for MPAndroidChart 3.1.0 (not served): a labelled list of entries with its display settings.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> implements IDataSet {
    final List<T> entries;
    final String label;
    /**
     * Starts empty, so getColor throws until a colour is set; the library starts with a default
     * colour.
     */
    List<Integer> colors = new ArrayList<>();
    boolean drawValues = true, highlightEnabled = true;
    YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;
    ValueFormatter valueFormatter;
    int valueTextColor;
    float valueTextSize;

    public DataSet(List<T> entries, String label) { this.entries = entries; this.label = label; }

    public int getColor() { return colors.get(0); }
    public void setColor(int color) { colors = new ArrayList<>(); colors.add(color); }
    public void setColors(List<Integer> colors) { this.colors = colors; }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }
    @Override public void setValueFormatter(ValueFormatter f) { valueFormatter = f; }
    public int getValueTextColor() { return valueTextColor; }
    @Override public void setValueTextColor(int color) { valueTextColor = color; }
    /**
     * Stored raw; the library converts dp to pixels.
     */
    @Override public void setValueTextSize(float size) { valueTextSize = size; }
}
