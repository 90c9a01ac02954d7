/*
 * Shows a team detail screen with a partner list on one side and paged merchant-development
 * records on the other, both loaded over the network with RxJava and shown through adapters. On
 * view creation the fragment sets the query mode from the TYPE argument, wires click and load-more
 * listeners, builds the date picker and both lists, then requests the first partner page and the
 * first trade page. Picking a partner, clearing the filter or confirming a date range changes the
 * fields buddyNo, queryType, startDate and endDate, then reloads trades from page one. Load-more
 * on either list checks the counts and requests the next page.
 */
package app.team.detail

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.BuddydetailBean
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.PartnerInfoBean
import com.galbevo.commonbase.entity.PartnerInfoPagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.mpos.R
import com.galbevo.mpos.adapter.LeftPartnerListAdapter
import com.galbevo.mpos.adapter.TeamMerDevAdapter
import com.galbevo.mpos.entity.TeamMerDevBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import app.base.BaseFragment
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.DensityUtils
import app.util.misc.DateUtils
import app.util.misc.NetworkUtils
import app.util.misc.ToastUtils
import app.mpos.network.TradeApiHolder
import app.pos.network.ApiProvider
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.mpos_fragment_team_merchant_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Date
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.bigkoo.pickerview.builder.TimePickerBuilder

/**
 * Serves as click handler, load-more listener and date-picker callback itself, so each callback
 * tells the source apart by view id or by timePickTarget.
 */
class TeamMerchantDetailFragment : BaseFragment<Presenter>(), OnLoadMoreListener, View.OnClickListener, OnTimeSelectListener {

    /**
     * Read from arguments in onCreate: 0 keeps the date filter visible and starts with queryType
     * 1; any other value hides the filter and uses queryType 2.
     */
    private var type = 0

    //合伙人相关
    private var partnerPageIndex = 1
    /**
     * Total reported by the server; onLoadMore compares the loaded item count against it to decide
     * whether another page exists.
     */
    private var partnerTotalCount = 0
    private lateinit var partnerListAdapter: LeftPartnerListAdapter

    // 流水相关
    private var tradePageIndex = 1
    private var tradeTotalCount = 0
    private lateinit var teamMerDevAdapter: TeamMerDevAdapter

    // 选择日期相关
    private lateinit var timePicker: TimePickerView

    // 合伙人
    private var buddyNo: String? = null

    /**
     * Sent as queryType with every trade request and mirrored into the adapter's displayType;
     * becomes 3 after a confirmed date range and 1 after clearing.
     */
    private var queryType = 1

    // 选择时间的具体控件，开始时间还是结束时间， 0 ： 开始时间  1： 结束时间
    private var timePickTarget = 0

    /**
     * Both dates hold yyyyMMdd text or stay empty; an empty value means no date filter, and
     * loadTrades only sends the pair when both are filled.
     */
    private var startDate = ""
    private var endDate = ""

