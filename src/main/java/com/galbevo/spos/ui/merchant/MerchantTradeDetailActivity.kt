/*
 * Shows a merchant's trade details for either a single day or a whole month, with pull-to-refresh
 * and load-more paging. The date string and the type come from the launching intent. init formats
 * the header from the date and starts an automatic refresh, which resets to page 1 and calls
 * loadData(0). Load-more calls loadData(1) until the adapter holds totalCount rows. Both modes
 * send the same request, with startDate and endDate either equal to the day or set to the first
 * and last days of the month.
 */
package com.galbevo.spos.ui.merchant

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.spos.R
import com.galbevo.spos.adapter.MerchantTradeDetailAdapter
import com.galbevo.helper.entity.MerchantTradeDetail
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import app.base.BaseActivity
import app.base.Presenter
import app.api2.TradeApiProvider
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.DensityUtils
import app.util.misc.NetworkUtils
import app.widget.divider.horizontal.LineDividerDecoration

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.spos_activity_merchant_trade_detail.*

import java.text.SimpleDateFormat
import java.util.Calendar

class MerchantTradeDetailActivity : BaseActivity<Presenter>(), OnRefreshListener, OnLoadMoreListener {

    lateinit var adapter: MerchantTradeDetailAdapter
    /**
     * The date is read by character position, so type 1 needs at least 8 characters and type 2 at
     * least 6. A shorter string makes substring throw.
     */
    private lateinit var tradeDate: String
    // 1: a single day, 2: a whole month
    private var type = 1
    /**
     * The page to request next. A refresh resets it to 1, and a failed next-page load steps it
     * back.
     */
    private var pageIndex = 1
    /**
     * The total number of rows the server reported. onLoadMore compares the adapter size with it.
     */
    private var totalCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.spos_activity_merchant_trade_detail)
        initNavigationBar(true, "")
        setImmersionBarColor(R.color.white,isDarkFont = true)
        init()
    }

    fun init() {
        tradeDate = intent.getStringExtra("tradeDate") ?: ""
        type = intent.getIntExtra("type", 1)
        if (type == 1) {
            // Takes characters 0 to 3 as the year, 4 to 5 as the month and 6 to 7 as the day, and
            // joins them with fixed unit characters. The month header uses only the first two
            // parts.
            tvTradeTime.text = "${tradeDate.substring(0, 4)}\u5e74${tradeDate.substring(4, 6)}\u6708${tradeDate.substring(6, 8)}\u65e5"
        } else if (type == 2) {
            tvTradeTime.text = "${tradeDate.substring(0, 4)}\u5e74${tradeDate.substring(4, 6)}\u6708"
        }

        adapter = MerchantTradeDetailAdapter()
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = adapter
        rvList.addItemDecoration(LineDividerDecoration.Builder(this)
            .setMargins(DensityUtils.dp2px(15f),0)
            .setColor(ContextCompat.getColor(context, R.color.common_line))
            .build())

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        refreshLayout.autoRefresh()
    }

    // mode 0: refresh, 1: next page
    fun loadData(mode: Int) {
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = 10
        if (type == 1) {
            // A single day is sent as a range whose start and end are the same date.
            map["startDate"] = tradeDate
            map["endDate"] = tradeDate
        } else {
            val simpleDateFormat = SimpleDateFormat("")
            val date = simpleDateFormat.parse(tradeDate)
            val instance = Calendar.getInstance()
            instance.time = date
            // getActualMaximum gives the length of the parsed month, for example 29 for February
            // of a leap year, so endDate falls on the month's last day.
            val actualMaximum = instance.getActualMaximum(Calendar.DAY_OF_MONTH)
            instance.set(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), actualMaximum)
            val endDate = simpleDateFormat.format(instance.time)
            map["endDate"] = endDate
            // startDate is then moved to day 1 of the same month. The end date is formatted first
            // because the same Calendar instance is reused for both dates.
            instance.set(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), 1)
            val startDate = simpleDateFormat.format(instance.time)
            map["startDate"] = startDate
        }

        TradeApiProvider.getService().merchantTradeDetailList(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<MerchantTradeDetail>>>() {

                override fun onError(e: Throwable) {
                    handleRefreshOrLoad(mode, false, refreshLayout)
                    // Rolls back the page counter raised by onLoadMore, so the next attempt asks
                    // for the same page.
                    if (mode == 1) pageIndex--
                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.instance)) {
                        adapter.setEmptyView(View.inflate(context, R.layout.common_no_net, null))
                    }
                }

                override fun onNext(t: ResponseInfo<PagingBean<MerchantTradeDetail>>) {
                    handleRefreshOrLoad(mode, true, refreshLayout)
                    if (t.isSuccessResult()) {
                        val list = t.data.datas
                        totalCount = t.data.totalCount
                        // A refresh replaces the rows and sets the no-data view for an empty
                        // result, while any other mode appends its rows.
                        if (mode == 0) {
                            adapter.setList(list)
                            adapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                        } else {
                            adapter.addData(list)
                        }
                    } else if (mode == 1) {
                        // A reply that is not a success rolls back the page counter, just as a
                        // failed request does.
                        pageIndex--
                    }
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Every refresh restarts from page 1, so the next load-more goes on from page 2.
        pageIndex = 1
        loadData(0)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        if (adapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            loadData(1)
        }
    }
}
