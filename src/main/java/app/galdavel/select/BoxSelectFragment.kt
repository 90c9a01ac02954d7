/*
 * Lists the machines for one product type that match a typed serial number, lets the user tick
 * rows and passes the ticked ones to a transfer popup. A search sends a request through loadData,
 * which either replaces the list from page one or appends the next page when more is loaded.
 * pageIndex and totalCount are shared between loadData and onLoadMore, and the server's answer
 * drives both. When the popup reports success, the fragment posts a refresh event that it also
 * receives itself, so the list reloads quietly.
 */
package app.galdavel.select

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.valvivel.R
import com.galbevo.valvivel.adapter.MachineUnbindAdapter
import com.galbevo.machine.entity.MachineDetailBean

import app.base.BaseFragment
import app.base.Presenter
import app.base.RefreshMode
import app.net.ResponseObserver
import app.net.RequestBodyUtil
import app.util.misc.RxHelper
import app.data.holder.ValuePair
import app.core.value.PagingConfig
import app.valvivel.api.ValviVelApiProvider
import app.valvivel.popup.TransferPopup

import kotlinx.android.synthetic.main.galdavel_fragment_box_select.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.tbruyelle.rxpermissions2.RxPermissions
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class BoxSelectFragment : BaseFragment<Presenter>(), OnLoadMoreListener, TransferPopup.TransferListener {

    private val loadingDialog by lazy { RxPermissions(requireActivity()) }
    private val clipboardManager by lazy {
        requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }
    /**
     * Server-reported total for the current query; onLoadMore compares it with the rows already
     * loaded to decide whether another page exists.
     */
    private var totalCount = 0
    /**
     * Taken from the arguments in onCreate and sent with every query and to the popup, so it must
     * be set before onViewCreated runs.
     */
    private var productType = 0
    private val adapter by lazy { MachineUnbindAdapter() }

    private lateinit var transferPopup: TransferPopup

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.galdavel_fragment_box_select, container, false)
    }

    /**
     * One-based page counter that loadData sends. It is rolled back when a load-more request fails
     * so the same page is retried.
     */
    private var pageIndex = 1

    companion object {
        fun newInstance(productType: Int): BoxSelectFragment {
            val fragment = BoxSelectFragment()
            val args = Bundle()
            args.putInt("productType", productType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onSuccess() {
        // Announces the transfer with the product type attached. It is then followed by a refresh
        // event that this fragment's own onMessageEvent turns into a first-page reload.
        EventBus.getDefault().post(ValuePair(0).apply { extra = productType })
        showLongToast("划拨成功")
        EventBus.getDefault().post(PagingConfig(PagingConfig.EventType.REFRESH))
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With a page size of 200 and a total of 450, loads run at 200 and 400 rows, fetch page 3
        // and reach 450, and the next call stops paging.
        if (adapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            pageIndex++
            loadData(RefreshMode.LoadMore)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            productType = getInt("productType")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters in the view teardown to pair with the register in onViewCreated, because the
        // handler touches views that no longer exist after this point.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: PagingConfig) {
        if (message.count == PagingConfig.EventType.REFRESH) {
            // Passes showTip as false so a background refresh with an empty search box returns
            // silently instead of showing a toast.
            loadData(RefreshMode.NoPullToRefresh, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registered only once the view exists, because onMessageEvent reads etSearch and
        // refreshLayout.
        EventBus.getDefault().register(this)
        setListener()
        initRecyclerView()
        transferPopup = TransferPopup(requireActivity(), productType)
        transferPopup.setCallback(this)
    }

    fun setListener() {
        // Pull-to-refresh is off: fresh loads come only from a search or a refresh event, while
        // the bottom edge still pages.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener(this)
        etSearch.setOnEditorActionListener { view, actionId, event ->
            if (actionId == 3) {
                search()
            }
            hideSoftKeyboard(requireActivity())
            false
        }

        // 全选
        cvAllSelect.setOnCheckedChangeListener { _, isChecked ->
            adapter.selectAllAt(isChecked, 100)
        }

        //批量划拨
        tvTransfer.setOnClickListener { transferSelected() }
    }

    private fun initRecyclerView() {
        rvList.layoutManager = LinearLayoutManager(requireActivity())
        rvList.adapter = adapter

        adapter.setOnItemClickListener { adapter, _, position ->
            val mAdapter = adapter as MachineUnbindAdapter
            val checked = mAdapter.checkedStates[position]
            // Toggles the row between 0 and 1 in the adapter's state table and redraws just that
            // row.
            mAdapter.checkedStates[position] = if (checked == 0) 1 else 0
            adapter.notifyItemChanged(position)
        }
        adapter.addChildClickViewIds(R.id.ivCopy)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivCopy) {
                val data = adapter.data[position] as MachineDetailBean
                val mClipData = ClipData.newPlainText("text", data.snNo)
                clipboardManager?.primaryClip = mClipData
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 查询
     */
    fun search() {
        if (TextUtils.isEmpty(etSearch.text.toString())) {
            showLongToast("请输入锦鲤卡号")
            return
        }

        // Clears select-all before a new query so the old checked state does not carry over to the
        // new rows.
        cvAllSelect.isChecked = false

        loadData(RefreshMode.NoPullToRefresh)
    }

    /**
     * 获取列表
     */
    fun loadData(mode: RefreshMode, showTip: Boolean = true) {
        if (mode == RefreshMode.NoPullToRefresh) {
            // The reset happens before the search text is checked, so a call that returns early
            // still leaves the paging at page one.
            pageIndex = 1
            refreshLayout.setNoMoreData(false)
        }
        val params = HashMap<String, Any>()
        params["productType"] = productType
        params["pageIndex"] = pageIndex
        params["pageSize"] = 200
        params["machineStatus"] = 3

        val searchText = etSearch.text.toString()
        // Without a serial number no request is sent at all. This covers load-more calls too.
        if (TextUtils.isEmpty(searchText.trim())) {
            if (showTip) {
                showLongToast("请输入锦鲤卡号")
            }
            return
        }
        params["machineSnNo"] = etSearch.text.toString().trim()
        params["batchFlag"] = 1

        if (mode == RefreshMode.NoPullToRefresh) showLoading()

        val observable =
            ValviVelApiProvider.getApi().queryMachines(
                RequestBodyUtil.mapToRawBody(
                    params
                )
            )
        RxHelper.subscribe(
            observable,
            this,
            object : ResponseObserver<ResponseInfo<PagingBean<MachineDetailBean>>>() {
                override fun onNext(t: ResponseInfo<PagingBean<MachineDetailBean>>) {
                    // Closes the loading or paging indicator before checking the result, so it
                    // also ends on a server-side failure.
                    closeRefreshOrLoading(mode, true, refreshLayout)
                    if (t.isSuccessResult()) {

                        val pagingBean = t.data
                        totalCount = pagingBean.totalCount
                        tvTotalNum.text = totalCount.toString()

                        if (mode == RefreshMode.NoPullToRefresh) {
                            // A fresh query replaces the rows and unticks select-all, while a
                            // load-more appends to what is already shown.
                            adapter.setNewData(t.data.datas)
                            cvAllSelect.isChecked = false
                        } else {
                            adapter.addData(t.data.datas)
                        }
                    } else if (mode == RefreshMode.LoadMore) {
                        // An unsuccessful load-more response undoes the increment made in
                        // onLoadMore, the same as onError below.
                        pageIndex--
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if (mode == RefreshMode.LoadMore) pageIndex--
                    closeRefreshOrLoading(mode, false, refreshLayout)
                }
            })
    }


    /**
     * 批量划拨
     */
    fun transferSelected() {
        val list = adapter.selectedItems
        // An empty selection stops here, so the popup only ever receives a non-empty list.
        if (list.size == 0) {
            showLongToast("请选择一张或多张锦鲤卡")
            return
        }
        transferPopup.setMachines(list)
    }

}
