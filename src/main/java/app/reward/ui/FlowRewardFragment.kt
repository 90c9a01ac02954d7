/*
 * Shows a paged, pull-to-refresh list of FluxProfit items from listFluxProfit, ten per page.
 * Creating the view sets up the list and starts an automatic refresh, which runs onRefresh and
 * loadPage(0). Each load-more raises pageIndex and calls loadPage(1) until the adapter count
 * reaches the server's totalCount. Responses are handled on the main thread: page one replaces the
 * adapter data and sets the total, later pages are appended, and failed appends undo the page
 * step. Unlike the request in the activation list, no query type is sent and every item opens a
 * detail screen.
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
import app.util.misc.DensityUtils
import app.pos.network.ApiProvider
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.pos.R
import com.galbevo.pos.adapter.FlowRewardListAdapter
import com.galbevo.pos.entity.FluxProfit
import com.galbevo.pos.ui.reward.FlowRewardDetailActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.pos_fragment_flow_reward.*
import org.jetbrains.anko.intentFor
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.schedulers.Schedulers

class FlowRewardFragment : BaseFragment<Presenter>(), OnRefreshListener, OnLoadMoreListener {

    companion object {
        /**
         * The arguments bundle keeps both values across fragment recreation, and onCreate reads
         * them from it.
         */
        fun newInstance(type: Int, productType: Int): FlowRewardFragment {
            val fragment = FlowRewardFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putInt("productType", productType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Read from the "type" argument and used only to configure the adapter.
     */
    private var rewardType = 0
    /**
     * Filled in onCreate from the arguments; loadPage requires it to be non-null, so arguments
     * must be supplied before the first refresh.
     */
    private var productType: Int? = null
    /**
     * Server-side item total, set only when page one loads successfully. Example: 35 items in
     * pages of 10 need four pages; after the fourth the adapter holds 35 and load-more stops.
     */
    private var totalCount = 0
    /**
     * Next page number, rolled back by one when an append fails so the same page is retried on the
     * next load-more.
     */
    private var pageIndex = 1
    private lateinit var mAdapter: FlowRewardListAdapter

    // loads the next page unless every item is already shown
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // totalCount stays 0 until the first successful refresh, so an early load-more just flags
        // that there is no more data.
        if (mAdapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            pageIndex++
            loadPage(1)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pos_fragment_flow_reward, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            rewardType = it.getInt("type")
            // A missing key reads as 0 through Bundle.getInt, so productType is never left null
            // once arguments are present.
            productType = it.getInt("productType")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvList.layoutManager = LinearLayoutManager(context)
        val mDividerItemDecoration = HorizontalDividerItemDecoration.Builder(context)
        // 15 dp left inset for the dividers, none on the right.
        mDividerItemDecoration.margin(
            DensityUtils.dp2px(15F), 0
        )
        mDividerItemDecoration.color(ContextCompat.getColor(requireContext(), R.color.common_line))
        rvList.addItemDecoration(mDividerItemDecoration.build())
        mAdapter = FlowRewardListAdapter(rewardType)
        rvList.adapter = mAdapter

        // Attached before autoRefresh so the automatic refresh is delivered to onRefresh.
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        refreshLayout.autoRefresh()

        // Every row opens the detail screen with productType and the tapped row's tradeMonth.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            adapter.data[i] as FluxProfit
            startActivity(activity?.intentFor<FlowRewardDetailActivity>("productType" to productType, "tradeMonth" to (adapter.data[i] as FluxProfit).tradeMonth))
        }
    }

    // loadType 0 replaces the list with the first page, 1 appends the next page
    fun loadPage(loadType: Int) {
        val map = HashMap<String, Any>()
        map["productType"] = productType!!
        map["pageIndex"] = pageIndex
        map["pageSize"] = 10
        ApiProvider.getApi().listFluxProfit(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<FluxProfit>>>() {
                override fun onNext(t: ResponseInfo<PagingBean<FluxProfit>>) {
                    // Runs with true whenever a response arrives, before the success check, so the
                    // pending refresh or load is closed even for an unsuccessful result.
                    handleRefreshOrLoad(loadType, true, refreshLayout)
                    if (t.isSuccessResult()) {
                        if (loadType == 0) {
                            totalCount = t.data!!.totalCount
                            mAdapter.setNewData(t.data!!.datas)
                            // Set only after a page-one load, once the new data has replaced the
                            // list.
                            val emptyView = View.inflate(context, R.layout.common_no_data, null)
                            mAdapter.setEmptyView(emptyView)
                        } else {
                            mAdapter.addData(t.data!!.datas!!)
                        }
                    } else if (loadType == 1) pageIndex--
                }

                override fun onError(e: Throwable) {
                    // Failure is reported with false; only an append rolls pageIndex back, a
                    // refresh keeps it at 1.
                    handleRefreshOrLoad(loadType, false, refreshLayout)
                    if (loadType == 1) pageIndex--
                }
            })
    }

    // reloads the list from the first page
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // loadPage reads pageIndex, so it is reset before the call; after two load-mores it would
        // otherwise be 3.
        pageIndex = 1
        loadPage(0)
    }
}
