/*
 * A FrameLayout that shows a pie chart of newly activated merchants for each product, for one
 * partner. The constructors inflate pos_view_partner_pie and style the chart once; the caller then
 * calls loadData(queryType, buddyNo), which stores both values and has getData post them to the
 * API while a progress bar replaces the chart. When a response arrives the chart is shown again,
 * and on success the total text is set and setChart builds one slice per detail record, with
 * colours taken in turn from ChartColors. Child views are found through the getCachedView cache.
 */
package com.galbevo.pos.widget.partner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.pos.R;
import com.galbevo.helper.entity.PartnerDevMerDetail;
import com.galbevo.helper.entity.PartnerDevMerResultBean;

import app.common.support.ChartColors;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.pos.network.ApiProvider;
import app.pos.popup.ProfitPieMarkerView;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 伙伴层级商户新增
 */
public final class PartnerDevMerPieView extends FrameLayout {
    public HashMap viewCache;
    /**
     * Stays empty until loadData is called; sent as the partner identifier in the request.
     */
    public String buddyNo = "";

    /**
     * Sent unchanged as the query type; it defaults to 0 until loadData sets it.
     */
    public int queryType;

    public final void initView() {
        ((TextView) getCachedView(R.id.tvTitle)).setText("新增激活商户分类占比");
        initChart();
    }

    /**
     * Sets appearance only, and data arrives later through setChart. A hole colour of -1 is opaque
     * white (0xFFFFFFFF), a hole of 60 inside a transparent circle of 61 leaves a ring one percent
     * wide, and a minimum slice angle of 10 degrees keeps very small shares visible.
     */
    public final void initChart() {
        PieChart pieChart = (PieChart) getCachedView(R.id.pieChart);
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setNoDataText("暂无数据");
        pieChart.setNoDataTextColor(ContextCompat.getColor(getContext(),R.color.custom_light_txt_color));
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setExtraOffsets(10, 10, 0, 10);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(-1);
        pieChart.setTransparentCircleColor(-1);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setHoleRadius(60f);
        pieChart.setTransparentCircleRadius(61f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0f);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);
        pieChart.setDrawEntryLabels(false);
        pieChart.setUsePercentValues(true);
        pieChart.setMinAngleForSlices(10f);

