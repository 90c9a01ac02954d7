/*
 * Shows a paged list of service rewards in a pull-to-refresh list. Arguments from newInstance
 * supply the service type and product type. View setup starts an automatic refresh, which resets
 * to page one and loads with mode 0, while scrolling to the end loads the next page with mode 1.
 * Both modes share loadData, which replaces the list for mode 0 and appends for mode 1, and the
 * total from the last refresh decides when paging stops. pageIndex is shared state: it is advanced
 * before a load-more request and stepped back if that request fails.
 */
package app.reward.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.galbevo.pos.adapter.ActRewardListAdapter
import com.galbevo.helper.entity.ActRewardBean
import com.galbevo.pos.ui.reward.ServiceRewardDetailActivity
import kotlinx.android.synthetic.main.pos_fragment_service_reward.*
import org.jetbrains.anko.internals.AnkoInternals
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.core.content.ContextCompat

class ServiceRewardFragment : BaseFragment<Presenter>(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Defaults to 0 unless newInstance passed another value. It picks the adapter's mode, the
     * request's queryType and whether rows are clickable.
     */
    private var serviceType: Int = 0
    /**
     * Stays null if the fragment is created without arguments, and loadData then throws on the !!
     * unwrap, so create it through newInstance.
     */
    private var productType: Int? = null
    private lateinit var adapter: ActRewardListAdapter
    private var pageIndex = 1
    /**
     * Total rows reported by the latest refresh; onLoadMore compares the adapter's size against
     * it.
     */
    private var totalCount = 0

    companion object {
        private const val SERVICE_TYPE = "SERVICE_TYPE"
        const val PRODUCT_TYPE = "productType"

        fun newInstance(serviceType: Int, productType: Int): ServiceRewardFragment {
            val serviceRewardFragment = ServiceRewardFragment()
            val bundle = Bundle()
            bundle.putInt(SERVICE_TYPE, serviceType)
            bundle.putInt(PRODUCT_TYPE, productType)
            serviceRewardFragment.arguments = bundle
            return serviceRewardFragment
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            serviceType = getInt(SERVICE_TYPE)
            productType = getInt(PRODUCT_TYPE)
        }
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.pos_fragment_service_reward, container, false)
    }

    public override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvList.layoutManager = LinearLayoutManager(context)
        val decorationBuilder = HorizontalDividerItemDecoration.Builder(context)
        decorationBuilder.margin(DensityUtils.dp2px(15f), 0)
        decorationBuilder.color(ContextCompat.getColor(requireContext(), R.color.common_line))
        rvList.addItemDecoration(decorationBuilder.build())
        adapter = ActRewardListAdapter(serviceType)
        rvList.adapter = adapter
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // Fires onRefresh, which performs the first page load.
        refreshLayout.autoRefresh()
        // Only service type 0 opens a detail screen, passing the product type and the tapped row's
        // standard date.
        if (serviceType == 0) {
            adapter.setOnItemClickListener { adapter, _, position ->
                val rewardBean = adapter.data[position] as ActRewardBean
                val intent = activity?.let {
                    AnkoInternals.createIntent(it, ServiceRewardDetailActivity::class.java, arrayOf("productType" to productType, "mDate" to rewardBean.standardDate))
                }
                startActivity(intent)
            }
        }
    }

    fun loadData(mode: Int) {
        val hashMap = HashMap<String, Any>()
        hashMap["productType"] = productType!!
        hashMap["pageIndex"] = pageIndex
        hashMap["pageSize"] = 10
        // The server's query type is one higher than the local service type, so type 0 is sent as
        // 1.
        hashMap["queryType"] = serviceType + 1
        ApiProvider.getApi().listServiceReward(RequestBodyUtil.mapToRawBody(hashMap)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).compose(bindToLife()).map(
            ResponseMapper()
        ).subscribe(object : ResponseObserver<ResponseInfo<PagingBean<ActRewardBean>>>() {
            override fun onNext(responseInfo: ResponseInfo<PagingBean<ActRewardBean>>) {
                handleRefreshOrLoad(mode, true, refreshLayout)
                if (responseInfo.isSuccessResult) {
                    // Mode 0 replaces the data and records the new total. Returning here keeps the
                    // append below for mode 1 only.
                    if (mode == 0) {
                        totalCount = responseInfo.data.totalCount
                        adapter.setNewData(responseInfo.data.datas)
                        // The empty view is attached only after a refresh, so it appears when the
                        // first page has no rows.
                        adapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                        return
                    }
                    adapter.addData(responseInfo.data.datas)
                } else if (mode == 1) pageIndex--
            }

            override fun onError(th: Throwable) {
                handleRefreshOrLoad(mode, false, refreshLayout)
                // Errors roll back the page the same way. A failed refresh needs no rollback
                // because onRefresh always resets to page 1.
                if (mode == 1) pageIndex--
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadData(0)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example with a total of 23 and pages of 10: after pages 1 and 2 the list holds 20, so
        // page 3 loads. Once it holds 23 rows, the next call stops here and marks no more data.
        if (adapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
            return
        }
        pageIndex++
        loadData(1)
    }
}
