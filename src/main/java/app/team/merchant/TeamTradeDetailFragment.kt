/*
 * Shows a two-pane screen for a merchant team: a pageable list of partners on the left and a
 * pageable list of trade records on the right, both filled from server calls through RxJava and
 * shown in RecyclerViews. Picking a partner, clearing the filter or confirming a date range resets
 * the trade list to page one and reloads it with the new query fields. A single date picker is
 * shared by the start and end fields, and pickTarget records which field the next selection writes
 * to. The two SmartRefreshLayouts share one load-more callback, which tells them apart by view id.
 * Each list keeps its own page counter and server total, which together decide when loading stops.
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
import app.util.misc.NetworkUtils
import app.util.misc.DateUtils
import app.util.misc.ToastUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.BuddydetailBean
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.PartnerInfoBean
import com.galbevo.commonbase.entity.PartnerInfoPagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.spos.R
import com.galbevo.spos.adapter.LeftPartnerListAdapter
import com.galbevo.spos.adapter.TeamTradeListAdapter
import com.galbevo.bpos.entity.TradeListBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import kotlinx.android.synthetic.main.spos_fragment_tream_trade_detail.*
import org.greenrobot.eventbus.EventBus
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * Owns both paging states and the filter state; the trade request is always built from the fields
 * below at the moment it is sent.
 */
class TeamTradeDetailFragment : BaseFragment<Presenter>(), OnLoadMoreListener, View.OnClickListener, OnTimeSelectListener {
    /**
     * Read from the TYPE argument: 0 shows the date filter and queries with queryType 1, any other
     * value hides the filter and queries with queryType 2.
     */
    private var type = 0
    private var partnerPage = 1
    private var partnerTotal = 0
    private lateinit var mPartnerListAdapter: LeftPartnerListAdapter

    /**
     * 1-based page counter for the trade list; it is reset to 1 for a fresh load and moved back by
     * one when a load-more fails.
     */
    private var tradePage = 1
    private var tradeTotal = 0
    private lateinit var mTeamTradeListAdapter: TeamTradeListAdapter
    private lateinit var mTimePicker: TimePickerView
    /**
     * Null or empty means no partner filter, so queryBuddyNo is left out of the trade request.
     */
    private var buddyNo: String? = null
    /**
     * Sent to the server and also handed to the trade adapter: 1 or 2 by fragment type, or 3 after
     * a valid date range is confirmed.
     */
    private var queryType = 1
    /**
     * 0 makes the next picked date the start date, 1 makes it the end date.
     */
    private var pickTarget = 0
    /**
     * Held as yyyyMMdd so plain string comparison matches date order; an empty string means not
     * set.
     */
    private var startDate = ""
    private var endDate = ""
    private lateinit var mBuddydetailBean: BuddydetailBean
    companion object {
        /**
         * Stores the type in the arguments Bundle so it is available again in onCreate when the
         * fragment is recreated.
         */
        fun newInstance(type: Int): TeamTradeDetailFragment {
            return TeamTradeDetailFragment().apply {
                val bundle = Bundle()
                bundle.putInt("TYPE", type)
                arguments = bundle
            }
        }
    }

