/*
 * Shows a paged list of merchants matching a search text, with one instance per TYPE value. A
 * sticky ItemInfo event whose value equals this fragment's type starts a new search from page 1.
 * Scrolling to the end then requests further pages of 10 until the adapter holds totalCount rows.
 * Every request goes through loadData, whose isRefresh flag (0 replaces the list, 1 appends)
 * decides how a response is applied and whether pageIndex is rolled back on failure. Tapping a row
 * opens MerchantDetailActivity with that merchant, and the EventBus registration lasts from
 * onCreate to onDestroy.
 */
package app.merchant.list

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.pos.R
import com.galbevo.pos.adapter.MerchantInfoAdapter
import com.galbevo.pos.entity.MerchantInfoPagingBean
import com.galbevo.pos.entity.MerchantListBean
import com.galbevo.pos.ui.merchant.MerchantDetailActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import app.base.BaseFragment
import app.base.Presenter
import model.ItemInfo
import app.pos.network.ApiProvider
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.NetworkUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.pos_fragment_search_merchant.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MerchantSearchFragment : BaseFragment<Presenter>(), OnLoadMoreListener {

    /**
     * Read from the TYPE argument; incoming events are matched against it, and the value 0 adds
     * productType 300 to every request.
     */
    private var type: Int? = null

    private lateinit var mAdapter: MerchantInfoAdapter

    /**
     * Total matches reported by the last successful response, compared with the adapter's row
     * count to decide whether more pages exist.
     */
    private var totalCount = 0

    /**
     * 1-based page to request next; it is raised before a load-more request and lowered again if
     * that request fails, so the next scroll retries the same page.
     */
    private var pageIndex: Int = 1

    /**
     * Search text from the last matching event, sent with every request including load-more pages.
     */
    private var searchMsg = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because the subscriber is sticky, a pending ItemInfo event can be delivered during this
        // call, so a search posted before the fragment exists still runs.
        EventBus.getDefault().register(this)
        arguments?.apply {
            type = getInt("TYPE")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pos_fragment_search_merchant, container, false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: ItemInfo) {
        val index = event.value
        // Events for other instances are ignored; e.g. with type 1, an event with value 0 changes
        // nothing.
        if (index == type) {
            searchMsg = event.label
            pageIndex = 1
            loadData(0)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvList.layoutManager = LinearLayoutManager(context)
        mAdapter = MerchantInfoAdapter()
        rvList.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item: MerchantListBean = adapter.getItem(position) as MerchantListBean
                startActivity(activity?.let { Intent(it, MerchantDetailActivity::class.java).putExtra("merchant", item) })
            }
        })
        // Pull-to-refresh is off; new first pages come only from events, and the layout only
        // drives load-more.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener(this)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: with totalCount 23 and 20 rows loaded, page 3 is requested; once 23 rows are
        // present, no request is sent and the footer shows no more data.
        if (mAdapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            pageIndex++
            loadData(1)
        }
    }

    private fun loadData(isRefresh: Int) {
        val paramMap = HashMap<String, Any>()
        paramMap["pageIndex"] = pageIndex
        paramMap["pageSize"] = 10
        if (type == 0) {
            paramMap["productType"] = 300
        }
        paramMap["searchMsg"] = searchMsg
        showLoading()
        ApiProvider.getApi().listMerchant(RequestBodyUtil.mapToRawBody(paramMap))
            .subscribeOn(Schedulers.io())
            .compose(bindToLife())
            .map(ResponseMapper())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ResponseObserver<ResponseInfo<MerchantInfoPagingBean<MerchantListBean>>>() {

                override fun onNext(t: ResponseInfo<MerchantInfoPagingBean<MerchantListBean>>) {
                    handleRefreshOrLoad(isRefresh, true, refreshLayout)
                    hideLoading()
                    if (t.isSuccessResult) {
                        totalCount = t.data.totalCount
                        if (isRefresh == 0) {
                            mAdapter.setList(t.data.datas)
                            mAdapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                        } else {
                            mAdapter.addData(t.data.datas)
                        }
                    } else if (isRefresh == 1) {
                        // Only a failed load-more page is undone; a failed first page leaves
                        // pageIndex at 1.
                        pageIndex--
                    }
                }

                override fun onError(e: Throwable) {
                    handleRefreshOrLoad(isRefresh, false, refreshLayout)
                    hideLoading()
                    if (isRefresh == 1) pageIndex--
                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                        // The no-network view is set only when connectivity is missing; other
                        // errors keep whatever empty view is already shown.
                        mAdapter.setEmptyView(View.inflate(context, R.layout.common_no_net, null))
                    }
                }
            })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * Stores type under TYPE in the arguments, which onCreate reads back.
         */
        fun newInstance(type: Int): MerchantSearchFragment {
            val fragment =  MerchantSearchFragment()
            val bundle = Bundle()
            bundle.putInt("TYPE",type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
