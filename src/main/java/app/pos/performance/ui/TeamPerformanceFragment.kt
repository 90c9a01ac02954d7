/*
 * Shows two independently paged lists side by side: partners on one side, and team records
 * filtered by the selected partner on the other. Each list keeps its own page index and server
 * total. One load-more listener serves both refresh layouts and tells them apart by view id.
 * Tapping a partner stores its buddyNo and reloads the team list from page 1, and changeMonth
 * reloads both lists. Both adapters are lateinit, so they must be created in onViewCreated before
 * any load is started or any response arrives.
 */
package app.pos.performance.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.DateUtils
import app.util.misc.DensityUtils
import app.util.misc.NetworkUtils
import app.net.client.ServiceHolder
import app.pos.network.ApiProvider
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.PartnerInfoBean
import com.galbevo.commonbase.entity.PartnerInfoPagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbusiness.adapter.LeftPartnerListAdapter
import com.galbevo.pos.R
import com.galbevo.pos.adapter.TeamProductActAdapter
import com.galbevo.pos.entity.ProductActBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder as DividerItemDecoration
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.pos_fragment_team_performance.*
import java.util.Date

/**
 * 个人业绩中团队激活和团队交易
 *
 */
class TeamPerformanceFragment : BaseFragment<Presenter>(), OnLoadMoreListener {

    // 是否是不是全绑
    private var isBind: Boolean = false

    // 查询时间方式（1-月 2-半年）
    private var timeType: Int = 0

    // 查询月份（yyyyMM）
    private var selectMonth = ""

