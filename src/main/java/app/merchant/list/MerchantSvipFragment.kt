/*
 * Shows one merchant's VIP records as a paged list from listMerchantVip. newInstance stores the
 * merchant bean in the arguments, and onCreate reads it back. onViewCreated sets up the list and
 * starts an automatic refresh, which reaches onRefresh and loads the first page with type 0.
 * Reaching the list end calls onLoadMore, which loads the next page with type 1. pageNo and
 * totalCount are shared by these callbacks and the response handlers.
 */
package app.merchant.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.pos.R
import com.galbevo.pos.adapter.MerchantSvipListAdapter
import com.galbevo.pos.entity.MerchantListBean
import com.galbevo.pos.entity.MerchantTradePagingBean
import com.galbevo.pos.entity.MerchantVipListBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.base.BaseFragment
import app.base.Presenter
import app.pos.network.ApiProvider
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.DensityUtils
import app.util.misc.NetworkUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.pos_fragment_merchant_detail.*
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class MerchantSvipFragment : BaseFragment<Presenter>(), OnRefreshListener, OnLoadMoreListener {
    /**
     * A 1-based page index sent as pageIndex. It is increased before each load-more request and
     * decreased again if that request fails.
     */
    private var pageNo = 1
    /**
     * The server's total from the last successful response. It stays 0 before the first response.
     */
    private var totalCount = 0
    /**
     * Set only when arguments exist, so the fragment must be built through newInstance before
     * loadData runs.
     */
    private lateinit var mBean: MerchantListBean

    private val adapter: MerchantSvipListAdapter by lazy { MerchantSvipListAdapter() }


    companion object Factory {
        /**
         * The "MERCHANT_SVIP" key must match the one read in onCreate.
         */
        fun newInstance(bean: MerchantListBean): MerchantSvipFragment {
            val fragment = MerchantSvipFragment()
            val bundle = Bundle()
            bundle.putSerializable("MERCHANT_SVIP", bean)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { mBean = it.getSerializable("MERCHANT_SVIP") as MerchantListBean }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.pos_fragment_merchant_detail, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The shared layout's other list is hidden, so records appear only in rvList.
        posMerchantRv.visibility = View.GONE
        rvList.layoutManager = LinearLayoutManager(context)
        // Draws 0.5dp dividers inset 15dp on the left and 0 on the right.
        rvList.addItemDecoration(HorizontalDividerItemDecoration.Builder(context).apply {
            size(DensityUtils.dp2px(0.5f))
            margin(DensityUtils.dp2px(15f), 0)
            colorResId(R.color.custom_line)
        }.build())
        rvList.adapter = adapter
        refreshLayout.setOnRefreshListener(this)
        adapter.loadMoreModule.setOnLoadMoreListener(this)
        // Both listeners are registered first, because autoRefresh leads to onRefresh and the
        // first loadData call.
        refreshLayout.autoRefresh()
    }

    // type 0 replaces the list (refresh), type 1 appends to it (load more)
    private fun loadData(type: Int) {
        val map = HashMap<String, Any>()
        map["merNo"] = mBean.merNo
        map["productType"] = mBean.productType
        map["pageIndex"] = pageNo
        ApiProvider.getApi().listMerchantVip(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .compose(this.bindToLife())
            .map(ResponseMapper())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseObserver<ResponseInfo<MerchantTradePagingBean<MerchantVipListBean>>>() {
                override fun onNext(response: ResponseInfo<MerchantTradePagingBean<MerchantVipListBean>>) {
                    handleRefreshOrLoad(type, true, refreshLayout)
                    val data = response.data
                    totalCount = data.totalCount
                    if (type == 0) {
                        // The list is replaced, then the no-data view is set, so an empty first
                        // page shows that view.
                        adapter.setList(data.datas)
                        val view = View.inflate(context, R.layout.common_no_data, null)
                        adapter.setEmptyView(view)
                    } else {
                        // The append and loadMoreComplete are posted to rvList, so they run in a
                        // later main-thread pass instead of inside this callback.
                        rvList.post({
                            adapter.addData(response.data.datas)
                            adapter.loadMoreModule.loadMoreComplete()
                        })
                    }
                }

                override fun onError(throwable: Throwable) {
                    // The no-network view replaces the empty view only when the device is offline;
                    // other errors leave it as it was.
                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                        val view = View.inflate(context, R.layout.common_no_net, null)
                        adapter.setEmptyView(view)
                    }
                    if (type == 1) {
                        adapter.loadMoreModule.loadMoreFail()
                        // Undoes the increment from onLoadMore, so the next attempt asks for the
                        // same page. For example, if page 2 fails, pageNo returns to 1 and the
                        // retry raises it to 2 again.
                        pageNo--
                    }
                    handleRefreshOrLoad(type, false, refreshLayout)
                }
            })
    }

    override fun onLoadMore() {
        // With totalCount 25 and 20 rows loaded, page 2 is requested. Once 25 rows are loaded,
        // loading ends and the end view is shown.
        if (adapter.data.size >= totalCount) {
            rvList.post({ adapter.loadMoreModule.loadMoreEnd(false) })
        } else {
            pageNo++
            loadData(1)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // A refresh always restarts from the first page and replaces the list.
        pageNo = 1
        loadData(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
