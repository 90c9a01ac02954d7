/*
 * A FrameLayout that shows a pie chart of trade amount per product, with the overall total above
 * it. The constructor inflates the shared partner pie layout and sets the title and chart style.
 * setQuery stores queryType and empNo and calls getData. getData hides the chart behind the
 * progress bar and requests the ratio on the io scheduler; on the main thread it sets the total
 * text and calls setChart. setChart turns each trade detail into a colored slice labelled by the
 * percent formatter, and all view access goes through _$_findCachedViewById.
 */
package com.galbevo.helper.widget.staff;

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
import com.github.mikephil.charting.data.PieEntry;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.PartnerTradeDetail;
import com.galbevo.helper.entity.PartnerTradeResult;

import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.util.misc.CommonUtils;
import app.common.support.ChartColors;
import app.helper.network.ApiClient;
import app.helper.popup.ProfitPieMarkerView;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import io.reactivex.schedulers.Schedulers;

public final class PartnerTradePieView extends FrameLayout {
    public HashMap _$_findViewCache;
    /**
     * Put into every request as empNo. It is "" from the constructor until setQuery replaces it.
     */
    public String empNo;
    /**
     * Put into every request as queryType; it defaults to 0 until setQuery runs.
     */
    public int queryType;

    public PartnerTradePieView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PartnerTradePieView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.empNo = "";
        // The layout is attached to this view before initView runs, so its id lookups find the
        // title, chart and progress bar.
        LayoutInflater.from(context).inflate(R.layout.helper_view_partner_pie, this, true);
        initView();
    }

    /**
     * Formats slice values with one decimal place, as percentages when the chart uses percent values.
     */
    public final class PercentValueFormatter extends ValueFormatter {
        /**
         * This is the chart whose mode getPieLabel checks. With no chart, values are always shown without
         * the percent sign.
         */
        public PieChart pieChart;
        /**
         * The pattern "###,###,##0.0" keeps one decimal and groups thousands with commas; for
         * example, 9876.54 becomes "9,876.5".
         */
        public DecimalFormat decimalFormat;

        public PercentValueFormatter(PieChart pieChart) {
            this.pieChart = pieChart;
            this.decimalFormat = new DecimalFormat("###,###,##0.0");
        }

        @Override
        public String getFormattedValue(float value) {
            // Always adds the " %" suffix, whatever the chart's mode.
            return this.decimalFormat.format(value) + " %";
        }

        @Override
        public String getPieLabel(float value, PieEntry pieEntry) {
            PieChart pieChart = this.pieChart;
            if (pieChart != null) {
                // This view's chart has percent values enabled by initChart, so each label takes
                // the " %" form.
                if (pieChart.isUsePercentValuesEnabled()) {
                    return getFormattedValue(value);
                }
            }
            return this.decimalFormat.format(value);
        }
    }

    public final void showProgress() {
        PieChart pieChart = (PieChart) _$_findCachedViewById(R.id.pieChart);
        // The chart and the progress bar are never shown together.
        pieChart.setVisibility(View.GONE);
        ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Both the success and the error path call this, so the progress bar is gone once any reply or
     * error arrives.
     */
    public final void showChart() {
        PieChart pieChart = (PieChart) _$_findCachedViewById(R.id.pieChart);
        pieChart.setVisibility(View.VISIBLE);
        ProgressBar progressBar = (ProgressBar) _$_findCachedViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);
    }

    public final void initView() {
        TextView textView = (TextView) _$_findCachedViewById(R.id.tvTitle);
        textView.setText("交易分类占比");
        initChart();
    }

    /**
     * Configures appearance and interaction only; slices are supplied later by setChart.
     */
    public final void initChart() {
        PieChart pieChart = (PieChart) _$_findCachedViewById(R.id.pieChart);
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setNoDataText("暂无数据");
        ((PieChart) _$_findCachedViewById(R.id.pieChart)).setNoDataTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
        ((PieChart) _$_findCachedViewById(R.id.pieChart)).setDragDecelerationFrictionCoef(0.95f);
        pieChart.setExtraOffsets(10.0f, 10.0f, 0.0f, 10.0f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        // A hole at 60 with a transparent circle at 61 leaves a one-percent pale ring around the
        // hole.
        pieChart.setHoleRadius(60.0f);
        pieChart.setTransparentCircleRadius(61.0f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0.0f);
        pieChart.setRotationEnabled(false);
        pieChart.setHighlightPerTapEnabled(true);
        // Product names are kept off the slices and shown only in the legend configured below.
        pieChart.setDrawEntryLabels(false);
        pieChart.setUsePercentValues(true);
        ((PieChart) _$_findCachedViewById(R.id.pieChart)).setMinAngleForSlices(10.0f);
        // The marker shows for a tapped slice, since per-tap highlighting is turned on above.
        MarkerView mv = new ProfitPieMarkerView(getContext(), R.layout.helper_form_marker_view);
        mv.setChartView((PieChart) _$_findCachedViewById(R.id.pieChart));
        ((PieChart) _$_findCachedViewById(R.id.pieChart)).setMarkerView(mv);
        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setWordWrapEnabled(true);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setTextSize(8.0f);
    }

    /**
     * Each call overwrites both query values and fires a new request; empNo is sent unchanged.
     */
    public final void setQuery(int queryType, String empNo) {
        this.queryType = queryType;
        this.empNo = empNo;
        getData();
    }

    public final void getData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("queryType", Integer.valueOf(this.queryType));
        // empNo is added even when empty, so the request always carries both keys.
        map.put("empNo", this.empNo);
        // The progress bar replaces the chart before the request starts and stays until a callback
        // calls showChart.
        showProgress();
        ApiClient.getApi().getPartnerTradeRatio(RequestBodyUtil.mapToRawBody(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new ResponseMapper<>()).subscribe(new ResponseObserver<ResponseInfo<PartnerTradeResult>>() {

            @Override
            public void onNext(ResponseInfo<PartnerTradeResult> t) {
                // The spinner is hidden before the success check. On a non-success result the
                // chart keeps its earlier data and the total text is not changed.
                PartnerTradePieView.this.showChart();
                if (t.isSuccessResult()) {
                    TextView tvTotal = (TextView) PartnerTradePieView.this._$_findCachedViewById(R.id.tvTotal);
                    // The total is taken from tradeTotalAmount and formatted by
                    // CommonUtils.formatCentsWithYuanUnit; it is not summed from the slices.
                    tvTotal.setText("总交易" + CommonUtils.formatCentsWithYuanUnit(t.getData().getTradeTotalAmount()));
                    PartnerTradePieView.this.setChart(t.getData().getTradeList());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                PartnerTradePieView.this.showChart();
            }
        });
    }

    /**
     * An empty list nulls the chart data, the state for which initChart set the no-data text.
     * Otherwise each detail becomes one slice: its value is the trade amount cast to float, its
     * label is the product name, and the detail is carried as the entry's data.
     */
    public final void setChart(List<PartnerTradeDetail> list) {
        int i = 0;
        if (list.size() == 0) {
            ((PieChart) _$_findCachedViewById(R.id.pieChart)).setData(null);
            return;
        }
        List<PieEntry> entries = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();
        for (PartnerTradeDetail data : list) {
            // The index is captured before the increment, so palette keys start at 0.
            int index = i;
            i++;
            entries.add(new PieEntry((float) data.getTradeAmount(), data.getProductName(), data));
            Context context = getContext();
            // cycle through the palette, falling back to red
            Integer colorRes = ChartColors.Companion.getColorMap().get(index % ChartColors.Companion.getColorCount());
            if (colorRes == null) {
                colorRes = Integer.valueOf(R.color.red);
            }
            // Colors are appended in the same order as entries, so slice n gets color n. For
            // example, with 3 palette colors the fifth entry (index 4) uses key 4 % 3 = 1. A color
            // count of 0 would break the modulo.
            colorList.add(Integer.valueOf(ContextCompat.getColor(context, colorRes.intValue())));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(1.0f);
        dataSet.setSelectionShift(5.0f);
        dataSet.setColors(colorList);
        dataSet.setUsingSliceColorAsValueLineColor(true);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData pieData = new PieData(dataSet);
        // The formatter is given the chart so it can check percent mode, turning a slice share
        // into text such as "40.0 %".
        pieData.setValueFormatter(new PercentValueFormatter((PieChart) _$_findCachedViewById(R.id.pieChart)));
        pieData.setValueTextSize(10.0f);
        pieData.setValueTextColor(ContextCompat.getColor(getContext(), R.color.custom_light_txt_color));
        ((PieChart) _$_findCachedViewById(R.id.pieChart)).setData(pieData);
        ((PieChart) _$_findCachedViewById(R.id.pieChart)).highlightValues(null);
        ((PieChart) _$_findCachedViewById(R.id.pieChart)).invalidate();
    }

    /**
     * Caches each looked-up view by id. The map is built on first use, a miss calls findViewById
     * and stores the result, and later calls return the stored view. A stored null counts as a
     * miss, so an id that was not found is looked up again each time.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View found = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), found);
            return found;
        }
        return view;
    }
}
