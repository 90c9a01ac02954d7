/*
 * Shows one merchant type's merchants as a paged list that can be searched, sorted, filtered and
 * split into tabs by active status. The search box, the sort and filter popups and the tabs only
 * edit the shared queryParams map, and each then calls loadData. loadData sets the page number and
 * hands the map to the presenter along with successCallback and errorCallback. On success,
 * handleResult stores the total count, rebuilds the tabs and either replaces or extends the
 * adapter's list. init must run before initPopups and before any load, because it creates mAdapter
 * and seeds the default parameters.
 */
package app.merchant.list

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbase.entity.TabEntity
import com.galbevo.pos.R
import com.galbevo.pos.adapter.MerchantInfoAdapter
import com.galbevo.pos.entity.MerchantInfoPagingBean
import com.galbevo.pos.entity.MerchantListBean
import com.galbevo.pos.ui.merchant.MerchantActivity
import com.galbevo.pos.ui.merchant.MerchantDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.base.BaseFragment
import app.util.misc.NetworkUtils
import app.pos.popup.FilterPopup
import app.pos.popup.MerchantSortPopup
import merchant.component.DaggerMerchantComponent
import merchant.module.MerchantModule
import razerdp.basepopup.BasePopupWindow
import org.jetbrains.anko.internals.AnkoInternals.createIntent

/**
 * Serves as its own click, pull-to-refresh and load-more listener, so every request path goes
 * through loadData here.
 */
