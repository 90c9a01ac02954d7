/*
 * Shows a paged commodity list with pull-to-refresh and load-more, and opens the commodity detail,
 * order and exchange-order screens from its rows and header items. initView sets up the list and
 * registers this fragment as both refresh listeners, then calls autoRefresh, which starts the
 * first load through onRefresh. onRefresh resets pageIndex to 1 and requests in mode 0, which
 * replaces the list and stores totalCount; onLoadMore compares the loaded count with totalCount
 * and either stops paging or advances pageIndex and requests in mode 1, which appends. pageIndex
 * is stepped back when a load-more request fails, so the next load-more asks for the same page
 * again.
 */
package mall.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.mall.network.MallApiHolder
import app.util.misc.DensityUtils
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.mall.R
import com.galbevo.mall.adapter.MallCommodityAdapter
import com.galbevo.mall.entity.CommodityDetailBean
import com.galbevo.mall.ui.main.CommodityDetailActivity
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.mall_fragment_mall.*
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.alibaba.android.arouter.launcher.ARouter

/**
 * @Description: 商城-首页
 */
class MallFragment : BaseFragment<Presenter>(), OnRefreshListener, OnLoadMoreListener {

    companion object

    /**
     * 1-based page number sent to the server, shared by onRefresh, onLoadMore and the failure
     * paths of requestPage.
     */
    private var pageIndex = 1
    /**
     * Server total from the last refresh. With pageSize 10 and totalCount 25, pages 1 and 2 give
     * 20 rows (< 25), so page 3 is requested; after it the adapter holds 25, so the next load-more
     * only sets no-more-data.
     */
    var totalCount = 0

    private lateinit var mAdapter: MallCommodityAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mall_fragment_mall, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Ends any refresh animation still running when the fragment leaves the foreground.
        refreshLayout.finishRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView() {
        // The cast requires vStatus to sit in a LinearLayout; giving it the status bar height
        // keeps the content below the status bar.
        val params = vStatus.layoutParams as LinearLayout.LayoutParams
        params.height = DensityUtils.getStatusBarHeight()
        vStatus.layoutParams = params

        rvList.layoutManager = LinearLayoutManager(context)
        mAdapter = MallCommodityAdapter()
        rvList.adapter = mAdapter
        // The divider is transparent and dp_12 tall, so it only adds spacing between commodity
        // cards.
        rvList.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(requireActivity()).apply {
                size(resources.getDimension(R.dimen.dp_12).toInt())
                color(ContextCompat.getColor(requireActivity(), R.color.transparent))
            }.build()
        )

        refreshLayout.apply {
            setOnRefreshListener(this@MallFragment)
            setOnLoadMoreListener(this@MallFragment)
            // The listeners must be set before this call, because autoRefresh starts the first
            // load through onRefresh.
            autoRefresh()
        }
        setListener()
    }

    private fun setListener() {
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = mAdapter.data[position]
            startActivity(
                Intent(context, CommodityDetailActivity::class.java).apply {
                    putExtra("productNo", bean.productNo)
                }
            )
            // Records the click in the analytics SDK, with the product name as the event value.
            MobclickAgent.onEvent(activity, "MallCommodityClick", bean.productName)
        }
        llMyOrder.setOnClickListener {
            ARouter.getInstance().build("/mall/order").navigation()
        }
        llExchangeOrder.setOnClickListener {
            ARouter.getInstance().build("/mall/exchangeOrder").navigation()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        requestPage(0)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Once the adapter holds at least totalCount rows, no request is made and the footer
        // switches to its no-more-data state.
        if (mAdapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            pageIndex++
            requestPage(1)
        }
    }

    /**
     * page is a mode flag, not a page number: 0 replaces the list, 1 appends to it; the page
     * actually sent comes from pageIndex.
     */
    private fun requestPage(page: Int) {
        val map = hashMapOf<String, Any?>().apply {
            put("pageIndex", pageIndex)
            put("pageSize", 10)
        }
        MallApiHolder.getService().productList(RequestBodyUtil.mapToRawBody(map)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).compose(bindToLife<ResponseInfo<PagingBean<CommodityDetailBean>>>())
            .map(ResponseMapper()).subscribe(object :
                ResponseObserver<ResponseInfo<PagingBean<CommodityDetailBean>>>() {
                override fun onNext(t: ResponseInfo<PagingBean<CommodityDetailBean>>) {
                    // Called first, with true, for every response that reaches onNext, including
                    // results that are not successful.
                    handleRefreshOrLoad(page, true, refreshLayout)
                    if (t.isSuccessResult()) {
                        if (page == 0) {
                            totalCount = t.data.totalCount
                            mAdapter.setList(t.data.datas)
                            // The empty view is attached after setList, so it appears when a
                            // refresh returns no commodities.
                            val view = View.inflate(context, R.layout.common_no_data, null)
                            mAdapter.setEmptyView(view)
                        } else {
                            mAdapter.addData(t.data.datas)
                        }
                    } else if (page == 1) {
                        // Rolls back the increment made in onLoadMore, so a retry requests the
                        // same page.
                        pageIndex--
                    }
                }

                override fun onError(e: Throwable) {
                    handleRefreshOrLoad(page, false, refreshLayout)
                    if (page == 1) pageIndex--
                    super.onError(e)
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
