/*
 * Shows one merchant's trades for a chosen month as a paged list, with pull-to-refresh, load-more
 * and a year-month picker. The merchant arrives in the fragment arguments written by newInstance
 * and read in onCreate. updateDateRange turns a month into the startDate and endDate strings.
 * Refreshing, picking a month and loading more all call loadTrades, which either replaces the list
 * and totals (loadType 0) or appends a page (loadType 1). pageIndex and totalCount are shared by
 * these paths to choose the next page and detect the end.
 */
package app.merchant.list

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.pos.R
import com.galbevo.pos.adapter.MerchantTradeAdapter
import com.galbevo.pos.entity.MerchantListBean
import com.galbevo.helper.entity.MerchantTradeBean
import com.galbevo.pos.entity.MerchantTradePagingBean
import com.galbevo.pos.ui.merchant.MerchantDetailActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import app.base.BaseFragment
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.pos.network.ApiProvider
import app.util.misc.DensityUtils
import app.util.misc.NetworkUtils
import app.util.misc.DateUtils
import app.util.misc.Tools

import kotlinx.android.synthetic.main.pos_fragment_merchant_detail.*

import java.util.Calendar
import java.util.Date
import java.util.HashMap
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 商户交易页面
 */
class MerchantTradeFragment : BaseFragment<Presenter>(), OnRefreshListener, View.OnClickListener, OnTimeSelectListener {

    private lateinit var adapter: MerchantTradeAdapter

    /**
     * Page sent with each request. It is reset to 1 on refresh or a new month and raised before a
     * load-more. A failed load-more lowers it again, so a retry asks for the same page.
     */
    private var pageIndex = 1

    /**
     * Total rows from the last successful response. With 25 rows at 10 per page, the list holds 25
     * after page 3 and load-more ends.
     */
    private var totalCount = 0

    /**
     * Assigned only in onCreate from the arguments, so the fragment must be created through
     * newInstance before loadTrades runs.
     */
    private lateinit var merchant: MerchantListBean

