package com.galbevo.pos.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.galbevo.pos.R;
import com.galbevo.pos.entity.AnalyseBean;

import g.j.b.a.d.h_2;
import g.j.b.a.d.i_2;
import g.j.b.a.d.j_2;
import g.j.b.a.e.a;
import g.j.b.a.e.b;
import g.j.b.a.e.l_2;
import g.j.b.a.e.m_2;

import app.pos.popup.AnalyseMarkerView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据分析 图表 adapter
 */
public class AnalyseListAdapter extends BaseQuickAdapter<AnalyseBean.ChartListBean, BaseViewHolder> {

    /**
     * Only 1 labels the x axis with tradeDate. Any other value uses tradeMonth as is.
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

    /**
     * dataList must be non-empty. Every statNumMsg must be a number followed by exactly one unit
     * character, such as "350元" or "12户".
     */
    public final void setupChart(CombinedChart chart, List<AnalyseBean.ChartListBean.ChartDataListBean> dataList) {
        chart.getDescription().g(false);
        chart.setBackgroundColor(Color.WHITE);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);// 高亮显示
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);

        //自定义marker view
        h_2 mv = new AnalyseMarkerView(getContext(), R.layout.pos_custom_marker_view);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart
        // draw bars behind lines
        chart.setDrawOrder(new CombinedChart.a[]{CombinedChart.a.BAR, CombinedChart.a.LINE});
        // The first entry alone sets the unit for the whole chart. For "350元" the unit is "元". An
        // empty list throws here.
        String num = dataList.get(0).getStatNumMsg();
        String unit = num.substring(num.length() - 1, num.length());
        j_2 rightAxis = chart.getAxisRight();
        rightAxis.J(false);
        rightAxis.H(0f);
        rightAxis.K(1f);
        rightAxis.f0(22f);
        rightAxis.I(false);
        // This formatter returns "" for every value, so no tick text comes from it. The left axis
        // below gets the same formatter.
        rightAxis.P(new g.j.b.a.f.e_2() {
            @Override
            public String f(float value) {
                return "";
            }
        });

        j_2 leftAxis = chart.getAxisLeft();
        leftAxis.J(false);
        leftAxis.H(0f);
        leftAxis.K(1f);
        leftAxis.f0(22f);
        leftAxis.I(false);
        leftAxis.P(new g.j.b.a.f.e_2() {
            @Override
            public String f(float value) {
                return "";
            }
        });
        rightAxis.g(false);

        i_2 xAxis = chart.getXAxis();
        xAxis.T(i_2.a.BOTH_SIDED);
        // Entries sit at x = 1..n, so 0.5 and n + 0.5 fall half a step outside the first and last
        // entries.
        xAxis.H(0.5f);
        xAxis.G(dataList.size() + 0.5f);
        xAxis.K(1f);
        xAxis.h(d.j.b.b.b(getContext(),R.color.custom_mid_txt_color));
        xAxis.T(i_2.a.BOTTOM);
        xAxis.J(false);
        xAxis.j(10f);

        // x value i maps to list index size - i, because the entries were added in reverse. With 7
        // items, x = 1 reads index 6 and x = 7 reads index 0. Any x outside 1..n would index out
        // of range.
        xAxis.P(new g.j.b.a.f.e_2() {
            @Override
            public String f(float value) {
                int i = (int) value;
                int index = dataList.size() - (i - 1) - 1;
                String startTradeDate = dataList.get(index).getTradeDate();
                String startTradeMonth = dataList.get(index).getTradeMonth();
                if (chartType == 1) {
                    // The first four characters are dropped, so a yyyyMMdd value keeps only MMdd.
                    return startTradeDate.substring(4, startTradeDate.length());
                } else {
                    return startTradeMonth;
                }
            }
        });

        // Bars and line are built from the same list with the same x mapping, so each point sits
        // on its bar.
        g.j.b.a.e.j_2 combinedData = new g.j.b.a.e.j_2();
        combinedData.F(createBarData(dataList, unit));
        combinedData.G(createLineData(dataList, unit));
        chart.setData(combinedData);
        chart.invalidate();
    }

    /**
     * Walks the list from its end: the last element gets x = 1 and the first gets x = n. ++i both
     * advances the loop and supplies the 1-based x.
     */
    public final a createBarData(List<AnalyseBean.ChartListBean.ChartDataListBean> chartDataListBeans, final String unit) {
        List<BarEntry> entries = new ArrayList<>();
        int i = 0;
        while (i < chartDataListBeans.size()) {
            AnalyseBean.ChartListBean.ChartDataListBean bean = chartDataListBeans.get(chartDataListBeans.size() - i - 1);
            String num = bean.getStatNumMsg();
            // The trailing unit character is removed before parsing. "12.5万" parses as 12.5, and
            // anything not numeric after the cut throws NumberFormatException.
            String s = num.substring(0, num.length() - 1);
            entries.add(new BarEntry(++i, Float.parseFloat(s), bean));
        }
        b barDataSet = new b(entries, "柱状图（单位 " + unit + ")");
        barDataSet.V0(d.j.b.b.b(getContext(),R.color.common_theme_color_40_alpha));
        barDataSet.Y0(false);
        barDataSet.U0(j_2.a.LEFT);
        barDataSet.Z0(false);
        a data = new a();
        data.y(0.65f);
        data.a(barDataSet);
        return data;
    }

    /**
     * Uses the same reverse order and unit stripping as createBarData. The two must stay in step
     * or the line drifts off the bars.
     */
    public final l_2 createLineData(List<AnalyseBean.ChartListBean.ChartDataListBean> chartDataListBeans, final String unit) {
        l_2 data = new l_2();
        List<Entry> entries = new ArrayList<>();
        int i = 0;
        while (i < chartDataListBeans.size()) {
            AnalyseBean.ChartListBean.ChartDataListBean bean = chartDataListBeans.get(chartDataListBeans.size() - i - 1);
            String num = bean.getStatNumMsg();
            String s = num.substring(0, num.length() - 1);
            entries.add(new Entry(++i, Float.parseFloat(s), bean));
        }
        m_2 lineDataSet = new m_2(entries, "线形图（单位 " + unit + ")");
        int theme = d.j.b.b.b(getContext(),R.color.common_theme_color);
        lineDataSet.V0(theme);
        lineDataSet.h1(2.5f);
        lineDataSet.j1(theme);
        lineDataSet.k1(5f);
        lineDataSet.l1(m_2.a.HORIZONTAL_BEZIER);
        lineDataSet.Y0(true);
        lineDataSet.e0(new g.j.b.a.f.e_2() {//值显示的格式化
            @Override
            public String f(float value) {
                // "户" values print as whole numbers, with the fraction truncated by the int cast.
                // "元" values are scaled only above the thresholds.
                if (unit.equals("户")) {
                    return (int) value + "";
                } else if (unit.equals("元")) {
                    DecimalFormat df = new DecimalFormat();
                    df.setMaximumFractionDigits(2);
                    df.setGroupingSize(0);
                    // FLOOR with at most two decimals: 123456 becomes 12.3456 and shows as
                    // "12.34万", and 250000000 shows as "2.5亿".
                    df.setRoundingMode(RoundingMode.FLOOR);//这里修改处理模式

                    // The comparisons are strict, so exactly 10000 is not scaled. Small "元" values
                    // and all other units fall through to the default format.
                    if (value > 100000000) {
                        return df.format((float) (value / 100000000)) + "亿";
                    } else if (value > 10000) {
                        return df.format((float) (value / 10000)) + "万";
                    }
                }
                return super.f(value);
            }
        });
        lineDataSet.k0(10f);
        lineDataSet.H(theme);
        lineDataSet.U0(j_2.a.LEFT);
        data.a(lineDataSet);
        return data;
    }

}
