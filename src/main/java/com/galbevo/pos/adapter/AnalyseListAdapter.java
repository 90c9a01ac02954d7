/*
 * Renders each chart entry as a titled combined chart with bars behind a line. convert sets the
 * title and passes the entry's points to setupChart, which styles the axes and installs a marker
 * view and an x-axis label formatter. setupChart then builds the bars with createBarData and the
 * line with createLineData, and redraws. Each point's value is text whose last character is the
 * unit and whose rest is the number. Both builders and the label formatter read the list in
 * reverse, so the last element sits at x=1 and the first at x=n.
 */
package com.galbevo.pos.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.galbevo.pos.R;
import com.galbevo.helper.entity.AnalyseBean;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import app.pos.popup.AnalyseMarkerView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import androidx.core.content.ContextCompat;

/**
 * 数据分析 图表 adapter
 */
public class AnalyseListAdapter extends BaseQuickAdapter<AnalyseBean.ChartListBean, BaseViewHolder> {

    /**
     * 1 labels x positions from each point's trade date; any other value labels them with the
     * trade month as received.
     */
    public int chartType;//按天1 按月0

    public AnalyseListAdapter(int chartType) {
        super(R.layout.pos_item_analyse_chart);
        this.chartType = chartType;
    }

    @Override
    public void convert(BaseViewHolder helper, AnalyseBean.ChartListBean item) {
        CombinedChart combinedChart = helper.getView(R.id.combined_chart);
        List<AnalyseBean.ChartListBean.ChartDataListBean> chartDataList = item.getChartDataList();
        helper.setText(R.id.tv_content, item.getChartName());
        setupChart(combinedChart, chartDataList);
    }

    public final void setupChart(CombinedChart chart, List<AnalyseBean.ChartListBean.ChartDataListBean> dataList) {
        // Scaling is off on both axes, so the fixed x range set below always shows every point at
        // once.
        chart.getDescription().setEnabled(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);// 高亮显示
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);

