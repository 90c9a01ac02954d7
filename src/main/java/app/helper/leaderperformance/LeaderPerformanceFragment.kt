/*
 * Shows two paged lists side by side: staff from getProductEmpList and trade records from
 * getDirectMerchantTrade, both loaded in pages and extended when the user scrolls to the end.
 * Picking a staff row stores its empNo and reloads the trade list filtered to that person. The
 * period is set by timeType and selectedMonth from the arguments, and changeMonth can replace the
 * month later. Each list keeps its own page index and total count, which onLoadMore compares
 * before asking for the next page.
 */
package app.helper.leaderperformance

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.helper.R
import com.galbevo.helper.adapter.LeftStaffListAdapter
import com.galbevo.helper.adapter.TeamProductTradeAdapter
import com.galbevo.helper.entity.ProductTradeBean
import com.galbevo.helper.entity.StaffBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.helper.network.ApiClient
import app.base.BaseFragment
import app.base.Presenter
import app.base.RefreshMode
import app.util.misc.DateUtils
import app.util.misc.DensityUtils
import app.util.misc.NetworkUtils
import app.util.misc.RxHelper
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.core.content.ContextCompat

/**
 * Implements OnLoadMoreListener itself, so both refresh layouts report to the single onLoadMore,
 * which tells them apart by view id.
 */
class LeaderPerformanceFragment : BaseFragment<Presenter>(), OnLoadMoreListener {

    private lateinit var mPartnerListAdapter: LeftStaffListAdapter
    private lateinit var mTeamMerDevAdapter: TeamProductTradeAdapter
    /**
     * Set from each successful response's totalCount and read only by onLoadMore to decide whether
     * another page exists.
     */
    private var partnerTotalCount = 0
    private var tradeTotalCount = 0
    private var timeType = 0
    /**
     * Paging is 1-based: every non-load-more request resets the index to 1, and a failed load-more
     * steps it back.
     */
    private var partnerPageIndex = 1
    private var tradePageIndex = 1

    /**
     * Null or empty means no empNo is sent, so the trade request is not narrowed to one person.
     */
    private var selectedEmpNo: String? = null
    private var selectedMonth = ""

