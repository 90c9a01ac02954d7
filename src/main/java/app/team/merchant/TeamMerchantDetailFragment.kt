/*
 * Shows a team merchant screen with two paged lists: partners on the left and records loaded with
 * `getTeamMerDevList` on the right. Picking a partner sets `buddyNo`, and picking a date range
 * sets `startDate`/`endDate`. Each of these reloads the right list from page 1 with the new
 * filters. Load-more on either `SmartRefreshLayout` compares the adapter size with the server's
 * total count and then asks for the next page. A failed load-more steps the page index back so the
 * same page is asked for again.
 */
package app.team.merchant

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.api2.TradeApiProvider
import app.base.BaseFragment
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.pos.network.ApiProvider
import app.util.misc.DensityUtils
import app.util.misc.DateUtils
import app.util.misc.NetworkUtils
import app.util.misc.ToastUtils
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.BuddydetailBean
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.PartnerInfoBean
import com.galbevo.commonbase.entity.PartnerInfoPagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.spos.R
import com.galbevo.spos.adapter.LeftPartnerListAdapter
import com.galbevo.spos.adapter.TeamMerDevAdapter
import com.galbevo.mpos.entity.TeamMerDevBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.TimePickerView
import kotlinx.android.synthetic.main.spos_fragment_team_merchant_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Date
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 *  团队商户详情
 */
