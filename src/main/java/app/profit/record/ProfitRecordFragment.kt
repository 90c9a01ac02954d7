/*
 * Lists profit support records page by page in a pull-to-refresh list. The list is filtered by the
 * status given in the "type" argument and by the month the host ProfitTopActivity has selected.
 * Once the view exists, initRecyclerView wires up the list and the refresh layout and starts an
 * auto refresh, which goes through onRefresh and loads page 1. Scrolling to the end calls
 * onLoadMore for further pages until the adapter holds totalCount items, and pageIndex is rolled
 * back whenever a page load fails. A ProfitRecordEvent with type 1 forces a fresh reload. The
 * all-status tab also pushes per-status counts into the activity's tab titles, so the host must be
 * a ProfitTopActivity.
 */
package app.profit.record

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.base.Presenter
import app.base.RefreshMode
import app.event.ProfitRecordEvent
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.net.NetWork
import app.util.misc.RxHelper
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.xflm.R
import com.galbevo.xflm.adapter.ProfitTopAdapter
import com.galbevo.xflm.entity.ProfitSupportRecordBean
import com.galbevo.xflm.ui.profit.ProfitTopActivity
import com.galbevo.xflm.ui.profit.ProfitTopResultActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProfitRecordFragment : BaseFragment<Presenter>(), OnRefreshListener, OnLoadMoreListener {

    // 1待审核 2已通过 3已驳回 0全部
    private var statusType = 0
    /**
     * Holds the total the server reported on the last successful response; onLoadMore compares it
     * with the adapter size to decide when to stop paging.
     */
    private var totalCount = 0
    /**
     * The 1-based number of the page most recently requested.
     */
    private var pageIndex = 1

    /**
     * The adapter lives on the fragment rather than the view, so the same instance and its data
     * are reused if the view is recreated.
     */
    private val adapter by lazy {
        ProfitTopAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            statusType = it.getInt("type")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profit_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ProfitRecordEvent) {
        if (event.type == 1) {
            // autoRefresh goes through onRefresh, so pageIndex resets to 1 and the list is
            // replaced.
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initRecyclerView()
    }


    // RefreshListener
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With totalCount 23 and 20 items loaded, page 3 is requested. Once all 23 are loaded, the
        // no-more-data flag is set and no request is made.
        if (adapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            // Advanced before the request; both callbacks undo it on failure, so the next attempt
            // asks for the same page again.
            pageIndex++
            loadRecords(RefreshMode.LoadMore)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadRecords(RefreshMode.PulltoRefresh)
    }

    fun loadRecords(mode: RefreshMode) {
        val paramsMap = HashMap<String, Any>()
        paramsMap["pageIndex"] = pageIndex
        paramsMap["pageSize"] = 10
        // The cast throws if the fragment is hosted by any other activity.
        paramsMap["applyMonth"] = (requireActivity() as ProfitTopActivity).getSelectedTime()
        // Tab 1 sends examStatus 0, tab 2 sends 1 and tab 3 sends 2; tab 0 and any other value
        // send no status filter.
        if (statusType == 0) {
            // empty
        } else if (statusType == 1) {
            paramsMap["examStatus"] = 0
        } else if (statusType == 2) {
            paramsMap["examStatus"] = 1
        } else if (statusType == 3) {
            paramsMap["examStatus"] = 2
        }
        val call = NetWork.getApi().getProfitApplyRecord(RequestBodyUtil.mapToRawBody(paramsMap))
        RxHelper.subscribe(call, this, object : ResponseObserver<ResponseInfo<PagingBean<ProfitSupportRecordBean>>>() {
            override fun onNext(t: ResponseInfo<PagingBean<ProfitSupportRecordBean>>) {
                // Stops the refresh or load-more indicator before the result is checked; a null
                // layout is passed if the view has already been destroyed.
                closeRefreshOrLoading(
                    mode,
                    true,
                    this@ProfitRecordFragment.view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                )
                if (t.isSuccessResult()) {
                    val beanList = t.data.datas
                    totalCount = t.data.totalCount
                    if (mode == RefreshMode.PulltoRefresh) {
                        // Titles are rebuilt only by the unfiltered tab on refresh, because only
                        // that response covers every status.
                        if (statusType == 0) {
                            // With totalCount 12 and processSum 5, the first two titles become
                            // "全部(12)" and "待审核(5)".
                            val ss = Array<String>(4) {
                                ""
                            }
                            ss[0] = "全部(${t.data.totalCount})"
                            ss[1] = "待审核(${t.data.processSum})"
                            ss[2] = "已通过(${t.data.processedSum})"
                            ss[3] = "已驳回(${t.data.refusedSum})"
                            (activity as ProfitTopActivity).setTitles(ss)
                        }
                        // A refresh replaces the list, while a load-more appends to it.
                        adapter.setList(beanList)
                    } else {
                        adapter.addData(beanList)
                    }
                } else if (mode == RefreshMode.LoadMore) {
                    // A non-success reply during load-more rolls back the page advanced in
                    // onLoadMore; a refresh keeps pageIndex at 1.
                    pageIndex--
                }
            }

            override fun onError(e: Throwable) {
                closeRefreshOrLoading(
                    mode,
                    false,
                    this@ProfitRecordFragment.view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                )
                if (mode == RefreshMode.LoadMore) {
                    pageIndex--
                }
            }
        })
    }

    fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rvList).also {
            it.layoutManager = LinearLayoutManager(requireActivity())
            it.adapter = adapter
            // The tapped item's recNo is passed to the result screen; the cast assumes the adapter
            // only holds ProfitSupportRecordBean items.
            adapter.setOnItemClickListener { adapter, view, position ->
                val bean = adapter.data[position] as ProfitSupportRecordBean
                val intent = Intent(requireActivity(), ProfitTopResultActivity::class.java)
                intent.putExtra("recNo", bean.recNo)
                startActivity(intent)
            }
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).also {
            it.setOnRefreshListener(this)
            it.setOnLoadMoreListener(this)
            // Triggers the first load through onRefresh.
            it.autoRefresh()
        }
    }

    companion object Factory {
        /**
         * 1待审核
         * 2已通过
         * 3已驳回
         */
        fun newInstance(type: Int): ProfitRecordFragment {
            // Passing 0 shows all statuses, which matches the default of statusType.
            val fragment = ProfitRecordFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

}
