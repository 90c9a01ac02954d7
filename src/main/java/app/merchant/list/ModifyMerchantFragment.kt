/*
 * Shows one tab of a paged merchant list fetched through listMerchantExtend, filtered by a panel
 * whose groups depend on the TabItem passed in the arguments. The arguments go in through
 * newInstance and are read in onCreate, which builds the filter panel. onViewCreated then wires
 * the list and the refresh layout and loads page one. loadData merges the paging fields with the
 * panel's current selection and either replaces or appends the adapter data. pageIndex and
 * totalCount are shared by loadData and onLoadMore to decide which page to ask for next and when
 * to stop. Row clicks open a convert flow chosen by each item's convertBuddy value.
 */
package app.merchant.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.base.Presenter
import app.base.RefreshMode
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.RxHelper
import decoration.ItemOffsetDecoration
import app.pos.network.ApiProvider
import app.pos.popup.ConvertAction
import app.pos.popup.ConvertConfirmDialog
import app.pos.popup.UpgradeSvipPopup
import app.merchant.search.filter.FilterPanel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.pos.R
import com.galbevo.pos.adapter.ModifyMerchantAdapter
import com.galbevo.pos.entity.MerchantListBean
import com.galbevo.pos.entity.TabItem
import com.galbevo.pos.entity.TagInfo
import com.galbevo.pos.ui.merchant.ModifyMerchantActivity
import com.galbevo.pos.widget.SelfReducePopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 商户列表Fragment，支持筛选与分页加载
 */
