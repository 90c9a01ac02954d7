/*
 * Shows one line of text for the highlighted chart entry in the tvContent view and places the
 * marker centred above the touched point. The text comes from the candle's high value or from the
 * entry's attached data bean. The text is set before super.refreshContent, which measures and lays
 * out the marker with it.
 */
package app.helper.popup;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.AnalyseBean;

public class AnalyseMarkerView extends MarkerView {

  public final TextView contentText;

  public AnalyseMarkerView(Context context, int layoutResource) {
    super(context, layoutResource);
    contentText = findViewById(R.id.tvContent);
  }


  @Override
  public void refreshContent(Entry e, Highlight highlight) {
    // Candle entries show the value of getHigh() with no decimals and with thousands separators.
    if (e instanceof CandleEntry) {
      CandleEntry candleEntry = (CandleEntry) e;
      contentText.setText(Utils.formatNumber(candleEntry.getHigh(), 0, true));
    } else {
      // Any entry that is not a candle must carry a ChartDataListBean as its data; its
      // getStatNumMsg() text is shown as is, with no number formatting.
      AnalyseBean.ChartListBean.ChartDataListBean chartDataBean =
          (AnalyseBean.ChartListBean.ChartDataListBean) e.getData();
      String rewardAmount = chartDataBean.getStatNumMsg();
      contentText.setText(rewardAmount);
    }
    super.refreshContent(e, highlight);
  }

  @Override
  public MPPointF getOffset() {
    // Moves the marker left by half its width and up by its full height, so its bottom centre sits
    // on the point; e.g. a 121×60 marker gets (-60, -60), because the width division is integer.
    return new MPPointF(-(getWidth() / 2), -getHeight());
  }
}
