/*
 * Shows a team's trade records next to a selectable list of partners, paging both lists from two
 * network calls. The partner column starts with two local rows, a total row and the current buddy
 * from buddyDetail, and then appends server pages. Tapping a row stores its buddyNo and reloads
 * trades from page 1. The trade list also reloads from page 1 when the date filter is applied or
 * cleared, and appends a page on load-more. Page indexes are raised before a load-more request and
 * stepped back if it fails, so they match what the adapters hold.
 */
package app.team.detail

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.mpos.network.TradeApiHolder
import app.pos.network.ApiProvider
import app.util.misc.DensityUtils
import app.util.misc.NetworkUtils
import app.util.misc.DateUtils
import app.util.misc.ToastUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.BuddydetailBean
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.PartnerInfoBean
import com.galbevo.commonbase.entity.PartnerInfoPagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.mpos.R
import com.galbevo.mpos.adapter.LeftPartnerListAdapter
import com.galbevo.mpos.adapter.TeamTradeListAdapter
import com.galbevo.mpos.entity.TradeListBean
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder as DividerItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * The fragment serves as load-more listener for both refresh layouts, click listener for the four
 * filter views and date listener for the picker; each callback branches on the view id or on
 * timeType.
 */
class TeamTradeDetailFragment: BaseFragment<Presenter>(), OnLoadMoreListener, View.OnClickListener, OnTimeSelectListener {

