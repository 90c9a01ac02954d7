/*
 * A FrameLayout that fetches trend records with getPartnerActivateTrend and draws each record's
 * newActivateCount as one bar, with a horizontal row of two product tabs under the chart. load()
 * stores queryType and empNo, clears the per-type cache and requests the selected tab's type.
 * Tapping another tab maps its position to a type and goes through the same loadTrendData path.
 * loadTrendData draws a cached list at once; otherwise it shows the progress bar, sends the
 * request on the io scheduler and handles the reply on the main thread, where it caches the list
 * and draws it only if the tab, queryType and empNo still match. styleChart sets the fixed chart
 * look once, and setChart replaces the bars and x-axis labels on each draw.
 */
package com.galbevo.helper.widget.staff

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.helper.R
import com.galbevo.helper.adapter.BarBottomProductAdapter
import com.galbevo.helper.entity.PartnerDevMerTrendDetail
import com.galbevo.helper.entity.PartnerDevMerTrendResult
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.DensityUtils
import app.helper.popup.TrendMarkerView
import app.helper.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.helper_view_partner_bar.view.*

class PartnerDevMerBarView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : FrameLayout(context, attrs, defStyleAttr) {

    // LayoutInflater calls this two-argument constructor when the view is declared in XML; the
    // style attribute defaults to 0.
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    // Sent as queryType; in setChart, 1 labels bars by tradeDate and any other value labels them
    // by newActivateMonth.
    private var queryType = 0
    // Results per product type (0 or 300). The map is cleared on every load(), so a new empNo or
    // queryType fetches again.
    private val mCacheMap = HashMap<Int, List<PartnerDevMerTrendDetail>>()
    private lateinit var mBarBottomProductAdapter: BarBottomProductAdapter
    private var empNo = ""

    init {
        // Inflating must come first, because initView reaches tvTitle, rvList and barChart through
        // the synthetic accessors of this layout.
        LayoutInflater.from(context).inflate(R.layout.helper_view_partner_bar, this, true)
        initView()
    }

    fun initView() {
        tvTitle.text = "新增激活商户趋势图"

        rvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        val list = arrayListOf("全部", "融享付电签")
        mBarBottomProductAdapter = BarBottomProductAdapter()
        rvList.adapter = mBarBottomProductAdapter
        // Tab positions 0 and 1 correspond to the types 0 and 300 that mapProductType returns.
        mBarBottomProductAdapter.setNewData(list)

        bindItemClick()
        styleChart()
    }