    companion object {
        /**
         * 新实例化当前Fragment
         */
        fun newInstance(bean: MerchantListBean): MerchantTradeFragment {
            val fragment = MerchantTradeFragment()
            val bundle = Bundle().apply {
                // This key must match the one read back in onCreate.
                putSerializable("MERCHANT_DETAIL", bean)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            merchant = it.getSerializable("MERCHANT_DETAIL") as MerchantListBean
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pos_fragment_merchant_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvList.layoutManager = LinearLayoutManager(context)
        //设置分隔线
        rvList.addItemDecoration(HorizontalDividerItemDecoration.Builder(context).also {
            it.size(DensityUtils.dp2px(0.5f))
            it.margin(DensityUtils.dp2px(15f), 0)
            it.colorResId(R.color.custom_line)
        }.build())
        adapter = MerchantTradeAdapter()
        rvList.adapter = adapter

        refreshLayout.apply {
            // Inside apply, this is the refresh layout; passing the fragment makes a pull-down
            // call onRefresh.
            this.setOnRefreshListener(this@MerchantTradeFragment)
        }
        //加载更多
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Paging stops once the adapter already holds as many rows as the server reported.
            if (adapter.data.size >= totalCount) {
                // Posted so the adapter change runs after the current load-more callback returns,
                // not inside it.
                rvList.post {
                    adapter.loadMoreModule.loadMoreEnd()
                }
            } else {
                pageIndex += 1
                // loadType 1 makes the response append rather than replace.
                loadTrades(1)
            }
        }
        refreshLayout.autoRefresh()

        llSelectTime.setOnClickListener(this)

        initTimePicker()

        // Sets startDate and endDate to the current month, the range sent by loadTrades.
        updateDateRange(Date())
    }

    /**
     * 加载交易信息
     */
    @SuppressLint("CheckResult")
    fun loadTrades(loadType: Int) {
        val map = HashMap<String, Any>()
        map["merNo"] = merchant.merNo
        map["productType"] = merchant.productType
        map["pageIndex"] = pageIndex
        // Fixed page size; totalCount is compared against rows accumulated at this size.
        map["pageSize"] = 10
        map["startDate"] = startDate
        map["endDate"] = endDate
        ApiProvider.getApi().listMerchantTradeDetail(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .compose(bindToLife())
            .map(ResponseMapper())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseObserver<ResponseInfo<MerchantTradePagingBean<MerchantTradeBean>>>() {
                override fun onNext(response: ResponseInfo<MerchantTradePagingBean<MerchantTradeBean>>) {
                    // Called before the result code is checked, so the refresh or load indicator
                    // is settled even when the server reports failure.
                    handleRefreshOrLoad(loadType, true, refreshLayout)
                    if (response.isSuccessResult()) {
                        totalCount = response.data.totalCount
                        if (loadType == 0) {
                            (activity as MerchantDetailActivity).setTradeTotalAmount(Tools.convertYuanWithYuan(response.data.tradeTotalAmt))
                            tvMonthTradeTotalAmt.text = Tools.convertYuanWithYuan(response.data.queryTradeAmt)

                            adapter.setNewData(response.data.datas)

                            val emptyView = View.inflate(context, R.layout.common_no_data, null)
                            // The empty view is set after each full load, so a month with no
                            // trades shows the no-data layout.
                            adapter.setEmptyView(emptyView)
                        } else {
                            rvList.post {
                                adapter.addData(response.data.datas)
                                adapter.loadMoreModule.loadMoreComplete()
                            }
                        }
                    } else {
                        if (loadType == 1) {
                            // Undoes the increment made before this page was requested.
                            pageIndex -= 1
                            adapter.loadMoreModule.loadMoreFail()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    //没网时显示无网络视图
                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                        val emptyView = View.inflate(context, R.layout.common_no_net, null)
                        adapter.setEmptyView(emptyView)
                    }

                    if (loadType == 1) {
                        pageIndex -= 1
                        adapter.loadMoreModule.loadMoreFail()
                    }

                    handleRefreshOrLoad(loadType, false, refreshLayout)
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadTrades(0)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llSelectTime -> timePicker.show()
        }
    }

    fun initTimePicker() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // Calendar.set(year, month, day) with a zero-based month, so this is 1 January 2024, the
        // earliest month offered. This local shadows the startDate field.
        startDate[2024, 0] = 1
        timePicker = TimePickerBuilder(context, this@MerchantTradeFragment)
            .setDate(selectedDate)
            .setRangDate(startDate, selectedDate)
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setDividerColor(Color.parseColor("#efefef"))
            .setContentTextSize(16)
            .setLineSpacingMultiplier(2.5f)
            .setOutSideCancelable(false)
            .setLayoutRes(com.galbevo.commonbase.R.layout.custom_time_pick_view, object : CustomListener {
                override fun customLayout(v: View) {
                    val tvFinish = v.findViewById<TextView>(R.id.tv_finish)
                    val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
                    tvFinish.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // returnData reports the chosen date to onTimeSelect, which reloads
                            // the list before the picker is dismissed.
                            timePicker.returnData()
                            timePicker.dismiss()
                        }
                    })
                    tvCancel.setOnClickListener { timePicker.dismiss() }
                }
            })
            .build()
    }

    private lateinit var timePicker: TimePickerView
    private lateinit var startDate: String
    private lateinit var endDate: String
    /**
     * Picking a month resets paging to page 1 and replaces the list with that month's trades.
     */
    override fun onTimeSelect(date: Date?, v: View?) {
        tvTime.text = DateUtils.formatDate(date, "yyyy年MM月")
        updateDateRange(date!!)
        pageIndex = 1
        loadTrades(0)
    }

    fun updateDateRange(date: Date) {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.DAY_OF_MONTH] = 1
        startDate = DateUtils.formatDate(calendar.time, "yyyyMMdd")
        // roll moves only the day field, so from day 1 it wraps to the month's last day without
        // changing the month. For example, 15 Feb 2024 gives 20240201 to 20240229.
        calendar.roll(Calendar.DAY_OF_MONTH, -1)
        endDate = DateUtils.formatDate(calendar.time, "yyyyMMdd")
    }
}
