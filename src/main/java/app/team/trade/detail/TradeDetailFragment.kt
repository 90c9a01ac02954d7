/*
 * Shows a two-pane screen with a fixed partner list on the left and a paged trade list on the
 * right, where the trades are filtered by the selected partner and an optional date range.
 * onViewCreated reads the "TYPE" argument into queryType, builds the date picker and both lists,
 * then starts the first partner load and a reset trade load. Tapping a partner, confirming a date
 * range or clearing it all write shared fields (buddyNo, startDate, endDate, queryType) and then
 * call loadTrades(2). The load codes are shared by both lists: 0 is the first load, 1 appends the
 * next page and undoes the page increment on error, and 2 restarts trades from page 1.
 */
package app.team.trade.detail

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.ApiHolder
import app.base.BaseFragment
import app.base.Presenter
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.net.RequestBodyUtil
import app.pos.network.ApiProvider
import app.util.misc.DateUtils
import app.util.misc.DensityUtils
import app.util.misc.NetworkUtils
import app.util.misc.ToastUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.galbevo.bpos.R
import com.galbevo.bpos.adapter.LeftPartnerListAdapter
import com.galbevo.bpos.adapter.TeamTradeListAdapter
import com.galbevo.bpos.entity.TradeListBean
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.BuddydetailBean
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.PartnerInfoBean
import com.galbevo.commonbase.entity.PartnerInfoPagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.bpos_fragment_tream_trade_detail.*
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * Acts as its own load-more listener for both refresh layouts, its own click handler for the
 * filter views and its own date-select callback for the picker.
 */