    companion object {
        /**
         * The type travels in the arguments Bundle under the key TYPE, so it is read back in
         * onCreate.
         */
        fun newInstance(type: Int) =
            TeamMerchantDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt("TYPE", type)
                }
            }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so the subscription spans the whole
        // fragment lifetime, not just the view.
        EventBus.getDefault().register(this)
        arguments?.let {
            type = it.getInt("TYPE")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mpos_fragment_team_merchant_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (type == 0) {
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
        // Pull-to-refresh is off on both lists; only load-more moves paging forward, and reloads
        // from page one come from loadTrades(2).
        rfPartner.setEnableRefresh(false)
        rfPartner.setOnLoadMoreListener(this)
        rfTrade.setEnableRefresh(false)
        rfTrade.setOnLoadMoreListener(this)
        initPartnerList()
        initTradeList()
        // Passes 0, which matches neither the load-more (1) nor the reload (2) path, so a failure
        // does not roll back partnerPageIndex.
        loadPartners(0)
        loadTrades(2)
    }

    /**
     * Always appends the returned page to the adapter, so the placeholder row added in
     * initPartnerList stays first.
     */
    private fun loadPartners(refreshType: Int) {
        val map = HashMap<String, Any>()
        map["pageIndex"] = partnerPageIndex
        map["pageSize"] = 20
        map["productType"] = 10
        map["statType"] = 2
        ApiProvider.getApi().listBuddy(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>>() {
                override fun onNext(bean: ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>) {
                    handleRefreshOrLoad(refreshType, true, rfPartner)
                    if (bean.isSuccessResult) {
                        val data = bean.data.datas
                        partnerTotalCount = bean.data.totalCount
                        partnerListAdapter.addData(data)
                    }
                }

                override fun onError(e: Throwable) {
                    handleRefreshOrLoad(refreshType, false, rfPartner)
                    // Undoes the increment made in onLoadMore so the same page is requested again
                    // on the next load-more.
                    if (refreshType == 1) partnerPageIndex--
                }
            })
    }

    /**
     * Seeds the list with one locally built first row that has only a name, before any server data
     * arrives.
     */
    private fun initPartnerList() {
        val mitNewBuddy = arrayListOf<PartnerInfoBean>()
        val partnerItemBean = PartnerInfoBean()
        partnerItemBean.buddyName = "总业绩"
        mitNewBuddy.add(0, partnerItemBean)
        partnerListAdapter = LeftPartnerListAdapter()
        rvPartnerList.layoutManager = LinearLayoutManager(context)
        rvPartnerList.adapter = partnerListAdapter
        partnerListAdapter.setNewData(mitNewBuddy)
        // Only a change of selection refreshes the old and new rows and reloads trades; tapping
        // the selected row again does nothing.
        partnerListAdapter.setOnItemClickListener { adapter, _, position ->
            val lastSelectPosition = partnerListAdapter.selectedPosition
            partnerListAdapter.selectedPosition = position
            if (position != lastSelectPosition) {
                partnerListAdapter.notifyItemChanged(lastSelectPosition)
                partnerListAdapter.notifyItemChanged(position)
                val partnerInfo = adapter.data[position] as PartnerInfoBean
                // When the tapped row has an empty buddyNo, as the seeded first row may,
                // loadTrades sends no queryBuddyNo field.
                buddyNo = partnerInfo.buddyNo
                loadTrades(2)
            }
        }
    }

    private fun initTimePicker() {
        val selectedDate = Calendar.getInstance()
        val rangeStartDate = Calendar.getInstance()
        // Calendar's indexed set takes year, month (zero-based) and day, fixing the earliest day
        // the picker allows.
        rangeStartDate[2019, 0] = 1

        //时间选择器
        timePicker = TimePickerBuilder(context, this)
            .setDate(selectedDate)
            .setRangDate(rangeStartDate, selectedDate)
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setDividerColor(Color.parseColor("#efefef"))
            .setContentTextSize(16)
            .setLineSpacingMultiplier(2.5f)
            .setOutSideCancelable(false)
            .setLayoutRes(com.galbevo.commonbase.R.layout.custom_time_pick_view) {
                val finish = it.findViewById<TextView>(R.id.tv_finish)
                val cancel = it.findViewById<TextView>(R.id.tv_cancel)
                finish.setOnClickListener {
                    timePicker.returnData()
                    timePicker.dismiss()
                }
                cancel.setOnClickListener { timePicker.dismiss() }
            }
            .build()
    }

    override fun onTimeSelect(date: Date?, v: View?) {
        // timePickTarget was set by onClick just before show(), so the same picker fills either
        // the start or the end field.
        if (timePickTarget == 0) {
            // Stores the compact yyyyMMdd form for the request and for ordering checks, and shows
            // a dashed form to the user.
            startDate = DateUtils.formatDateWithLog(date, "yyyyMMdd")
            tvStartTime.setText(DateUtils.formatDateWithLog(date, "yyyy-MM-dd"))
        } else {
            endDate = DateUtils.formatDateWithLog(date, "yyyyMMdd")
            tvEndTime.setText(DateUtils.formatDateWithLog(date, "yyyy-MM-dd"))
        }
    }

    private fun initTradeList() {
        // Gets the queryType known at creation; later changes reach the adapter through
        // displayType.
        teamMerDevAdapter = TeamMerDevAdapter(queryType)
        rvTradeList.layoutManager = LinearLayoutManager(context)
        rvTradeList.adapter = teamMerDevAdapter
        rvTradeList.addItemDecoration(HorizontalDividerItemDecoration.Builder(context!!)
            .size(DensityUtils.dp2px(0.5f)).colorResId(R.color.common_line).build())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvStartTime -> {
                timePickTarget = 0
                timePicker.show()
            }
            R.id.tvEndTime -> {
                timePickTarget = 1
                timePicker.show()
            }
            // Clearing also sets queryType back to 1 and reloads the first page with no date
            // parameters, because loadTrades skips dates when either is empty.
            R.id.tvClean -> {

                startDate = ""
                tvStartTime.text = ""
                endDate = ""
                tvEndTime.text = ""
                queryType = 1
                teamMerDevAdapter.displayType = 1

                loadTrades(2)
            }
            R.id.tvSure -> {
                // Stops on the first failing check, and a toast has already been shown, so
                // queryType keeps its previous value.
                if (!isDateRangeValid()) return
                queryType = 3
                teamMerDevAdapter.displayType = 3
                loadTrades(2)
            }
        }
    }

    private fun isDateRangeValid(): Boolean {
        when {
            TextUtils.isEmpty(startDate) -> {
                // 开始时间为空
                ToastUtils.showLongToast("请填写开始时间")
                return false
            }
            TextUtils.isEmpty(endDate) -> {
                // 结束时间为空
                ToastUtils.showLongToast("请填写结束时间")
                return false
            }
            // Fixed-width year-first digit strings order the same way as the dates they encode, so
            // plain string comparison finds an end before the start; equal dates pass.
            endDate.compareTo(startDate) < 0 -> {
                ToastUtils.showLongToast("开始时间不应该大于结束时间")
                return false
            }
            else -> return true
        }
    }

    /**
     * One listener serves both refresh layouts, told apart by view id.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val smartRefresh = refreshLayout as SmartRefreshLayout
        if (smartRefresh.id == R.id.rfPartner) {
            // 首项“总业绩”不计入总数
            if (partnerListAdapter.data.size - 1 < partnerTotalCount) {
                ++partnerPageIndex
                loadPartners(1)
            } else {
                refreshLayout.setNoMoreData(true)
            }
        } else if (smartRefresh.id == R.id.rfTrade) {
            // For example, 10 loaded records against a total of 10 stops paging and sets the
            // no-more-data flag.
            if (teamMerDevAdapter.data.size < tradeTotalCount) {
                ++tradePageIndex
                loadTrades(1)
            } else {
                refreshLayout.setNoMoreData(true)
            }
        }
    }

    // refreshType 2：从第一页重新加载  1：加载下一页
    fun loadTrades(refreshType: Int) {
        // A reload clears any earlier no-more-data flag, so load-more works again after a filter
        // change.
        if (refreshType == 2) {
            rfTrade.setNoMoreData(false)
            tradePageIndex = 1
            showLoading()
        }
        val map = HashMap<String, Any>()
        map["pageIndex"] = tradePageIndex
        map["pageSize"] = 10
        map["queryType"] = queryType
        if (!TextUtils.isEmpty(buddyNo)) {
            map["queryBuddyNo"] = buddyNo!!
        }
        // 如果时间不为空，就带上
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            map["startDate"] = startDate
            map["endDate"] = endDate
        }
        TradeApiHolder.getService().teamMerchantDevVolume(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<TeamMerDevBean>>>() {
                override fun onNext(bean: ResponseInfo<PagingBean<TeamMerDevBean>>) {
                    handleRefreshOrLoad(refreshType, true, rfTrade)
                    hideLoading()
                    if (bean.isSuccessResult) {
                        val data = bean.data.datas
                        tradeTotalCount = bean.data.totalCount
                        // The empty view is set only after a successful response, so an empty list
                        // shows no-data only once the server has answered.
                        teamMerDevAdapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                        // Load-more appends, while a reload replaces everything; any other
                        // refreshType leaves the adapter data unchanged.
                        if (refreshType == 1) {
                            teamMerDevAdapter.addData(data)
                        } else if (refreshType == 2) {
                            teamMerDevAdapter.setNewData(data)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    hideLoading()
                    handleRefreshOrLoad(refreshType, false, rfTrade)
                    // Rolls back the page increment from onLoadMore so a retry asks for the same
                    // page.
                    if (refreshType == 1) tradePageIndex--
                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.instance)) {
                        teamMerDevAdapter.setEmptyView(View.inflate(context, R.layout.common_no_net, null))
                    }
                }
            })
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(bean: BuddydetailBean) {
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, ending the registration made in onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