class MerchantListFragment : BaseFragment<MerchantListPresenter>(), MerchantListView, View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    companion object {
        /**
         * The type is stored under the "TYPE" key and read back in onCreate, and putDefaultParams
         * then sends it as productType.
         */
        fun newInstance(type: Int): MerchantListFragment {
            val fragment = MerchantListFragment()
            val bundle = Bundle()
            bundle.putInt("TYPE", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Stays 0 when the fragment has no arguments, for example when it is built without
     * newInstance.
     */
    private var merchantType: Int = 0
    private var tabTitles: ArrayList<String>? = null
    private lateinit var mSortPopup: MerchantSortPopup
    private lateinit var mFilterPopup: FilterPopup
    private lateinit var mAdapter: MerchantInfoAdapter
    /**
     * Total item count from the last successful response; onLoadMore compares it with the
     * adapter's size to decide whether another page exists.
     */
    private var totalCount: Int = 0
    private val tabEntities: ArrayList<CustomTabEntity> = ArrayList()
    /**
     * Page counter kept in step with queryParams["pageIndex"]: 1 after any refresh, raised before
     * each load-more and lowered again if that load fails.
     */
    private var pageIndex: Int = 1
    /**
     * Request parameters that persist across loads: sort, filter and tab changes stay here until
     * they are overwritten or removed.
     */
    private val queryParams = HashMap<String, Any>()


    /**
     * The presenter calls this with the loadType that was passed to loadData, so the same number
     * decides how the refresh layout, the dialog and the adapter react.
     */
    private var successCallback: (Int, Any) -> Unit = { loadType, data ->
        handleRefreshOrLoad(loadType, true, view?.findViewById(R.id.refreshLayout))
        if (loadType == 2) {
            hideLoading()
        }
        val bean = data as ResponseInfo<MerchantInfoPagingBean<MerchantListBean>>
        if (bean.isSuccessResult) {
            handleResult(loadType, bean.data)
        } else {
            // Only a failed next page rolls back: if page 3 fails, pageIndex returns to 2, so the
            // next load-more asks for page 3 again.
            if (loadType == 1) {
                mAdapter.loadMoreModule.loadMoreFail()
                pageIndex--
            }
        }
    }

    /**
     * Mirrors the failure branch of successCallback, and also swaps in the no-network empty view
     * when the device is offline.
     */
    private var errorCallback: (Int, Throwable) -> Unit = { loadType, throwable ->
        handleRefreshOrLoad(loadType, false, view?.findViewById(R.id.refreshLayout))
        if (loadType == 2) {
            hideLoading()
        }
        if (loadType == 1) {
            mAdapter.loadMoreModule.loadMoreFail()
            pageIndex--
        }
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            mAdapter.setEmptyView(View.inflate(context, R.layout.common_no_net, null))
        }
    }

    override fun initInjector() {
        DaggerMerchantComponent
                .builder()
                .merchantModule(MerchantModule(this))
                .build()
                .inject(this)
    }

    /**
     * Order matters: default parameters are set before autoRefresh starts the first load, and
     * mAdapter is assigned before its listeners are attached.
     */
    private fun init() {
        putDefaultParams()
        requireView().findViewById<LinearLayout>(R.id.llSort).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rlFilter).setOnClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(context)
        mAdapter = MerchantInfoAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as MerchantListBean
            // The chosen MerchantListBean goes to the detail screen as the "merchant" extra; if
            // the fragment is detached, startActivity receives null.
            startActivity(activity?.let { createIntent(it, MerchantDetailActivity::class.java, arrayOf<Pair<String, Any?>>("merchant" to bean)) })
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        mAdapter.loadMoreModule.setOnLoadMoreListener(this)
        // Starts the first load by triggering onRefresh, which means loadData(0).
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        // Only the search action reloads, but the keyboard is hidden on every editor action.
        // Returning false leaves the event unconsumed.
        requireView().findViewById<EditText>(R.id.etSearch).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadData(0)
            }
            hideSoftKeyboard(requireActivity())
            false
        }
    }


    override fun onClick(v: View?) {
        // Both popups are lateinit and are created in initPopups, which runs straight after init,
        // so they exist before the user can tap.
        when (v!!.id) {
            R.id.llSort -> mSortPopup.showPopupWindow(requireView().findViewById<LinearLayout>(R.id.llSort))
            R.id.rlFilter -> mFilterPopup.showPopupWindow(requireView().findViewById<RelativeLayout>(R.id.rlFilter))
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            merchantType = it.getInt("TYPE")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pos_fragment_merchant, container, false)
    }

    /**
     * Example: with 20 items shown and totalCount 20, the list is marked as ended instead of
     * asking for page 3.
     */
    override fun onLoadMore() {
        if (mAdapter.data.size >= totalCount) {
            // The end-of-list call is posted to the RecyclerView rather than made directly inside
            // the load-more callback.
            requireView().findViewById<RecyclerView>(R.id.rvList).post {
                mAdapter.loadMoreModule.loadMoreEnd()
            }
        } else {
            loadData(1)
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        init()
        initPopups()
    }

    /**
     * loadType: 0 = pull to refresh, 1 = load next page, 2 = refresh showing the loading dialog.
     */
    private fun loadData(loadType: Int) {
        // Modes 0 and 2 both restart from page 1; only mode 2 shows the loading dialog, which the
        // callbacks hide again.
        if (loadType == 0) {
            pageIndex = 1
            queryParams["pageIndex"] = pageIndex
        } else if (loadType == 1) {
            // The counter is raised before the request is sent; a failure undoes this in the
            // callbacks.
            queryParams["pageIndex"] = ++pageIndex
        } else if (loadType == 2) {
            pageIndex = 1
            queryParams["pageIndex"] = pageIndex
            showLoading()
        }
        // The current search text is sent with every load, so paging and sorting keep the active
        // search.
        queryParams["searchMsg"] = requireView().findViewById<EditText>(R.id.etSearch).text.toString().trim()
        // The presenter receives both the page number and the map, which already holds the same
        // pageIndex.
        mPresenter.requestMerchantPage(loadType, pageIndex, queryParams, successCallback, errorCallback)
    }

    private fun putDefaultParams() {
        queryParams["productType"] = merchantType
        // The starting sort value matches the first option of the sort popup, which also sets 1.
        queryParams["orderBy"] = 1
        queryParams["pageSize"] = 10
    }

    private fun initPopups() {
        mSortPopup = MerchantSortPopup(requireContext())
        mFilterPopup = FilterPopup(requireContext())
        // The arrow and text colour of the sort control are set when the popup opens and reset
        // when it closes, so they show whether it is open.
        mSortPopup.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                requireView().findViewById<ImageView>(R.id.ivTypeArrow).setImageResource(R.drawable.ic_down_arrow)
                requireView().findViewById<TextView>(R.id.tvSort).setTextColor(ContextCompat.getColor(context!!, R.color.custom_light_txt_color))
            }
        })
        mSortPopup.setOnBeforeShowCallback(object : BasePopupWindow.OnBeforeShowCallback {
            override fun onBeforeShow(popupView: View?, anchorView: View?, hasShowAnima: Boolean): Boolean {
                requireView().findViewById<ImageView>(R.id.ivTypeArrow).setImageResource(R.drawable.ic_top_arrow)
                requireView().findViewById<TextView>(R.id.tvSort).setTextColor(ContextCompat.getColor(requireContext(), R.color.custom_txt_color))
                return true
            }
        })
        mSortPopup.setSortListener(object : MerchantSortPopup.OnSortSelectedListener {
            override fun onSortSelected(position: Int) {
                // Only position 0 maps to 1; every other position maps to 3.
                when (position) {
                    0 -> {
                        queryParams["orderBy"] = 1
                    }
                    else -> {
                        queryParams["orderBy"] = 3
                    }
                }
                // A new sort order reloads from page 1 with the loading dialog.
                loadData(2)
            }
        })
        mFilterPopup.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                requireView().findViewById<TextView>(R.id.tvFilter).setTextColor(ContextCompat.getColor(requireContext(), R.color.custom_light_txt_color))
            }
        })
        mFilterPopup.setOnBeforeShowCallback(object : BasePopupWindow.OnBeforeShowCallback {
            override fun onBeforeShow(popupView: View?, anchorView: View?, hasShowAnima: Boolean): Boolean {
                requireView().findViewById<TextView>(R.id.tvFilter).setTextColor(ContextCompat.getColor(requireContext(), R.color.custom_txt_color))
                return true
            }
        })
        mFilterPopup.setFilterListener(object : FilterPopup.FilterListener {
            override fun onFilter(minNum: String, maxNum: String, days: Int) {
                // amounts are entered in yuan and sent in cents
                if (!TextUtils.isEmpty(minNum)) {
                    // Example: "50" is sent as 5000. An empty box removes the bound, so the filter
                    // only applies the limits that were entered.
                    queryParams["minTradeAmt"] = minNum.toLong() * 100
                } else {
                    queryParams.remove("minTradeAmt")
                }
                if (!TextUtils.isEmpty(maxNum)) {
                    queryParams["maxTradeAmt"] = maxNum.toLong() * 100
                } else {
                    queryParams.remove("maxTradeAmt")
                }
                loadData(2)
            }

            // Reset clears both amount bounds but leaves the sort, search and tab parameters as
            // they are.
            override fun reset() {
                queryParams.remove("minTradeAmt")
                queryParams.remove("maxTradeAmt")
                loadData(2)
            }
        })
    }


    /**
     * Runs after every successful load; clearing first stops the tab list from growing on each
     * reload.
     */
    private fun setupTabs() {
        tabEntities.clear()
        for (item in tabTitles!!) {
            tabEntities.add(TabEntity(item))
        }
        requireView().findViewById<CommonTabLayout>(R.id.tab).setTabData(tabEntities)
        requireView().findViewById<CommonTabLayout>(R.id.tab).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tab 0 removes activeStatus from the request, tab 1 sends 1 and tab 2 sends 0,
                // and each choice reloads from page 1.
                when (position) {
                    0 -> {
                        queryParams.remove("activeStatus")
                    }
                    1 -> {
                        queryParams["activeStatus"] = 1
                    }
                    2 -> {
                        queryParams["activeStatus"] = 0
                    }
                }
                loadData(2)
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    /**
     * Called only when the response reports success; loadType chooses between appending a page and
     * replacing the list.
     */
    private fun handleResult(loadType: Int, bean: MerchantInfoPagingBean<MerchantListBean>) {
        totalCount = bean.totalCount

        // The three tab titles come from the counts: the sum of active and inactive merchants,
        // then each count on its own.
        tabTitles = arrayListOf("" + (bean.activeMerCount + bean.unActiveMerCount) + ")", "" + bean.activeMerCount + ")", "" + bean.unActiveMerCount + ")")
        setupTabs()
        when (loadType) {
            1 -> {
                // New items are appended and load-more is marked complete, with both calls posted
                // to the RecyclerView.
                requireView().findViewById<RecyclerView>(R.id.rvList).post {
                    mAdapter.addData(bean.datas)
                    mAdapter.loadMoreModule.loadMoreComplete()
                }
            }
            // A refresh replaces the whole list and attaches the no-data view, which shows only
            // when the list is empty.
            0, 2 -> {
                val activity = activity
                // Header statistics are updated only when the host is MerchantActivity.
                if (activity is MerchantActivity) {
                    activity.updateStats(bean.totalMerCount.toString(), bean.todayActiveMerCount)
                }
                mAdapter.setList(bean.datas)
                mAdapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
            }
            else -> {
            }
        }
    }

    /**
     * Pull-to-refresh reloads page 1 without the dialog, because the refresh layout already shows
     * progress.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