class TradeDetailFragment : BaseFragment<Presenter>(),
    OnLoadMoreListener,
    View.OnClickListener,
    OnTimeSelectListener
{

    // Comes from the "TYPE" argument; 0 keeps the date filter and starts with queryType 1, and any
    // other value hides the filter and uses queryType 2.
    private var type = 0

    private lateinit var buddyDetail: BuddydetailBean

    // Is the next partner page to request, and is raised only just before a load-more call.
    private var partnerPageIndex = 1

    // Is the server's totalCount of partners, which onLoadMore uses to decide when paging stops.
    private var partnerTotal = 0

    private lateinit var partnerListAdapter: LeftPartnerListAdapter

    // Is the trade page to request; loadTrades(2) sets it back to 1.
    private var tradePageIndex = 1

    private var tradeTotal = 0

    private lateinit var tradeListAdapter: TeamTradeListAdapter

    private lateinit var timePicker: TimePickerView

    // Is null until a partner row is tapped, and stays null when the summary row is chosen, so no
    // queryBuddyNo is sent in that case.
    private var buddyNo: String? = null

    // Is sent as "queryType" and also handed to tradeListAdapter, so every change must be pushed
    // to the adapter too, as onClick does.
    private var queryType = 1

    // Tells onTimeSelect which field gets the picked date: 0 for the start date, 1 for the end
    // date.
    private var pickTarget = 0

    // Holds a yyyyMMdd string, or empty when unset; because the format is fixed-width digits,
    // plain string comparison orders dates, e.g. "20240105" < "20240110".
    private var startDate: String = ""

    private var endDate: String = ""

    companion object {

        fun newInstance(type: Int): TradeDetailFragment {

            val fragment = TradeDetailFragment()
            val bundle = Bundle()
            bundle.putInt("TYPE", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Stores the compact form for the request and shows the dashed form in the matching TextView.
    override fun onTimeSelect(date: Date?, v: View?) {

        if (pickTarget == 0) {

            startDate = DateUtils.formatDateWithLog(date, "yyyyMMdd")
            tvStartTime.text = DateUtils.formatDateWithLog(date, "yyyy-MM-dd")
        } else {

            endDate = DateUtils.formatDateWithLog(date, "yyyyMMdd")
            tvEndTime.text = DateUtils.formatDateWithLog(date, "yyyy-MM-dd")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        arguments?.let {

            type = it.getInt("TYPE")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.bpos_fragment_tream_trade_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // This branch must run before initTradeList, which reads queryType when it builds the
        // adapter.
        if (type == 0) {

            queryType = 1

        } else {

            llFilter.visibility = View.GONE
            queryType = 2
        }

        val app = BaseApplication.getInstance()
        // The cast is non-null, so a missing or differently typed entry throws here;
        // initPartnerList reads buddyDetail, so this line must come first.
        buddyDetail = app.serviceManager.get("BUDDY_DETAIL_KEY") as BuddydetailBean

        tvStartTime.setOnClickListener(this)
        tvEndTime.setOnClickListener(this)
        tvClean.setOnClickListener(this)
        tvSure.setOnClickListener(this)

        // Builds timePicker before any tap on the date fields can call show().
        initTimePicker()

        // Only load-more is enabled; a fresh trade load always goes through loadTrades(2) instead.
        rfPartner.setEnableRefresh(false)
        rfPartner.setOnLoadMoreListener(this)
        rfTrade.setEnableRefresh(false)
        rfTrade.setOnLoadMoreListener(this)

        initPartnerList()

        initTradeList()

        loadPartners(0)
        loadTrades(2)
    }

    // Allows day-level dates from the fixed lower bound set below up to the current moment, which
    // is also the date preselected.
    private fun initTimePicker() {

        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // Calendar months start at 0, so month 0 here is January.
        startDate.set(2019, 0, 1)

        timePicker =
            TimePickerBuilder(context, this)
                .apply {
                    setDate(selectedDate)
                    setRangeDate(startDate, selectedDate)
                    setType(booleanArrayOf(true, true, true, false, false, false))
                    setDividerColor(Color.parseColor("#efefef"))
                    setContentTextSize(16)
                    setLineSpacingMultiplier(2.5f)
                    // Clicks outside the picker don't close it, so the two custom buttons below
                    // are the only ways out.
                    setOutSideCancelable(false)
                    setLayoutRes(com.galbevo.commonbase.R.layout.custom_time_pick_view, CustomListener { v ->

                        val finishTv = v.findViewById<TextView>(R.id.tv_finish)
                        val cancelTv = v.findViewById<TextView>(R.id.tv_cancel)

                        finishTv.setOnClickListener {

                            // returnData sends the picked date to onTimeSelect through the
                            // listener given to the builder, before the picker closes.
                            timePicker.returnData()
                            timePicker.dismiss()
                        }

                        cancelTv.setOnClickListener {

                            timePicker.dismiss()
                        }
                    })
                }
                .build()
    }

    // Both local rows go in at index 0, so the list reads summary row first, then the user's own
    // row; server pages are appended after them.
    private fun initPartnerList() {

        // fake partner
        val partnerList = mutableListOf<PartnerInfoBean>()
        val partner = PartnerInfoBean().apply {

            buddyName = buddyDetail.buddyName
            buddyNo = buddyDetail.buddyNo
        }

        partnerList.add(0, partner)

        val all = PartnerInfoBean().apply {

            // This summary row has no buddyNo, so picking it clears the partner filter.
            buddyName = "总业绩"
        }
        partnerList.add(0, all)

        partnerListAdapter = LeftPartnerListAdapter()
        rvPartnerList.layoutManager = LinearLayoutManager(context)
        rvPartnerList.adapter = partnerListAdapter
        partnerListAdapter.run {

            setNewData(partnerList)
            setOnItemClickListener(object : OnItemClickListener {

                override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {

                    // selectedPosition lives on the adapter; tapping the row that is already
                    // selected does nothing, so it triggers no reload.
                    val oldPos = selectedPosition
                    selectedPosition = position
                    if (position != oldPos) {
                        notifyItemChanged(oldPos)
                        notifyItemChanged(position)
                        val item = adapter.data[position] as PartnerInfoBean
                        buddyNo = item.buddyNo
                        loadTrades(2)
                    }
                }
            })
        }
    }

    private fun initTradeList() {

        tradeListAdapter = TeamTradeListAdapter(queryType)
        rvTradeList.layoutManager = LinearLayoutManager(context)
        rvTradeList.adapter = tradeListAdapter
        rvTradeList.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context!!).apply {
                size(DensityUtils.dp2px(0.5f))
                colorResId(R.color.common_line)
            }.build()
        )
    }

    // Returns true only when both dates are set and the end date is not before the start date;
    // otherwise the first failing check shows a toast and the method returns false.
    private fun checkDateRange(): Boolean {

        when {
            TextUtils.isEmpty(startDate) -> {

                ToastUtils.showLongToast("请填写开始时间")
            }

            TextUtils.isEmpty(endDate) -> {

                ToastUtils.showLongToast("请填写结束时间")
            }

            endDate < startDate -> {

                ToastUtils.showLongToast("开始时间不应该大于结束时间")
            }

            else -> {

                return true
            }
        }

        return false
    }

    // The type argument is 0 for the first load and 1 for a load-more, and is passed on to
    // handleRefreshOrLoad.
    private fun loadPartners(type: Int) {

        val param = HashMap<String, Any>().apply {

            this["pageIndex"] = partnerPageIndex
            this["pageSize"] = 20
            // These fixed request values are sent with every partner page.
            this["productType"] = 20
            this["statType"] = 1
        }

        ApiProvider.getApi()
            .queryPartnerList(RequestBodyUtil.mapToRawBody(param))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>>() {

                override fun onNext(responseInfo: ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>) {

                    handleRefreshOrLoad(type, true, rfPartner)
                    if (responseInfo.isSuccessResult) {

                        val datas = responseInfo.data.datas
                        partnerTotal = responseInfo.data.totalCount

                        // Always appends, even on the first load, so the two local rows stay at
                        // the top.
                        partnerListAdapter.addData(datas)
                    }
                }

                override fun onError(t: Throwable) {

                    // Undoes the increment made in onLoadMore, so the same page is asked for again
                    // next time.
                    if (type == 1) --partnerPageIndex
                    handleRefreshOrLoad(type, false, rfPartner)
                }
            })
    }

    fun loadTrades(type: Int) {

        // Code 2 turns no-more-data back off and restarts at page 1, so a filter change always
        // shows fresh results.
        if (type == 2) {

            rfTrade.setNoMoreData(false)
            tradePageIndex = 1
            showLoading()
        }

        val param = HashMap<String, Any>().apply {

            this["pageIndex"] = tradePageIndex
            this["pageSize"] = 10
            this["queryType"] = queryType
            if (!TextUtils.isEmpty(buddyNo))
                this["queryBuddyNo"] = buddyNo!!
            // Dates are sent only as a pair; if only one of them is set, neither goes in the
            // request.
            if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {

                this["startDate"] = startDate
                this["endDate"] = endDate
            }
        }

        ApiHolder.getService()
            .queryTradeList(RequestBodyUtil.mapToRawBody(param))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<TradeListBean>>>() {

                override fun onNext(responseInfo: ResponseInfo<PagingBean<TradeListBean>>) {

                    handleRefreshOrLoad(type, true, rfTrade)
                    hideLoading()
                    if (responseInfo.isSuccessResult) {

                        val datas = responseInfo.data.datas
                        tradeTotal = responseInfo.data.totalCount

                        tradeListAdapter.run {

                            // Set on every successful response, which replaces any no-network view
                            // left by an earlier error.
                            setEmptyView(View.inflate(this@TradeDetailFragment.context, R.layout.common_no_data, null))

                            // Code 1 appends the next page and code 2 replaces the whole list.
                            when (type) {

                                1 -> {

                                    addData(datas)
                                }

                                2 -> {

                                    setNewData(datas)
                                }
                            }
                        }
                    }
                }

                override fun onError(t: Throwable) {

                    hideLoading()
                    if (type == 1) --tradePageIndex
                    handleRefreshOrLoad(type, false, rfTrade)

                    // The no-network view shows only when the device reports no connection; other
                    // errors keep the current empty view.
                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {

                        tradeListAdapter.setEmptyView(View.inflate(this@TradeDetailFragment.context, R.layout.common_no_net, null))
                    }
                }
            })
    }

    // Both refresh layouts share this callback, and their view ids tell them apart.
    override fun onLoadMore(refreshLayout: RefreshLayout) {

        when ((refreshLayout as SmartRefreshLayout).id) {

            R.id.rfPartner -> {

                // The two local rows are not counted: with partnerTotal 25 and 22 rows, 20 < 25 so
                // page 2 loads; at 27 rows, 25 >= 25 stops paging.
                if (partnerListAdapter.data.size - 2 >= partnerTotal) {

                    refreshLayout.setNoMoreData(true)
                } else {

                    ++partnerPageIndex
                    loadPartners(1)
                }
            }

            R.id.rfTrade -> {

                // With tradeTotal 23 and 20 rows loaded, page 2 is fetched; once 23 rows are
                // loaded, no-more-data is set.
                if (tradeListAdapter.data.size >= tradeTotal) {

                    refreshLayout.setNoMoreData(true)
                } else {

                    ++tradePageIndex
                    loadTrades(1)
                }
            }
        }
    }

    override fun onClick(v: View?) {

        when (v?.id) {

            R.id.tvStartTime -> {

                pickTarget = 0
                timePicker.show()
            }

            R.id.tvEndTime -> {

                pickTarget = 1
                timePicker.show()
            }

            // Clearing returns to the unbounded query 1; this control sits inside the filter,
            // which is visible only when type is 0.
            R.id.tvClean -> {

                tvStartTime.text = ""
                startDate = ""
                tvEndTime.text = ""
                endDate = ""
                queryType = 1
                tradeListAdapter.type = queryType
                loadTrades(2)
            }

            R.id.tvSure -> {

                if (checkDateRange()) {

                    // queryType 3 marks a date-bounded query and is set only after checkDateRange
                    // passes, so invalid ranges leave the current list alone.
                    queryType = 3
                    tradeListAdapter.type = queryType
                    loadTrades(2)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {

        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