    // 下级合伙人列表
    private lateinit var partnerListAdapter: LeftPartnerListAdapter
    /**
     * Total partner count from the last successful response; onLoadMore compares it against the
     * adapter size.
     */
    private var partnerTotalCount = 0
    /**
     * Page index starts at 1. It is bumped before a load-more request and lowered again if that
     * request fails.
     */
    private var partnerPageIndex = 1
    // 团队激活或交易列表
    private lateinit var teamActAdapter: TeamProductActAdapter
    /**
     * Total team-record count from the last successful response.
     */
    private var tradeTotalCount = 0
    // 当前选中的合伙人
    private var selectedBuddyNo: String? = null
    /**
     * Same page rules as partnerPageIndex, but reset by type 2 instead of type 0.
     */
    private var tradePageIndex = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            timeType = it.getInt("TIME_TYPE")
            selectMonth = it.getString("SELECT_MONTH") ?: ""
            // A missing key leaves false, 0 or an empty month.
            isBind = it.getBoolean("IS_BIND")
        }
    }

    companion object {
        fun newInstance(timeType: Int, selectMonth: String, isBind: Boolean): TeamPerformanceFragment {
            return TeamPerformanceFragment().apply {
                arguments = Bundle().apply {
                    putInt("TIME_TYPE", timeType)
                    putString("SELECT_MONTH", selectMonth)
                    putBoolean("IS_BIND", isBind)
                }
            }
        }
    }

    // 修改月份切换
    fun changeMonth(month: String) {
        selectMonth = month
        // Both lists restart at page 1 with the new month. selectedBuddyNo is left as is, so the
        // team list stays filtered by the partner chosen earlier.
        loadTradeList(2)
        loadPartnerList(0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.pos_fragment_team_performance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pull-to-refresh is off on both layouts. The first pages come only from direct calls to
        // loadPartnerList(0) and loadTradeList(2).
        rfPartner.setEnableRefresh(false)
        rfPartner.setOnLoadMoreListener(this)
        rfTrade.setEnableRefresh(false)
        rfTrade.setOnLoadMoreListener(this)
        initPartnerList()
        initTradeList()
        // In half-year mode the team list cannot page further and gets a footer view instead.
        if (timeType == 2) {
            rfTrade.setEnableLoadMore(false)
            val inflate = View.inflate(context, R.layout.pos_only_six_month_footer_view, null)
            teamActAdapter.addFooterView(inflate)
        }
        // Each list keeps its own loading state, so the two loads run independently.
        loadPartnerList(0)
        loadTradeList(2)
    }

    private fun initPartnerList() {
        partnerListAdapter = LeftPartnerListAdapter()
        rvPartnerList.layoutManager = LinearLayoutManager(context)
        rvPartnerList.adapter = partnerListAdapter
        // Starting with an empty list lets onLoadMore read data.size before the first response
        // arrives.
        partnerListAdapter.setNewData(ArrayList())
        // 点击切换合伙人
        partnerListAdapter.setOnItemClickListener { adapter, _, position ->
            val currentPosition = partnerListAdapter.selectedPosition
            // The selection is stored before the comparison. Tapping the already-selected row
            // changes nothing and sends no request.
            partnerListAdapter.selectedPosition = position
            if (position != currentPosition) {
                partnerListAdapter.notifyItemChanged(currentPosition)
                partnerListAdapter.notifyItemChanged(position)
                // The tapped partner's buddyNo becomes the queryBuddyNo filter, and type 2
                // restarts the team list at page 1.
                val teamPartnerInfo = adapter.data[position] as PartnerInfoBean
                selectedBuddyNo = teamPartnerInfo.buddyNo
                loadTradeList(2)
            }
        }
    }

    private fun initTradeList() {
        teamActAdapter = TeamProductActAdapter(timeType)
        teamActAdapter.setRegMode(isBind)
        rvTradeList.layoutManager = LinearLayoutManager(context)
        rvTradeList.adapter = teamActAdapter
        // A transparent 8dp divider acts only as spacing between rows.
        rvTradeList.addItemDecoration(
            DividerItemDecoration(context)
                .color(ContextCompat.getColor(requireContext(), R.color.transparent))
                .size(DensityUtils.dp2px(8f))
                .build()
        )
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The cast is needed to read the view id that decides which list to page.
        val it = refreshLayout as SmartRefreshLayout
        if (it.id == R.id.rfPartner) {
            // The partner check subtracts one from the adapter size. With totalCount 20, loading
            // stops only once 21 items are held; at 20 items, another page is requested.
            if (partnerListAdapter.data.size-1 >= partnerTotalCount) {
                refreshLayout.setNoMoreData(true)
            } else {
                loadPartnerList(1)
            }
        } else if (it.id == R.id.rfTrade) {
            // For the team list, paging stops once the adapter holds at least tradeTotalCount
            // items.
            if (teamActAdapter.data.size >= tradeTotalCount) {
                refreshLayout.setNoMoreData(true)
            } else {
                loadTradeList(1)
            }
        }
    }

    // type：0-刷新 1-加载更多
    private fun loadPartnerList(type: Int) {
        val paramsMap = HashMap<String, Any>()
        // Type 0 clears the no-more-data flag and restarts at page 1. Any other type moves to the
        // next page.
        if (type == 0) {
            rfPartner.setNoMoreData(false)
            partnerPageIndex = 1
        } else {
            partnerPageIndex++
        }
        paramsMap["pageIndex"] = partnerPageIndex
        // The partner query always sends statType 2 and pages of 20.
        paramsMap["statType"] = 2
        paramsMap["pageSize"] = 20
        // Only timeType 1 uses the month range. Any other value, including a missing 0, queries
        // the 180 days up to today, formatted as yyyyMMdd.
        if (timeType == 1) {
            paramsMap["startDate"] = selectMonth + "01"
            paramsMap["endDate"] = DateUtils.getLastDayOfMonth(selectMonth + "01")
        } else {
            paramsMap["startDate"] = DateUtils.formatDateWithLog(
                DateUtils.subtractDays(
                    Date(),
                    180
                ), "yyyyMMdd"
            )
            paramsMap["endDate"] = DateUtils.formatNow("yyyyMMdd")
        }

        ServiceHolder.getApiService().queryBuddyList(RequestBodyUtil.mapToRawBody(paramsMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEventDestory())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>>() {
                override fun onNext(t: ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>) {
                    // This runs for every response before success is checked. An unsuccessful
                    // result leaves the list and partnerTotalCount unchanged.
                    handleRefreshOrLoad(type, true, rfPartner)
                    if (t.isSuccessResult) {
                        val resultData = t.data.datas
                        partnerTotalCount = t.data.totalCount
                        if (type == 0) {
                            // A refresh replaces the partner rows, and a load-more appends them.
                            partnerListAdapter.setNewData(resultData)
                        } else {
                            partnerListAdapter.addData(resultData)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    handleRefreshOrLoad(type, false, rfPartner)
                    if (type == 1) {
                        // Rolling back a failed load-more means the next attempt asks for the same
                        // page again.
                        partnerPageIndex--
                    }
                }
            })
    }

    // type：2-刷新 1-加载更多
    private fun loadTradeList(type: Int) {
        // Type 2 restarts at page 1 and shows the loading indicator. Type 1 advances the page. Any
        // other value changes neither.
        if (type == 2) {
            rfTrade.setNoMoreData(false)
            tradePageIndex = 1
            showLoading()
        }
        if (type == 1) {
            tradePageIndex++
        }
        val paramsMap = HashMap<String, Any>()
        paramsMap["pageIndex"] = tradePageIndex
        paramsMap["queryType"] = timeType
        // The partner filter is sent only after a partner has been tapped and only if its buddyNo
        // is not empty.
        if (!TextUtils.isEmpty(selectedBuddyNo)) {
            paramsMap["queryBuddyNo"] = selectedBuddyNo!!
        }
        // As in the single lists, half-year mode sends 6 rows and no dates. Month mode sends 10
        // rows and the month's first and last day.
        if (timeType == 2) {
            paramsMap["pageSize"] = 6
        } else {
            paramsMap["pageSize"] = 10
            paramsMap["startDate"] = selectMonth + "01"
            paramsMap["endDate"] = DateUtils.getLastDayOfMonth(selectMonth + "01")
        }
        // The flag chooses registerTeamMer; otherwise listTeamMerActive is used. Both branches
        // handle responses the same way.
        if (isBind) {
            ApiProvider.getApi().registerTeamMer(RequestBodyUtil.mapToRawBody(paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEventDestory())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<ProductActBean>>>() {
                    override fun onNext(t: ResponseInfo<PagingBean<ProductActBean>>) {
                        handleRefreshOrLoad(type, true, rfTrade)
                        // The indicator is hidden on every response, including load-more calls
                        // that never showed it.
                        hideLoading()
                        if (t.isSuccessResult) {
                            val data = t.data.datas
                            tradeTotalCount = t.data.totalCount
                            // The no-data empty view is reset on each successful response. It
                            // replaces any no-network view set by an earlier failure.
                            val emptyView = View.inflate(context, R.layout.common_no_data, null)
                            teamActAdapter.setEmptyView(emptyView)
                            // Type 1 appends the page and type 2 replaces the list, so a refresh
                            // drops rows that belonged to the previous partner or month.
                            if (type == 1) {
                                teamActAdapter.addData(data)
                            } else if (type == 2) {
                                teamActAdapter.setNewData(data)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        // The parent handler runs first; then the indicator is hidden and the
                        // refresh layout is told the load failed.
                        super.onError(e)
                        hideLoading()
                        handleRefreshOrLoad(type, false, rfTrade)
                        if (type == 1) {
                            // This undoes the advance made in loadTradeList, so a retry asks for
                            // the same page.
                            tradePageIndex--
                        }
                        // The no-network view is set only when the device is offline. Other errors
                        // keep whatever empty view is already there.
                        if (!NetworkUtils.isNetworkAvailable(BaseApplication.instance)) {
                            val emptyView = View.inflate(context, R.layout.common_no_net, null)
                            teamActAdapter.setEmptyView(emptyView)
                        }
                    }
                })
        } else {
            ApiProvider.getApi().listTeamMerActive(RequestBodyUtil.mapToRawBody(paramsMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEventDestory())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<ProductActBean>>>() {
                    // Same handling as the registerTeamMer branch: finish loading, then on success
                    // store the total and replace or append the rows.
                    override fun onNext(t: ResponseInfo<PagingBean<ProductActBean>>) {
                        handleRefreshOrLoad(type, true, rfTrade)
                        hideLoading()
                        if (t.isSuccessResult) {
                            val data = t.data.datas
                            tradeTotalCount = t.data.totalCount
                            val emptyView = View.inflate(context, R.layout.common_no_data, null)
                            teamActAdapter.setEmptyView(emptyView)
                            if (type == 1) {
                                teamActAdapter.addData(data)
                            } else if (type == 2) {
                                teamActAdapter.setNewData(data)
                            }
                        }
                    }

                    // Same failure handling as the other branch: hide the indicator, roll back a
                    // load-more page, and show the no-network view when offline.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        hideLoading()
                        handleRefreshOrLoad(type, false, rfTrade)
                        if (type == 1) {
                            tradePageIndex--
                        }
                        if (!NetworkUtils.isNetworkAvailable(BaseApplication.instance)) {
                            val emptyView = View.inflate(context, R.layout.common_no_net, null)
                            teamActAdapter.setEmptyView(emptyView)
                        }
                    }
                })
        }
    }
}
