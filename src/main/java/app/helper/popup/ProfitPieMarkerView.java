/*
 * Shows text for a highlighted pie-chart slice, chosen by the runtime type of the entry's data
 * object. Profit and trade amounts go through CommonUtils.formatCentsYuanLong, and a
 * new-activation count gets the 人 suffix. The text is set before super.refreshContent lays out the
 * marker, and getOffset centres the marker above the point.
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
import com.galbevo.helper.entity.PartnerDevMerDetail;
import com.galbevo.helper.entity.PartnerTradeDetail;
import com.galbevo.helper.entity.ProfitPieChartBean;

public class ProfitPieMarkerView extends MarkerView {

  public final TextView contentText;

  public ProfitPieMarkerView(Context context, int layoutResource) {
    super(context, layoutResource);
    contentText = findViewById(R.id.tvContent);
  }

  @Override
  public void refreshContent(Entry e, Highlight highlight) {
    final Object data = e.getData();
    if (data instanceof ProfitPieChartBean) {
      ProfitPieChartBean chartDataBean = (ProfitPieChartBean) data;
      contentText.setText(CommonUtils.formatCentsYuanLong(chartDataBean.getProfitAmount()));

    } else if (data instanceof PartnerTradeDetail) {
      final PartnerTradeDetail detail = (PartnerTradeDetail) data;
      contentText.setText(CommonUtils.formatCentsYuanLong(detail.getTradeAmount()));

    } else if (data instanceof PartnerDevMerDetail) {
      final PartnerDevMerDetail detail = (PartnerDevMerDetail) data;
      contentText.setText(detail.getNewActivateNum() + "人");

    }

    // Data of any other type, or null data, matches no branch and leaves the text from the
    // previous highlight in place.
    super.refreshContent(e, highlight);
  }

  @Override
  public MPPointF getOffset() {
    // The bottom centre sits on the point; e.g. a 100×40 marker is offset by (-50, -40).
    return new MPPointF(-(getWidth() / 2), -getHeight());
  }

}