class TeamMerchantDetailFragment : BaseFragment<Presenter>(), OnLoadMoreListener, View.OnClickListener,
    OnTimeSelectListener {

    /**
     * Read from the "TYPE" argument. 0 keeps the date filter row and starts with `queryType` 1;
     * any other value hides the filter row and uses `queryType` 2.
     */
    private var listType = 0
    /**
     * Set from the tapped partner row. While it is null or empty, `loadTrades` leaves
     * `queryBuddyNo` out of the request.
     */
    private var buddyNo: String? = null
    /**
     * One-based page indexes. `onLoadMore` raises them before a next-page request, and `onError`
     * lowers them again for that request type.
     */
    private var partnerPage = 1
    private var tradePage = 1
    /**
     * Sent as `queryType` with every trade request. It is set in `onViewCreated`, reset to 1 by
     * the clear button and set to 3 by the confirm button.
     */
    private var queryType = 1
    /**
     * Dates in yyyyMMdd form from the picker, with empty meaning unset. They are sent only when
     * both are set.
     */
    private var startDate = ""
    private var endDate = ""
    /**
     * Totals from the last successful reply of each list, used by `onLoadMore` to decide when no
     * more data is left.
     */
    private var partnerTotalCount = 0
    private var tradeTotalCount = 0
    private lateinit var teamMerDevAdapter: TeamMerDevAdapter
    private lateinit var partnerListAdapter: LeftPartnerListAdapter
    private lateinit var timePicker: TimePickerView
    private var pickTarget = 0 // 选择查询时间目标 0 表示起始时间 1表示结束时间

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in `onDestroy`, so the subscription spans the whole
        // fragment lifetime rather than only the view.
        EventBus.getDefault().register(this)
        if (arguments != null) {
            listType = arguments!!.getInt("TYPE")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.spos_fragment_team_merchant_detail, container, false)

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: BuddydetailBean) {
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (listType == 0) {
            queryType = 1
        } else {
            llFilter.visibility = View.GONE
            queryType = 2
        }

        tvStartTime.setOnClickListener(this)
        tvEndTime.setOnClickListener(this)
        tvClean.setOnClickListener(this)
        tvSure.setOnClickListener(this)

        initTimePicker()

        // Pull-to-refresh is off on both layouts. Both share this fragment as their load-more
        // listener, and `onLoadMore` tells them apart by view id.
        rfPartner.let {
            it.setEnableRefresh(false)
            it.setOnLoadMoreListener(this)
        }
        rfTrade.let {
            it.setEnableRefresh(false)
            it.setOnLoadMoreListener(this)
        }

        // The adapters must exist before the first loads, because the response callbacks write
        // into them.
        initPartnerList()
        initTradeList()
        // A load type of 0 is neither 1 nor 2, so a failure here leaves `partnerPage` alone.
        // `loadTrades(2)` starts the right list at page 1 with a loading indicator.
        loadPartners(0)
        loadTrades(2)
    }

    /**
     * 初始化代理列表
     */
    private fun initPartnerList() {
        // A local row with only its name set. It stays at index 0, server rows are appended after
        // it, and `onLoadMore` subtracts 1 to leave it out of the count.
        val list = ArrayList<PartnerInfoBean>()
        val bean = PartnerInfoBean()
        bean.buddyName = "总业绩"
        list.add(0, bean)
        partnerListAdapter = LeftPartnerListAdapter()
        rvPartnerList.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = partnerListAdapter
        }
        partnerListAdapter.setNewData(list)
        // The adapter holds the selection. Tapping the already selected row does nothing;
        // otherwise both rows are redrawn and records reload from page 1 for the new `buddyNo`.
        partnerListAdapter.setOnItemClickListener { adapter, view, position ->
            val lastPosition = partnerListAdapter.selectedPosition
            partnerListAdapter.selectedPosition = position
            if (position != lastPosition) {
                partnerListAdapter.notifyItemChanged(lastPosition)
                partnerListAdapter.notifyItemChanged(position)

                val partnerBean = adapter.data[position] as PartnerInfoBean
                buddyNo = partnerBean.buddyNo
                loadTrades(2)
            }
        }
    }

    /**
     * 初始化交易列表
     */
    private fun initTradeList() {
        // The adapter gets `queryType` as it stands at creation. Later changes reach it through
        // `displayMode` in `onClick`.
        teamMerDevAdapter = TeamMerDevAdapter(queryType)
        rvTradeList.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = teamMerDevAdapter
            val itemDecoration =
                HorizontalDividerItemDecoration.Builder(requireContext()).size(DensityUtils.dp2px(0.5f)).colorResId(R.color.common_line).build()
            it.addItemDecoration(itemDecoration)
        }
    }

    /**
     * 加载代理列表
     */
    private fun loadPartners(loadType: Int) {
        // Asks for 20 partners per page, starting at `partnerPage`.
        val map = HashMap<String, Any>()
        //起始页
        map["pageIndex"] = partnerPage
        //页大小
        map["pageSize"] = 20
        map["productType"] = 20
        map["statType"] = 2
        ApiProvider.getService().getPartnerDevelopList(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>>() {
                override fun onError(e: Throwable) {
                    handleRefreshOrLoad(loadType, false, rfPartner)
                    if (loadType == 1) {
                        // Undoes the increment made in `onLoadMore`, so the next load-more asks
                        // for the same page again.
                        partnerPage--
                    }
                }

                override fun onNext(t: ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>) {
                    handleRefreshOrLoad(loadType, true, rfPartner)
                    if (t.isSuccessResult) {
                        val recordList = t.data.getDatas()
                        partnerTotalCount = t.data.getTotalCount()
                        // Always appends, because this list only grows: after one first page,
                        // further pages come only from load-more.
                        partnerListAdapter.addData(recordList)
                    }
                }
            })
    }

    /**
     * 加载交易列表
     * loadType 1：加载下一页 2：从第一页重新加载
     * */
    private fun loadTrades(loadType: Int) {
        // A full reload clears the no-more-data flag so load-more works again, and it restarts at
        // page 1. Both callbacks call `hideLoading`.
        if (loadType == 2) {
            rfTrade.setNoMoreData(false)
            tradePage = 1
            showLoading()
        }

        val map = HashMap<String, Any>()
        map["pageIndex"] = tradePage
        map["pageSize"] = 10
        map["queryType"] = queryType
        // Filters by partner only when the selected row carries a non-empty `buddyNo`.
        if (!(buddyNo.isNullOrEmpty())) {
            map["queryBuddyNo"] = buddyNo!!
        }

        // If only one date is set, both are dropped and no date range is sent.
        if (!TextUtils.isEmpty(this.startDate) && !TextUtils.isEmpty(this.endDate)) {
            map["startDate"] = startDate
            map["endDate"] = endDate
        }

        TradeApiProvider.getService().getTeamMerDevList(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<TeamMerDevBean>>>() {
                override fun onError(e: Throwable) {
                    hideLoading()
                    handleRefreshOrLoad(loadType, false, rfTrade)
                    if (loadType == 1) {
                        // For example, if the request for page 3 fails, `tradePage` goes back to
                        // 2, and the next load-more raises it to 3 again.
                        tradePage--
                    }
                    // The no-network view is set only when the network is down. Other errors keep
                    // the current empty view.
                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                        val noNet = View.inflate(context, R.layout.common_no_net, null)
                        teamMerDevAdapter.setEmptyView(noNet)
                    }
                }

                override fun onNext(t: ResponseInfo<PagingBean<TeamMerDevBean>>) {
                    handleRefreshOrLoad(loadType, true, rfTrade)
                    hideLoading()
                    if (t.isSuccessResult) {
                        val recordList = t.data.getDatas()
                        tradeTotalCount = t.data.getTotalCount()
                        // Set on every successful reply, which replaces any earlier no-network
                        // view.
                        val noData = View.inflate(context, R.layout.common_no_data, null)
                        teamMerDevAdapter.setEmptyView(noData)
                        // Type 1 appends the next page and type 2 replaces the list. Any other
                        // type leaves the data unchanged.
                        if (loadType == 1) {
                            teamMerDevAdapter.addData(recordList)
                        } else if (loadType == 2) {
                            teamMerDevAdapter.setNewData(recordList)
                        }
                    }
                }
            })
    }

    /**
     * 底部加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val smart = refreshLayout as SmartRefreshLayout

        if (smart.id == R.id.rfPartner) {
            // 首项“总业绩”不计入总数
            if (partnerListAdapter.data.size - 1 >= partnerTotalCount) {
                refreshLayout.setNoMoreData(true)
            } else {
                partnerPage++
                loadPartners(1)
            }
        } else if (smart.id == R.id.rfTrade) {
            // For example, with a total of 25 and 20 rows loaded, page 3 is requested; once 25
            // rows are in, load-more is marked as finished.
            if (teamMerDevAdapter.data.size >= tradeTotalCount) {
                refreshLayout.setNoMoreData(true)
            } else {
                tradePage++
                loadTrades(1)
            }
        }
    }

    /**
     * 初始化时间选择器
     */
    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // This sets the lowest date the picker allows. The highest is the current day from
        // `selectedDate`, so later dates cannot be chosen.
        startDate.set(2019, 0, 1)
        timePicker =
            TimePickerBuilder(context, this).setDate(selectedDate).setRangDate(startDate, selectedDate)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setDividerColor(Color.parseColor("#efefef")).setContentTextSize(16).setLineSpacingMultiplier(2.5f).setOutSideCancelable(false)
                .setLayoutRes(com.galbevo.commonbase.R.layout.custom_time_pick_view, object : CustomListener {
                    // Finish calls `returnData`, which hands the chosen date to `onTimeSelect` on
                    // this fragment, then closes the picker. Cancel closes it without changing
                    // either date.
                    override fun customLayout(v: View) {
                        val tvFinish = v.findViewById<TextView>(R.id.tv_finish)
                        val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
                        tvFinish.setOnClickListener {
                            timePicker.returnData()
                            timePicker.dismiss()
                        }
                        tvCancel.setOnClickListener { timePicker.dismiss() }
                    }
                }).build()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvStartTime -> {
                // One picker serves both fields, and `pickTarget` tells `onTimeSelect` which date
                // to fill.
                pickTarget = 0
                timePicker.show()
            }
            R.id.tvEndTime -> {
                pickTarget = 1
                timePicker.show()
            }
            R.id.tvClean -> {
                // Clears both dates, goes back to `queryType` 1 and reloads from page 1. Choosing
                // dates alone never reloads; only the confirm button does.
                startDate = ""
                tvStartTime.text = startDate
                endDate = ""
                tvEndTime.text = endDate
                queryType = 1
                teamMerDevAdapter.displayMode = 1
                loadTrades(2)
            }
            R.id.tvSure -> {
                // Switches to `queryType` 3 only when both dates are set and in order. Otherwise a
                // toast is shown and nothing reloads.
                if (validateDateRange()) {
                    queryType = 3
                    teamMerDevAdapter.displayMode = 3
                    loadTrades(2)
                }
            }
        }
    }

    /**
     * 验证起始终止时间
     * 结束时间不能小于开始时间
     */
    private fun validateDateRange(): Boolean {
        if (TextUtils.isEmpty(startDate)) {
            ToastUtils.showLongToast("请填写开始时间")
            return false
        } else if (TextUtils.isEmpty(endDate)) {
            ToastUtils.showLongToast("请填写结束时间")
            return false
        } else {
            // Both strings are fixed-width yyyyMMdd digits, so comparing them as strings orders
            // them the same way as the dates. Equal dates pass.
            if (endDate < startDate) {
                ToastUtils.showLongToast("开始时间不应该大于结束时间")
                return false
            }
        }
        return true
    }

    override fun onTimeSelect(date: Date?, v: View?) {
        if (pickTarget == 0) {
            //开始时间
            startDate = DateUtils.formatDateWithLog(date, "yyyyMMdd")
            tvStartTime.text = DateUtils.formatDateWithLog(date, "yyyy-MM-dd")
        } else {
            // 结束时间
            endDate = DateUtils.formatDateWithLog(date, "yyyyMMdd")
            tvEndTime.text = DateUtils.formatDateWithLog(date, "yyyy-MM-dd")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Stores `content` under "TYPE", which `onCreate` reads into `listType`.
         */
        fun newInstance(content: Int): TeamMerchantDetailFragment =
            TeamMerchantDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt("TYPE", content)
                }
            }
    }
}