    fun bindItemClick() {
        mBarBottomProductAdapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            if (mBarBottomProductAdapter.selectedPosition != position) {
                val lastClick = mBarBottomProductAdapter.selectedPosition
                mBarBottomProductAdapter.selectedPosition = position
                // Both rows are rebound so that each redraws with the new selectedPosition.
                mBarBottomProductAdapter.notifyItemChanged(lastClick)
                mBarBottomProductAdapter.notifyItemChanged(position)

                loadTrendData(mapProductType(position))
                rvList.scrollToPosition(position)
            }
        })
    }

    // Position 1 gives 300 and every other position gives 0; for example, position 0 gives 0.
    fun mapProductType(position: Int): Int {
        return when (position) {
            1 -> 300
            else -> {
                0
            }
        }
    }

    // This fetches the type of the item the adapter currently has selected.
    fun load(type : Int, empNo : String) {
        queryType = type
        this.empNo = empNo
        mCacheMap.clear()
        loadTrendData(mapProductType(mBarBottomProductAdapter.selectedPosition))
    }

    fun loadTrendData(type : Int) {
        // A cached list is drawn directly, without the progress bar and without a request.
        if (mCacheMap.containsKey(type)) {
            setChart(mCacheMap.get(type)!!)
            return
        }

        val request = HashMap<String, Any>()
        request["queryType"] = queryType // 查询类型 0 月  1 天
        request["empNo"] = empNo
        // Type 0 sends no productType key at all.
        if (type != 0) {
            request["productType"] = type //产品类型 0 全部 300 电签
        }

        // The chart stays hidden until onNext or onError calls showChart.
        showLoading()

        ApiClient.getApi()
            .getPartnerActivateTrend(RequestBodyUtil.mapToRawBody(request))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(ResponseMapper())
            .subscribe(
                object : ResponseObserver<ResponseInfo<PartnerDevMerTrendResult>>() {
                    override fun onNext(response: ResponseInfo<PartnerDevMerTrendResult>) {
                        showChart()
                        // request keeps the empNo and queryType this call sent. If load() changed
                        // either one in the meantime, the reply is dropped without caching, so
                        // data for a previous empNo is never drawn.
                        if (response.isSuccessResult && request["empNo"] == empNo && request["queryType"] == queryType) {
                            mCacheMap[type] = response.data.activateList
                            // The list is cached even if the user switched tabs during the
                            // request, but it is drawn only if its type is still selected. For
                            // example, a 300 reply that arrives after the user taps position 0 is
                            // stored and later drawn from the cache.
                            if (type == mapProductType(mBarBottomProductAdapter.selectedPosition)) {
                                setChart(response.data.activateList)
                            }
                        }
                    }

                    // No cache entry is written on error, so the next selection of this type sends
                    // a new request.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        showChart()
                    }
                }
            )

    }

    // Each bar's x value is its list index, so the formatter below can map an axis value back to
    // list[value.toInt()].
    fun setChart(list : List<PartnerDevMerTrendDetail>) {
        val values: ArrayList<BarEntry> = ArrayList()
        for (i in list.indices) {
            // The detail record is attached to the entry as its data object.
            values.add(BarEntry(i.toFloat() , list[i].newActivateCount.toFloat(), list[i]))
        }

        val set = BarDataSet(values, "Data Set")
        set.color = Color.parseColor("#B3FF502A")
        set.valueTextColor = ContextCompat.getColor(context, R.color.common_theme_color)
        set.setDrawValues(false)

        // Requests one x-axis label per bar.
        barChart.xAxis.labelCount = values.size

        val xAxis = barChart.xAxis
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                if (queryType == 1) {
                    // Takes characters 4 through 7 of tradeDate, so the string needs at least 8
                    // characters or substring throws.
                    return list[value.toInt()].tradeDate.substring(4, 8)
                }
                return list[value.toInt()].newActivateMonth
            }
        }

        val dataSets: ArrayList<IBarDataSet> = ArrayList()
        dataSets.add(set)

        val data = BarData(dataSets)
        barChart.data = data
        // Clears any highlighted bar and marker left from the previous data; false means the
        // selection listener is not called.
        barChart.highlightValue(null, false)
        barChart.setFitBars(false)

        barChart.invalidate()
    }

    // Runs once from initView and sets only the static look; the data and the x-axis formatter
    // come from setChart.
    fun styleChart() {
        barChart.description.isEnabled = false

        barChart.setPinchZoom(false)
        barChart.setDrawBarShadow(false)
        barChart.setDrawGridBackground(false)

        val legend = barChart.legend
        legend.isEnabled = false

        barChart.setNoDataText("暂无数据")
        barChart.setNoDataTextColor(
            ContextCompat.getColor(
                context,
                R.color.custom_light_txt_color
            )
        )

        val marker = TrendMarkerView(context, R.layout.helper_form_marker_view)
        marker.chartView = barChart
        // The marker is drawn for the highlighted bar.
        barChart.marker = marker

        //x轴
        val xAxis = barChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.textColor =
            ContextCompat.getColor(context, R.color.custom_light_txt_color)
        xAxis.axisLineColor = Color.parseColor("#DFE4E8")
        xAxis.textSize = DensityUtils.px2sp(context.resources.getDimension(R.dimen.sp_8)).toFloat()

        // The Y animation starts here during setup and lasts 1000 ms; setChart does not restart
        // it.
        barChart.animateY(1000)

        //y轴右侧 不显示
        val rightAxis = barChart.axisRight
        rightAxis.setDrawLabels(false)
        // The right axis is disabled, and its formatter would only yield empty labels.
        rightAxis.valueFormatter = EmptyLabelFormatter()
        rightAxis.isEnabled = false

        //y轴左侧
        val leftAxis = barChart.axisLeft
        leftAxis.setDrawGridLines(true)
        // Bars rise from zero, and the left-axis steps are at least 1 apart.
        leftAxis.axisMinimum = 0f
        leftAxis.granularity = 1f

        leftAxis.yOffset = 22f
        leftAxis.textColor =
            ContextCompat.getColor(context, R.color.custom_light_txt_color)
        // Left-axis labels are hidden, so only its grid lines show; the text colour above applies
        // only if labels are turned back on.
        leftAxis.setDrawLabels(false)
        leftAxis.gridColor = Color.parseColor("#DFE4E8")

        // Together with setPinchZoom(false), this keeps the chart at its fitted scale.
        barChart.isScaleXEnabled = false
        barChart.isScaleYEnabled = false
    }

    // showLoading and showChart switch barChart and progressBar so that exactly one of them is
    // visible.
    fun showLoading() {
        barChart.visibility = GONE
        progressBar.visibility = VISIBLE
    }

    fun showChart() {
        barChart.visibility = VISIBLE
        progressBar.visibility = GONE
    }

}
