/*
 * Shows one page at a time of a merchant's trade records for either a single day or a whole month,
 * based on the "tradeDate" (yyyyMMdd) and "type" intent extras. init reads the extras, sets the
 * header text, wires the list and then calls autoRefresh. autoRefresh fires onRefresh, which
 * resets pageIndex and calls loadPage(0). onLoadMore advances pageIndex and calls loadPage(1).
 * loadPage sends the page and date range to the server, then either replaces or appends adapter
 * data. pageIndex and totalCount are shared between these callbacks.
 */
package com.galbevo.rxfepos.ui.merchant

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.rxfepos.R
import com.galbevo.dpos.adapter.MerchantTradeDetailAdapter
import com.galbevo.helper.entity.MerchantTradeDetail

import app.base.BaseActivity
import app.base.Presenter
import app.util.misc.DensityUtils
import app.util.misc.NetworkUtils
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder as DividerItemDecoration
import app.pos.network2.ApiServiceHolder
import kotlinx.android.synthetic.main.rxfepos_activity_merchant_trade_detail.*

import java.text.SimpleDateFormat
import java.util.Calendar
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.core.content.ContextCompat

class MerchantTradeDetailActivity : BaseActivity<Presenter>(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Date string from the intent in yyyyMMdd form; it is an empty string when the extra is
     * absent.
     */
    private lateinit var mTradeDate: String
    /**
     * 1 queries one day; any other value queries the month that contains mTradeDate.
     */
    private var tradeType = 1

    /**
     * Record total from the last successful response; onLoadMore compares the adapter size with it
     * to stop paging.
     */
    private var totalCount = 0

    private lateinit var mMerchantTradeDetailAdapter: MerchantTradeDetailAdapter

    /**
     * 1-based page number sent with the next request.
     */
    private var pageIndex = 1

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh always restarts at the first page, and type 0 makes loadPage replace the list
        // instead of appending.
        pageIndex = 1
        loadPage(0)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Incremented before the check, so a request uses the next page; e.g. 10 rows loaded with
        // totalCount 25 requests page 2.
        pageIndex += 1
        if (mMerchantTradeDetailAdapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            loadPage(1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rxfepos_activity_merchant_trade_detail)
        initNavigationBar(true, "交易详情")
        setImmersionBarColor(R.color.white, true)
        init()
    }

    /**
     * type 0 replaces the list (refresh); type 1 appends and undoes the page increment on failure
     * (load more).
     */
    fun loadPage(type: Int) {
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = 10

        if (tradeType == 1) {
            map["startDate"] = mTradeDate
            map["endDate"] = mTradeDate
        } else {
            // Derives the month's bounds by reusing one Calendar: first set the last day
            // (getActualMaximum gives 29 for a leap-year February), format it, then set day 1.
            val sdf = SimpleDateFormat("yyyyMMdd")
            val date = sdf.parse(mTradeDate)
            val cal = Calendar.getInstance()
            cal.time = date
            val days = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), days)
            val endDate = sdf.format(cal.time)
            map["endDate"] = endDate

            // Must run after the end date is formatted, because it overwrites the same Calendar.
            cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), 1)
            val startDate = sdf.format(cal.time)
            map["startDate"] = startDate
        }
        // The request runs on the IO thread, callbacks run on the main thread, and bindToLife ties
        // the subscription to this screen's lifecycle.
        ApiServiceHolder.getApiService().fetchMerchantTradeVolume(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<MerchantTradeDetail>>>() {
                override fun onNext(t: ResponseInfo<PagingBean<MerchantTradeDetail>>) {
                    // Ends the refresh or load-more animation whichever way the response went.
                    handleRefreshOrLoad(type, true, refreshLayout)
                    // Rolling back a failed load-more means the next attempt asks for the same
                    // page again.
                    if (!t.isSuccessResult && type == 1) pageIndex -= 1
                    if (t.isSuccessResult) {
                        val data = t.data.datas
                        totalCount = t.data.totalCount
                        if (type == 0) {
                            // Replaces the rows; the empty view set next is shown only when the
                            // list has no data.
                            mMerchantTradeDetailAdapter.setList(data)
                            mMerchantTradeDetailAdapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                        } else {
                            mMerchantTradeDetailAdapter.addData(data)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    handleRefreshOrLoad(type, false, refreshLayout)
                    // Only load-more had advanced pageIndex, so only that case is rolled back.
                    if (type == 1) pageIndex -= 1
                    // The no-network layout replaces the empty view only when the device reports
                    // no connection; other errors leave it unchanged.
                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.instance)) {
                        mMerchantTradeDetailAdapter.setEmptyView(View.inflate(context, R.layout.common_no_net, null))
                    }
                }
            })
    }

    fun init() {
        mTradeDate = intent.getStringExtra("tradeDate") ?: ""
        tradeType = intent.getIntExtra("type", 1)
        if (tradeType == 1) {
            // The substring indices read year, month and day from the yyyyMMdd date; month mode
            // shows only the first six characters.
            tvTradeTime.text = "${mTradeDate.substring(0, 4)}年${mTradeDate.substring(4, 6)}月${mTradeDate.substring(6, 8)}日"
        } else if (tradeType == 2) {
            tvTradeTime.text = "${mTradeDate.substring(0, 4)}年${mTradeDate.substring(4, 6)}月"
        }
        mMerchantTradeDetailAdapter = MerchantTradeDetailAdapter()
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = mMerchantTradeDetailAdapter
        val divider = DividerItemDecoration(this)
        // Indents the divider 15dp on the left and 0 on the right.
        divider.margin(DensityUtils.dp2px(15f), 0)
        divider.color(ContextCompat.getColor(context, R.color.common_line))
        rvList.addItemDecoration(divider.build())

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // Starts the first load by triggering onRefresh.
        refreshLayout.autoRefresh()
    }
}
