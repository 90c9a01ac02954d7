/*
 * Chart marker that labels the highlighted entry according to the type of object attached as its
 * data. Reward and trade amounts are passed through CommonUtils.formatCentsYuanLong. Activation
 * and stat counts are shown with a unit character appended. The marker sits centred above the
 * touched point.
 */
package app.pos.popup;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.galbevo.pos.R;
import com.galbevo.helper.entity.PartnerDevBuddyDetail;
import com.galbevo.helper.entity.PartnerDevMerTrendDetail;
import com.galbevo.helper.entity.PartnerTradeTrendDetail;
import com.galbevo.helper.entity.ProfitBarChartBean;

import app.util.misc.CommonUtils;

public class PartnerTrendMarkerView extends MarkerView {

    public final TextView contentView;

    public PartnerTrendMarkerView(Context context, int layoutId) {
        super(context, layoutId);
        contentView = (TextView) findViewById(R.id.tvContent);
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Data of any other type, including null, matches no branch, so the label keeps whatever
        // text it showed last.
        Object data = e.getData();
        if (data instanceof ProfitBarChartBean) {
            ProfitBarChartBean profitBarChartBean = (ProfitBarChartBean)data;
            contentView.setText(CommonUtils.formatCentsYuanLong(profitBarChartBean.getRewardAmount()));
        } else if (data instanceof PartnerTradeTrendDetail) {
            PartnerTradeTrendDetail tradeTrendDetail = (PartnerTradeTrendDetail)data;
            contentView.setText(CommonUtils.formatCentsYuanLong(tradeTrendDetail.getTradeAmount()));
        } else if (data instanceof PartnerDevMerTrendDetail) {
            PartnerDevMerTrendDetail devMerTrendDetail = (PartnerDevMerTrendDetail)data;
            // The count is joined with a unit character, so a count of 12 is shown as "12户".
            contentView.setText(devMerTrendDetail.getNewActivateCount() + "户");
        } else if (data instanceof PartnerDevBuddyDetail) {
            PartnerDevBuddyDetail devBuddyDetail = (PartnerDevBuddyDetail) data;
            // This branch uses a different unit character, so a stat number of 7 is shown as "7人".
            contentView.setText(devBuddyDetail.getStatNum() + "人");
        }
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Same placement as the other markers: bottom centre on the point, from an offset of minus
        // half the width and minus the full height.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