    companion object {
        /**
         * Stores type under "TYPE"; onCreate reads it back into fragmentType, where 0 shows the
         * filter bar and any other value hides it.
         */
        fun newInstance(type: Int) : TeamTradeDetailFragment {
            val fragment = TeamTradeDetailFragment()
            val bundle = Bundle()
            bundle.putInt("TYPE", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var fragmentType = 0

    /************************* 下级伙伴 ************************/
    private var partnerPageIndex = 1 //现在的页数
    /**
     * Total partner count from the last successful page, compared against the adapter size minus
     * the two fixed rows.
     */
    private var partnerTotalCount = 0
    private lateinit var partnerListAdapter: LeftPartnerListAdapter

    private lateinit var buddyDetail: BuddydetailBean

    /************************* 交易列表 ************************/
    private lateinit var tradeListAdapter: TeamTradeListAdapter
    /**
     * Current trade page, reset to 1 by every refresh in loadTradeList.
     */
    private var tradePageIndex = 1 //现在的页数
    /**
     * Server total for the current trade query; load-more stops once the adapter holds this many
     * records.
     */
    private var tradeTotalCount = 0

    /**
     * buddyNo of the selected partner row; it is sent as queryBuddyNo only when non-empty,
     * otherwise the query carries no partner filter.
     */
    private var buddyNo : String? = null
    /**
     * 查询类型 1 全部； 3 时间段
     */
    private var queryType = 1

    /************************* 时间选择 ************************/
    private lateinit var timePicker: TimePickerView
    private var timeType = 0 // 0 开始时间 1 结束时间
    /**
     * Selected dates in yyyyMMdd form; an empty string means not chosen, and both must be set
     * before either is added to a trade query.
     */
    private var startDate = ""
    private var endDate = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            fragmentType = getInt("TYPE")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mpos_fragment_tream_trade_detail, container, false)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Non-zero types hide the date filter and query with type 2, set here before initTradeList
        // so the adapter is built with it.
        if(fragmentType==0){
            queryType = 1
        }else{
            view.findViewById<LinearLayout>(R.id.llFilter).visibility = View.GONE
            queryType = 2
        }

        // Requires a BuddydetailBean stored under this key before the view is created, since the
        // cast fails otherwise; it supplies the name and number of the second partner row.
        buddyDetail = BaseApplication.getInstance().serviceManager.get("BUDDY_DETAIL_KEY") as BuddydetailBean

        view.findViewById<TextView>(R.id.tvStartTime).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tvEndTime).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tvClean).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tvSure).setOnClickListener(this)
        initTimePicker()

        // Pull-to-refresh is off on both lists, so only load-more reaches onLoadMore, which tells
        // the two layouts apart by id.
        view.findViewById<SmartRefreshLayout>(R.id.rfPartner).setEnableRefresh(false)
        view.findViewById<SmartRefreshLayout>(R.id.rfPartner).setOnLoadMoreListener(this)
        view.findViewById<SmartRefreshLayout>(R.id.rfTrade).setEnableRefresh(false)
        view.findViewById<SmartRefreshLayout>(R.id.rfTrade).setOnLoadMoreListener(this)

        initPartnerList()
        initTradeList()

        // Type 0 is neither refresh (2) nor load-more (1). Partner pages are only ever appended
        // after the two fixed rows, so paging restarts at page 1 with each new list.
        partnerPageIndex = 1
        loadPartners(0)
        loadTradeList(2)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        when((refreshLayout as SmartRefreshLayout).id){
            // Example with 45 partners and page size 20: sizes 22 and 42 give 20 and 40, so pages
            // 2 and 3 load; at 47 the count reaches 45 and paging stops.
            R.id.rfPartner -> {
                // 列表前两项为总业绩和本人
                if (partnerListAdapter.data.size-2>=partnerTotalCount) {
                    refreshLayout.setNoMoreData(true)
                } else{
                    // The index is raised before the request; loadPartners steps it back on
                    // failure so a retry asks for the same page.
                    ++partnerPageIndex
                    loadPartners(1)
                }
            }

            R.id.rfTrade -> {
                // Trade pages hold 10 records: with 25 in total, sizes 10 and 20 trigger pages 2
                // and 3, and 25 ends paging.
                if (tradeListAdapter.data.size>=tradeTotalCount) {
                    refreshLayout.setNoMoreData(true)
                } else{
                    ++tradePageIndex
                    loadTradeList(1)
                }
            }
        }
    }


   override fun onClick(view: View?) {
       when(view?.id){
           R.id.tvStartTime -> {
               // timeType tells onTimeSelect which field the shared picker writes to.
               timeType = 0
               timePicker.show()
           }

           R.id.tvEndTime -> {
               timeType = 1
               timePicker.show()
           }

           // Clearing empties both dates so the next query omits startDate and endDate, then
           // returns to query type 1 and reloads from page 1.
           R.id.tvClean -> {
               startDate = ""
               requireView().findViewById<TextView>(R.id.tvStartTime).text = ""
               endDate = ""
               requireView().findViewById<TextView>(R.id.tvEndTime).text = ""

               queryType = 1
               tradeListAdapter.displayType = 1
               loadTradeList(2)
           }

           R.id.tvSure -> {
               // Only a complete, ordered range switches the list to type 3; the adapter's
               // displayType is kept equal to queryType.
               if(isDateRangeValid()){
                   queryType = 3
                   tradeListAdapter.displayType = 3
                   loadTradeList(2)
               }
           }
       }
   }

    private fun loadPartners(type:Int){
        // Partner requests carry a fixed page size of 20, productType 10 and statType 1; only
        // pageIndex varies.
        val queryParam = HashMap<String, Any>()
        queryParam["pageIndex"] = partnerPageIndex
        queryParam["pageSize"] = 20
        queryParam["productType"] = 10
        queryParam["statType"] = 1

        ApiProvider.getApi().listBuddy(RequestBodyUtil.mapToRawBody(queryParam))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLife())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>>() {
                    override fun onNext(t: ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>) {
                        // handleRefreshOrLoad receives the call type, a success flag and the
                        // partner layout, and runs before the result is checked.
                        handleRefreshOrLoad(type, true, requireView().findViewById(R.id.rfPartner))
                        if (t.isSuccessResult()) {
                            val list = t.data.datas
                            partnerTotalCount = t.data.totalCount
                            // Each successful partner page is appended, because the list begins
                            // with the two fixed rows added in initPartnerList; an unsuccessful
                            // result leaves count and data unchanged.
                            partnerListAdapter.addData(list)
                        }
                    }

                    override fun onError(e: Throwable) {
                        handleRefreshOrLoad(type, false, requireView().findViewById(R.id.rfPartner))
                        if (type == 1) {
                            --partnerPageIndex
                        }
                    }
                })
    }

    /**
     * type：2 刷新；1 加载更多
     */
    private fun loadTradeList(type: Int) {
        // A refresh re-enables load-more, which an earlier end of data may have switched off, and
        // restarts at page 1 before the index is sent.
        if (type == 2) {
            requireView().findViewById<SmartRefreshLayout>(R.id.rfTrade).setNoMoreData(false)
            tradePageIndex = 1
            showLoading()
        }

        val queryParam = HashMap<String, Any>()
        queryParam["pageIndex"] = tradePageIndex
        queryParam["pageSize"] = 10
        queryParam["queryType"] = queryType
        if(!TextUtils.isEmpty(buddyNo)){
            queryParam["queryBuddyNo"] = buddyNo!!
        }
        // Dates go out only as a pair; with one missing, the request has no date bounds whatever
        // queryType is.
        if(!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)){
            queryParam["startDate"] = startDate
            queryParam["endDate"] = endDate
        }

        TradeApiHolder.getService()
                .teamTradeVolume(RequestBodyUtil.mapToRawBody(queryParam))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLife())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<TradeListBean>>>() {
                    override fun onNext(info: ResponseInfo<PagingBean<TradeListBean>>) {
                        handleRefreshOrLoad(type, true, requireView().findViewById(R.id.rfTrade))
                        hideLoading()

                        if (info.isSuccessResult()) {
                            val records = info.data.datas
                            tradeTotalCount = info.data.totalCount
                            // A fresh no-data view replaces any no-network view left by an earlier
                            // failure.
                            val emptyView = View.inflate(context, R.layout.common_no_data, null)
                            tradeListAdapter.setEmptyView(emptyView)
                            // Type 2 replaces the list and 1 appends a page; loadTradeList is only
                            // called with these two values.
                            when (type) {
                                2 -> {
                                    tradeListAdapter.setNewData(records)
                                }

                                1 -> {
                                    tradeListAdapter.addData(records)
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        hideLoading()
                        handleRefreshOrLoad(type, false, requireView().findViewById(R.id.rfTrade))
                        // Rolling back keeps tradePageIndex equal to the last page actually
                        // loaded.
                        if (type == 1) {
                            --tradePageIndex
                        }
                        // Only a missing connection changes the empty view; other errors keep the
                        // current one.
                        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                            val emptyView = View.inflate(context, R.layout.common_no_net, null)
                            tradeListAdapter.setEmptyView(emptyView)
                        }
                    }
                })
    }

    private fun initPartnerList(){
        val partnerInfoList = ArrayList<PartnerInfoBean>()
        // Both rows are inserted at index 0, so the final order is the total row first and the
        // current buddy second; this code sets no buddyNo on the total row.
        var bean = PartnerInfoBean()
        bean.buddyName = buddyDetail.buddyName
        bean.buddyNo = buddyDetail.buddyNo
        partnerInfoList.add(0, bean)

        bean = PartnerInfoBean()
        bean.buddyName = "总业绩"
        partnerInfoList.add(0, bean)

        partnerListAdapter = LeftPartnerListAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvPartnerList).apply {
            layoutManager = LinearLayoutManager(this@TeamTradeDetailFragment.context)
            adapter = partnerListAdapter
        }
        partnerListAdapter.setNewData(partnerInfoList)

        // Tapping the selected row again does nothing; otherwise both the old and new rows are
        // redrawn, and the tapped row's buddyNo drives a trade refresh from page 1.
        partnerListAdapter.setOnItemClickListener { adapter, view, position ->
            val preSelect = partnerListAdapter.selectedPosition
            partnerListAdapter.selectedPosition = position
            if(position!=preSelect){
                partnerListAdapter.notifyItemChanged(preSelect)
                partnerListAdapter.notifyItemChanged(position)
            }else{
                return@setOnItemClickListener
            }

            buddyNo = (adapter.data[position] as PartnerInfoBean).buddyNo
            loadTradeList(2)
        }
    }

    private fun initTradeList(){
        // The adapter takes queryType as it stands now, so onViewCreated must set queryType first;
        // later changes go through displayType.
        tradeListAdapter = TeamTradeListAdapter(queryType)
        requireView().findViewById<RecyclerView>(R.id.rvTradeList).apply {
            layoutManager = LinearLayoutManager(this@TeamTradeDetailFragment.context)
            adapter = tradeListAdapter

            val decoration= DividerItemDecoration(requireContext())
            // Draws a 0.5 dp divider in the common line colour between trade rows.
            decoration.size(DensityUtils.dp2px(0.5f))
            decoration.colorResId(R.color.common_line)
            addItemDecoration(decoration.build())
        }
    }

    private fun initTimePicker(){
        val selectedDate = Calendar.getInstance()
        // This local startDate is a Calendar and does not touch the field of the same name;
        // Calendar months start at 0, so the 0 below is the first month.
        val startDate = Calendar.getInstance()
        startDate.set(2019, 0, 1)

        //时间选择器 ，自定义布局
        val builder = TimePickerBuilder(context, this)
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLineSpacingMultiplier(2.5f)
                .isCyclic(false)
                .setLayoutRes(com.galbevo.commonbase.R.layout.custom_time_pick_view) { v: View ->
                    val tvFinish = v.findViewById<TextView>(R.id.tv_finish)
                    val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
                    // returnData hands the wheel's date to onTimeSelect through the listener
                    // passed to the builder, then the picker closes; cancel only closes it.
                    tvFinish.setOnClickListener {
                        timePicker.returnData()
                        timePicker.dismiss()
                    }
                    tvCancel.setOnClickListener { timePicker.dismiss() }
                }
                .setDividerColor(Color.parseColor("#efefef"))
                .setContentTextSize(16)
        // Built once per view; each later show() reuses it for both the start and end dates, and
        // it offers only year, month and day up to today.
        timePicker = builder.build()
    }

    private fun isDateRangeValid(): Boolean {
        if(TextUtils.isEmpty(startDate)){
            ToastUtils.showShortToast("请填写开始时间")
            return false
        }

        if(TextUtils.isEmpty(endDate)){
            ToastUtils.showShortToast("请填写结束时间")
            return false
        }

        // Plain string order works because yyyyMMdd is fixed-width, for example "20190305" <
        // "20191201"; equal dates pass.
        if(endDate < startDate){
            ToastUtils.showShortToast("开始时间不应该大于结束时间")
            return false
        }

        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onTimeSelect(date: Date?, v: View?) {
        if(timeType==0){
            // The query uses the compact yyyyMMdd text, while the label shows yyyy-MM-dd.
            startDate = DateUtils.formatDate(date, "yyyyMMdd")
            requireView().findViewById<TextView>(R.id.tvStartTime).text = DateUtils.formatDate(date, "yyyy-MM-dd")
        } else{
            endDate = DateUtils.formatDate(date, "yyyyMMdd")
            requireView().findViewById<TextView>(R.id.tvEndTime).text = DateUtils.formatDate(date, "yyyy-MM-dd")
        }
    }
}
