/*
 * Shows one status tab of a paged machine list, with search, camera scanning and copying a serial
 * number to the clipboard. The tab's status is read from the arguments in onCreate and picks the
 * filter for every request. Loading the page, pulling to refresh and searching reset paging to
 * page 1, and loading more moves to the next page. loadData builds the request and then either
 * replaces or appends the list. On success it also sends the tab counts to the host activity,
 * which must be a MachineManageActivity.
 */
package helper.machine.manage

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.base.Presenter
import app.base.RefreshMode
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.subscribe
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.helper.R
import com.galbevo.helper.adapter.StaffMachineManageAdapter
import com.galbevo.helper.entity.HelperMachineDetail
import com.galbevo.helper.entity.HelperMachineDetailPagingBean
import com.galbevo.helper.ui.machine.staff.MachineManageActivity
import com.huawei.hms.hmsscankit.ScanUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.tbruyelle.rxpermissions2.RxPermissions
import app.helper.network.ApiClient
import kotlinx.android.synthetic.main.helper_fragment_machine_manage.*

/**
 * Describe: 机具管理
 */
class MachineManageFragment : BaseFragment<Presenter>(), OnRefreshListener, OnLoadMoreListener {

    /**
     * 1-未绑定 2-未激活 其他-已激活
     */
    private var status = 0

    // Total number of matching records from the last successful response; onLoadMore compares the
    // list size with it to decide whether more pages exist.
    private var totalCount = 0

    // Page numbers start at 1; a failed load-more undoes its increment.
    private var pageIndex: Int = 1

    private val adapter by lazy { StaffMachineManageAdapter() }

    private val permissions by lazy { RxPermissions(requireActivity()) }

    private val clipboardManager by lazy { requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 when the key is missing, so such a fragment falls into the else
            // branch of loadData and queries activated machines.
            status = it.getInt("status")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.helper_fragment_machine_manage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initViews()
    }

    private fun initViews() {
        // The first load shows the loading dialog instead of the pull header.
        loadData(RefreshMode.NoPullToRefresh)
        rvList.layoutManager = LinearLayoutManager(requireActivity())
        rvList.adapter = adapter
        adapter.addChildClickViewIds(R.id.ivCopy)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivCopy) {
                // Copies the serial number of the row whose copy icon was tapped.
                val item = adapter.data[position] as HelperMachineDetail
                val primaryClip = ClipData.newPlainText("text", item.snNo)
                clipboardManager.setPrimaryClip(primaryClip)
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
            }
        }
        // Any editor action hides the keyboard, but only the search action starts a refresh;
        // returning false leaves the event unconsumed.
        etSearch.setOnEditorActionListener { textView, actionId, keyEvent ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refreshLayout.autoRefresh()
            }
            hideSoftKeyboard(requireActivity())
            return@setOnEditorActionListener false
        }
        ivScan.setOnClickListener {
            startScan()
        }
    }

    private fun startScan() {
        permissions.request(Manifest.permission.CAMERA)
            .subscribe {
                if (it) {
                    // The request code is 1000 plus the tab status, so status 2 gives 1002 and the
                    // scan result can be tied to its tab; nothing happens if the camera is denied.
                    ScanUtil.startScan(requireActivity(), 1000 + status, null)
                }
            }
    }

    // autoRefresh triggers onRefresh, and loadData then reads the text set here as the
    // serial-number filter.
    fun searchByText(key: String) {
        etSearch.setText(key)
        refreshLayout.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(RefreshMode.PulltoRefresh)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, with totalCount 45 and pages of 20, 20 and 5 loaded, the list holds 45
        // items, so no further request is sent.
        if (adapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            loadData(RefreshMode.LoadMore)
        }
    }

    private fun loadData(refreshMode: RefreshMode) {
        when (refreshMode) {
            RefreshMode.NoPullToRefresh -> {
                refreshLayout.setNoMoreData(false)
                pageIndex = 1
                showLoading()
            }
            RefreshMode.PulltoRefresh -> {
                pageIndex = 1
            }
            RefreshMode.LoadMore -> {
                pageIndex++
            }
        }
        val map = hashMapOf<String, Any>()
        map["pageIndex"] = pageIndex
        // Page size is fixed at 20; product type and query type are constant for every tab.
        map["pageSize"] = 20
        map["productType"] = 300
        map["queryType"] = 0
        val key = etSearch.text.toString().trim()
        if (key.isNotEmpty()) {
            map["machineSnNo"] = key
        }
        // Status 1 filters by machineStatus 0. Status 2 uses machineStatus 1 with activeStatus 0.
        // Any other value sends only activeStatus 1.
        when (status) {
            //  1-未绑定 2-未激活 其他-已激活
            1 -> {
                map["machineStatus"] = 0
            }
            2 -> {
                map["activeStatus"] = 0
                map["machineStatus"] = 1
            }
            else -> {
                map["activeStatus"] = 1
            }
        }
        ApiClient.getApi()
            .queryMachines(RequestBodyUtil.mapToRawBody(map))
            .subscribe(this, object : ResponseObserver<ResponseInfo<HelperMachineDetailPagingBean<HelperMachineDetail>>>() {
                override fun onNext(baseRes: ResponseInfo<HelperMachineDetailPagingBean<HelperMachineDetail>>) {
                    // The refresh or loading indicator is closed before the result is checked, so
                    // it also stops when the server reports failure.
                    closeRefreshOrLoading(refreshMode, true, refreshLayout)
                    if (baseRes.isSuccessResult) {
                        // The first tab count is unbound plus bound machines.
                        totalCount = baseRes.data.totalCount
                        (requireActivity() as MachineManageActivity).showTabCounts(
                            baseRes.data.unboundSnNum + baseRes.data.boundSnNum,
                            baseRes.data.unboundSnNum,
                            baseRes.data.unactive,
                            baseRes.data.activated
                        )
                        when (refreshMode) {
                            RefreshMode.NoPullToRefresh, RefreshMode.PulltoRefresh -> {
                                // A first page replaces the list, dropping any items from earlier
                                // pages.
                                adapter.setList(baseRes.data.datas)
                            }

                            RefreshMode.LoadMore -> {
                                adapter.addData(baseRes.data.datas)
                            }
                        }
                    } else if (refreshMode == RefreshMode.LoadMore) {
                        // Undoes the increment so the next load-more asks for the same page again.
                        pageIndex--
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    closeRefreshOrLoading(refreshMode, false, refreshLayout)
                    if (refreshMode == RefreshMode.LoadMore) {
                        // Same rollback as for an unsuccessful response, keeping pageIndex equal
                        // to the last page actually loaded.
                        pageIndex--
                    }
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        /**
         * Keeps status in the arguments so it survives fragment recreation and is read back in
         * onCreate.
         */
        fun newInstance(status: Int) =
            MachineManageFragment().apply {
                arguments = Bundle().apply {
                    putInt("status", status)
                }
            }
    }
}
