// Stand-in for MPAndroidChart 3.1.0 (not served): a view inflated from the app's layout, shown over a highlighted value.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public class MarkerView extends RelativeLayout implements IMarker {
    Chart chart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        // Only inflates; the library also measures and lays the view out here, so its size is zero
        // until refreshContent runs.
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public Chart getChartView() { return chart; }
    public void setChartView(Chart chart) { this.chart = chart; }
    @Override public MPPointF getOffset() { return new MPPointF(0, 0); }

    @Override public void refreshContent(Entry e, Highlight highlight) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        measure(spec, spec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }
}
