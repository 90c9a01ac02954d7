/*
 * Renders each ChartListBean as a card with a title and a CombinedChart that draws the same values
 * as bars and as a line. convert hands the item's data list to setupChart. setupChart takes the
 * unit from the last character of the first element's statNumMsg and configures the marker, axes
 * and x labels, then merges the results of createBarData and createLineData. Both builders walk
 * the list backwards, so the last element is plotted at x = 1. The x-axis label formatter reverses
 * that mapping and reads chartType when labels are drawn.
 */
package com.galbevo.helper.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.AnalyseBean;

import app.helper.popup.AnalyseMarkerView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 分析模块 图表列表适配器
 *
 */
public class AnalyseListAdapter extends BaseQuickAdapter<AnalyseBean.ChartListBean, BaseViewHolder> {

    /**
     * 图表显示类型 1=按日明细 其他=按月汇总
     */
    public int chartType;

    /**
     * chartType only changes the x-axis labels: 1 shows the trade date without its year, and any
     * other value shows the trade month.
     */
    public AnalyseListAdapter(int chartType) {
        super(R.layout.helper_item_analyse_chart);
        this.chartType = chartType;
    }

    @Override
    public void convert(BaseViewHolder helper, AnalyseBean.ChartListBean item) {
        /**
         * @param combinedChart 组合图表
         * @param chartDataList 线图柱图所使用的数据集合
         */
        CombinedChart combinedChart = helper.getView(R.id.combined_chart);
        // The list is passed on by reference, and the x-axis formatter keeps reading from it for
        // as long as the chart draws labels.
        List<AnalyseBean.ChartListBean.ChartDataListBean> chartDataList = item.getChartDataList();

        helper.setText(R.id.tv_content, item.getChartName());
        setupChart(combinedChart, chartDataList);
    }

    /**
     * 生成柱状图数据
     */
    public final BarData createBarData(final List<AnalyseBean.ChartListBean.ChartDataListBean> dataList, String unit) {
        List<BarEntry> barEntriesList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            // Reversed read: with 3 elements, i = 0 takes element 2 at x = 1, and i = 2 takes
            // element 0 at x = 3.
            AnalyseBean.ChartListBean.ChartDataListBean chartDataListBean = dataList.get(dataList.size() - i - 1);
            String msg = chartDataListBean.getStatNumMsg();
            // statNumMsg is a number followed by a one-character unit. The last character is
            // dropped before parsing, so "120户" becomes 120f, and a non-numeric remainder throws
            // NumberFormatException. The bean is kept as the entry's data.
            barEntriesList.add(new BarEntry(i + 1, Float.parseFloat(msg.substring(0, msg.length() - 1)), chartDataListBean));
        }

        //y轴的数据集合
        BarDataSet barDataSet = new BarDataSet(barEntriesList, "柱状图（单位 " + unit + ")");
        //底色
        barDataSet.setColor(ContextCompat.getColor(getContext(), R.color.common_theme_color_40_alpha));
        //顶部显示具体数值
        barDataSet.setDrawValues(false);
        // Bars and line both use the left axis, so they share one scale; the right axis is
        // disabled in setupChart.
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        barDataSet.setHighlightEnabled(false);

