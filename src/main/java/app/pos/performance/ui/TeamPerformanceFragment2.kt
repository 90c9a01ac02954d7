/*
 * Shows team performance as two paged lists side by side, partners on one side and product trades
 * on the other, each filled from its own network query. onCreate reads the time mode and month
 * from the arguments. onViewCreated builds both adapters and then loads the first page of each
 * list. Tapping a partner stores its buddyNo and reloads the trades filtered by it, and
 * changeMonth reloads both lists. Both refresh layouts share this fragment as their load-more
 * listener, and each list keeps its own page counter and total, which the load methods and their
 * callbacks read and update.
 */
package app.pos.performance.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.PartnerInfoBean
import com.galbevo.commonbase.entity.PartnerInfoPagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbusiness.adapter.LeftPartnerListAdapter
import com.galbevo.pos.R
import com.galbevo.pos.adapter.TeamProductTradeAdapter
import com.galbevo.helper.entity.ProductTradeBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import app.base.BaseFragment
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.net.client.ServiceHolder
import app.pos.network.ApiProvider
import app.util.misc.DateUtils
import app.util.misc.DensityUtils
import app.util.misc.NetworkUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.pos_fragment_team_performance.*
import java.util.Date
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * Acts as the load-more listener for both refresh layouts, so onLoadMore must tell them apart by
 * view id.
 */
class TeamPerformanceFragment2 : BaseFragment<Presenter>(), OnLoadMoreListener {
    private lateinit var mPartnerListAdapter: LeftPartnerListAdapter
    private lateinit var mTeamMerDevAdapter: TeamProductTradeAdapter

    /**
     * Stays null until a partner row is tapped, and it is not cleared when the month changes.
     * While it is null or empty, the trade query carries no queryBuddyNo.
     */
    private var buddyNo: String? = null

    /**
     * The value 1 makes the partner query cover the single month in selectedMonth. The value 2
     * switches the trade list to six-row pages with no date range and turns off load more. The
     * value is also sent as queryType.
     */
    private var timeType: Int = 0//时间选择

    /**
     * Gets "01" appended to form the start date, so it is expected in yyyyMM form, which turns
     * into yyyyMM01.
     */
    private var selectedMonth: String = ""

    //合作伙伴列表第一页
    private var partnerPage = 1
    /**
     * Holds the server's totalCount from the last successful partner response, and onLoadMore
     * compares the loaded row count against it.
     */
    private var partnerTotal = 0

    //交易列表第一页
    private var tradePage = 1
    private var tradeTotal = 0

    companion object {
        /**
         * These keys must match the ones read in onCreate, or the fragment falls back to timeType
         * 0 and an empty month.
         */
        fun newInstance(timeType: Int, selectMonth: String): TeamPerformanceFragment2 {
            val fragment = TeamPerformanceFragment2()
            val bundle = Bundle()
            bundle.putInt("TIME_TYPE", timeType)
            bundle.putString("SELECT_MONTH", selectMonth)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            timeType = it.getInt("TIME_TYPE")
            // A missing month becomes an empty string, which turns the start date into just "01".
            selectedMonth = it.getString("SELECT_MONTH") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.pos_fragment_team_performance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pull-to-refresh is off for both lists, so full reloads only come from onViewCreated,
        // changeMonth and partner selection.
        rfPartner.setEnableRefresh(false)
        rfPartner.setOnLoadMoreListener(this)

        rfTrade.setEnableRefresh(false)
        rfTrade.setOnLoadMoreListener(this)

        initPartnerList()

        initTradeList()

        // This must run after initTradeList, because the footer goes on the lateinit trade
        // adapter.
        if(timeType == 2){
            rfTrade.setEnableLoadMore(false)
            mTeamMerDevAdapter.addFooterView(View.inflate(context, R.layout.pos_only_six_month_footer_view, null))
        }

        // The type codes differ between the two loaders. loadPartners treats 0 as a reset and any
        // other value as the next page. loadTradeList treats 2 as a reset and 1 as the next page.
        loadPartners(0)
        loadTradeList(2)
    }

    fun changeMonth(month: String) {
        selectedMonth = month
        // Trades reload with whatever buddyNo was last selected.
        loadTradeList(2)
        loadPartners(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun initPartnerList() {
        mPartnerListAdapter = LeftPartnerListAdapter()
        rvPartnerList.layoutManager = LinearLayoutManager(context)
        rvPartnerList.adapter = mPartnerListAdapter
        mPartnerListAdapter.setNewData(mutableListOf())

        mPartnerListAdapter.setOnItemClickListener { adapter, _, position ->
            val oldPosition = mPartnerListAdapter.selectedPosition
            mPartnerListAdapter.selectedPosition = position
            if (position != oldPosition) {
                // Both rows are redrawn so that the old highlight clears and the new one appears.
                mPartnerListAdapter.notifyItemChanged(oldPosition)
                mPartnerListAdapter.notifyItemChanged(position)
                val selectedPartner = adapter.data[position] as PartnerInfoBean
                buddyNo = selectedPartner.buddyNo
                // The trade adapter gets the same buddyNo before the reload.
                mTeamMerDevAdapter.setBuddyNo(buddyNo)
                loadTradeList(2)
            }
        }
    }

    fun initTradeList() {
        mTeamMerDevAdapter = TeamProductTradeAdapter(timeType)
        rvTradeList.layoutManager = LinearLayoutManager(context)
        rvTradeList.adapter = mTeamMerDevAdapter
        rvTradeList.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context).apply {
                color(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.transparent
                    )
                )
                size(DensityUtils.dp2px(8f))
            }.build()
        )
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if ((refreshLayout as SmartRefreshLayout).id == R.id.rfPartner) {
            // the partner list holds one more item than the reported total
            if (mPartnerListAdapter.data.size - 1 >= partnerTotal) {
                refreshLayout.setNoMoreData(true)
            } else {
                loadPartners(1)
            }
        } else if (refreshLayout.id == R.id.rfTrade) {
            // For example, with a total of 25 and a page size of 10, the third page brings the row
            // count to 25 and load more stops on the next pull.
            if (mTeamMerDevAdapter.data.size >= tradeTotal) {
                refreshLayout.setNoMoreData(true)
            } else {
                loadTradeList(1)
            }
        }
    }

