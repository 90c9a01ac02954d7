/*
 * Shows a paged list of product trade records for team merchants, fetched from
 * getDirectMerchantTrade and appended page by page on scroll-to-end. onCreate reads the query type
 * and month from the arguments that newInstance stores. onViewCreated builds the adapter before
 * starting the first load, because the response callbacks write into it. loadData takes a
 * RefreshMode: NoPullToRefresh restarts at page 1 and LoadMore moves to the next page. onLoadMore
 * compares the loaded row count with the server total, and updateMonth restarts the whole list for
 * another month.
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
import app.base.RefreshMode
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.DateUtils
import app.util.misc.DensityUtils
import app.util.misc.NetworkUtils
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.helper.R
import com.galbevo.helper.adapter.TeamProductTradeAdapter
import com.galbevo.helper.entity.ProductTradeBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import app.helper.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.helper_fragment_staff_performance.*
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class TeamProductTradeFragment : BaseFragment<Presenter>(), OnLoadMoreListener {

    /**
     * Page number last requested, starting at 1; it is rolled back when a LoadMore request fails
     * so that the same page is asked for again.
     */
    private var mPageIndex = 1

    /**
     * Total row count from the last successful response; it decides in onLoadMore whether another
     * page exists.
     */
    private var mTotalCount = 0

    private lateinit var mAdapter: TeamProductTradeAdapter

    /**
     * Added to the request map only when it is non-empty.
     */
    private var empNo: String? = null

    /**
     * Query type sent to the server and passed to the adapter; the value 2 means six records, no
     * dates, no load-more and an extra footer view.
     */
    private var mTimeType: Int = 0
    private var mSelectMonth: String = ""

    companion object {
        /**
         * The keys stored here must match the ones read back in onCreate.
         */
        fun newInstance(timeType: Int, selectMonth: String) =
            TeamProductTradeFragment().apply {
                arguments = Bundle().apply {
                    putInt("TIME_TYPE", timeType)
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
        return inflater.inflate(R.layout.helper_fragment_staff_performance, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Only load-more is wired to a gesture; reloads come from the first load and from
        // updateMonth.
        rfTrade.setEnableRefresh(false)
        rfTrade.setOnLoadMoreListener(this)
        setupRecyclerView()
        // Depends on setupRecyclerView having assigned mAdapter on the line above.
        if (mTimeType == 2) {
            rfTrade.setEnableLoadMore(false)
            val onlySixMonthFootView =
                View.inflate(context, R.layout.helper_only_six_month_footer_view, null)
            mAdapter.addFooterView(onlySixMonthFootView)
        }
        loadData(RefreshMode.NoPullToRefresh)
    }

    fun loadData(type: RefreshMode) {
        // Any other mode sends the current page index unchanged and shows no loading indicator.
        when (type) {
            RefreshMode.NoPullToRefresh -> {
                // Resets the end-of-data flag that onLoadMore may have set, so that a new month
                // can page again.
                rfTrade.setNoMoreData(false)
                mPageIndex = 1
                showLoading()
            }
            RefreshMode.LoadMore -> {
                mPageIndex++
            }
            else -> {
            }
        }

        val map = hashMapOf<String, Any>()
        map["pageIndex"] = mPageIndex
        map["queryType"] = mTimeType
        if (!TextUtils.isEmpty(empNo)) {
            map["empNo"] = empNo!!
        }
        // In the non-2 case the month is bounded by mSelectMonth + "01" and the last day of the
        // month that DateUtils computes from that string; an empty month leaves just "01".
        if (mTimeType == 2) {
            map["pageSize"] = 6
        } else {
            map["pageSize"] = 10
            map["startDate"] = mSelectMonth + "01"
            map["endDate"] = DateUtils.getLastDayOfMonth(mSelectMonth + "01")
        }
         // Requests run on the io scheduler and results are delivered on the Android main thread,
         // which the view calls in the observer need. The chain also composes the base fragment's
         // bindUntilEventDestory transformer and maps each response through ResponseMapper.
         ApiClient.getApi().getDirectMerchantTrade(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEventDestory())
            .map(ResponseMapper())
            .subscribe(object :
                ResponseObserver<ResponseInfo<PagingBean<ProductTradeBean>>>() {
                override fun onNext(t: ResponseInfo<PagingBean<ProductTradeBean>>) {
                    // Ends the layout's refresh or load state before the result is checked, so a
                    // failed result still stops the indicator.
                    closeRefreshOrLoading(type, true, rfTrade)
                    hideLoading()
                    if (t.isSuccessResult) {
                        val datas = t.data.datas
                        // Set before the list changes so that the next onLoadMore compares against
                        // the newest total.
                        mTotalCount = t.data.totalCount
                        val noDataView =
                            View.inflate(context, R.layout.common_no_data, null)
                        mAdapter.setEmptyView(noDataView)
                        when (type) {
                            RefreshMode.NoPullToRefresh -> {
                                // NoPullToRefresh replaces the whole list, while LoadMore appends
                                // the new page to it.
                                mAdapter.setNewData(datas)
                            }
                            RefreshMode.LoadMore -> {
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
                    closeRefreshOrLoading(type, false, rfTrade)
                    // For example, a LoadMore that raised the index from 3 to 4 and then failed
                    // puts it back to 3.
                    if (type == RefreshMode.LoadMore) {
                        mPageIndex--
                    }
                    // Shows the no-network view only when the device has no connection; the next
                    // successful response replaces it with the no-data view.
                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                        val noNetView = View.inflate(context, R.layout.common_no_net, null)
                        mAdapter.setEmptyView(noNetView)
                    }
                }
            })
    }

    /**
     * Replaces the month and reloads from page 1.
     */
    fun updateMonth(month: String) {
        mSelectMonth = month
        loadData(RefreshMode.NoPullToRefresh)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With 10 per page, 30 rows and a total of 30, no request is sent and the layout is marked
        // as having no more data.
        if (mAdapter.data.size < mTotalCount) {
            loadData(RefreshMode.LoadMore)
        } else {
            refreshLayout.setNoMoreData(true)
        }
    }

    /**
     * Must run before any code touches mAdapter; the transparent divider just leaves 8dp of space
     * between rows.
     */
    fun setupRecyclerView() {
        mAdapter = TeamProductTradeAdapter(mTimeType)
        rvTradeList.layoutManager = LinearLayoutManager(context)
        rvTradeList.adapter = mAdapter
        rvTradeList.addItemDecoration(HorizontalDividerItemDecoration.Builder(context).apply {
            color(ContextCompat.getColor(requireContext(), R.color.transparent))
            size(DensityUtils.dp2px(8f))
        }.build())
    }
}
