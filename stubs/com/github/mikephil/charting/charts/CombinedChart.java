// Stand-in for MPAndroidChart 3.1.0 (not served).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends BarLineChartBase<CombinedData> {
    public enum DrawOrder { BAR, LINE }

    boolean drawBarShadow, highlightFullBarEnabled;
    /**
     * The library's default also orders bubble, candle and scatter layers.
     */
    DrawOrder[] drawOrder = {DrawOrder.BAR, DrawOrder.LINE};

    public CombinedChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setDrawBarShadow(boolean enabled) { drawBarShadow = enabled; }
    public void setHighlightFullBarEnabled(boolean enabled) { highlightFullBarEnabled = enabled; }
    public void setDrawOrder(DrawOrder[] order) { drawOrder = order; }
}