    fun loadPartners(type: Int) {
        val map = HashMap<String, Any>()
        // A reset clears the no-more flag and goes back to page 1, while paging bumps the page
        // before the request. onError undoes that bump.
        if (type == 0) {
            rfPartner.setNoMoreData(false)
            partnerPage = 1
        } else {
            partnerPage++
        }
        map["pageIndex"] = partnerPage
        map["pageSize"] = 20
        map["statType"] = 1
        if (timeType == 1) {
            // The month range runs from the first day to the last day of the month, as computed by
            // DateUtils.
            map["startDate"] = "${selectedMonth}01"
            map["endDate"] = DateUtils.getLastDayOfMonth("${selectedMonth}01")
        } else {
            // Any mode other than 1 covers the 180 days up to today, formatted as yyyyMMdd.
            map["startDate"] =
                DateUtils.formatDateWithLog(DateUtils.subtractDays(Date(), 180), "yyyyMMdd")
            map["endDate"] = DateUtils.formatNow("yyyyMMdd")
        }
        ServiceHolder.getApiService().queryBuddyList(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEventDestory())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>>() {
                override fun onNext(bean: ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>) {
                    // The refresh spinner is settled before the success check, so it stops even
                    // when the response reports failure.
                    handleRefreshOrLoad(type, true, rfPartner)
                    if (bean.isSuccessResult()) {
                        if (type == 0) {
                            // A reset replaces the partner rows, and paging appends to them.
                            mPartnerListAdapter.setNewData(bean.data.datas)
                        } else {
                            mPartnerListAdapter.addData(bean.data.datas)
                        }
                        // The total is updated only on success, so a failed page keeps the
                        // previous limit.
                        partnerTotal = bean.data.totalCount
                    }
                }

                override fun onError(e: Throwable) {
                    handleRefreshOrLoad(type, false, rfPartner)
                    // The page bump from a load-more is undone so that the next pull asks for the
                    // same page again.
                    if (type != 0) partnerPage--
                }
            })
    }

    fun loadTradeList(type: Int) {
        // Only a reset shows the loading overlay. A type other than 1 or 2 leaves tradePage as it
        // is.
        if (type == 2) {
            rfTrade.setNoMoreData(false)
            tradePage = 1
            showLoading()
        }
        if (type == 1) tradePage++
        val map = HashMap<String, Any?>()
        map["pageIndex"] = tradePage
        map["queryType"] = timeType
        // The partner filter is sent only when buddyNo is non-empty.
        if (!TextUtils.isEmpty(buddyNo)) {
            map["queryBuddyNo"] = buddyNo!!
        }
        if (timeType == 2) {//最近6个月
            // In six-month mode the request sends no startDate or endDate.
            map["pageSize"] = 6
        } else {//当月
            map["pageSize"] = 10
            map["startDate"] = "${selectedMonth}01"
            map["endDate"] = DateUtils.getLastDayOfMonth("${selectedMonth}01")
        }
        ApiProvider.getApi().listTeamMerTrade(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEventDestory())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<ProductTradeBean>>>() {
                override fun onNext(bean: ResponseInfo<PagingBean<ProductTradeBean>>) {
                    handleRefreshOrLoad(type, true, rfTrade)
                    hideLoading()
                    if (bean.isSuccessResult()) {
                        val datas = bean.data.datas
                        tradeTotal = bean.data.totalCount
                        // The no-data view is set only after a successful response, so an empty
                        // list shows nothing before the first load completes.
                        mTeamMerDevAdapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                        // Any type other than 1 or 2 updates the total but leaves the rows
                        // unchanged.
                        if (type == 1) {
                            mTeamMerDevAdapter.addData(datas)
                        } else if (type == 2) {
                            mTeamMerDevAdapter.setNewData(datas)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    // This handler calls super.onError, which the partner handler does not.
                    super.onError(e)
                    hideLoading()
                    handleRefreshOrLoad(type, false, rfTrade)
                    if (type == 1) tradePage--
                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                        mTeamMerDevAdapter.setEmptyView(View.inflate(context, R.layout.common_no_net, null))
                    }
                }
            })

    }
}
