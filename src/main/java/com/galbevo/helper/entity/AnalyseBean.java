/*
 * Holds chart data on three levels: a list of charts, each with a name and a list of data points.
 * Each point carries a statistic as text together with a trade date and a trade month. The classes
 * only store values, and none of the lists is created here.
 */
package com.galbevo.helper.entity;

import java.util.List;

public class AnalyseBean
{
    /**
     * Stays null until setChartList is called, so callers must handle null as well as an empty
     * list.
     */
    private List<ChartListBean> chartList;

    public List<ChartListBean> getChartList() {
        return chartList;
    }

    public void setChartList(List<ChartListBean> chartList) {
        this.chartList = chartList;
    }

    public static class ChartListBean
    {
        private List<ChartDataListBean> chartDataList;
        private String chartName;

        public List<ChartDataListBean> getChartDataList() {
            return chartDataList;
        }

        public String getChartName() {
            return chartName;
        }

        public void setChartDataList(List<ChartDataListBean> chartDataList) {
            this.chartDataList = chartDataList;
        }

        public void setChartName(String chartName) {
            this.chartName = chartName;
        }

        /**
         * A single point stores both a date and a month string, and either may be null for a given
         * point.
         */
        public static class ChartDataListBean
        {
            /**
             * The statistic is kept as a string, so a chart needs to parse it before plotting
             * values.
             */
            private String statNumMsg;
            private String tradeDate;
            private String tradeMonth;

            public String getStatNumMsg() {
                return statNumMsg;
            }

            public String getTradeDate() {
                return tradeDate;
            }

            public String getTradeMonth() {
                return tradeMonth;
            }

            public void setStatNumMsg(String statNumMsg) {
                this.statNumMsg = statNumMsg;
            }

            public void setTradeDate(String tradeDate) {
                this.tradeDate = tradeDate;
            }

            public void setTradeMonth(String tradeMonth) {
                this.tradeMonth = tradeMonth;
            }
        }
    }
}
