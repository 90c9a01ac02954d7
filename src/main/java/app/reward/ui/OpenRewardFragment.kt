/*
 * Shows a paged list of ReachRewardBean rows from listRecommendReward, with pull-to-refresh and
 * scroll-to-load-more. newInstance stores type and productType in the arguments, and onCreate
 * reads them back. onViewCreated builds the list and starts the first load with autoRefresh.
 * onRefresh and onLoadMore both go through loadPage, which sends the paging values and then
 * replaces or appends adapter data on the main thread. pageIndex and totalCount are the shared
 * paging state, and a failed load-more rolls pageIndex back so the same page is requested again.
 */
package app.reward.ui

import android.os.Bundle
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
import app.pos.network.ApiProvider
import app.util.misc.DensityUtils
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.pos.R
import com.galbevo.pos.adapter.ReachRewardListAdapter
import com.galbevo.pos.entity.ReachRewardBean
import com.galbevo.pos.ui.reward.OpenRewardDetailActivity
import kotlinx.android.synthetic.main.pos_fragment_open_reward.*
import org.jetbrains.anko.internals.AnkoInternals
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class OpenRewardFragment : BaseFragment<Presenter>(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Picks the list variant. It is passed to the adapter and sent as queryType plus one, and only
     * the value 0 makes rows open a detail screen.
     */
    var type = 0
    /**
     * Stays null when there are no arguments, but loadPage unwraps it with !!, so the fragment
     * must be created through newInstance before any load runs.
     */
    var productType: Int? = null
    lateinit var mAdapter: ReachRewardListAdapter
    /**
     * Total row count from the last successful refresh; onLoadMore compares the adapter size
     * against it to decide whether another page exists.
     */
    var totalCount: Int = 0

    companion object {
        /**
         * Creates the fragment with its values in the arguments Bundle, so type and productType
         * are restored when the fragment is recreated.
         */
        fun newInstance(type: Int, productType: Int): OpenRewardFragment {
            return OpenRewardFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                    putInt("productType", productType)
                }
            }
        }
    }

    /**
     * One-based number of the page last requested; refresh resets it to 1 and each load-more moves
     * it forward before the request.
     */
    private var pageIndex: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key.
        arguments?.let {
            type = it.getInt("type")
            productType = it.getInt("productType")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.pos_fragment_open_reward, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context)
                        .margin(DensityUtils.dp2px(15f), 0)
                        .color(
                                ContextCompat.getColor(
                                        context!!,
                                        R.color.common_line
                                )
                        )
                        .build()
        )

        mAdapter = ReachRewardListAdapter(type)
        rvList.adapter = mAdapter

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // autoRefresh starts the first load by calling onRefresh, so no separate initial request
        // is needed.
        refreshLayout.autoRefresh()

        if (type == 0) {
            mAdapter.setOnItemClickListener { adapter, view, position ->
                val bean = adapter.data[position] as ReachRewardBean
                // Opens the detail screen with productType and the tapped row's standardDate,
                // passed as activateDate.
                startActivity(activity?.let { AnkoInternals.createIntent(it, OpenRewardDetailActivity::class.java, arrayOf("productType" to productType, "activateDate" to bean.standardDate)) })
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadPage(0)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: with totalCount 25, the first three pages bring 10, 20 and then 25 rows. The
        // fourth load-more sees 25 >= 25 and marks no more data without making a request.
        if (mAdapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            pageIndex++
            loadPage(1)
        }
    }

    /**
     * A loadType of 0 means refresh: replace the rows, update totalCount and set the empty view. A
     * loadType of 1 means load-more: append rows. The same value tells handleRefreshOrLoad which
     * indicator to finish.
     */
    private fun loadPage(loadType: Int) {
        val reqMap = HashMap<String, Any>()
        reqMap["pageIndex"] = pageIndex
        reqMap["pageSize"] = 10
        // The server query type is type shifted by one, so type 0 sends 1 and type 1 sends 2.
        reqMap["queryType"] = type + 1
        reqMap["productType"] = productType!!

        ApiProvider.getApi().listRecommendReward(RequestBodyUtil.mapToRawBody(reqMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(ResponseMapper<ResponseInfo<PagingBean<ReachRewardBean>>>())
                .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<ReachRewardBean>>>() {
                    override fun onNext(t: ResponseInfo<PagingBean<ReachRewardBean>>) {
                        // The indicator is finished first, whether or not the response reports
                        // success.
                        handleRefreshOrLoad(loadType, true, refreshLayout)

                        if (t.isSuccessResult) {
                            if (loadType == 0) {
                                // totalCount is only read on refresh, so later appends assume the
                                // total has not changed between pages.
                                totalCount = t.data.totalCount
                                mAdapter.setNewData(t.data.datas)
                                // Set after the new data, so an empty first page shows the no-data
                                // layout.
                                mAdapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                            } else {
                                mAdapter.addData(t.data.datas)
                            }
                        } else if (loadType == 1) pageIndex--
                    }

                    override fun onError(e: Throwable) {
                        handleRefreshOrLoad(loadType, false, refreshLayout)
                        // Reports the failure, then rolls back pageIndex for load-more in the same
                        // way as an unsuccessful result.
                        if (loadType == 1) pageIndex--
                    }
                })
    }
}
