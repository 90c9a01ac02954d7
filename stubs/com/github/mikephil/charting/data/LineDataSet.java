// Stand-in for MPAndroidChart 3.1.0 (not served).
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    public enum Mode { HORIZONTAL_BEZIER }

    Mode mode;
    float lineWidth, circleRadius;
    int circleColor, highLightColor;

    public LineDataSet(List<Entry> entries, String label) { super(entries, label); }

    public void setMode(Mode mode) { this.mode = mode; }
    /**
     * Stored as given; the library clamps the width to 0.2 through 10 and converts it to pixels.
     */
    public void setLineWidth(float width) { lineWidth = width; }
    public void setCircleColor(int color) { circleColor = color; }
    public void setCircleRadius(float radius) { circleRadius = radius; }
    public void setHighLightColor(int color) { highLightColor = color; }
}