    companion object {
        /**
         * The bundle keys must match the ones read in onCreate; if the arguments are missing,
         * timeType stays 0 and selectedMonth stays "".
         */
        fun newInstance(timeType: Int, selectMonth: String): LeaderPerformanceFragment {
            val args = Bundle()
            args.putInt("TIME_TYPE", timeType)
            args.putString("SELECT_MONTH", selectMonth)
            val fragment = LeaderPerformanceFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so timeType is already set when initTradeList passes it to
        // the adapter and when the half-year check runs.
        arguments?.let {
            timeType = it.getInt("TIME_TYPE")
            selectedMonth = it.getString("SELECT_MONTH") ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.helper_fragment_leader_performance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pull-to-refresh is off on both layouts, so in practice only NoPullToRefresh and LoadMore
        // requests come from this fragment.
        requireView().findViewById<SmartRefreshLayout>(R.id.rfPartner).apply {
            setEnableRefresh(false)
            setOnLoadMoreListener(this@LeaderPerformanceFragment)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.rfTrade).apply {
            setEnableRefresh(false)
            setOnLoadMoreListener(this@LeaderPerformanceFragment)
        }

        // Both adapters are lateinit and used by the response callbacks and the footer code below,
        // so they must be created before any load starts.
        initPartnerList()
        initTradeList()

        // 半年累计没有加载更多
        if (timeType == 2) {
            requireView().findViewById<SmartRefreshLayout>(R.id.rfTrade).setEnableLoadMore(false)
            val footerView = View.inflate(requireContext(), R.layout.helper_only_six_month_footer_view, null)
            mTeamMerDevAdapter.addFooterView(footerView)
        }

        loadPartners(RefreshMode.NoPullToRefresh)
        loadTrades(RefreshMode.NoPullToRefresh)
    }

    /**
     * Builds a paging-only body (pageIndex, pageSize 20) that carries neither month nor empNo,
     * then either replaces or extends the staff list, depending on refreshMode.
     */
    fun loadPartners(refreshMode: RefreshMode) {
        val paramsMap = hashMapOf<String, Any>()
        when (refreshMode) {
            RefreshMode.PulltoRefresh -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.rfPartner).setNoMoreData(false)
                partnerPageIndex = 1
            }
            RefreshMode.LoadMore -> partnerPageIndex++
            else -> {
                partnerPageIndex = 1
            }
        }
        paramsMap["pageIndex"] = partnerPageIndex
        paramsMap["pageSize"] = 20

        val apiService = ApiClient.getApi()
        val call = apiService.getProductEmpList(RequestBodyUtil.mapToRawBody(paramsMap))
        RxHelper.subscribe(call, this, object : ResponseObserver<ResponseInfo<PagingBean<StaffBean>>>() {
            override fun onNext(t: ResponseInfo<PagingBean<StaffBean>>) {
                // The layout is closed before the result is checked, so a server-side failure
                // still ends the loading spinner.
                closeRefreshOrLoading(refreshMode, true, requireView().findViewById<SmartRefreshLayout>(R.id.rfPartner))
                if (t.isSuccessResult) {
                    val dataList = t.data.datas
                    partnerTotalCount = t.data.totalCount
                    // Only a first-page load replaces the rows; any other mode appends the new
                    // page after the existing ones.
                    if (refreshMode == RefreshMode.NoPullToRefresh) {
                        mPartnerListAdapter.setNewData(dataList)
                    } else {
                        mPartnerListAdapter.addData(dataList)
                    }
                }
            }

            override fun onError(e: Throwable) {
                // Undoing the increment means the next scroll asks for the same page again instead
                // of skipping it.
                if (refreshMode == RefreshMode.LoadMore) {
                    partnerPageIndex--
                }
                closeRefreshOrLoading(refreshMode, false, requireView().findViewById<SmartRefreshLayout>(R.id.rfPartner))
            }
        })
    }