    /**
     * Keeps two forms of the date: the compact yyyyMMdd value for the request and the yyyy-MM-dd
     * text for display.
     */
    override fun onTimeSelect(date: Date?, v: View?) {
        if (pickTarget == 0) {
            startDate = DateUtils.formatDate(date, "yyyyMMdd")
            tvStartTime.text = DateUtils.formatDate(date, "yyyy-MM-dd")
        } else {
            endDate = DateUtils.formatDate(date, "yyyyMMdd")
            tvEndTime.text = DateUtils.formatDate(date, "yyyy-MM-dd")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // getInt returns 0 when TYPE is missing, which gives the filter-visible mode.
            type = arguments!!.getInt("TYPE")
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.spos_fragment_tream_trade_detail, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * queryType must be set before initTradeList, because the trade adapter is built with it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (type == 0) {
            queryType = 1
        } else {
            llFilter.visibility = View.GONE
            queryType = 2
        }
        // Must be read before initPartnerList, which copies this partner's name and number into
        // the fixed second row.
        mBuddydetailBean = BaseApplication.getInstance().serviceManager["BUDDY_DETAIL_KEY"] as BuddydetailBean

        tvStartTime.setOnClickListener(this)
        tvEndTime.setOnClickListener(this)
        tvClean.setOnClickListener(this)
        tvSure.setOnClickListener(this)
        initTimePicker()

        rfPartner.apply {
            setEnableRefresh(false)
            setOnLoadMoreListener(this@TeamTradeDetailFragment)
        }
        rfTrade.apply {
            setEnableRefresh(false)
            setOnLoadMoreListener(this@TeamTradeDetailFragment)
        }

        // Both adapters have to exist before the first loads, since the response callbacks write
        // into them.
        initPartnerList()
        initTradeList()

        // Partner list starts at page 1 with loadType 0, so a failure does not move its page
        // counter.
        loadPartnerList(0)
        loadTradeList(2)
    }

    /**
     * loadType 2 starts over from page 1 and replaces the list, and 1 appends the next page. Any
     * other value sends the current page without touching the list.
     */
    fun loadTradeList(loadType: Int) {
        if (loadType == 2) {
            rfTrade.setNoMoreData(false)
            tradePage = 1
            showLoading()
        }
        val map = HashMap<String, Any>()
        map["pageIndex"] = tradePage
        map["pageSize"] = 10
        map["queryType"] = queryType
        // The fixed total row has no buddyNo, so selecting it removes the partner filter.
        if (!TextUtils.isEmpty(buddyNo)) {
            map["queryBuddyNo"] = buddyNo!!
        }
        // Dates are sent only as a pair; a single filled field is ignored here.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            map["startDate"] = startDate
            map["endDate"] = endDate
        }
        TradeApiProvider.getService().queryTradeList(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<TradeListBean>>>() {
                override fun onNext(t: ResponseInfo<PagingBean<TradeListBean>>) {
                    handleRefreshOrLoad(loadType, true, rfTrade)
                    hideLoading()
                    // On success the server total is stored for onLoadMore. On an unsuccessful
                    // result while paging, the page is moved back so the same page is asked for
                    // again, for example page 3 fails, falls back to 2 and the next load-more asks
                    // for 3 again.
                    if (t.isSuccessResult()) {
                        val datas = t.data.datas
                        tradeTotal = t.data.totalCount
                        // The no-data view is set only after a successful reply, so an empty list
                        // before then shows no empty message.
                        mTeamTradeListAdapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                        if (loadType == 1) {
                            mTeamTradeListAdapter.addData(datas)
                        } else if (loadType == 2) {
                            mTeamTradeListAdapter.setNewData(datas)
                        }
                    } else if (loadType == 1) {
                        tradePage--
                    }
                }

                // If the device has no network, the adapter's empty view is switched to the
                // no-network layout.
                override fun onError(e: Throwable) {
                    hideLoading()
                    handleRefreshOrLoad(loadType, false, rfTrade)
                    if (loadType == 1) {
                        tradePage--
                    }
                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                        mTeamTradeListAdapter.setEmptyView(View.inflate(context, R.layout.common_no_net, null))
                    }
                }
            })
    }

    /**
     * Partner rows are only ever appended after the two fixed rows, 20 per page, and partnerPage
     * is changed by onLoadMore before this runs.
     */
    fun loadPartnerList(loadType: Int) {
        val map = HashMap<String, Any>()
        map["pageIndex"] = partnerPage
        map["pageSize"] = 20
        map["productType"] = 20
        map["statType"] = 1
        ApiProvider.getApi().queryPartnerList(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>>() {
                    override fun onNext(t: ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>) {
                        handleRefreshOrLoad(loadType, true, rfPartner)
                        if (t.isSuccessResult()) {
                            val datas = t.data.datas
                            partnerTotal = t.data.totalCount
                            mPartnerListAdapter.addData(datas)
                        }
                    }

                    override fun onError(e: Throwable) {
                        handleRefreshOrLoad(loadType, false, rfPartner)
                        if (loadType == 1) {
                            partnerPage--
                        }
                    }
                })
    }

    /**
     * Builds the date-only picker once and reuses it for both fields. Selection is limited to the
     * range from 1 January 2019 through today, and the picker opens on today.
     */
    fun initTimePicker() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        startDate.set(2019, 0, 1)
        mTimePicker = TimePickerBuilder(context, this).apply {
            setDate(selectedDate)
            setRangDate(startDate, selectedDate)
            setType(booleanArrayOf(true, true, true, false, false, false))
            setDividerColor(Color.parseColor("#efefef"))
            setContentTextSize(16)
            setLineSpacingMultiplier(2.5f)
            setOutSideCancelable(false)
            setLayoutRes(com.galbevo.commonbase.R.layout.custom_time_pick_view, object : CustomListener {
                override fun customLayout(v: View?) {
                    v!!.apply {
                        val finishView = findViewById<TextView>(R.id.tv_finish)
                        val cancelView = findViewById<TextView>(R.id.tv_cancel)
                        finishView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                // returnData reports the chosen date to the listener passed to the
                                // builder, which is this fragment's onTimeSelect, and only then is
                                // the picker closed.
                                mTimePicker.returnData()
                                mTimePicker.dismiss()
                            }

                        })
                        cancelView.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                mTimePicker.dismiss()
                            }
                        })
                    }
                }
            })
        }.build()
    }

    /**
     * Both add calls insert at index 0, so the total label ends up at position 0 and this
     * partner's own row at position 1; server pages follow after them.
     */
    fun initPartnerList() {
        val tempList = ArrayList<PartnerInfoBean>()
        tempList.add(0, PartnerInfoBean().apply {
            buddyName = mBuddydetailBean.buddyName
            buddyNo = mBuddydetailBean.buddyNo
        })
        tempList.add(0, PartnerInfoBean().apply { buddyName = "总业绩" })
        mPartnerListAdapter = LeftPartnerListAdapter()
        rvPartnerList.layoutManager = LinearLayoutManager(context)
        rvPartnerList.adapter = mPartnerListAdapter
        mPartnerListAdapter.setNewData(tempList)
        mPartnerListAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The click is handled only when the position changes. Both the old and the new
                // row are redrawn, and the trade list reloads from page 1 for the picked partner.
                val oldPosition = mPartnerListAdapter.selectedPosition
                mPartnerListAdapter.selectedPosition = position
                if (position != oldPosition) {
                    mPartnerListAdapter.notifyItemChanged(oldPosition)
                    mPartnerListAdapter.notifyItemChanged(position)
                    val item = adapter.data[position] as PartnerInfoBean
                    buddyNo = item.buddyNo
                    loadTradeList(2)
                }
            }
        })
    }

    fun initTradeList() {
        // The adapter gets queryType here, and onClick updates timeType whenever queryType
        // changes.
        mTeamTradeListAdapter = TeamTradeListAdapter(queryType)
        rvTradeList.layoutManager = LinearLayoutManager(context)
        rvTradeList.adapter = mTeamTradeListAdapter
        rvTradeList.addItemDecoration(HorizontalDividerItemDecoration.Builder(context!!).apply {
            size(DensityUtils.dp2px(0.5f))
            colorResId(R.color.common_line)
        }.build())
    }

    /**
     * Checks the dates in order (start set, end set, end not before start) and shows the first
     * message that fails. Because both values are yyyyMMdd, "20231231" sorts before "20240101"
     * just as the dates do.
     */
    fun checkQueryParams(): Boolean {
        if (TextUtils.isEmpty(startDate)) {
            ToastUtils.showLongToast("请填写开始时间")
            return false
        }
        if (TextUtils.isEmpty(endDate)) {
            ToastUtils.showLongToast("请填写结束时间")
            return false
        }
        if (endDate.compareTo(startDate) < 0) {
            ToastUtils.showLongToast("开始时间不应该大于结束时间")
            return false
        }
        return true
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        val layout = refreshLayout as SmartRefreshLayout
        if (layout.id == R.id.rfPartner) {
            // the two rows added in initPartnerList are not part of the total
            if (mPartnerListAdapter.data.size - 2 >= partnerTotal) {
                // Example: with 40 rows showing and a total of 38, the 38 server rows are all
                // loaded, so loading stops.
                refreshLayout.setNoMoreData(true)
            } else {
                partnerPage++
                loadPartnerList(1)
            }
        } else if (layout.id == R.id.rfTrade) {
            // Example: 30 rows loaded with tradeTotal 30 stops paging; 20 of 30 moves on to page
            // 3.
            if (mTeamTradeListAdapter.data.size >= tradeTotal) {
                refreshLayout.setNoMoreData(true)
            } else {
                tradePage++
                loadTradeList(1)
            }
        }
    }

    /**
     * Clear and confirm both reload the trade list from page 1 after the query fields are set.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvStartTime -> {
                pickTarget = 0
                mTimePicker.show()
            }
            R.id.tvEndTime -> {
                pickTarget = 1
                mTimePicker.show()
            }
            R.id.tvClean -> {
                startDate = ""
                tvStartTime.text = ""
                endDate = ""
                tvEndTime.text = ""
                // Clearing goes back to queryType 1, the value used when the filter is visible.
                queryType = 1
                mTeamTradeListAdapter.timeType = queryType
                loadTradeList(2)
            }
            R.id.tvSure -> {
                if (checkQueryParams()) {
                    // Type 3 is used only once both dates are present and ordered, so
                    // loadTradeList will send the date pair.
                    queryType = 3
                    mTeamTradeListAdapter.timeType = queryType
                    loadTradeList(2)
                }
            }
        }
    }
}
