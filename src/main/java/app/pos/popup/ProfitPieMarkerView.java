/*
 * Pie chart marker that labels the highlighted slice according to the type of its attached data.
 * Profit and trade amounts are formatted through CommonUtils.formatCentsYuanLong. New activation
 * counts get a unit character appended. Data of any other type leaves the previous label
 * unchanged.
 */
package app.pos.popup;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.galbevo.pos.R;
import com.galbevo.helper.entity.PartnerDevMerDetail;
import com.galbevo.helper.entity.PartnerTradeDetail;
import com.galbevo.helper.entity.ProfitPieChartBean;

import app.util.misc.CommonUtils;

/**
 * 收益统计-饼图marker
 */
public class ProfitPieMarkerView extends MarkerView {

    public final TextView contentView;

    public ProfitPieMarkerView(Context context, int layoutId) {
        super(context, layoutId);
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Data of any unmatched type, including null, leaves the label as it was.
        Object data = e.getData();
        if (data instanceof ProfitPieChartBean) {
            ProfitPieChartBean profitPieChartBean = (ProfitPieChartBean)data;
            contentView.setText(CommonUtils.formatCentsYuanLong(profitPieChartBean.getProfitAmount()));
        } else if (data instanceof PartnerTradeDetail) {
            PartnerTradeDetail tradeDetail = (PartnerTradeDetail)data;
            contentView.setText(CommonUtils.formatCentsYuanLong(tradeDetail.getTradeAmount()));
        } else if (data instanceof PartnerDevMerDetail) {
            PartnerDevMerDetail devMerDetail = (PartnerDevMerDetail)data;
            // For example, an activation count of 5 is shown as "5人".
            contentView.setText(devMerDetail.getNewActivateNum() + "人");
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Placing the marker's bottom centre on the slice point needs an offset of minus half the
        // width and minus the full height.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
