/*
 * Shows the trade rows of each merchant for the tradeDate and type passed as intent extras.
 * Pull-to-refresh reloads page 1 and load-more appends ten rows at a time. autoRefresh at start
 * runs onRefresh, so the first load follows the same path as a manual refresh. Any type other than
 * 1 is treated as a month: the header, startDate and endDate all follow that rule.
 */
package com.galbevo.dpos.ui.merchant

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.base.Presenter
import app.core.pos.api.ApiManager
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.DateUtils
import app.util.misc.DensityUtils
import app.util.misc.RxHelper
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.dpos.R
import com.galbevo.dpos.adapter.MerchantTradeDetailAdapter
import com.galbevo.helper.entity.MerchantTradeDetail
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.dpos_activity_merchant_trade_detail.*

/**
 * The electronic-signature POS trade of each merchant on one day (type 1, tradeDate yyyyMMdd) or
 * in one month (type 2, the month of tradeDate), ten merchants a page.
 */
class MerchantTradeDetailActivity : BaseActivity<Presenter>(), OnRefreshListener, OnLoadMoreListener {
    private val adapter = MerchantTradeDetailAdapter()
    private var tradeDate = ""
    private var type = 1
    private var pageIndex = 1
    private var totalCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dpos_activity_merchant_trade_detail)
        initNavigationBar(true, "商户交易明细")
        setImmersionBarColor(R.color.white, true)
        // A missing extra becomes an empty string.
        tradeDate = intent.getStringExtra("tradeDate") ?: ""
        type = intent.getIntExtra("type", 1)
        // The header shows the full day for type 1 and only the year and month otherwise.
        tvTradeTime.text = if (type == 1) DateUtils.convertDateFormat(tradeDate, "yyyyMMdd", "yyyy年MM月dd日")
            else DateUtils.convertDateFormat(tradeDate, "yyyyMMdd", "yyyy年MM月")
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).margin(DensityUtils.dp2px(15f), 0)
            .color(ContextCompat.getColor(this, R.color.common_line)).build())
        rvList.adapter = adapter
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // Triggers onRefresh, which makes the first request.
        refreshLayout.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh restarts at page 1 and replaces the list.
        pageIndex = 1
        load(0)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Same stop test as a search list: rows shown against the last reported totalCount.
        if (adapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            pageIndex++
            load(1)
        }
    }

    // mode 0 replaces the list, 1 appends the next page
    private fun load(mode: Int) {
        // The first six characters, yyyyMM, of a yyyyMMdd date; take returns the whole string if
        // it is shorter.
        val month = tradeDate.take(6)
        // Type 1 sends the same day as both start and end. A month sends yyyyMM01 as the start and
        // the end from DateUtils.getLastDayOfMonth of that first day.
        val map = hashMapOf<String, Any>("pageIndex" to pageIndex, "pageSize" to 10,
            "startDate" to if (type == 1) tradeDate else month + "01",
            "endDate" to if (type == 1) tradeDate else DateUtils.getLastDayOfMonth(month + "01"))
        RxHelper.subscribe(ApiManager.getMerchantApi().queryMerchantTradeDetail(RequestBodyUtil.mapToRawBody(map)), this,
            object : ResponseObserver<ResponseInfo<PagingBean<MerchantTradeDetail>>>() {
                override fun onNext(t: ResponseInfo<PagingBean<MerchantTradeDetail>>) {
                    handleRefreshOrLoad(mode, true, refreshLayout)
                    if (t.isSuccessResult) {
                        totalCount = t.data.totalCount
                        if (mode == 0) {
                            adapter.setList(t.data.datas)
                            adapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                        } else {
                            adapter.addData(t.data.datas)
                        }
                    } else if (mode == 1) {
                        // Undoes the page increment so the next load-more retries the same page.
                        pageIndex--
                    }
                }

                override fun onError(e: Throwable) {
                    // Only load-more rolls back; a refresh already sits at page 1.
                    if (mode == 1) pageIndex--
                    handleRefreshOrLoad(mode, false, refreshLayout)
                }
            })
    }
}