    fun initPartnerList() {
        mPartnerListAdapter = LeftStaffListAdapter("总业绩")
        requireView().findViewById<RecyclerView>(R.id.rvPartnerList).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvPartnerList).adapter = mPartnerListAdapter
        mPartnerListAdapter.setNewData(arrayListOf())
        // Clicking the row that is already selected does nothing, so the trades are not fetched
        // again.
        mPartnerListAdapter.setOnItemClickListener { adapter, view, position ->
            val oldPosition = mPartnerListAdapter.getSelectedPosition()
            mPartnerListAdapter.setSelectedPosition(position)
            if (position != oldPosition) {
                // Both the old and the new row are redrawn so the selection highlight moves from
                // one to the other.
                mPartnerListAdapter.notifyItemChanged(oldPosition)
                mPartnerListAdapter.notifyItemChanged(position)
                val empBean = adapter.data[position] as StaffBean
                selectedEmpNo = empBean.empNo
                mTeamMerDevAdapter.setEmpNo(selectedEmpNo)
                // 伙伴有变化，请求成交记录
                loadTrades(RefreshMode.NoPullToRefresh)
            }
        }
    }

    /**
     * Builds the trade query from tradePageIndex, timeType, the selected empNo and the period, and
     * fills the trade adapter with the result.
     */
    fun loadTrades(refreshMode: RefreshMode) {
        when (refreshMode) {
            RefreshMode.PulltoRefresh -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.rfTrade).setNoMoreData(false)
                tradePageIndex = 1
                // Only this mode shows the loading view; hideLoading runs in both callbacks,
                // whatever the mode.
                showLoading()
            }
            RefreshMode.LoadMore -> tradePageIndex++
            else -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.rfTrade).setNoMoreData(false)
                tradePageIndex = 1
            }
        }
        val map = hashMapOf<String, Any>()
        map["pageIndex"] = tradePageIndex
        map["queryType"] = timeType
        if (!TextUtils.isEmpty(selectedEmpNo)) {
            //传员工工号，表示查询这个员工的数据
            map["empNo"] = selectedEmpNo!!
        }
        // With timeType 2 the request has pageSize 6 and no date range; other types get pageSize
        // 10 plus a one-month range.
        if (timeType == 2) {
            //半年累计
            map["pageSize"] = 6
        } else {
            map["pageSize"] = 10
            // Appends the literal "01" to selectedMonth to make the first day, and DateUtils
            // derives the last day of that month from it for endDate.
            map["startDate"] = "$selectedMonth" + "01"
            map["endDate"] = DateUtils.getLastDayOfMonth(map["startDate"].toString())
        }

        val apiService = ApiClient.getApi()
        val call = apiService.getDirectMerchantTrade(RequestBodyUtil.mapToRawBody(map))
        // Requests run on the io scheduler, results arrive on the main thread, and the
        // subscription is bound to the fragment's destroy event before ResponseMapper turns the
        // response into its result.
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEventDestory())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<ProductTradeBean>>>() {
                override fun onNext(t: ResponseInfo<PagingBean<ProductTradeBean>>) {
                    closeRefreshOrLoading(refreshMode, true, requireView().findViewById<SmartRefreshLayout>(R.id.rfTrade))
                    hideLoading()
                    if (t.isSuccessResult) {
                        val dataList = t.data.datas
                        tradeTotalCount = t.data.totalCount
                        // The no-data view is set only after a successful reply, so an empty list
                        // shows it only once the server has answered.
                        mTeamMerDevAdapter.setEmptyView(View.inflate(requireContext(), R.layout.common_no_data, null))
                        if (refreshMode == RefreshMode.LoadMore) {
                            mTeamMerDevAdapter.addData(dataList)
                        } else if (refreshMode == RefreshMode.NoPullToRefresh) {
                            mTeamMerDevAdapter.setNewData(dataList)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    hideLoading()
                    // As with the staff list, a failed load-more gives back its page number so the
                    // same page is asked for again.
                    if (refreshMode == RefreshMode.LoadMore) {
                        tradePageIndex--
                    }
                    closeRefreshOrLoading(refreshMode, false, requireView().findViewById<SmartRefreshLayout>(R.id.rfTrade))
                    // Shows the no-network view only when the device has no connection; other
                    // errors leave the current empty view as it is.
                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                        mTeamMerDevAdapter.setEmptyView(View.inflate(requireContext(), R.layout.common_no_net, null))
                    }
                }
            })
    }

    fun initTradeList() {
        mTeamMerDevAdapter = TeamProductTradeAdapter(timeType)
        requireView().findViewById<RecyclerView>(R.id.rvTradeList).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvTradeList).adapter = mTeamMerDevAdapter
        requireView().findViewById<RecyclerView>(R.id.rvTradeList).addItemDecoration(
            HorizontalDividerItemDecoration.Builder(requireContext())
                .color(ContextCompat.getColor(requireContext(), R.color.transparent))
                .size(DensityUtils.dp2px(8f)).build()
        )
    }

    // 加载更多回调
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The cast relies on both layouts being SmartRefreshLayout instances registered in
        // onViewCreated.
        val refreshId = (refreshLayout as SmartRefreshLayout).id
        if (refreshId == R.id.rfPartner) {
            if (mPartnerListAdapter.data.size - 1 >= partnerTotalCount) {
                refreshLayout.setNoMoreData(true)
            } else {
                loadPartners(RefreshMode.LoadMore)
            }
        } else if (refreshId == R.id.rfTrade) {
            // For example, with 10 rows loaded and a tradeTotalCount of 10, the layout is marked
            // as having no more data and no request is sent.
            if (mTeamMerDevAdapter.data.size >= tradeTotalCount) {
                refreshLayout.setNoMoreData(true)
            } else {
                loadTrades(RefreshMode.LoadMore)
            }
        }
    }

    /**
     * Trades are reloaded from page 1 for the new month, still filtered by any selected empNo, and
     * the staff list is reloaded from page 1 as well.
     */
    fun changeMonth(month: String) {
        selectedMonth = month
        loadTrades(RefreshMode.NoPullToRefresh)
        loadPartners(RefreshMode.NoPullToRefresh)
    }
}
