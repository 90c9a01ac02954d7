/*
 * Shows one merchant's trade records for a single calendar month as a paged list, with
 * pull-to-refresh and load-more. The merchant comes from the fragment arguments, and the month
 * comes from a year-and-month picker that updateDateRange turns into a first-to-last-day range.
 * Refreshing or picking a month resets pageIndex to 1 and calls loadTradeList with type 0, which
 * replaces the list and updates the totals. Load-more raises pageIndex and calls it with type 1,
 * which appends rows. The totalCount from the latest response decides when load-more stops.
 */
package app.merchant.detail

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.helper.R
import com.galbevo.helper.adapter.MerchantTradeAdapter
import com.galbevo.helper.entity.MerchantListBean
import com.galbevo.helper.entity.MerchantTradeBean
import com.galbevo.pos.entity.MerchantTradePagingBean
import com.galbevo.helper.ui.merchant.MerchantDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.base.BaseFragment
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.CommonUtils
import app.util.misc.DateUtils
import app.util.misc.DensityUtils
import app.util.misc.NetworkUtils
import app.helper.network.ApiClient
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import kotlinx.android.synthetic.main.helper_fragment_merchant_detail.*
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class MerchantTradeFragment : BaseFragment<Presenter>(), OnRefreshListener,
    View.OnClickListener, OnTimeSelectListener {

    /**
     * Total number of records the server reports for the current query. The load-more listener
     * compares it with the adapter size.
     */
    private var totalCount: Int = 0
    /**
     * One-based page number sent to the server. It is reset to 1 on every refresh or month change.
     */
    private var pageIndex: Int = 1
    private lateinit var merchant: MerchantListBean
    private lateinit var startDate: String
    private lateinit var endDate: String
    private lateinit var adapter: MerchantTradeAdapter
    private lateinit var timePicker: TimePickerView

    companion object {
        /**
         * Puts the bean into the arguments under "MERCHANT_DETAIL", which onCreate reads back. The
         * merchant field is lateinit, so a fragment built any other way has no merchant and
         * loadTradeList would throw.
         */
        fun newInstance(bean: MerchantListBean): MerchantTradeFragment {

            return MerchantTradeFragment().also {
                val bundle = Bundle().also {
                    it.putSerializable("MERCHANT_DETAIL", bean)
                }
                it.arguments = bundle

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            merchant = it.getSerializable("MERCHANT_DETAIL") as MerchantListBean
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.helper_fragment_merchant_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context).apply {
                size(DensityUtils.dp2px(0.5f))
                margin(DensityUtils.dp2px(15f), 0)
                colorResId(R.color.custom_line)
            }.let {
                return@let it.build()
            }
        )
        adapter = MerchantTradeAdapter()
        rvList.adapter = adapter
        refreshLayout.setOnRefreshListener(this)
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Stops paging once every reported record is shown. For example, with totalCount 23
            // and pageSize 10, pages 1 to 3 bring the adapter to 23 rows, and the next trigger
            // calls loadMoreEnd instead of requesting page 4.
            if (adapter.data.size >= totalCount) {
                rvList.post {
                    adapter.loadMoreModule.loadMoreEnd()
                }
            } else {
                pageIndex++
                loadTradeList(1)
            }
        }
        // loadTradeList reads startDate and endDate, which are lateinit. updateDateRange must
        // therefore have run before the refresh reaches that request.
        refreshLayout.autoRefresh()
        llSelectTime.setOnClickListener(this)

        initTimePicker()

        // Starts with the current month, so the first request covers this month's first to last
        // day.
        updateDateRange(Date())

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadTradeList(0)
    }

    /**
     * loadType 0 replaces the list and updates the totals. loadType 1 appends the next page. Every
     * request uses a page size of 10, filtered by merchant, product type, employee and the
     * yyyyMMdd date range.
     */
    fun loadTradeList(loadType: Int) {
        val body = HashMap<String, Any>().apply {
            put("merNo", merchant.merNo)
            put("productType", merchant.productType)
            put("pageIndex", pageIndex)
            put("pageSize", 10)
            put("startDate", startDate)
            put("endDate", endDate)
            put("empNo", merchant.empNo)
        }
        ApiClient.getApi().getMerchantTradeDetail(RequestBodyUtil.mapToRawBody(body))
            .subscribeOn(Schedulers.io())
            .compose(bindToLife())
            .map(ResponseMapper())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseObserver<ResponseInfo<MerchantTradePagingBean<MerchantTradeBean>>>() {
                override fun onNext(response: ResponseInfo<MerchantTradePagingBean<MerchantTradeBean>>) {
                    handleRefreshOrLoad(loadType, true, refreshLayout)
                    if (response.isSuccessResult) {
                        totalCount = response.data.totalCount
                        if (loadType == 0) {
                            (activity as MerchantDetailActivity).setTradeTotalAmount(CommonUtils.formatCentsWithYuanUnit(response.data.tradeTotalAmt))
                            tvMonthTradeTotalAmt.text = CommonUtils.formatCentsWithYuanUnit(response.data.queryTradeAmt)
                            adapter.setNewData(response.data.datas)
                            val emptyView = View.inflate(context, R.layout.common_no_data, null)
                            // The empty view is set here, so it appears only when a refreshed page
                            // comes back with no rows.
                            adapter.setEmptyView(emptyView)
                        } else {
                            rvList.post {

                                adapter.addData(response.data.datas)
                                adapter.loadMoreModule.loadMoreComplete()
                            }
                        }
                    } else {
                        // A failed append undoes the page increment made by the load-more
                        // listener, so a retry asks for the same page again.
                        if (loadType == 1) {
                            pageIndex--
                            adapter.loadMoreModule.loadMoreFail()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    // The no-network placeholder replaces the empty view only when connectivity is
                    // actually gone. Other errors keep whatever empty view is already set.
                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                        val emptyView = View.inflate(context, R.layout.common_no_net, null)
                        adapter.setEmptyView(emptyView)
                    }
                    if (loadType == 1) {
                        pageIndex--
                        adapter.loadMoreModule.loadMoreFail()
                    }
                    handleRefreshOrLoad(loadType, false, refreshLayout)
                }
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llSelectTime -> {
                timePicker.show()
            }
        }
    }

    fun initTimePicker() {
        val selectDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so month 0 is January. The picker allows dates from the
        // first day of that year up to the current moment.
        startDate.set(2024, 0, 1)
        val n = TimePickerBuilder(context, this).also {
            it.setDate(selectDate)
            it.setRangDate(startDate, selectDate)
            // 只显示年、月
            it.setType(booleanArrayOf(true, true, false, false, false, false))
            it.setDividerColor(Color.parseColor("#efefef"))
            it.setContentTextSize(16)
            it.setLineSpacingMultiplier(2.5f)
            // Outside taps cannot dismiss the picker, so only the finish and cancel buttons in the
            // custom layout close it.
            it.setOutSideCancelable(false)
            it.setLayoutRes(com.galbevo.commonbase.R.layout.custom_time_pick_view, object : CustomListener {

                override fun customLayout(v: View) {
                    val tvFinish = v.findViewById<TextView>(R.id.tv_finish)
                    val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
                    tvFinish.setOnClickListener {
                        // returnData reports the chosen date to the listener passed to the
                        // builder, which is this fragment's onTimeSelect. The picker is dismissed
                        // afterwards.
                        timePicker.returnData()
                        timePicker.dismiss()
                    }
                    tvCancel.setOnClickListener { timePicker.dismiss() }
                }
            })

        }.build()

        // The button handlers above read timePicker, which is assigned here. This works because
        // they only run after a click, once build has returned.
        timePicker = n
    }

    override fun onTimeSelect(date: Date?, v: View?) {
        tvTime.text = DateUtils.formatDateWithLog(date, "yyyy年MM月")
        // Date is forced non-null, since the picker always returns a date here. The page is then
        // reset so the new month starts again from page 1.
        updateDateRange(date!!)
        pageIndex = 1
        loadTradeList(0)
    }

    fun updateDateRange(date: Date) {
        val calendar = Calendar.getInstance().also {
            it.time = date
            it.set(Calendar.DAY_OF_MONTH, 1)
        }
        startDate = DateUtils.formatDateWithLog(calendar.time, "yyyyMMdd")
        // roll changes only the day field and never the month. Rolling back one day from the 1st
        // therefore wraps to the last day of the same month. For example, any date in February
        // 2024 yields startDate 20240201 and endDate 20240229.
        calendar.roll(Calendar.DAY_OF_MONTH, -1)

        endDate = DateUtils.formatDateWithLog(calendar.time, "yyyyMMdd")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