        //自定义marker view
        MarkerView mv = new AnalyseMarkerView(getContext(), R.layout.pos_custom_marker_view);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart
        // draw bars behind lines
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE});
        // The unit is the last character of the first point's text and labels both data sets. An
        // empty list or an empty first text throws here.
        String num = dataList.get(0).getStatNumMsg();
        String unit = num.substring(num.length() - 1, num.length());
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setGranularity(1f);
        rightAxis.setSpaceTop(22f);
        rightAxis.setDrawLabels(false);
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "";
            }
        });

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1f);
        leftAxis.setSpaceTop(22f);
        leftAxis.setDrawLabels(false);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "";
            }
        });
        // Only the left axis stays enabled. Both data sets depend on it, so its zero minimum and
        // 22 percent top space set the vertical range, and its labels are hidden.
        rightAxis.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        // Half a unit of padding on each side keeps the bars at x=1 and x=n fully visible. With 5
        // points the axis spans 0.5 to 5.5.
        xAxis.setAxisMinimum(0.5f);
        xAxis.setAxisMaximum(dataList.size() + 0.5f);
        xAxis.setGranularity(1f);
        xAxis.setTextColor(ContextCompat.getColor(getContext(),R.color.custom_mid_txt_color));
        // This replaces the BOTH_SIDED position set above; the later call wins.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setYOffset(10f);

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int i = (int) value;
                // Maps an x position back to a list index in reverse. With 5 points, x=1 gives
                // index 4 and x=5 gives index 0, matching the order the data builders used.
                int index = dataList.size() - (i - 1) - 1;
                String startTradeDate = dataList.get(index).getTradeDate();
                String startTradeMonth = dataList.get(index).getTradeMonth();
                if (chartType == 1) {
                    // Drops the first four characters of the trade date. For a yyyyMMdd value that
                    // leaves MMdd.
                    return startTradeDate.substring(4, startTradeDate.length());
                } else {
                    return startTradeMonth;
                }
            }
        });

        CombinedData combinedData = new CombinedData();
        // Both data sets go into one CombinedData, and the draw order set earlier decides which is
        // painted on top.
        combinedData.setData(createBarData(dataList, unit));
        combinedData.setData(createLineData(dataList, unit));
        chart.setData(combinedData);
        // Forces a redraw, because a recycled holder may still show the previous row's chart.
        chart.invalidate();
    }

    public final BarData createBarData(List<AnalyseBean.ChartListBean.ChartDataListBean> chartDataListBeans, final String unit) {
        List<BarEntry> entries = new ArrayList<>();
        int i = 0;
        while (i < chartDataListBeans.size()) {
            // Walks the list from the end. With 3 points, i=0 reads index 2 and ++i gives it x=1,
            // so ++i both advances the loop and supplies the 1-based x value.
            AnalyseBean.ChartListBean.ChartDataListBean bean = chartDataListBeans.get(chartDataListBeans.size() - i - 1);
            String num = bean.getStatNumMsg();
            // Strips the unit character and parses the rest, so "12.5元" becomes 12.5. A remainder
            // that is not a number throws NumberFormatException.
            String s = num.substring(0, num.length() - 1);
            // Each entry carries its source bean as entry data.
            entries.add(new BarEntry(++i, Float.parseFloat(s), bean));
        }
        BarDataSet barDataSet = new BarDataSet(entries, "柱状图（单位 " + unit + ")");
        barDataSet.setColor(ContextCompat.getColor(getContext(),R.color.common_theme_color_40_alpha));
        barDataSet.setDrawValues(false);
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        // Bars take no highlight, so only line entries can be highlighted.
        barDataSet.setHighlightEnabled(false);
        BarData data = new BarData();
        // Each bar covers 0.65 of one x unit, which leaves a gap between neighbours.
        data.setBarWidth(0.65f);
        data.addDataSet(barDataSet);
        return data;
    }

    public final LineData createLineData(List<AnalyseBean.ChartListBean.ChartDataListBean> chartDataListBeans, final String unit) {
        LineData data = new LineData();
        List<Entry> entries = new ArrayList<>();
        int i = 0;
        while (i < chartDataListBeans.size()) {
            AnalyseBean.ChartListBean.ChartDataListBean bean = chartDataListBeans.get(chartDataListBeans.size() - i - 1);
            String num = bean.getStatNumMsg();
            String s = num.substring(0, num.length() - 1);
            // Same reversal and parsing as the bars, so each line point sits on top of its bar.
            entries.add(new Entry(++i, Float.parseFloat(s), bean));
        }
        LineDataSet lineDataSet = new LineDataSet(entries, "线形图（单位 " + unit + ")");
        int theme = ContextCompat.getColor(getContext(),R.color.common_theme_color);
        lineDataSet.setColor(theme);
        lineDataSet.setLineWidth(2.5f);
        lineDataSet.setCircleColor(theme);
        lineDataSet.setCircleRadius(5f);
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet.setDrawValues(true);
        lineDataSet.setValueFormatter(new ValueFormatter() {//值显示的格式化
            @Override
            public String getFormattedValue(float value) {
                // With unit 户 the value is truncated to an integer, so 12.7 shows as 12.
                if (unit.equals("户")) {
                    return (int) value + "";
                } else if (unit.equals("元")) {
                    // DecimalFormat keeps at most two decimals and rounds toward negative
                    // infinity, so 2.5678 shows as 2.56.
                    DecimalFormat df = new DecimalFormat();
                    df.setMaximumFractionDigits(2);
                    df.setGroupingSize(0);
                    df.setRoundingMode(RoundingMode.FLOOR);//这里修改处理模式

                    // A value of 123456789 yuan shows as 1.23亿. The comparison is strict, so
                    // exactly 100000000 falls to the 万 branch.
                    if (value > 100000000) {
                        return df.format((float) (value / 100000000)) + "亿";
                    } else if (value > 10000) {
                        return df.format((float) (value / 10000)) + "万";
                    }
                }
                return super.getFormattedValue(value);
            }
        });
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setHighLightColor(theme);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        data.addDataSet(lineDataSet);
        return data;
    }

}
