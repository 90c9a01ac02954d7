/*
 * Shows text for a highlighted trend-chart entry, chosen by the runtime type of the entry's data
 * object. Reward and trade amounts go through CommonUtils.formatCentsYuanLong. New-activation
 * counts get the 户 suffix and buddy statistics the 人 suffix. The text is set before
 * super.refreshContent lays out the marker, and getOffset centres the marker above the point.
 */
package app.helper.popup;

import android.content.Context;
import android.widget.TextView;

import app.util.misc.CommonUtils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.PartnerDevBuddyDetail;
import com.galbevo.helper.entity.PartnerDevMerTrendDetail;
import com.galbevo.helper.entity.PartnerTradeTrendDetail;
import com.galbevo.helper.entity.ProfitBarChartBean;

public class TrendMarkerView extends MarkerView {

  public final TextView contentText;

  public TrendMarkerView(Context context, int layoutResource) {
    super(context, layoutResource);
    contentText = findViewById(R.id.tvContent);
  }

  @Override
  public void refreshContent(Entry e, Highlight highlight) {
    final Object data = e.getData();
    // Types are checked in order; the first match sets the text.
    if (data instanceof ProfitBarChartBean) {
      final ProfitBarChartBean barChartBean = (ProfitBarChartBean) data;
      contentText.setText(CommonUtils.formatCentsYuanLong(barChartBean.getRewardAmount()));

    } else if (data instanceof PartnerTradeTrendDetail) {
      final PartnerTradeTrendDetail barChartBean = (PartnerTradeTrendDetail) data;
      contentText.setText(CommonUtils.formatCentsYuanLong(barChartBean.getTradeAmount()));

    } else if (data instanceof PartnerDevMerTrendDetail) {
      final PartnerDevMerTrendDetail barChartBean = (PartnerDevMerTrendDetail) data;
      contentText.setText(barChartBean.getNewActivateCount() + "户");

    } else if (data instanceof PartnerDevBuddyDetail) {
      final PartnerDevBuddyDetail barChartBean = (PartnerDevBuddyDetail) data;
      contentText.setText(barChartBean.getStatNum() + "人");

    }
    // Data of any other type, or null data, leaves the previous text showing.
    super.refreshContent(e, highlight);
  }

  @Override
  public MPPointF getOffset() {
    // The bottom centre sits on the point; e.g. 80×30 gives (-40, -30).
    return new MPPointF(-(getWidth() / 2), -getHeight());
  }
}
