/*
 * Shows a paged list of team product activity records for a selected month, fetched from
 * getTeamMerchantActive and appended page by page when the user scrolls to the end. Arguments from
 * newInstance set the query type and month in onCreate. onViewCreated builds the adapter before
 * the first request, because every response callback writes into it. loadData builds the request
 * map from the shared page index, type and month, and the callbacks then update mTotalCount and
 * the adapter. onLoadMore compares the adapter's size with mTotalCount to decide between fetching
 * the next page and marking the end of data.
 */
package helper.team.fragment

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
import app.net.ResponseObserver
import app.util.misc.DateUtils
import app.util.misc.DensityUtils
import app.util.misc.NetworkUtils
import app.util.misc.RxHelper
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.helper.R
import com.galbevo.helper.adapter.TeamProductActAdapter
import com.galbevo.helper.entity.ProductActBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import app.helper.network.ApiClient
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.helper_fragment_staff_merchant.*
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class TeamProductActFragment :BaseFragment<Presenter>() ,OnLoadMoreListener {


    /**
     * Page number of the request in flight or last sent, starting at 1; reset on reload, raised
     * before a load-more and lowered again if that load fails.
     */
    private var mPageIndex = 1

    /**
     * Server-reported total from the last successful response; onLoadMore compares it with the
     * adapter's item count.
     */
    private var mTotalCount = 0

    private lateinit var mAdapter: TeamProductActAdapter

    /**
     * Added to the request only when it is non-empty.
     */
    private var empNo: String? = null

    /**
     * Sent as queryType and given to the adapter; 2 selects a fixed six-record view with no date
     * range and no load-more.
     */
    private var mTimeType: Int = 0
    private var mSelectMonth: String = ""

    companion object {
        /**
         * Values go through the arguments bundle so they survive fragment recreation; the keys
         * must match those read in onCreate.
         */
        fun newInstance(type: Int, selectMonth: String) =
            TeamProductActFragment().apply {
                arguments = Bundle().apply {
                    putInt("TIME_TYPE", type)
                    putString("SELECT_MONTH", selectMonth)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mTimeType = it.getInt("TIME_TYPE")
            mSelectMonth = it.getString("SELECT_MONTH") ?: ""
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.helper_fragment_staff_merchant, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pull-to-refresh is off, so a reload only comes from the first load or from updateMonth.
        rfTrade.setEnableRefresh(false)
        rfTrade.setOnLoadMoreListener(this)
        setupRecyclerView()
        // Must come after setupRecyclerView, since mAdapter is lateinit and addFooterView would
        // throw before it is assigned.
        if (mTimeType == 2) {
            rfTrade.setEnableLoadMore(false)
            val onlySixMonthFootView =
                View.inflate(context, R.layout.helper_only_six_month_footer_view, null)
            mAdapter.addFooterView(onlySixMonthFootView)
        }
        loadData(2)
    }

    // type 2 reloads from the first page, type 1 loads the next page
    fun loadData(type: Int) {
        when (type) {
            2 -> {
                // Clears any earlier end-of-data flag so that, after a month change, scrolling can
                // fetch further pages again.
                rfTrade.setNoMoreData(false)
                mPageIndex = 1
                showLoading()
            }
            1 -> {
                mPageIndex++
            }
        }

        val map = hashMapOf<String, Any>()
        map["pageIndex"] = mPageIndex
        map["queryType"] = mTimeType
        // isEmpty covers both null and "", so the !! below cannot fail.
        if (!TextUtils.isEmpty(empNo)) {
            map["empNo"] = empNo!!
        }
        // Type 2 asks for 6 records without dates; other types page by 10 within the month, from
        // mSelectMonth + "01" to the last day that DateUtils computes from the same string.
        if (mTimeType == 2) {
            map["pageSize"] = 6
        } else {
            map["pageSize"] = 10
            map["startDate"] = mSelectMonth + "01"
            map["endDate"] = DateUtils.getLastDayOfMonth(mSelectMonth + "01")
        }

        ApiClient.getApi().getTeamMerchantActive(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .let {
                RxHelper.subscribe(it,this,object :
                    ResponseObserver<ResponseInfo<PagingBean<ProductActBean>>>(){
                    override fun onNext(t: ResponseInfo<PagingBean<ProductActBean>>) {
                        // Runs before the success check, so the refresh layout's loading state is
                        // finished even when the server reports a failed result.
                        handleRefreshOrLoad(type, true, rfTrade)
                        hideLoading()
                        if (t.isSuccessResult) {
                            val datas = t.data.datas
                            mTotalCount = t.data.totalCount
                            // A fresh empty view is set on every successful response and shows
                            // only when the list has no items; it also replaces a no-network view
                            // left by an earlier error.
                            val noDataView = View.inflate(context, R.layout.common_no_data, null)
                            mAdapter.setEmptyView(noDataView)
                            when (type) {
                                2 -> {
                                    // A reload replaces the list, while a load-more appends the
                                    // page to the rows already shown.
                                    mAdapter.setNewData(datas)
                                }
                                1 -> {
                                    mAdapter.addData(datas)
                                }
                                else -> {
                                }
                            }
                        }
                    }
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        hideLoading()
                        handleRefreshOrLoad(type, false, rfTrade)
                        // Undoes the increment from loadData: if page 2 is loaded, a request for
                        // page 3 fails and the index returns to 2, so the next scroll asks for
                        // page 3 again.
                        if (type == 1) {
                            mPageIndex--
                        }
                        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                            val noNetView = View.inflate(context, R.layout.common_no_net, null)
                            mAdapter.setEmptyView(noNetView)
                        }
                    }
                })
            }
    }
    /**
     * Switches the month and reloads from page 1, discarding the rows already loaded.
     */
    fun updateMonth(month: String) {
        mSelectMonth = month
        loadData(2)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With 10 per page, 20 rows loaded and a total of 25, page 3 is fetched; after that, 25 is
        // not below 25, so the layout is marked as having no more data.
        if (mAdapter.data.size < mTotalCount) {
            loadData(1)
        } else {
            refreshLayout.setNoMoreData(true)
        }
    }

    /**
     * Creates the adapter with the query type; the divider is transparent, so it only adds 8dp of
     * spacing between rows.
     */
    fun setupRecyclerView() {
        mAdapter = TeamProductActAdapter(mTimeType)
        rvTradeList.layoutManager = LinearLayoutManager(context)
        rvTradeList.adapter = mAdapter
        rvTradeList.addItemDecoration(HorizontalDividerItemDecoration.Builder(context).apply {
            color(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.transparent
                )
            )
            size(DensityUtils.dp2px(8f))
        }.build())
    }
}
