/*
 * Chart marker that draws a text label over the highlighted entry. For a candle entry the label is
 * its high value with no decimals; for any other entry it is the stat message of the chart data
 * bean attached to it. The label is placed centred above the touched point.
 */
package app.pos.popup;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.galbevo.pos.R;
import com.galbevo.helper.entity.AnalyseBean;

/**
 * Custom implementation of the MarkerView.
 */
public class AnalyseMarkerView extends MarkerView {

    public final TextView contentView;

    public AnalyseMarkerView(Context context, int layoutId) {
        super(context, layoutId);
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            contentView.setText(Utils.formatNumber(ce.getHigh(), 0, true));
        } else {
            // Any entry that is not a CandleEntry must carry a ChartDataListBean as its data, or
            // this cast throws.
            AnalyseBean.ChartListBean.ChartDataListBean chartDataListBean =
                    (AnalyseBean.ChartListBean.ChartDataListBean)e.getData();
            contentView.setText(chartDataListBean.getStatNumMsg());
        }
        // The text is set before calling the base method, so the base MarkerView measures and lays
        // out the new label.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifting left by half the width and up by the full height puts the marker's bottom
        // centre on the point. For example, a marker 120 px wide and 40 px high gets an offset of
        // (-60, -40).
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