        BarData barData = new BarData();
        // Bars sit at integer x values, so a width of 0.65 leaves a 0.35 gap between neighbours.
        barData.setBarWidth(0.65f);
        barData.addDataSet(barDataSet);
        return barData;
    }

    /**
     * 生成线数据，目前是每个点都有一个标签
     */
    public final LineData createLineData(final List<AnalyseBean.ChartListBean.ChartDataListBean> dataList, String unit) {
        LineData d = new LineData();

        List<Entry> lineEntriesList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            // Uses the same reversed order as createBarData, so each line point sits on top of its
            // matching bar.
            AnalyseBean.ChartListBean.ChartDataListBean chartDataListBean = dataList.get(dataList.size() - i - 1);
            String msg = chartDataListBean.getStatNumMsg();
            lineEntriesList.add(new Entry(i + 1, Float.parseFloat(msg.substring(0, msg.length() - 1)), chartDataListBean));
        }
        LineDataSet dataSet = new LineDataSet(lineEntriesList, "线形图（单位 " + unit + ")");
        int lineColor = ContextCompat.getColor(getContext(), R.color.common_theme_color);
        //折线颜色
        dataSet.setColor(lineColor);
        //设置线的宽度
        dataSet.setLineWidth(2.5F);
        //折线点的颜色
        dataSet.setCircleColor(lineColor);
        //设置折线点的大小
        dataSet.setCircleRadius(5F);
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        //顶部显示具体数值
        dataSet.setDrawValues(true);

        // Only the line labels its points; the bar set has value drawing turned off.
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // For 户 the value is truncated to an integer. For 元, values above 100000000 are
                // divided and given the 亿 suffix, and values above 10000 get the 万 suffix. Two
                // decimals are rounded down with no grouping, so 123456 becomes "12.34万". Exactly
                // 10000, smaller amounts and other units fall through to the default.
                if (unit.equals("户")) {
                    return "" + (int) value;
                } else if (unit.equals("元")) {
                    DecimalFormat decimalFormat = new DecimalFormat();
                    decimalFormat.setMaximumFractionDigits(2);
                    decimalFormat.setGroupingSize(0);
                    decimalFormat.setRoundingMode(RoundingMode.FLOOR);
                    if (value > 100000000f) { //1亿
                        return decimalFormat.format(value / 100000000f) + "亿";
                    } else if (value > 10000) { //1万
                        return decimalFormat.format(value / 10000f) + "万";
                    }
                }
                return super.getFormattedValue(value);
            }
        });
        dataSet.setValueTextSize(10F);
        dataSet.setHighLightColor(lineColor);
        // 折线显示位置，设置在左边
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        d.addDataSet(dataSet);
        return d;
    }

    /**
     * 初始化图表
     *
     * @param combinedChart 组合图表
     * @param dataList      线图柱图所使用的数据集合
     */
    public final void setupChart(CombinedChart combinedChart, final List<AnalyseBean.ChartListBean.ChartDataListBean> dataList) {
        // The chart shows no description label, and both X and Y scaling are switched off below,
        // so it stays fixed at its initial zoom.
        combinedChart.getDescription().setEnabled(false);
        //设置图标背景色
        combinedChart.setBackgroundColor(Color.WHITE);
        //不绘制网格背景
        combinedChart.setDrawGridBackground(false);
        //柱状图设置阴影
        //setDrawBarShadow： 当有多个指标（左右柱状图），如果设置为true之后，可以看到柱子底下显示了一个长长的bar，可理解为阴影
        combinedChart.setDrawBarShadow(false);
        //多指标柱状图，是否全显示
        combinedChart.setHighlightFullBarEnabled(false);
        combinedChart.setScaleXEnabled(false);
        combinedChart.setScaleYEnabled(false);

        //标记视图
        MarkerView mv = new AnalyseMarkerView(getContext(), R.layout.helper_custom_marker_view);

        // The marker is bound to this chart so it can place itself within the chart's bounds.
        mv.setChartView(combinedChart);
        combinedChart.setMarker(mv);

        //自定义绘制图形的顺序，调用setDrawOrder方法，依照参数顺序所传递的顺序进行
        CombinedChart.DrawOrder[] drawOrdersList = new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        };
        // Bars are drawn first so the line and its labels appear on top.
        combinedChart.setDrawOrder(drawOrdersList);

        // The list must not be empty, or get(0) throws. One unit, taken from the first element, is
        // applied to both data sets and to the label formatter.
        String msg = dataList.get(0).getStatNumMsg();
        String unit = msg.substring(msg.length() - 1, msg.length());

        YAxis rightAxis = combinedChart.getAxisRight();
        rightAxis.setDrawGridLines(false);
        // Starting at 0 puts the bar bases on the axis. The 22% top space leaves room above the
        // highest point for its value label. The axis's own labels are hidden and blanked.
        rightAxis.setAxisMinimum(0f);
        rightAxis.setGranularity(1f);
        rightAxis.setSpaceTop(22F);
        rightAxis.setDrawLabels(false);
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "";
            }
        });
        YAxis leftAxis = combinedChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        // Matches the right-axis settings; this is the axis both data sets actually depend on.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1f);
        leftAxis.setSpaceTop(22F);
        leftAxis.setDrawLabels(false);
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "";
            }
        });
        //不显示边界图线
        rightAxis.setEnabled(false);
        XAxis xAxis = combinedChart.getXAxis();
        //设置X轴的显示位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        //最小间隔1，最大显示点的数组长度
        xAxis.setAxisMinimum(0.5f);
        // A range from 0.5 to size + 0.5 centres the entries at 1..size with half a unit of
        // margin; 7 items give 0.5 to 7.5.
        xAxis.setAxisMaximum(dataList.size() + 0.5f);
        xAxis.setGranularity(1f);
        //设置字体颜色
        xAxis.setTextColor(ContextCompat.getColor(getContext(), R.color.custom_mid_txt_color));
        //设置X轴显示位置在底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setYOffset(10f);
        //设置X轴显示的标签，参数value从1开始
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Undoes the reversal: x = 1 maps to element size - 1, and x = size maps to
                // element 0. Granularity 1 keeps the labels on whole values before the cast.
                int index = (int) value;
                AnalyseBean.ChartListBean.ChartDataListBean chartDataListBean =
                        dataList.get(dataList.size() - (index - 1) - 1);
                String tradeDate = chartDataListBean.getTradeDate();
                String tradeMonth = chartDataListBean.getTradeMonth();
                //1=按日明细
                if (chartType == 1) {
                    // Drops the first four characters, the year, of the yyyyMMdd date and leaves
                    // the month and day.
                    tradeDate = tradeDate.substring(4, tradeDate.length());
                    return tradeDate;
                }
                return tradeMonth;
            }
        });

        // CombinedData keeps one data object per chart type, so the bar data and the line data
        // coexist.
        CombinedData combinedData = new CombinedData();
        //柱状图添加数据
        BarData barData = createBarData(dataList, unit);
        combinedData.setData(barData);
        //线图添加数据
        LineData lineData = createLineData(dataList, unit);
        combinedData.setData(lineData);

        combinedChart.setData(combinedData);
        // Forces a redraw, because recycled chart views otherwise keep showing the previous item's
        // drawing.
        combinedChart.invalidate();
    }
}
