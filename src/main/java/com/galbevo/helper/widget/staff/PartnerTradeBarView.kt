/*
 * Shows a bar chart of trade amounts over time for one employee and query type, with a horizontal
 * row of product filters below it. Setting the query params clears the per-product cache and
 * fetches the unfiltered trend. Tapping a filter either fetches that product's trend or reuses a
 * cached list. Each fetch runs on an IO thread and returns on the main thread, where the progress
 * bar is swapped back for the chart; a request counter lets only the newest request touch the view
 * or the cache. setChart turns a trend list into indexed bar entries and an x-axis formatter that
 * reads labels back from the same list.
 */
package com.galbevo.helper.widget.staff

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.helper.R
import com.galbevo.helper.adapter.BarBottomProductAdapter
import com.galbevo.helper.entity.PartnerTradeTrendDetail
import com.galbevo.helper.entity.PartnerTradeTrendResult
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.net.RequestBodyUtil
import app.util.misc.DensityUtils
import app.helper.network.ApiClient
import app.helper.popup.TrendMarkerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.helper_view_partner_bar.view.*

/**
 * Bar柱状图
 */
class PartnerTradeBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    // Trend lists already fetched, keyed by product type, where 0 means all products. They are
    // valid only for the current queryType and empNo, which is why setQueryParams clears this map.
    private val mCacheMap = HashMap<Int, List<PartnerTradeTrendDetail>>()
    private var empNo: String = ""
    private lateinit var mBarBottomProductAdapter: BarBottomProductAdapter
    private var queryType = 0
    // Incremented by every loadTrendData call, including cache hits. A response whose captured
    // number no longer matches this counter is dropped.
    private var mRequestSeq = 0

    init {
        // Inflation must come before initView, because initView looks up views inside the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.helper_view_partner_bar, this, true)
        initView()
    }


    fun loadTrendData(productType: Int) {
        // The number is taken before the cache check, so a cache hit also outdates any request
        // still in flight. For example, if request 1 is pending and the user picks a cached type,
        // the counter becomes 2 and the late response is ignored instead of overwriting the chart.
        val seq = ++mRequestSeq
        // 已加载过的产品类型直接使用缓存
        if (mCacheMap.containsKey(productType)) {
            setChart(mCacheMap[productType]!!)
            showChart()
            return
        }
        val params = HashMap<String, Any>()
        params["queryType"] = queryType
        params["empNo"] = empNo

        // Product type 0 sends no productType key at all, so the query is unfiltered.
        if (productType != 0) {
            params["productType"] = productType
        }

        showLoading()

        ApiClient.getApi()
            .getPartnerTradeTrend(
                RequestBodyUtil.mapToRawBody(params)
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<PartnerTradeTrendResult>>() {

                override fun onNext(t: ResponseInfo<PartnerTradeTrendResult>) {
                    // This is a stale response from an earlier selection, so it neither touches
                    // the view nor fills the cache.
                    if (seq != mRequestSeq) return
                    // The progress bar is hidden even when the result is unsuccessful; the chart
                    // then keeps whatever data it had before.
                    showChart()
                    if (t.isSuccessResult()) {
                        mCacheMap[productType] = t.data.profitList
                        setChart(t.data.profitList)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // After the base handling, only the newest request swaps the progress bar back
                    // for the chart.
                    if (seq == mRequestSeq) showChart()
                }
            })
    }

    fun showChart() {
        findViewById<BarChart>(R.id.barChart).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    fun initChart() {
        val chart = barChart
        chart.description.isEnabled = false
        chart.setPinchZoom(false)
        chart.setDrawBarShadow(false)
        chart.setDrawGridBackground(false)
        chart.legend.isEnabled = false
        chart.setNoDataText("暂无数据")
        chart.setNoDataTextColor(ContextCompat.getColor(context, R.color.custom_light_txt_color))

        val marker = TrendMarkerView(context, R.layout.helper_form_marker_view)
        marker.chartView = chart
        chart.marker = marker

        val xAxis = chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.textColor = ContextCompat.getColor(context, R.color.custom_light_txt_color)
        xAxis.setAxisLineColor(Color.parseColor("#DFE4E8"))
        // The dimension is read in pixels and converted to dp, because the chart library scales
        // textSize by density itself.
        xAxis.textSize = DensityUtils.px2dp(resources.getDimension(R.dimen.sp_8)).toFloat()
        chart.animateY(1000)

        // 设置右侧轴
        val rightAxis = barChart.axisRight
        rightAxis.setDrawLabels(false)
        rightAxis.valueFormatter = EmptyAxisFormatter()
        // The right axis is switched off entirely, so only the left axis and the x axis are drawn.
        rightAxis.isEnabled = false

        val leftAxis = barChart.axisLeft
        leftAxis.setDrawGridLines(true)
        // Bars start from zero, granularity 1 keeps grid steps at whole units, and the space above
        // the tallest bar is 22 percent of the axis range.
        leftAxis.setAxisMinimum(0f)
        leftAxis.setGranularity(1f)
        leftAxis.setSpaceTop(22f)
        leftAxis.textColor = ContextCompat.getColor(context, R.color.custom_light_txt_color)
        // Grid lines stay visible, but the left-axis values are hidden.
        leftAxis.setDrawLabels(false)
        leftAxis.setGridColor(Color.parseColor("#DFE4E8"))

        // Together with pinch zoom being off, this keeps the chart at a fixed scale.
        barChart.setScaleXEnabled(false)
        barChart.setScaleYEnabled(false)

    }

    fun initView() {
        findViewById<TextView>(R.id.tvTitle).text = "交易趋势图"
        findViewById<RecyclerView>(R.id.rvList).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val typeList =
            arrayListOf(
                "全部",
                "融享付电签"
            )

        // The adapter must exist before initItemClickListener runs, since the field is lateinit.
        mBarBottomProductAdapter = BarBottomProductAdapter()
        findViewById<RecyclerView>(R.id.rvList).adapter = mBarBottomProductAdapter
        mBarBottomProductAdapter.setList(typeList)

        initItemClickListener()
        initChart()
    }

    fun initItemClickListener() {
        mBarBottomProductAdapter.setOnItemClickListener { _, _, position ->
            if (mBarBottomProductAdapter.selectedPosition != position) {
                val previous = mBarBottomProductAdapter.selectedPosition
                mBarBottomProductAdapter.selectedPosition = position
                mBarBottomProductAdapter.notifyItemChanged(previous)
                mBarBottomProductAdapter.notifyItemChanged(position)

                loadTrendData(getProductType(position))
                findViewById<RecyclerView>(R.id.rvList).scrollToPosition(position)
            }
        }
    }


    // Both params go into every request, so cached lists from the previous params are dropped
    // before reloading the unfiltered trend.
    fun setQueryParams(queryType: Int, empNo: String) {
        this.queryType = queryType
        this.empNo = empNo
        mCacheMap.clear()
        loadTrendData(0)
    }

    fun showLoading() {
        findViewById<BarChart>(R.id.barChart).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

    fun setChart(list: List<PartnerTradeTrendDetail>) {

        val values = ArrayList<BarEntry>()

        // X is the list index, which lets the axis formatter turn an x value back into a list
        // element. Amounts are divided by 100; for example, 12345 becomes a bar of height 123.45.
        // The detail object is kept as the entry's data.
        list.forEachIndexed { index, detail ->
            values.add(
                BarEntry(
                    index.toFloat(),
                    detail.tradeAmount / 100f,
                    detail
                )
            )
        }

        val barDataSet = BarDataSet(
            values,
            "Data Set"
        )
        barDataSet.setColor(Color.parseColor("#B3FF502A"))
        barDataSet.setValueTextColor(ContextCompat.getColor(context, R.color.common_theme_color))
        barDataSet.setDrawValues(false)

        // One label per bar.
        barChart.xAxis.setLabelCount(values.size)
        barChart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // queryType is read when labels are drawn, not when the formatter is created. Type
                // 1 shows characters 4 to 7 of tradeDate, which needs at least eight characters;
                // other types show tradeMonth as it is.
                return if (queryType == 1) {
                    list[value.toInt()].tradeDate.substring(4, 8)
                } else {
                    list[value.toInt()].tradeMonth
                }
            }
        }

        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(barDataSet)

        barChart.data = BarData(dataSets)
        // Clears any highlight left from the previous data without calling the selection listener.
        barChart.highlightValue(null, false)
        barChart.setFitBars(false)
        barChart.invalidate()
    }

    // 列表位置1对应产品类型300，其余查询全部
    fun getProductType(index: Int): Int {
        // Only position 1 maps to a specific type. Position 0 and any other index give 0, which is
        // the unfiltered query.
        return when (index) {
            1 -> 300
            else -> 0
        }
    }
}
