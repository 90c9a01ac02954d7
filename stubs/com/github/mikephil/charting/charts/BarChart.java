// Stand-in for MPAndroidChart 3.1.0 (not served).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.BarData;

public class BarChart extends BarLineChartBase<BarData> {
    boolean drawBarShadow, highlightFullBarEnabled, fitBars;

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }
    public void setHighlightFullBarEnabled(boolean enabled) { highlightFullBarEnabled = enabled; }
    /**
     * Stored only; the library pads the x range by half a bar.
     */
    public void setFitBars(boolean enabled) { fitBars = enabled; }
}
