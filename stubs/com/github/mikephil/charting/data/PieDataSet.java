// Stand-in for MPAndroidChart 3.1.0 (not served).
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<PieEntry> {
    public enum ValuePosition { OUTSIDE_SLICE }

    float sliceSpace, selectionShift;
    boolean usingSliceColorAsValueLineColor;
    ValuePosition yValuePosition;

    public PieDataSet(List<PieEntry> entries, String label) { super(entries, label); }

    /**
     * Stored as given; the library clamps to 0 through 20 dp and converts to pixels.
     */
    public void setSliceSpace(float space) { sliceSpace = space; }
    public void setSelectionShift(float shift) { selectionShift = shift; }
    public void setUsingSliceColorAsValueLineColor(boolean enabled) { usingSliceColorAsValueLineColor = enabled; }
    public void setYValuePosition(ValuePosition position) { yValuePosition = position; }
}
