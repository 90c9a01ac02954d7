/*
 * Shows a paged list of card records filtered by the type passed in its arguments, with
 * pull-to-refresh and load-more through SmartRefreshLayout. onCreate reads the type, and
 * onViewCreated builds the list, adapter and refresh listeners and then starts a refresh, which
 * goes through onRefresh into loadPage. loadPage posts pageIndex, a page size of 6 and the type as
 * bizStatus. Its page argument only chooses between replacing the list and appending to it.
 * pageIndex and totalCount are shared by the refresh, load-more and response paths, and the
 * progress-query URL is fetched separately and kept for item clicks.
 */
package app.valdalia.cardrecord

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.xflm.R
import com.galbevo.xflm.adapter.CardRecordAdapter
import com.galbevo.xflm.entity.CardRecordBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.base.BaseFragment
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.DensityUtils
import app.common.support.StaticResourceHolder
import app.common.support.StaticResourceLoader
import app.net.NetWork
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter

class CardRecordFragment : BaseFragment<Presenter?>(), OnRefreshListener, OnLoadMoreListener {
    /**
     * 1-based page number sent to the server; reset to 1 on refresh, stepped up by onLoadMore and
     * stepped back when a load-more reply fails or is not a success.
     */
    private var pageIndex = 1
    private lateinit var mAdapter: CardRecordAdapter
    private var totalCount = 0
    /**
     * Set from arguments in onCreate; init and loadPage unwrap it with !!, so the fragment has to
     * be created through newInstance.
     */
    private var type: Int? = null
    /**
     * Filled asynchronously by the static resource callback in init; until then, or when the
     * resource has no value, openProgressQuery passes an empty path.
     */
    private var progressPath = ""

    private lateinit var mMyClipboard: ClipboardManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt("type")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_card_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // Has to be assigned before any copy click, since copyText uses this lateinit field.
        mMyClipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // init recyclerview
        val rv = requireView().findViewById<RecyclerView>(R.id.rvList)
        rv.layoutManager = LinearLayoutManager(context)
        val builder = HorizontalDividerItemDecoration.Builder(context)
        builder.color(ContextCompat.getColor(context!!, R.color.line_divider))
        builder.size(DensityUtils.dp2px(8f))
        requireView().findViewById<RecyclerView>(R.id.rvList).addItemDecoration(
                builder.build()
        )
        // Created before the refresh below is triggered, because the response handlers and
        // onLoadMore read mAdapter.
        mAdapter = CardRecordAdapter(type!!)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter


        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // The listeners are set first so that this refresh reaches onRefresh, which loads the
        // first page.
        refreshLayout.autoRefresh()

        // 获取进度查询地址
        StaticResourceLoader.loadStaticResources(object : StaticResourceLoader.StaticResourceCallback {
            override fun onResourcesLoaded(holder: StaticResourceHolder?) {
                progressPath = holder!!.cardQueryScheduleUrl?.svalue ?: ""
            }
        })

        // Child clicks are dispatched by view id; the bean is looked up for every click, but only
        // the copy action uses it.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean: CardRecordBean = adapter.data[position] as CardRecordBean
            when (view.id) {
                R.id.tv_query_progress -> {
                    openProgressQuery()
                }
                R.id.tv_copy_no -> {
                    copyText(bean.orderNo)
                }
            }
        }
    }

    private fun openProgressQuery() {
        // Opens the common web route with the stored progress URL and a fixed title.
        ARouter.getInstance().build("/hclm/commonWeb").apply {
            withString("path", progressPath)
            withString("title", "进度查询")
        }.navigation()
    }

    private fun copyText(text: String?) {
        // Replaces the current primary clip, then confirms with a long toast.
        val clip = ClipData.newPlainText("text", text)
        mMyClipboard.setPrimaryClip(clip)
        showLongToast("复制成功")
    }

    /**
     * page is a mode flag rather than a page number: 0 replaces the list and anything else
     * appends, while the page actually requested comes from the pageIndex field.
     */
    private fun loadPage(page: Int) {
        val params: MutableMap<String, Any> = HashMap()
        params["pageIndex"] = pageIndex
        params["pageSize"] = 6
        params["bizStatus"] = type!!
        NetWork.getApi().getCardRecordList(RequestBodyUtil.mapToRawBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<CardRecordBean>>>() {
                    override fun onNext(t: ResponseInfo<PagingBean<CardRecordBean>>) {
                        // Called before the result is checked, so it runs for success and
                        // non-success replies alike, with true here and false in onError.
                        handleRefreshOrLoad(page, true, view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                        if (t.isSuccessResult) {
                            val beanList = t.data.datas
                            // onLoadMore compares the loaded row count with this value. It is only updated
                            // on a successful response.
                            totalCount = t.data.totalCount
                            // On refresh the list is replaced and the empty view attached, so an
                            // empty first page shows the no-data layout; on load-more the rows are
                            // appended.
                            if (page == 0) {
                                mAdapter.setList(beanList)
                                val emptyView = View.inflate(context, R.layout.common_no_data, null)
                                mAdapter.setEmptyView(emptyView)
                            } else {
                                mAdapter.addData(beanList)
                            }
                        } else if (page != 0) {
                            pageIndex--
                        }
                    }

                    override fun onError(e: Throwable) {
                        handleRefreshOrLoad(page, false, view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                        if (page != 0) {
                            pageIndex--
                        }
                    }
                })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadPage(0)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With totalCount 20 and 18 rows loaded, another page is requested; at 20 or more rows the
        // footer switches to no-more-data. totalCount starts at 0, so this branch is taken until a
        // load succeeds.
        if (mAdapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            // Incremented before the request and rolled back in loadPage if it fails, so a retry
            // asks for the same page.
            pageIndex++
            loadPage(1)
        }
    }

    companion object {
        /**
         * Stores type in the arguments so onCreate can read it, including when the fragment is
         * recreated.
         */
        fun newInstance(type: Int) = CardRecordFragment().apply {
            arguments = Bundle().apply {
                putInt("type", type)
            }
        }
    }
}
