/*
 * Shows a donut chart of one partner's trade amounts split by product, with a total line above it.
 * loadTrades stores the query type and partner number, then getData posts them and hides the chart
 * behind a progress bar. The response callbacks run on the main thread: they show the chart again,
 * fill the total and pass the trade list to setChart. setChart turns each detail into a coloured
 * slice, and PieValueFormatter renders the slice values. Every child view is looked up through
 * findChildView, which caches views by id in mViewCache.
 */
package com.galbevo.pos.widget.partner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment;
import com.github.mikephil.charting.components.Legend.LegendOrientation;
import com.github.mikephil.charting.components.Legend.LegendVerticalAlignment;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.pos.R;
import com.galbevo.helper.entity.PartnerTradeDetail;
import com.galbevo.helper.entity.PartnerTradeResult;

import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.util.misc.CommonUtils;
import app.common.support.ChartColors;
import app.pos.network.ApiProvider;
import app.pos.popup.ProfitPieMarkerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.Intrinsics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PartnerTradePieView extends FrameLayout {

    /**
     * getData reads these two fields into the request body, so they hold whatever the last
     * loadTrades call stored; buddyNo stays an empty string until then.
     */
    public int queryType;
    public String buddyNo = "";

    public PartnerTradePieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is attached to this view before initView runs, because initView and
        // setupChart look up children that exist only after inflation.
        LayoutInflater.from(context).inflate(R.layout.pos_view_partner_pie, this, true);
        initView();
    }

    public PartnerTradePieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public final void initView() {
        TextView tvTitle = (TextView) findChildView(R.id.tvTitle);
        tvTitle.setText("交易分类占比");
        setupChart();
    }

    public final void loadTrades(int queryType, String buddyNo) {
        // Both fields must be assigned before getData runs, since getData builds the request from
        // them rather than from the parameters.
        this.queryType = queryType;
        this.buddyNo = buddyNo;
        getData();
    }

    public final void setupChart() {
        PieChart pieChart = (PieChart) findChildView(R.id.pieChart);
        // With percent values on, the chart converts each slice's amount into its share of the
        // total, so the value formatter receives percentages rather than amounts.
        pieChart.setUsePercentValues(true);
        Description description = pieChart.getDescription();
        description.setEnabled(false);
        pieChart.setNoDataText("暂无数据");
        pieChart.setNoDataTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setExtraOffsets(10f, 10f, 0f, 10f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setHoleRadius(60f);
        // The translucent ring is one unit wider than the hole (61 against 60), so only a thin
        // band shows around the centre.
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0f);
        // Rotation is off so slices stay put, but a tap still highlights a slice, which shows the
        // marker view set below.
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);

        // entry label styling
        pieChart.setDrawEntryLabels(false);

        pieChart.setUsePercentValues(true);
        // Very small shares are drawn at no less than 10 degrees, so they stay visible and
        // tappable; the larger slices shrink to make room.
        pieChart.setMinAngleForSlices(10f);

        ProfitPieMarkerView mv = new ProfitPieMarkerView(getContext(), R.layout.pos_form_marker_view);
        mv.setChartView(pieChart);
        pieChart.setMarkerView(mv);

        Legend l = pieChart.getLegend();
        // The legend sits vertically on the right and carries the product names, because entry
        // labels on the slices are turned off above.
        l.setVerticalAlignment(LegendVerticalAlignment.CENTER);
        l.setHorizontalAlignment(LegendHorizontalAlignment.RIGHT);
        l.setOrientation(LegendOrientation.VERTICAL);
        l.setWordWrapEnabled(true);
        l.setForm(LegendForm.CIRCLE);
        l.setTextSize(8f);
    }

    public final void getData() {
        HashMap<String, Object> mapParam = new HashMap<>();
        mapParam.put("queryType", queryType);
        mapParam.put("buddyNo", buddyNo);
        // The progress bar replaces the chart before the request starts; both callbacks below
        // reverse this through showChart.
        showLoading();
        // The request runs on the io scheduler and the results are delivered on the main thread,
        // because the callbacks touch views.
        ApiProvider.getApi().getTeamPartnerTradeRatio(RequestBodyUtil.mapToRawBody(mapParam))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<PartnerTradeResult>>() {

                    @Override
                    public void onNext(ResponseInfo<PartnerTradeResult> t) {
                        // showChart runs before the success check, so the progress bar goes away
                        // even when the result is not a success. In that case the total and the
                        // chart keep their earlier content.
                        showChart();
                        if (t.isSuccessResult()) {
                            TextView tvTotal = (TextView) findChildView(R.id.tvTotal);
                            tvTotal.setText("总交易" + CommonUtils.formatCentsWithYuanUnit(t.getData().getTradeTotalAmount()));
                            setChart(t.getData().getTradeList());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After the base observer handles the error, the chart is shown again so
                        // the view does not stay in its loading state.
                        showChart();
                    }
                });
    }

    /**
     * showLoading and showChart are exact opposites: at any time, only one of the chart and the
     * progress bar is visible.
     */
    public final void showLoading() {
        PieChart pieChart = (PieChart) findChildView(R.id.pieChart);
        pieChart.setVisibility(View.GONE);
        ProgressBar progressBar = (ProgressBar) findChildView(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
    }

    public final void showChart() {
        PieChart pieChart = (PieChart) findChildView(R.id.pieChart);
        pieChart.setVisibility(View.VISIBLE);
        ProgressBar progressBar = (ProgressBar) findChildView(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
    }

    public final void setChart(List<PartnerTradeDetail> list) {
        int count = list.size();

        // An empty list clears the chart's data, so the chart shows the no-data text set in
        // setupChart instead of stale slices.
        if (count == 0) {
            PieChart pieChart = (PieChart) findChildView(R.id.pieChart);
            pieChart.setData(null);
            return;
        }

        ArrayList<PieEntry> entries = new ArrayList<>();
        final List<Integer> colors = new ArrayList<>();
        int index = 0;
        for (Object t : list) {
            PartnerTradeDetail it = (PartnerTradeDetail) t;
            // Each slice's value is the trade amount and its label is the product name. The whole
            // detail object is attached as the entry's data.
            entries.add(new PieEntry(it.getTradeAmount(), it.getProductName(), it));
            Context context = this.getContext();
            Integer color = (Integer) ChartColors.Companion.getColorMap().get(index % ChartColors.Companion.getColorCount());
            if (color == null) {
               color = R.color.red;
            }

            colors.add(ContextCompat.getColor(context, color));
            index++;
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);

        dataSet.setColors(colors);

        dataSet.setUsingSliceColorAsValueLineColor(true);
        // Values are drawn outside the slices, and their connector lines take each slice's colour.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        // The formatter gets the chart so that getPieLabel can check whether percent mode is on.
        ValueFormatter formatter = new PieValueFormatter((PieChart) findChildView(R.id.pieChart));

        data.setValueFormatter(formatter);

        data.setValueTextSize(10f);
        data.setValueTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));

        PieChart pieChart = (PieChart) findChildView(R.id.pieChart);
        pieChart.setData(data);

        // Clearing the highlight keeps a marker from the previous data off the new slices;
        // invalidate then redraws.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * The cache map is created on the first call. If findViewById returns null, that null is
     * stored, but the next call looks the view up again, because a null from the cache counts as a
     * miss.
     */
    public View findChildView(int resId) {
        View v = null;
        if (mViewCache == null) {
            mViewCache = new HashMap<>();
        }
        if (mViewCache.get(resId)==null) {
            v = findViewById(resId);
            mViewCache.put(resId, v);
        } else {
            v = (View) mViewCache.get(resId);
        }
        return v;
    }

    public HashMap mViewCache;

    public final class PieValueFormatter extends ValueFormatter {

        public PieChart chart;
        public DecimalFormat formatter;

        public PieValueFormatter(PieChart pieChart) {
            chart = pieChart;
            formatter = new DecimalFormat("###,###,##0.0");
        }

        @Override
        public String getFormattedValue(float value) {
            DecimalFormat formatter = this.formatter;
            Intrinsics.checkNotNull(formatter);
            StringBuilder stringBuilder = new StringBuilder();
            return stringBuilder.append(formatter.format((double) value)).append(" %").toString();
        }

        @Override
        public String getPieLabel(float value, PieEntry pieEntry) {
            // When a chart is set and chart.isUsePercentValuesEnabled() is true, the label gets the " %" suffix. Otherwise
            // it is the bare number in the same pattern, e.g. "12.3".
            if (this.chart != null) {
                PieChart chart = this.chart;
                Intrinsics.checkNotNull(chart);
                if (chart.isUsePercentValuesEnabled()) {
                    return getFormattedValue(value);
                }
            }
            DecimalFormat formatter = this.formatter;
            Intrinsics.checkNotNull(formatter);
            return formatter.format((double) value);
        }
    }
}
