/*
 * Shows a paged, filterable list of merchants fetched from the API, with pull-to-refresh,
 * load-more, a status tab bar, a sort popup, an amount filter popup and a search box. Each of
 * these controls writes into the shared queryParams map and then calls loadData. loadData stamps
 * the page and search fields, posts the map as the request body, and passes a successful page to
 * showData. showData refreshes the tabs and either replaces the list for both refresh modes or
 * appends it for LoadMore. pageIndex and totalCount carry the paging state between requests.
 */
package app.merchant.detail

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.base.BaseFragment
import app.base.Presenter
import app.base.RefreshMode
import app.base.RefreshMode.LoadMore
import app.base.RefreshMode.NoPullToRefresh
import app.base.RefreshMode.PulltoRefresh
import app.helper.network.ApiClient
import app.helper.popup.FilterPopup
import app.helper.popup.SortPopup
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbase.entity.TabEntity
import com.galbevo.helper.R
import com.galbevo.helper.adapter.MerchantInfoAdapter
import com.galbevo.pos.entity.MerchantInfoPagingBean
import com.galbevo.helper.entity.MerchantListBean
import com.galbevo.helper.ui.merchant.MerchantActivity
import com.galbevo.helper.ui.merchant.MerchantDetailActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.helper_fragment_merchant.*
import org.jetbrains.anko.intentFor
import razerdp.basepopup.BasePopupWindow
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.flyco.tablayout.listener.OnTabSelectListener
import com.flyco.tablayout.listener.CustomTabEntity

