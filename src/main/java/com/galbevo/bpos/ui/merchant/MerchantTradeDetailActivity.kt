/*
 * Shows a paged list of merchant trade records for one day or one month, under a heading built
 * from the date string passed in. The "type" extra chooses the day view (1) or the month view (2),
 * and loadData turns that choice into the startDate/endDate range it sends. Pull-to-refresh resets
 * to page 1 and replaces the list through loadData(0). Pulling up appends the next page through
 * loadData(1). pageIndex and totalCount are shared by both paths, and each server reply updates
 * totalCount.
 */
package com.galbevo.bpos.ui.merchant

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.galbevo.bpos.R
import com.galbevo.dpos.adapter.MerchantTradeDetailAdapter
import com.galbevo.helper.entity.MerchantTradeDetail
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.base.BaseActivity
import app.base.Presenter
import app.api.ApiHolder
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.DensityUtils
import app.util.misc.NetworkUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.bpos_activity_merchant_trade_detail.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class MerchantTradeDetailActivity : BaseActivity<Presenter>(), OnRefreshListener, OnLoadMoreListener {

    private lateinit var mMerchantTradeDetailAdapter: MerchantTradeDetailAdapter
    /**
     * Date string from the "tradeDate" extra; if the extra is absent it becomes an empty string.
     */
    private lateinit var mTradeDate: String
    /**
     * 1 selects a single day and 2 a whole month; the value comes from the "type" extra and
     * defaults to 1.
     */
    private var tradeType = 1
    private var pageIndex = 1
    private var totalCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bpos_activity_merchant_trade_detail)
        initNavigationBar(true, "")
        setImmersionBarColor(R.color.white, true)
        init()
    }

    fun init() {
        mTradeDate = intent.getStringExtra("tradeDate") ?: ""
        tradeType = intent.getIntExtra("type", 1)

        // The heading is cut from fixed positions: characters 0-3 are the year, 4-5 the month and
        // 6-7 the day. The string therefore needs at least eight characters, or substring throws.
        if (tradeType == 1) {
            tvTradeTime.text = StringBuilder().append(mTradeDate.substring(0, 4)).append('年')
                .append(mTradeDate.substring(4, 6)).append('月').append(mTradeDate.substring(6, 8))
                .append('日').toString()

        } else if (tradeType == 2) {
            // The month view shows only the year and month, so six characters are enough.
            tvTradeTime.text = StringBuilder().append(mTradeDate.substring(0, 4)).append('年')
                .append(mTradeDate.substring(4, 6)).append('月').toString()
        }

        mMerchantTradeDetailAdapter = MerchantTradeDetailAdapter()
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = mMerchantTradeDetailAdapter
        rvList.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).margin(DensityUtils.dp2px(15f), 0).color(ContextCompat.getColor(context, R.color.common_line)).build())
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // Starts the first load through onRefresh, which requests page 1.
        refreshLayout.autoRefresh()

    }

    /**
     * type 0 is a refresh that replaces the rows, and type 1 is a load-more that appends them. It
     * is separate from tradeType, which only chooses the date range.
     */
    fun loadData(type: Int) {
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = 10
        // The day view sends the same date as both the start and the end of the range.
        if (tradeType == 1) {
            map["startDate"] = mTradeDate
            map["endDate"] = mTradeDate

        } else {
            // Month view: query from the first to the last day of the month
            val dateFormat = SimpleDateFormat("")
            val date = dateFormat.parse(mTradeDate)
            val calendar = Calendar.getInstance()
            calendar.time = date
            // getActualMaximum gives the real length of the parsed month, so the end date follows
            // 28-, 29-, 30- or 31-day months; e.g. February of a leap year gives 29.
            val endDate = calendar.getActualMaximum(Calendar.DATE)
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), endDate)
            var dateStr = dateFormat.format(calendar.time)

            map["endDate"] = dateStr
            // The same calendar is then set to day 1 for the start of the range. The end date is
            // formatted first because this call overwrites the day.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1)
            dateStr = dateFormat.format(calendar.time)

            map["startDate"] = dateStr
        }

        ApiHolder.getService().getMerchantTradeVolume(RequestBodyUtil.mapToRawBody(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLife())
            .map(ResponseMapper()).subscribe(object : ResponseObserver<ResponseInfo<PagingBean<MerchantTradeDetail>>>() {
                
                override fun onNext(t: ResponseInfo<PagingBean<MerchantTradeDetail>>) {

                    handleRefreshOrLoad(type, true, refreshLayout)
                    if (t.isSuccessResult()){
                        val datas = t.data.datas
                        totalCount = t.data.totalCount
                        // A refresh replaces the rows and attaches the no-data view; every other
                        // type appends.
                        if (type == 0){

                            mMerchantTradeDetailAdapter.setList(datas)
                            mMerchantTradeDetailAdapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))

                        } else {

                            mMerchantTradeDetailAdapter.addData(datas)
                        }
                    } else if (type == 1) {
                        // A failed load-more steps pageIndex back so the page can be requested
                        // again.
                        pageIndex--
                    }
                }

                override fun onError(e: Throwable) {
                    handleRefreshOrLoad(type, false, refreshLayout)
                    if (type == 1) pageIndex--
                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.instance)){
                        mMerchantTradeDetailAdapter.setEmptyView(View.inflate(context, R.layout.common_no_net, null))
                    }
                }
            })
    }

    /**
     * Compares the loaded rows with totalCount and requests another page only while fewer rows are
     * loaded; e.g. with 10 of 25 loaded, page 2 is fetched.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        pageIndex++
        if (mMerchantTradeDetailAdapter.data.size >= totalCount){
            refreshLayout.setNoMoreData(true)
        } else {
            loadData(1)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh always starts over from page 1.
        pageIndex = 1
        loadData(0)
    }
}
