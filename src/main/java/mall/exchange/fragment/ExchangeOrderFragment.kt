/*
 * Shows a paged list of exchange orders filtered by this tab's type, loaded from the mall service
 * and reloaded by pull-to-refresh, load-more or an EventBus event. The type is read from the
 * arguments in onCreate. onViewCreated registers for events and calls initView, whose autoRefresh
 * call fires onRefresh and so loadData for page 1. pageIndex and totalCount are shared between the
 * refresh listeners and the response callbacks, and a failed load-more rolls pageIndex back.
 * Tapping a row opens the order detail, and tapping tvSend opens the store send screen.
 */
package mall.exchange.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.base.Presenter
import app.base.RefreshMode
import app.common.kind.ValueKind
import app.mall.network.MallApiHolder
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.RxHelper
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.mall.R
import com.galbevo.mall.adapter.ExchangeOrderAdapter
import com.galbevo.mall.entity.ExchangeOrderBean
import com.galbevo.mall.ui.exchangeOrder.ExchangeOrderActivity
import com.galbevo.mall.ui.exchangeOrder.ExchangeOrderDetailActivity
import com.galbevo.mall.ui.exchangeOrder.ExchangeStoreSendActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.mall_fragment_exchange_order.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExchangeOrderFragment : BaseFragment<Presenter>(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Tab type: 1, 2 and 3 map to sendStatus 0, 1 and 3 in loadData. Any other value, including
     * the default 0, sends no sendStatus filter.
     */
    var type = 0

    /**
     * One-based page number. onRefresh resets it to 1, onLoadMore increments it before the
     * request, and a failed load-more decrements it again.
     */
    var pageIndex = 1
    /**
     * Total row count from the last successful response. onLoadMore compares the loaded row count
     * against it.
     */
    var totalCount = 0

    private val adapter: ExchangeOrderAdapter by lazy {
        ExchangeOrderAdapter()
    }

    companion object {
        /**
         * The type is kept in the arguments under "type" so that onCreate can read it back.
         */
        fun newInstance(type: Int) = ExchangeOrderFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, type stays 0 and the list is unfiltered.
        arguments?.let {
            type = it.getInt("type")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mall_fragment_exchange_order, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so each created view holds exactly one
        // registration.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. Only the oneValue kind reacts: it auto-refreshes, which reloads
     * from page 1, and other kinds are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(valueKind: ValueKind) {
        when (valueKind.kind) {
            ValueKind.oneValue -> {
                refreshLayout.autoRefresh()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initView()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The reset must come before loading so that the refresh replaces the list starting at the
        // first page.
        pageIndex = 1
        loadData(RefreshMode.PulltoRefresh)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, with 40 rows loaded and a totalCount of 40, no request is sent. With 20
        // rows loaded out of 45, pageIndex goes from 1 to 2.
        if (adapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            pageIndex += 1
            loadData(RefreshMode.LoadMore)
        }
    }

    fun loadData(refreshMode: RefreshMode) {
        val map = HashMap<String, Any>()
        map["pageSize"] = 20
        map["pageIndex"] = pageIndex
        // The host must be ExchangeOrderActivity, or the cast throws. The search text is read
        // again on every request.
        map["search"] = (requireActivity() as ExchangeOrderActivity).getSearchText()
        // the tab type selects the send status filter
        when (type) {
            1 -> map["sendStatus"] = 0
            2 -> map["sendStatus"] = 1
            3 -> map["sendStatus"] = 3
        }
        val call = MallApiHolder.getService().exchangeOrderList(RequestBodyUtil.mapToRawBody(map))
        RxHelper.subscribe(call, this, object : ResponseObserver<ResponseInfo<PagingBean<ExchangeOrderBean>>>() {
            override fun onNext(responseInfo: ResponseInfo<PagingBean<ExchangeOrderBean>>) {
                // The indicator is closed before the success check, so it stops even when the
                // server reports failure.
                closeRefreshOrLoading(refreshMode, true, refreshLayout)
                if (responseInfo.isSuccessResult) {
                    totalCount = responseInfo.data.totalCount
                    if (refreshMode == RefreshMode.PulltoRefresh) {
                        // A refresh replaces the whole list, while a load-more appends the new
                        // page to the end.
                        adapter.setList(responseInfo.data.datas)
                    } else {
                        adapter.addData(responseInfo.data.datas)
                    }
                } else if (refreshMode == RefreshMode.LoadMore) {
                    // Undoes the increment from onLoadMore so that the next load-more asks for the
                    // same page again.
                    pageIndex -= 1
                }
            }

            override fun onError(t: Throwable) {
                closeRefreshOrLoading(refreshMode, false, refreshLayout)
                // Network errors roll the page back in the same way, before the base observer
                // handles the error.
                if (refreshMode == RefreshMode.LoadMore) pageIndex -= 1
                super.onError(t)
            }
        })
    }

    private fun initView() {
        rvList.layoutManager = LinearLayoutManager(requireActivity())
        rvList.adapter = adapter

        // The detail screen receives only the order number, under the extra "orderNo".
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as ExchangeOrderBean
            Intent(requireActivity(), ExchangeOrderDetailActivity::class.java).apply {
                putExtra("orderNo", item.orderNo)
                startActivity(this)
            }
        }

        // Only tvSend fires child clicks. The whole bean is passed under "orderBean".
        adapter.addChildClickViewIds(R.id.tvSend)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as ExchangeOrderBean
            Intent(requireActivity(), ExchangeStoreSendActivity::class.java).apply {
                putExtra("orderBean", item)
                startActivity(this)
            }
        }

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // Fires onRefresh through the listener set above, which performs the first load.
        refreshLayout.autoRefresh()
    }

}