        // Shown when a slice is tapped, because highlight per tap is enabled.
        ProfitPieMarkerView pieMarkerView = new ProfitPieMarkerView(getContext(), R.layout.pos_form_marker_view);
        pieMarkerView.setChartView(pieChart);
        pieChart.setMarkerView(pieMarkerView);

        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setWordWrapEnabled(true);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setTextSize(8f);

    }

    /**
     * Formats with one decimal and grouping, for example 12.34 becomes "12.3" and 1234.56 becomes
     * "1,234.6". getPieLabel appends " %" only when chart.isUsePercentValuesEnabled() is true.
     */
    public final class PercentValueFormatter extends ValueFormatter {
        public DecimalFormat decimalFormat;
        public PieChart chart;


        /**
         * Holds the chart so that percent mode is checked each time a value is formatted; a null
         * chart falls back to the plain number.
         */
        public PercentValueFormatter(PieChart chart) {
            this.chart = chart;
            decimalFormat = new DecimalFormat("###,###,##0.0");
        }

        @Override
        public String getFormattedValue(float value) {
            return decimalFormat.format(value) + " %";
        }

        @Override
        public String getPieLabel(float value, PieEntry pieEntry) {
            if (chart != null && chart.isUsePercentValuesEnabled()) {
                return getFormattedValue(value);
            } else {
                return decimalFormat.format(value);
            }
        }
    }

    /**
     * Replaces both earlier parameters and reloads at once; this is the public entry point after
     * construction.
     */
    public final void loadData(int queryType, String buddyNo) {
        this.queryType = queryType;
        this.buddyNo = buddyNo;
        getData();
    }

    /**
     * Paired with showChart: getData calls this before the request, and both onNext and onError
     * call showChart, so the spinner does not stay up after the call finishes.
     */
    public final void showProgress() {
        ((PieChart) getCachedView(R.id.pieChart)).setVisibility(View.GONE);
        ((ProgressBar) getCachedView(R.id.progressBar)).setVisibility(View.VISIBLE);
    }

    public final void showChart() {
        ((PieChart) getCachedView(R.id.pieChart)).setVisibility(View.VISIBLE);
        ((ProgressBar) getCachedView(R.id.progressBar)).setVisibility(View.GONE);
    }

    public final void getData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("queryType", queryType);
        params.put("buddyNo", buddyNo);
        showProgress();
        // Runs on the IO scheduler and is observed on the main thread, so the views are touched on
        // the UI thread.
        ApiProvider.getApi().getTeamPartnerActivateRatio(RequestBodyUtil.mapToRawBody(params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new ResponseMapper<>()).subscribe(new ResponseObserver<ResponseInfo<PartnerDevMerResultBean>>() {
            @Override
            public void onNext(ResponseInfo<PartnerDevMerResultBean> t) {
                // The chart is made visible before success is checked, so a failed result leaves
                // the previous data or the no-data text in place.
                showChart();
                if (t.isSuccessResult()) {
                    ((TextView) getCachedView(R.id.tvTotal)).setText("总激活" + t.getData().getNewActivateCount() + "户");
                    setChart(t.getData().getActivateList());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                showChart();
            }
        });
    }

    /**
     * An empty list clears the data, so the chart shows its no-data text instead of an empty pie.
     */
    public final void setChart(List<PartnerDevMerDetail> list) {
        PieChart pieChart = (PieChart) getCachedView(R.id.pieChart);
        if (list.size() == 0) {
            pieChart.setData(null);
            return;
        }
        List<PieEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int index = 0; index < list.size(); index++) {
            PartnerDevMerDetail detail = list.get(index);
            // The slice size is newActivateNum, the label is the product name, and the detail
            // record is attached as entry data, where the marker view can reach it.
            PieEntry pieEntry = new PieEntry(detail.getNewActivateNum(), detail.getProductName(), detail);
            entries.add(pieEntry);
            // Colours repeat through the map by position, index modulo the colour count; for
            // example, with 5 colours index 7 uses entry 2. Red is used when the map has no entry
            // for that position.
            Integer colorRes = ChartColors.Companion.getColorMap().get(index % ChartColors.Companion.getColorCount());
            if (colorRes == null) {
                colorRes = R.color.red;
            }
            colors.add(ContextCompat.getColor(getContext(), colorRes));
        }

        // The data-set label is empty, so the legend lists only the per-slice product names.
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(1f);
        dataSet.setSelectionShift(5f);
        dataSet.setColors(colors);
        dataSet.setUsingSliceColorAsValueLineColor(true);
        // Values are drawn outside the slices, with connecting lines in each slice's colour.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(dataSet);
        // With percent values enabled, the chart passes each slice's share, so a slice of 12.34
        // percent is labelled "12.3 %".
        data.setValueFormatter(new PercentValueFormatter(pieChart));
        data.setValueTextSize(10);
        data.setValueTextColor(ContextCompat.getColor(getContext(),R.color.custom_light_txt_color));
        pieChart.setData(data);
        // Clears any highlight left from the previous data before redrawing.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Inflates the layout attached to this view and then styles the chart; the other constructors
     * delegate here.
     */
    public PartnerDevMerPieView(Context context, AttributeSet attrs, int def) {
        super(context,attrs,def);
        LayoutInflater.from(context).inflate(R.layout.pos_view_partner_pie, this, true);
        initView();
    }

    public PartnerDevMerPieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Kotlin default-arguments constructor: bits 2 and 4 of mask select defaults for attrs and defStyleAttr
    public PartnerDevMerPieView(Context context,AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, a mask of 6 sets both bits, so attrs becomes null and defStyleAttr becomes
        // 0.
        this(context,(mask & 2) != 0 ?null:attrs,(mask&4)==0?defStyleAttr:0);
    }

}