class ModifyMerchantFragment : BaseFragment<Presenter>(), View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Read from the "type" argument and sent as "productType" with every request; stays 0 when the
     * fragment has no arguments.
     */
    private var productType: Int = 0
    /**
     * Must be set in onCreate before ensureFilterView runs, because the panel reads its switch
     * fields; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mTabBean: TabItem
    /**
     * Built once by ensureFilterView and reused, so filter selections persist across reloads and
     * pages.
     */
    private var filterView: FilterPanel? = null
    /**
     * Total reported by the last successful response; it starts at 0.
     */
    var totalCount: Int = 0
    /**
     * One-based page number, reset to 1 for both full reloads and pull-to-refresh, and advanced by
     * one for each load-more.
     */
    private var pageIndex = 1

    private val mAdapter: ModifyMerchantAdapter by lazy{
        ModifyMerchantAdapter()
    }

    // 延迟初始化弹窗
    private val loadingDialog: UpgradeSvipPopup by lazy {
        UpgradeSvipPopup(requireActivity())
    }
    private val reducePopup: SelfReducePopup by lazy {
        SelfReducePopup(requireActivity())
    }
    /**
     * Lazy, so requireActivity is only called on the first click, when the fragment is attached.
     */
    private val convertDialog: ConvertConfirmDialog by lazy {
        ConvertConfirmDialog(requireActivity())
    }
    private val convertAction: ConvertAction by lazy {
        ConvertAction(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.pos_fragment_modify_merchant, container, false)
        return view
    }

    /**
     * Listeners are attached before the first load so that the refresh layout can already report a
     * refresh or load-more.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // 设置筛选按钮点击
        view.findViewById<TextView>(R.id.tvBtnFilter).setOnClickListener(this)

        // 设置RecyclerView
        initRecyclerView(view)

        // 设置下拉刷新和加载更多
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        view.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

        // 首次加载数据
        loadData(RefreshMode.NoPullToRefresh)
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView(view: View) {
        val rv = view.findViewById<RecyclerView>(R.id.rvMerchantList)
        rv.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        rv.adapter = mAdapter

        //添加分隔线
        val offectItemDecoration = ItemOffsetDecoration(
            requireContext().resources.getDimension(R.dimen.dp_12).toInt(),
            0)
        rv.addItemDecoration(offectItemDecoration)

        // 设置点击事件（仅注册View ID，用于事件分发）
        mAdapter.addChildClickViewIds(R.id.rlJump, R.id.tvChange)

        // Both registered child views index into mAdapter.data by the clicked position, so that
        // position must match the adapter's current list.
        mAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int,
            ) {

                when (view.id) {
                    R.id.tvChange -> {
                        // 未转换(0)的项先弹出转换确认，转换中(1)的项直接打开
                        val item = mAdapter.data[position] as MerchantListBean
                        if (item.convertBuddy == 0) {
                            val item = adapter.getItem(position) as MerchantListBean
                            convertDialog.showConfirm(item) { type, bean ->
                                (mAdapter.data[position] as MerchantListBean).convertBuddy = 1
                                (mAdapter.data[position] as MerchantListBean).convertBuddyMsg = "转换中"
                                mAdapter.notifyItemChanged(position)
                                if (type == 0) {
                                    convertAction.showConvert(bean)
                                }

                            }
                        }else{
                            // convertBuddy values other than 0 and 1 (the filter lists 2, 3 and 4)
                            // do nothing on this button.
                            if ((mAdapter.data[position] as MerchantListBean).convertBuddy == 1) {
                                convertAction.showConvert((mAdapter.data[position] as MerchantListBean))
                            }
                        }
                    }
                    R.id.rlJump -> {
                        // 仅转换中(1)的项可点击打开
                        if ((mAdapter.data[position] as MerchantListBean).convertBuddy == 1) {
                            convertAction.showConvert((mAdapter.data[position] as MerchantListBean))
                        }
                    }
                }

            }

        })
    }

    /**
     * 重新加载数据
     */
    fun reloadData() {
        // Reloads page one with the loading indicator and keeps the current filter selections,
        // because the panel is reused.
        loadData(RefreshMode.NoPullToRefresh)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvBtnFilter -> {
                // The cast assumes the host is ModifyMerchantActivity and throws
                // ClassCastException under any other host; the filter button only asks that
                // activity to refresh its tag view.
                val activity = requireActivity() as ModifyMerchantActivity
                activity.refreshTagView()

            }
        }
    }

    /**
     * When arguments are null, nothing here runs. mTabBean then stays uninitialised and filterView
     * stays null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            productType = it.getInt("type")
            val name = it.getString("name")
            mTabBean = it.getSerializable("tabItem") as TabItem
            ensureFilterView()
        }
    }

    /**
     * The bundle keys written here ("name", "type", "tabItem") must match those read in onCreate.
     */
    companion object {
        /**
         * 创建ModifyMerchantFragment实例
         * @param name Tab名称
         * @param productType 产品类型
         * @param bean Tab筛选配置
         */
        fun newInstance(name: String, productType: Int, bean: TabItem): ModifyMerchantFragment {
            val fragment = ModifyMerchantFragment()
            val args = Bundle()
            args.putString("name", name)
            args.putInt("type", productType)
            args.putSerializable("tabItem", bean)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Builds the panel on a detached vertical LinearLayout the first time and returns the cached
     * panel afterwards, so the five filter groups are added only once. Apart from sorting, each
     * group's type comes from the matching switch field of mTabBean.
     */
    fun ensureFilterView(): FilterPanel {
        if (filterView == null) {
            var activity = requireActivity()
            var fl = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
            }
            filterView = FilterPanel.FilterViewFactory.create(fl)

            val filters = ArrayList<FilterPanel.FilterItem>()
            // 排序筛选
            filters.add(FilterPanel.FilterItem(
                arrayOf(
                    TagInfo("1", "本月交易-从高到低"),
                    TagInfo("3", "注册时间-从近至远")
                ),
                "排序筛选",
                true,
                0,
                "orderBy"
            ))

            // 创客状态筛选
            filters.add(FilterPanel.FilterItem(
                arrayOf(
                    TagInfo("0", "未转换"),
                    TagInfo("1", "转换中"),
                    TagInfo("2", "转换成功"),
                    TagInfo("3", "转换失败"),
                    TagInfo("4", "不可转换")
                ),
                "创客状态",
                query = "convertBuddy",
                type = mTabBean.convertBuddySwitch
            ))

            // 自助降扣状态筛选
            filters.add(FilterPanel.FilterItem(
                arrayOf(
                    TagInfo("0", "未降扣"),
                    TagInfo("1", "已降扣")
                ),
                "自助降扣状态",
                query = "dorpStatus",
                type = mTabBean.reviseStatusSwitch
            ))

            // 升级SVIP状态筛选
            filters.add(FilterPanel.FilterItem(
                arrayOf(
                    TagInfo("0", "未升级"),
                    TagInfo("2", "已升级")
                ),
                "升级SVIP状态",
                query = "svipStatus",
                type = mTabBean.vipUpStatusSwitch
            ))

            // 商户SVIP状态筛选
            filters.add(FilterPanel.FilterItem(
                arrayOf(
                    TagInfo("0", "未开通SVIP"),
                    TagInfo("1", "SVIP生效中"),
                    TagInfo("2", "SVIP已过期")
                ),
                "商户SVIP状态",
                query = "merSvipStatus",
                type = mTabBean.vipFlagSwitch
            ))
            filterView?.addFilters(filters)
        }
        // filterView is assigned above or on an earlier call, so the non-null assertion holds once
        // the factory returns a panel.
        return filterView!!
    }

    /**
     * Example: after page 2, a load-more asks for page 3. If that request fails or returns a
     * non-success result, pageIndex goes back to 2 so the next attempt repeats page 3.
     */
    private fun loadData(refreshMode: RefreshMode) {
        when (refreshMode) {
            RefreshMode.PulltoRefresh -> {
                pageIndex = 1
            }
            RefreshMode.LoadMore -> {
                pageIndex += 1
            }
            RefreshMode.NoPullToRefresh -> {
                pageIndex = 1
                showLoading()
            }
        }

        val params = HashMap<String, Any>()
        params["productType"] = productType
        params["pageIndex"] = pageIndex
        // With ten items per page, a total of 23 needs three loads: page one plus two load-mores.
        params["pageSize"] = 10

        // Any exception from a null panel or from reading the selection is swallowed, and the
        // request is then sent with paging fields only.
        try {
            val filterResult = filterView!!.getSelectedResult()
            params.putAll(filterResult)
        }catch (e:Exception){

        }

        val observable = ApiProvider.getApi().listMerchantExtend(RequestBodyUtil.mapToRawBody(params))
        RxHelper.subscribe(observable, this, object : ResponseObserver<ResponseInfo<PagingBean<MerchantListBean>>>() {
            override fun onNext(t: ResponseInfo<PagingBean<MerchantListBean>>) {
                // The refresh or loading state is closed before the result is checked, so it ends
                // for both success and failure results.
                closeRefreshOrLoading(refreshMode, true, view?.findViewById(R.id.refreshLayout))
                if (t.isSuccessResult) {
                    totalCount = t.data.totalCount
                    // requireView throws IllegalStateException if the view has been destroyed by
                    // the time the response arrives.
                    requireView().findViewById<TextView>(R.id.tvTotalAmount).setText(totalCount.toString())
                    when (refreshMode) {
                        // Both reload modes replace the list, while load-more appends the new page
                        // after the existing items.
                        RefreshMode.PulltoRefresh, RefreshMode.NoPullToRefresh -> mAdapter.setNewData(t.data.datas)
                        RefreshMode.LoadMore -> mAdapter.addData(t.data.datas)
                    }

                } else if (refreshMode == RefreshMode.LoadMore) {
                    // Only load-more rolls back the page number, because the other modes always
                    // restart at 1.
                    pageIndex -= 1
                }
            }

            // The rollback happens before closeRefreshOrLoading and the base handler, so any
            // reload they trigger sees the restored page.
            override fun onError(e: Throwable) {
                if (refreshMode == RefreshMode.LoadMore) {
                    pageIndex -= 1
                }
                closeRefreshOrLoading(refreshMode, false, view?.findViewById(R.id.refreshLayout))
                super.onError(e)
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(RefreshMode.PulltoRefresh)
    }

    /**
     * Example: with totalCount 23 and 20 loaded items, page 3 is requested; with 23 loaded, no
     * request is sent and the layout shows no more data. Before any response totalCount is 0, so 0
     * >= 0 also stops load-more.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (mAdapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            loadData(RefreshMode.LoadMore)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