class MerchantListFragment : BaseFragment<Presenter>(), View.OnClickListener,
    OnRefreshListener, OnLoadMoreListener {
    /**
     * Read from the "TYPE" argument in onCreate; stays 0 when the fragment has no arguments.
     */
    private var productType = 0
    private var empNo = ""
    private val tabEntities = ArrayList<CustomTabEntity>()
    private var tabTitles: ArrayList<String>? = null
    /**
     * 1-based page number: reset to 1 by both refresh modes, incremented for LoadMore and stepped
     * back when that load fails.
     */
    private var pageIndex = 1
    private lateinit var mAdapter: MerchantInfoAdapter
    private lateinit var mSortPopup: SortPopup
    private lateinit var mFilterPopup: FilterPopup
    /**
     * Total reported by the latest response; onLoadMore compares the adapter's item count against
     * it to decide whether another page exists.
     */
    private var totalCount = 0
    /**
     * Lives across requests, so sort, tab and amount choices stay in effect until changed, while
     * loadData rewrites the page and search fields on every call.
     */
    private val queryParams = HashMap<String, Any>()

    companion object {
        // Stores the type under "TYPE", the key onCreate reads back into productType.
        fun newInstance(type: Int): MerchantListFragment {
            val fragment = MerchantListFragment()
            val bundle = Bundle()
            bundle.putInt("TYPE", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onClick(v: View?) {
        // Only the sort and filter headers are routed here; their popups are created in
        // initPopups, which onViewCreated runs right after init registers these listeners.
        when (v!!.id) {
            R.id.llSort -> mSortPopup.showPopupWindow(llSort)
            R.id.rlFilter -> mFilterPopup.showPopupWindow(rlFilter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            productType = it.getInt("TYPE")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.helper_fragment_merchant, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        init()
        initPopups()
    }

    /**
     * Must run before anything touches mAdapter; initQueryParams comes first so the first request
     * already carries productType and the default sort.
     */
    fun init() {
        initQueryParams()
        llSort.setOnClickListener(this)
        rlFilter.setOnClickListener(this)
        rvList.layoutManager = LinearLayoutManager(context)
        mAdapter = MerchantInfoAdapter()
        rvList.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as MerchantListBean
            startActivity(activity?.intentFor<MerchantDetailActivity>("merchant" to bean))
        }
        refreshLayout.setOnRefreshListener(this)
        mAdapter.loadMoreModule.setOnLoadMoreListener(this)
        // Starts the first load: the refresh layout calls back onRefresh, which runs
        // loadData(PulltoRefresh).
        refreshLayout.autoRefresh()
        // 检索点击查询
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                loadData(PulltoRefresh)
            }
            // The keyboard is hidden for any editor action, not only search; returning false
            // leaves the default editor handling in place.
            hideSoftKeyboard(requireActivity())
            return@setOnEditorActionListener false
        }
    }

    /**
     * Called from showData after every successful response, so tab data and the select listener
     * are replaced each time; relies on showData having set tabTitles just before.
     */
    fun initTabs() {
        tabEntities.clear()
        for (title in tabTitles!!) {
            tabEntities.add(TabEntity(title))
        }
        tab.setTabData(tabEntities)
        tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tab 0 drops the status filter, tab 1 sends activeStatus 1 and tab 2 sends 0;
                // each then reloads page 1 with the loading indicator.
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
                loadData(NoPullToRefresh)
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    fun initPopups() {
        mSortPopup = SortPopup(requireContext())
        mFilterPopup = FilterPopup(requireContext())
        // The dismiss and before-show callbacks flip the arrow icon and text color, so the sort
        // header looks active only while its popup is open; returning true lets the popup show.
        mSortPopup.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                ivTypeArrow.setImageResource(R.drawable.ic_down_arrow)
                tvSort.setTextColor(ContextCompat.getColor(context!!, R.color.custom_light_txt_color))
            }
        })
        mSortPopup.setOnBeforeShowCallback(object : BasePopupWindow.OnBeforeShowCallback {
            override fun onBeforeShow(contentView: View?, anchorView: View?, offsetToAnchor: Boolean): Boolean {
                ivTypeArrow.setImageResource(R.drawable.ic_top_arrow)
                tvSort.setTextColor(ContextCompat.getColor(requireContext(), R.color.custom_txt_color))
                return true
            }
        })
        mSortPopup.setOnSortListener(object : SortPopup.OnSortListener {
            override fun onSortSelected(type: Int) {
                // Sort type 0 maps to orderBy 1, the same as the default from initQueryParams; any
                // other type maps to orderBy 3.
                if (type == 0) {
                    queryParams["orderBy"] = 1
                } else {
                    queryParams["orderBy"] = 3
                }
                loadData(NoPullToRefresh)
            }
        })
        mFilterPopup.setOnDismissListener(object : BasePopupWindow.OnDismissListener() {
            override fun onDismiss() {
                tvFilter.setTextColor(ContextCompat.getColor(requireContext(), R.color.custom_light_txt_color))
            }
        })
        mFilterPopup.setOnBeforeShowCallback(object : BasePopupWindow.OnBeforeShowCallback {
            override fun onBeforeShow(contentView: View?, anchorView: View?, offsetToAnchor: Boolean): Boolean {
                tvFilter.setTextColor(ContextCompat.getColor(requireContext(), R.color.custom_txt_color))
                return true
            }
        })
        mFilterPopup.setOnFilterListener(object : FilterPopup.OnFilterListener {
            override fun onFilter(minNum: String, maxNum: String, rewardType: Int) {
                // Amounts are typed in whole units and sent multiplied by 100, e.g. "25" becomes
                // 2500; an empty field removes that bound, and text that is not an integer makes
                // toLong throw.
                if (!TextUtils.isEmpty(minNum)) {
                    queryParams["minTradeAmt"] = minNum.toLong() * 100
                } else {
                    queryParams.remove("minTradeAmt")
                }
                if (!TextUtils.isEmpty(maxNum)) {
                    queryParams["maxTradeAmt"] = maxNum.toLong() * 100
                } else {
                    queryParams.remove("maxTradeAmt")
                }
                loadData(NoPullToRefresh)
            }

            // Clears both amount bounds but keeps the sort, tab and search settings.
            override fun reset() {
                queryParams.remove("minTradeAmt")
                queryParams.remove("maxTradeAmt")
                loadData(NoPullToRefresh)
            }
        })
    }

    /**
     * Defaults set once before the first load; pageSize is also rewritten by every loadData call.
     */
    fun initQueryParams() {
        queryParams["productType"] = productType
        queryParams["orderBy"] = 1
        queryParams["pageSize"] = 10
    }

    /**
     * 显示列表适配器
     */
    fun showData(type: RefreshMode, bean: MerchantInfoPagingBean<MerchantListBean>) {
        // Updated from every page, including appended ones, so onLoadMore always compares against
        // the newest total.
        totalCount = bean.totalCount
        tabTitles = arrayListOf(
            "" + (bean.activeMerCount + bean.unActiveMerCount) + ")",
            "" + bean.activeMerCount + ")",
            "" + bean.unActiveMerCount + ")"
        )
        initTabs()
        when (type) {
            // Both refresh modes replace the whole list, install the empty view and push the
            // summary counts to the host when it is a MerchantActivity.
            PulltoRefresh, NoPullToRefresh -> {
                (activity as? MerchantActivity)?.updateSummary(bean.totalMerCount.toString(), bean.todayActiveMerCount)
                mAdapter.setList(bean.datas)
                val emptyView = View.inflate(context, R.layout.common_no_data, null)
                mAdapter.setEmptyView(emptyView)
            }
            LoadMore -> {
                // The append and loadMoreComplete are posted to the list, so they run on a later
                // main-thread pass rather than inside the response callback.
                rvList.post {
                    mAdapter.addData(bean.datas)
                    mAdapter.loadMoreModule.loadMoreComplete()
                }
            }
        }
    }

    /**
     * 加载数据
     */
    fun loadData(type: RefreshMode) {
        // PulltoRefresh relies on the refresh header for feedback, while NoPullToRefresh (tab,
        // sort, filter, search) shows the loading indicator instead.
        when (type) {
            PulltoRefresh -> {
                pageIndex = 1
            }
            NoPullToRefresh -> {
                pageIndex = 1
                showLoading()
            }
            LoadMore -> pageIndex++
            else -> {
            }
        }
        queryParams["pageIndex"] = pageIndex
        queryParams["pageSize"] = 10
        queryParams[""] = empNo
        // The search text is read on every request, so it also applies to paging, tab changes,
        // sorting and filtering.
        queryParams["searchMsg"] = etSearch.text.toString().trim()

        val requestBody = RequestBodyUtil.mapToRawBody(queryParams)
        ApiClient.getApi().getMerchantList(requestBody)
            .subscribeOn(Schedulers.io())
            .compose(bindUntilEventDestory())
            .observeOn(AndroidSchedulers.mainThread())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<MerchantInfoPagingBean<MerchantListBean>>>() {
                override fun onNext(t: ResponseInfo<MerchantInfoPagingBean<MerchantListBean>>) {
                    // The refresh or loading indicator is closed before the result is checked, so
                    // it stops even when the response is not a success.
                    closeRefreshOrLoading(type, true, refreshLayout)
                    if (t.isSuccessResult()) {
                        showData(type, t.data)
                    } else if (type == LoadMore) {
                        mAdapter.loadMoreModule.loadMoreFail()
                        pageIndex--
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    closeRefreshOrLoading(type, false, refreshLayout)
                    if (type == LoadMore) {
                        mAdapter.loadMoreModule.loadMoreFail()
                        pageIndex--
                    }
                }
            })
    }

    override fun onLoadMore() {
        // Example: with totalCount 23 and pages of 10, loads bring the list to 10, 20 and then 23
        // items; the next call sees 23 >= 23 and ends load-more instead of requesting again.
        if (mAdapter.data.size >= totalCount) {
            rvList.post { mAdapter.loadMoreModule.loadMoreEnd(false) }
        } else {
            loadData(LoadMore)
        }
    }

    /**
     * Stores the value for all following requests and triggers a refresh through refreshLayout, so
     * it must only be called once the view exists.
     */
    fun setEmpNo(empNo: String) {
        this.empNo = empNo
        refreshLayout.autoRefresh()
    }


    /**
     * Both the pull gesture and autoRefresh land here, always reloading from page 1.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(PulltoRefresh)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
