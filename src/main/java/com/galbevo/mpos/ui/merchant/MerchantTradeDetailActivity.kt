/*
 * Shows a paged list of a merchant's trades for one day or one whole month, taken from the
 * launching intent. init reads the date and type, writes the date header, wires the list and the
 * refresh layout, then calls autoRefresh, which reaches onRefresh and loadData(0). Each scroll to
 * the bottom calls onLoadMore, which advances pageIndex and calls loadData(1) only while the
 * adapter holds fewer rows than the last totalCount. loadData replaces the list on refresh and
 * appends on load-more, and a failed load-more moves pageIndex back so the next attempt asks for
 * the same page.
 */
package com.galbevo.mpos.ui.merchant

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.mpos.R
import com.galbevo.dpos.adapter.MerchantTradeDetailAdapter
import com.galbevo.helper.entity.MerchantTradeDetail
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.mpos_activity_merchant_trade_detail.*
import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.DensityUtils
import app.util.misc.NetworkUtils
import app.mpos.network.TradeApiHolder
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder as DividerItemDecoration
import java.text.SimpleDateFormat
import java.util.Calendar

class MerchantTradeDetailActivity : BaseActivity<Presenter>(), OnLoadMoreListener, OnRefreshListener {

    /**
     * A value of 1 queries a single day, and any other value makes loadData query the whole month;
     * the header text handles only 1 and 2.
     */
    var type = 1
    /**
     * Expected as yyyyMMdd, because the header slices characters 0 to 8 and loadData parses it
     * with that pattern.
     */
    lateinit var mTradeDate: String
    /**
     * Holds the total from the last successful response, and onLoadMore compares it with the rows
     * already shown.
     */
    private var totalCount = 0
    private lateinit var mMerchantTradeDetailAdapter: MerchantTradeDetailAdapter
    /**
     * This page number starts at 1. A refresh resets it, and onLoadMore raises it before loading.
     */
    private var pageIndex = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mpos_activity_merchant_trade_detail)
        initNavigationBar(true, "交易详情")
        setImmersionBarColor(
            R.color.white,
            true
        )
        init()
    }

    /**
     * When refreshOrLoad is 0, the page replaces the list; any other value appends it.
     */
    private fun loadData(refreshOrLoad: Int) {
        val map = hashMapOf<String, Any>();
        map["pageIndex"] = pageIndex
        map["pageSize"] = 10
        // For a single day, the start date and the end date are the same string.
        if (type == 1) {
            map["startDate"] = mTradeDate
            map["endDate"] = mTradeDate
        } else {
            // 按月查询：从当月第一天到当月最后一天
            val dateFormat = SimpleDateFormat("yyyyMMdd")
            val date = dateFormat.parse(mTradeDate)
            val calendar = Calendar.getInstance()
            calendar.time = date
            // Gives the length of the parsed month, for example 29 for February in a leap year.
            val daysInMonth = calendar.getActualMaximum(Calendar.DATE)
            // The indexed assignment calls Calendar.set(year, month, date), which moves to the
            // last day of the same month.
            calendar[calendar[Calendar.YEAR], calendar[Calendar.MONTH]] = daysInMonth
            val lastDayOfMonth = dateFormat.format(calendar.time)
            map["endDate"] = lastDayOfMonth
            // Year and month are unchanged, so setting day 1 here gives the first day of that same
            // month.
            calendar[calendar[Calendar.YEAR], calendar[Calendar.MONTH]] = 1
            val firstDayOfMonth = dateFormat.format(calendar.time)
            map["startDate"] = firstDayOfMonth
        }

        // The request runs on the IO scheduler and is observed on the main thread, so the
        // callbacks below can change views.
        TradeApiHolder.getService().merchantTradeVolume(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper<ResponseInfo<PagingBean<MerchantTradeDetail>>>())
            .subscribe(object :
                ResponseObserver<ResponseInfo<PagingBean<MerchantTradeDetail>>>() {
                override fun onNext(t: ResponseInfo<PagingBean<MerchantTradeDetail>>) {
                    // This runs before the business result is checked, so the refresh layout is
                    // told the request finished even when isSuccessResult is false.
                    handleRefreshOrLoad(refreshOrLoad, true, refreshLayout)
                    if (t.isSuccessResult) {
                        val datas = t.data.datas
                        totalCount = t.data.totalCount
                        if (refreshOrLoad == 0) {
                            mMerchantTradeDetailAdapter.setList(datas)
                            // The no-data layout is attached only after a refresh succeeds, so an
                            // empty page then shows it.
                            mMerchantTradeDetailAdapter.setEmptyView(
                                View.inflate(
                                    context,
                                    R.layout.common_no_data,
                                    null
                                )
                            )
                        } else {
                            mMerchantTradeDetailAdapter.addData(datas)
                        }
                    } else if (refreshOrLoad != 0) {
                        // Undoes the increment from onLoadMore so that a retry asks for the same
                        // page again.
                        pageIndex--
                    }
                }

                override fun onError(e: Throwable) {
                    handleRefreshOrLoad(refreshOrLoad, false, refreshLayout)
                    if (refreshOrLoad != 0) {
                        pageIndex--
                    }
                    // The empty view becomes the no-network layout only when no network is
                    // available; other errors leave the current empty view.
                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                        mMerchantTradeDetailAdapter.setEmptyView(
                            View.inflate(
                                context,
                                R.layout.common_no_net,
                                null
                            )
                        )
                    }
                }
            })
    }

    private fun init() {
        // A missing extra becomes an empty string.
        mTradeDate = intent.getStringExtra("tradeDate")?:""
        type = intent.getIntExtra("type", 1)
        if (type == 1) {
            // Splits yyyyMMdd into year, month and day text, and type 2 below uses only the year
            // and the month.
            tvTradeTime.text = "${mTradeDate.substring(0, 4)}年${mTradeDate.substring(4, 6)}月${
                mTradeDate.substring(
                    6,
                    8
                )
            }日"
        } else if (type == 2) {
            tvTradeTime.text = "${mTradeDate.substring(0, 4)}年${mTradeDate.substring(4, 6)}月"
        }
        mMerchantTradeDetailAdapter = MerchantTradeDetailAdapter()
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = mMerchantTradeDetailAdapter
        val mDividerItemDecoration = DividerItemDecoration(this)
        mDividerItemDecoration.margin(DensityUtils.dp2px(15F), 0)
        mDividerItemDecoration.color(ContextCompat.getColor(context, R.color.common_line))
        rvList.addItemDecoration(mDividerItemDecoration.build())
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // This starts the first load through onRefresh, which fetches page 1.
        refreshLayout.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadData(0)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        if (mMerchantTradeDetailAdapter.data.size < totalCount) {
            // Rows shown are fewer than the server total, so the next page is fetched; otherwise
            // the layout is marked as having no more data.
            loadData(1)
        } else {
            refreshLayout.setNoMoreData(true)
        }
    }
}
