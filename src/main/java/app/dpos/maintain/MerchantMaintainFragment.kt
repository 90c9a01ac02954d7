/*
 * Shows a merchant list that loads 10 merchants per page and supports pull-to-refresh and
 * load-more. The fragment registers itself as both listeners and triggers a refresh once the view
 * exists. Refresh and load-more both call loadMerchants, which posts the page number and an
 * optional type filter. The reply either replaces the list or appends to it. pageIndex and
 * totalCount are shared between the callbacks: the last page decides whether more can be loaded,
 * and a failed load-more rolls pageIndex back.
 */
package app.dpos.maintain

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.base.Presenter
import app.core.pos.api.ApiManager
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.DensityUtils
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.dpos.R
import com.galbevo.dpos.adapter.MerchantMaintainListAdapter
import com.galbevo.bpos.entity.MerchantListPagingBean
import com.galbevo.mpos.entity.MerchantMaintainListBean
import com.galbevo.dpos.ui.merchant.MaintainActivity
import com.galbevo.pos.entity.MerchantListBean
import com.galbevo.pos.ui.merchant.MerchantDetailActivity
import kotlinx.android.synthetic.main.dpos_fragment_maintain.*
import java.util.HashMap
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.core.content.ContextCompat

class MerchantMaintainFragment : BaseFragment<Presenter>(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Type filter read from the arguments; 0 means no filter is sent, and it also enables updating
     * the host activity's tab titles after a refresh.
     */
    private var merchantType = 0

    companion object {
        /**
         * Stores the type under the "type" key so that onCreate can restore it from the arguments.
         */
        fun newInstance(type: Int) =
                MerchantMaintainFragment().apply {
                    arguments = Bundle().apply {
                        putInt("type", type)
                    }
                }
    }

    /**
     * 1-based page number of the most recently requested page, reset to 1 by every refresh.
     */
    private var pageIndex = 1
    /**
     * Total number of matching merchants as reported by the last successful reply; onLoadMore
     * compares it with the loaded item count.
     */
    private var totalCount = 0
    private lateinit var mAdapter: MerchantMaintainListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 when the key is absent, which behaves the same as the unfiltered
            // list.
            merchantType = it.getInt("type")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dpos_fragment_maintain, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mAdapter = MerchantMaintainListAdapter()
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.addItemDecoration(HorizontalDividerItemDecoration.Builder(context).apply {
            margin(DensityUtils.dp2px(15f), DensityUtils.dp2px(15f))
            color(ContextCompat.getColor(requireContext(), R.color.common_line))
            size(DensityUtils.dp2px(0.5f))
        }.build())
        rvList.adapter = mAdapter
        // Copies the tapped row's fields into a MerchantListBean, which is passed to the detail
        // screen under the "merchant" extra.
        mAdapter.setOnItemClickListener { _, _, position ->
            val bean = mAdapter.data[position] as MerchantMaintainListBean
            val merchantBean = MerchantListBean()
            merchantBean.activeStatus = bean.activeStatus
            merchantBean.activeStatusMsg = bean.activeStatusMsg
            merchantBean.merMobile = bean.merMobile
            merchantBean.merName = bean.merName
            merchantBean.merNo = bean.merNo
            merchantBean.merRemark = bean.merRemark
            merchantBean.merBuddyType = bean.merBuddyType
            merchantBean.merBuddyTypeMsg = bean.merBuddyTypeMsg
            merchantBean.merRealName = bean.merRealName
            merchantBean.productType = bean.productType
            merchantBean.productTypeMsg = bean.productTypeMsg
            startActivity(activity?.let { Intent(it, MerchantDetailActivity::class.java).putExtra("merchant", merchantBean) })
        }
        // Both listeners must be set before autoRefresh so that the automatic refresh reaches
        // onRefresh and loads page 1.
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        refreshLayout.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadMerchants(0)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Stops paging once the loaded rows cover the total. With a total of 23, pages 1–3 yield
        // 10, 20 and 23 rows, so the next pull marks no more data instead of requesting page 4.
        if (mAdapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            // The page is advanced before the request; a failed request undoes this so that a
            // retry asks for the same page.
            pageIndex++
            loadMerchants(1)
        }
    }

    // loadType: 0 refresh, 1 load more
    fun loadMerchants(loadType: Int) {
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        // The page size is fixed at 10 here, so any change must match how totalCount is compared
        // in onLoadMore.
        map["pageSize"] = 10
        // With type 0 the request has no merchantType key at all.
        if (merchantType != 0) {
            map["merchantType"] = merchantType
        }
        // The request runs on the IO scheduler, and the result is handled on the main thread,
        // where the adapter and views are touched.
        ApiManager.getMerchantApi().queryMerchantList(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<MerchantListPagingBean>>() {
                    override fun onNext(t: ResponseInfo<MerchantListPagingBean>) {
                        // The refresh or load indicator is finished before the result code is
                        // checked, so it stops even when the server reports failure.
                        handleRefreshOrLoad(loadType, true, refreshLayout)
                        if (t.isSuccessResult()) {
                            val beanList = t.data.datas
                            totalCount = t.data.totalCount
                            if (loadType == 0) {
                                // Tab counts are only pushed on a refresh of the unfiltered list,
                                // because that reply carries all three counts.
                                if (merchantType == 0) {
                                    (activity as MaintainActivity).updateTabTitles(arrayOf(
                                            "${t.data.totalCount})",
                                            "${t.data.helpMerNum})",
                                            "${t.data.stableMerNum})"))
                                }
                                // Setting the empty view after setList means an empty first page
                                // shows the no-data layout.
                                mAdapter.setList(beanList)
                                mAdapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                            } else {
                                // Load-more replies are appended, so the list grows page by page
                                // in request order.
                                mAdapter.addData(beanList)
                            }
                        } else if (loadType == 1) {
                            // A non-success load-more reply undoes the increment from onLoadMore.
                            // A failed refresh leaves pageIndex at 1.
                            pageIndex--
                        }
                    }

                    override fun onError(e: Throwable) {
                        handleRefreshOrLoad(loadType, false, refreshLayout)
                        // The load-more rollback is mirrored here for network or parse errors.
                        if (loadType == 1) pageIndex--
                    }
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
