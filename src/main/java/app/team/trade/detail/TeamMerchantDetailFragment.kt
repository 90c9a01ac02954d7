/*
 * Shows a team performance screen with a partner list on the left and a paged list of merchant
 * device records on the right, where picking a partner or a date range reloads the right list.
 * onViewCreated sets queryType from the TYPE argument before the trade adapter is built, then
 * loads the first page of both lists. The two load methods share a mode convention: 0 is the first
 * load, 1 appends the next page and rolls back the page index on error, and 2 resets to page 1 and
 * replaces the trade data. Page indexes and total counts are kept per list so onLoadMore can
 * decide whether another page exists.
 */
package app.team.trade.detail

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.DensityUtils
import app.util.misc.NetworkUtils
import app.util.misc.DateUtils
import app.util.misc.ToastUtils
import app.pos.network.ApiProvider
import app.api.ApiHolder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.galbevo.bpos.R
import com.galbevo.bpos.adapter.LeftPartnerListAdapter
import com.galbevo.bpos.adapter.TeamMerDevAdapter
import com.galbevo.mpos.entity.TeamMerDevBean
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
import kotlinx.android.synthetic.main.bpos_fragment_team_merchant_detail.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar
import java.util.Date
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class TeamMerchantDetailFragment : BaseFragment<Presenter>(), OnLoadMoreListener, View.OnClickListener, OnTimeSelectListener {

    /**
     * Copied from the TYPE argument in onCreate; 0 keeps the date filter visible and starts with
     * queryType 1, any other value hides it and uses queryType 2.
     */
    private var type = 0
    private var partnerPageIndex = 1
    /**
     * Total reported by the server; onLoadMore compares it with the adapter size, minus the
     * placeholder first row.
     */
    private var partnerTotalCount = 0
    private lateinit var mPartnerListAdapter: LeftPartnerListAdapter

    private var tradePageIndex = 1
    private var tradeTotalCount = 0
    private lateinit var mTeamMerDevAdapter: TeamMerDevAdapter
    // 时间选择器
    private lateinit var mTimePicker: TimePickerView

    private var buddyNo: String? = null
    /**
     * Sent as queryType with every trade request and passed to TeamMerDevAdapter; the filter
     * buttons switch it between 1 and 3.
     */
    private var queryType = 1

    /*0开始时间，1结束时间*/
    private var timeTarget = 0
    /**
     * Kept as yyyyMMdd strings, so checkDateRange can compare them as text; both must be non-empty
     * before either is sent.
     */
    private var startDate = ""
    private var endDate = ""

    /**
     * Called when the picker's finish button runs returnData; timeTarget, set by the tapped field
     * in onClick, decides which date is filled.
     */
    override fun onTimeSelect(date: Date, v: View?) {
        if (timeTarget == 0) {
            startDate = DateUtils.formatDate(date, "yyyyMMdd")
            tvStartTime.text = DateUtils.formatDate(date, "yyyy-MM-dd")
        } else {
            endDate = DateUtils.formatDate(date, "yyyyMMdd")
            tvEndTime.text = DateUtils.formatDate(date, "yyyy-MM-dd")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events are received for the whole
        // fragment lifetime, not only while the view exists.
        EventBus.getDefault().register(this)
        if (arguments != null) {
            type = arguments!!.getInt("TYPE")
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(bean: BuddydetailBean) {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bpos_fragment_team_merchant_detail, container, false)
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This must run before initTradeList, because the adapter is constructed with queryType.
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
        rfPartner.setEnableRefresh(false)
        rfPartner.setOnLoadMoreListener(this)
        rfTrade.setEnableRefresh(false)
        rfTrade.setOnLoadMoreListener(this)

        initPartnerList()
        initTradeList()
        // Partner list starts in mode 0 and appends after the placeholder row; trade list starts
        // in mode 2, which resets paging and shows the loading view.
        loadPartnerList(0)
        loadTradeList(2)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initTimePicker() {
        val currentDate = Calendar.getInstance()

        // 起始时间
        val startDate = Calendar.getInstance()
        // Calendar months are zero based, so this is 1 January 2019, the earliest selectable day;
        // the latest is today.
        startDate.set(2019, 0, 1)
        // 创建时间选择器
        val builder = TimePickerBuilder(context, this)
        with(builder) {
            setDate(currentDate)  // 选中当前时间
            setRangDate(startDate, currentDate)  // 限定最小和最大可选时间
            // Flags are year, month, day, hour, minute, second, so only the date wheels are shown.
            setType(booleanArrayOf(true, true, true, false, false, false))  // 设置显示的日期范围（示例中会显示"年月日"）
            setDividerColor(Color.parseColor("#efefef"))
            setContentTextSize(16)
            setLineSpacingMultiplier(2.5f)  // 设置行间距
            setOutSideCancelable(false)

            // The lambdas read mTimePicker only when a button is tapped, after build() below has
            // assigned it, so the lateinit is set by then.
            setLayoutRes(com.galbevo.commonbase.R.layout.custom_time_pick_view, CustomListener { v ->
                val tvFinish = v.findViewById<TextView>(R.id.tv_finish)
                val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)

                tvFinish.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // returnData delivers the wheel value to onTimeSelect through the listener
                        // passed to the builder; cancel dismisses without changing either date.
                        mTimePicker.returnData()
                        mTimePicker.dismiss()
                    }
                })
                tvCancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        mTimePicker.dismiss()
                    }
                })
            })

            // 创建时间选择器
            mTimePicker = build()
        }
    }

    @SuppressLint("CheckResult")
    private fun loadPartnerList(mode: Int) {
        val map = HashMap<String, Any>()
        map["pageIndex"] = partnerPageIndex
        // Partner pages hold 20 rows, while trade pages hold 10; the load-more checks rely only on
        // total counts, not on these sizes.
        map["pageSize"] = 20
        map["productType"] = 20
        map["statType"] = 2

        ApiProvider.getService().accountList(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLife())
                .map(ResponseMapper<ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>>())
                .subscribe(object : ResponseObserver<ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>>() {
                    public override fun onNext(t: ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>) {
                        handleRefreshOrLoad(mode, true, rfPartner)
                        if (t.isSuccessResult) {
                            // Results are always appended, even in mode 0, so the placeholder row
                            // set in initPartnerList stays at index 0.
                            val datas: MutableList<PartnerInfoBean> = t.getData().datas
                            partnerTotalCount = t.data.totalCount
                            mPartnerListAdapter.addData(datas)
                        }
                    }

                    public override fun onError(e: Throwable) {
                        // Undoes the increment made in onLoadMore so a failed page is requested
                        // again on the next load-more.
                        if (mode == 1) {
                            partnerPageIndex--
                        }
                        handleRefreshOrLoad(mode, false, rfPartner)
                    }
                })
    }

    private fun initPartnerList() {
        val partnerInfoList: MutableList<PartnerInfoBean> = ArrayList()
        val bean = PartnerInfoBean()
        // Placeholder first row that is not returned by the server; selecting it takes its
        // buddyNo, which is never assigned here, so the filter on a partner depends on that value.
        bean.buddyName = "总业绩"
        partnerInfoList.add(0, bean)

        mPartnerListAdapter = LeftPartnerListAdapter()
        rvPartnerList.layoutManager = LinearLayoutManager(context)
        rvPartnerList.adapter = mPartnerListAdapter
        mPartnerListAdapter.setNewData(partnerInfoList)
        mPartnerListAdapter.setOnItemClickListener { adapter, _, position ->
            val pro = mPartnerListAdapter.selectedPosition
            mPartnerListAdapter.selectedPosition = position
            // Tapping the already selected row does nothing; otherwise both the old and new rows
            // are redrawn and the trade list restarts from page 1 for that partner.
            if (position != pro) {
                mPartnerListAdapter.notifyItemChanged(pro)
                mPartnerListAdapter.notifyItemChanged(position)

                buddyNo = (adapter.data[position] as PartnerInfoBean).buddyNo
                loadTradeList(2)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun loadTradeList(mode: Int) {
        // Mode 2 clears any earlier no-more-data state, since a new filter or partner can have
        // more rows than the last query.
        if (mode == 2) {
            rfTrade.setNoMoreData(false)
            tradePageIndex = 1
            showLoading()
        }

        val map = HashMap<String, Any>()
        map["pageIndex"] = tradePageIndex
        map["pageSize"] = 10
        map["queryType"] = queryType
        // The partner key is sent only when a non-empty buddyNo is selected, so the placeholder
        // row can query without it.
        if (!TextUtils.isEmpty(buddyNo)) {
            map["queryBuddyNo"] = buddyNo!!
        }
        // Dates are sent whenever both are set, including when only one of them has been edited
        // since the last search.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            map["startDate"] = startDate
            map["endDate"] = endDate
        }

        ApiHolder.getService().teamMerDevList(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLife())
                .map(ResponseMapper<ResponseInfo<PagingBean<TeamMerDevBean>>>())
                .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<TeamMerDevBean>>>() {
                    public override fun onNext(t: ResponseInfo<PagingBean<TeamMerDevBean>>) {
                        handleRefreshOrLoad(mode, true, rfTrade)
                        hideLoading()
                        if (t.isSuccessResult) {
                            val datas: MutableList<TeamMerDevBean> = t.getData().datas
                            tradeTotalCount = t.data.totalCount
                            // Set on each successful response, which also replaces a no-network
                            // view left by an earlier failure.
                            mTeamMerDevAdapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                            // Mode 2 replaces the rows and mode 1 appends them; mode 0 is never
                            // passed for this list, so the success data is not shown in that case.
                            when (mode) {
                                2 -> mTeamMerDevAdapter.setNewData(datas)
                                1 -> mTeamMerDevAdapter.addData(datas)
                                else -> {
                                }
                            }
                        }
                    }

                    public override fun onError(e: Throwable) {
                        hideLoading()
                        if (mode == 1) {
                            tradePageIndex--
                        }
                        handleRefreshOrLoad(mode, false, rfTrade)
                        // Only a missing connection swaps in the no-network view; other errors
                        // keep the current empty view.
                        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                            mTeamMerDevAdapter.setEmptyView(View.inflate(context, R.layout.common_no_net, null))
                        }
                    }
                })
    }

    private fun initTradeList() {
        mTeamMerDevAdapter = TeamMerDevAdapter(queryType)
        rvTradeList.layoutManager = LinearLayoutManager(context)
        rvTradeList.adapter = mTeamMerDevAdapter
        // Adds a 0.5dp divider between rows, converted to pixels for the device density.
        rvTradeList.addItemDecoration(HorizontalDividerItemDecoration.Builder(context!!).size(DensityUtils.dp2px(0.5f)).colorResId(R.color.common_line).build())

    }

    @SuppressLint("SetTextI18n")
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvStartTime -> {
                timeTarget = 0
                mTimePicker.show()
            }
            R.id.tvEndTime -> {
                timeTarget = 1
                mTimePicker.show()
            }
            // Clears both dates and returns to queryType 1; the adapter's type is kept in step so
            // rows render for the same query.
            R.id.tvClean -> {
                startDate = ""
                tvStartTime.text = ""
                endDate = ""
                tvEndTime.text = ""
                queryType = 1
                mTeamMerDevAdapter.type = 1
                loadTradeList(2)
            }
            R.id.tvSure -> {
                // Query type 3 is used only after checkDateRange passes, so the date query always
                // has both ends set.
                if (checkDateRange()) {
                    queryType = 3
                    mTeamMerDevAdapter.type = 3
                    loadTradeList(2)
                }
            }
        }

    }

    private fun checkDateRange(): Boolean {
        if (TextUtils.isEmpty(startDate)) {
            ToastUtils.showShortToast("请填写开始时间")
            return false
        }
        if (TextUtils.isEmpty(endDate)) {
            ToastUtils.showShortToast("请填写结束时间")
            return false
        }
        // yyyyMMdd text sorts the same way as the dates, e.g. "20190215" compared with "20190301"
        // gives a negative result, so an end date before the start is rejected.
        if (endDate.compareTo(startDate) < 0) {
            ToastUtils.showShortToast("开始时间不应该大于结束时间")
            return false
        }

        return true
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Both refresh layouts share this listener, so the layout id tells which list asked for
        // more.
        when ((refreshLayout as SmartRefreshLayout).id) {
            R.id.rfPartner -> {
                // 列表首项为"总业绩"，不计入总数
                if (mPartnerListAdapter.data.size - 1 >= partnerTotalCount) {
                    refreshLayout.setNoMoreData(true)
                } else {
                    partnerPageIndex++
                    loadPartnerList(1)
                }
            }
            R.id.rfTrade -> {
                // Example: totalCount 10 with pages of 10 gives 10 rows after the first page, so
                // 10 >= 10 marks no more data without another request.
                if (mTeamMerDevAdapter.data.size >= tradeTotalCount) {
                    refreshLayout.setNoMoreData(true)
                } else {
                    tradePageIndex++
                    loadTradeList(1)
                }
            }

        }
    }

    companion object {

        /**
         * Stores the type under the TYPE key that onCreate reads back into the type field.
         */
        fun newInstance(type: Int): TeamMerchantDetailFragment {
            val fragment = TeamMerchantDetailFragment()
            val bundle = Bundle()
            bundle.putInt("TYPE", type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
