// Stand-in for MPAndroidChart 3.1.0 (not served): a chart view that holds its data and settings and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart<T extends ChartData<?>> extends View {
    T data;
    final Description description = new Description();
    final Legend legend = new Legend();
    final XAxis xAxis = new XAxis();
    IMarker marker;
    String noDataText;
    int noDataTextColor;
    float dragDecelerationFrictionCoef;
    float[] extraOffsets = new float[4];
    boolean highlightPerTapEnabled = true;
    Highlight[] highlighted;

    public Chart(Context context, AttributeSet attrs) { super(context, attrs); }

    public T getData() { return data; }
    public void setData(T data) { this.data = data; highlighted = null; invalidate(); }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return xAxis; }
    public IMarker getMarker() { return marker; }
    public void setMarker(IMarker marker) { this.marker = marker; }
    @Deprecated public void setMarkerView(IMarker marker) { setMarker(marker); }
    public void setNoDataText(String text) { noDataText = text; }
    public void setNoDataTextColor(int color) { noDataTextColor = color; }
    public void setDragDecelerationFrictionCoef(float coef) { dragDecelerationFrictionCoef = coef; }
    public void setExtraOffsets(float left, float top, float right, float bottom) { extraOffsets = new float[]{left, top, right, bottom}; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTapEnabled = enabled; }
    public void highlightValues(Highlight[] highs) { highlighted = highs; invalidate(); }
    /**
     * callListener is ignored; the library notifies its selection listener when it is true, and
     * this stub keeps no listener.
     */
    public void highlightValue(Highlight high, boolean callListener) { highlightValues(high == null ? null : new Highlight[]{high}); }
    /**
     * Redraws at once; the library animates the y values in over durationMillis.
     */
    public void animateY(int durationMillis) { invalidate(); }
}
