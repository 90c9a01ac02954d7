/*
 * Shows a paged list of machines fetched through ApiClient.queryMachines, 20 rows per page, with
 * pull-to-refresh, load-more, search by SN, camera scan and copy-SN-to-clipboard. Each load goes
 * through loadMachines, which first moves pageIndex according to the RefreshMode and then builds
 * the request body. On a successful response it stores totalCount, pushes the tab counts to the
 * host MachineManageActivity, and either replaces or appends the adapter rows. A failed load-more
 * undoes its page increment, so pageIndex always points at the last page actually loaded.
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
import app.util.misc.RxHelper
import app.helper.network.ApiClient
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.helper.R
import com.galbevo.helper.adapter.StaffAllMachineManageAdapter
import com.galbevo.helper.entity.HelperMachineDetail
import com.galbevo.helper.entity.HelperMachineDetailPagingBean
import com.galbevo.helper.ui.machine.staff.MachineManageActivity
import com.huawei.hms.hmsscankit.ScanUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.helper_fragment_machine_manage.*
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class MachineListFragment : BaseFragment<Presenter>(), OnRefreshListener, OnLoadMoreListener {

    private val adapter: StaffAllMachineManageAdapter by lazy { StaffAllMachineManageAdapter() }

    private val rxPermissions: RxPermissions by lazy { RxPermissions(requireActivity()) }

    /**
     * Page numbers start at 1. A refresh resets this to 1, and load-more increments it before
     * sending the request.
     */
    private var pageIndex = 1

    // Holds the total from the last successful response, and onLoadMore compares the loaded row count
    // against it.
    private var totalCount = 0

    /**
     * Read from the arguments and used here only to offset the scan request code.
     */
    private var status = 0

    /**
     * Lazy so the activity is attached before getSystemService is called.
     */
    private val clipboardManager: ClipboardManager by lazy { requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            status = it.getInt("status")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.helper_fragment_machine_manage, container, false);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupViews()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupViews() {
        // The first load uses NoPullToRefresh: it resets the page but shows no loading indicator
        // and leaves the no-more-data flag untouched.
        loadMachines(RefreshMode.NoPullToRefresh)

        rvList.layoutManager = LinearLayoutManager(requireActivity())
        rvList.adapter = adapter
        // Without this registration, taps on ivCopy would never reach the child click listener
        // below.
        adapter.addChildClickViewIds(R.id.ivCopy)

        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ivCopy -> {
                    // Copies the tapped row's snNo as plain text with the label "text".
                    val data = adapter.data[position] as HelperMachineDetail
                    val clipData = ClipData.newPlainText("text", data.snNo)
                    clipboardManager.setPrimaryClip(clipData)
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // autoRefresh triggers onRefresh, which reloads page 1 with the current search text. The
        // keyboard is hidden for any editor action, and returning false leaves default handling in
        // place.
        etSearch.setOnEditorActionListener { v, actionId, event ->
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
        rxPermissions.request(Manifest.permission.CAMERA).subscribe { granted ->
            if (granted) {
                // request code is offset by the list status
                ScanUtil.startScan(requireActivity(), 1000 + status, null)
            }
        }
    }

    /**
     * Lets the host set the search text and reload from page 1.
     */
    fun applySearch(text: String) {
        etSearch.setText(text)
        refreshLayout.autoRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, 40 rows loaded with totalCount 40 stops paging without a request. Before
        // any successful response totalCount is 0, so load-more also stops.
        if (adapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            loadMachines(RefreshMode.LoadMore)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadMachines(RefreshMode.PulltoRefresh)
    }

    private fun loadMachines(refreshMode: RefreshMode) {
        when (refreshMode) {
            RefreshMode.PulltoRefresh -> {
                // Clears a previous no-more-data state so load-more works again after refreshing.
                refreshLayout.setNoMoreData(false)
                pageIndex = 1
                showLoading()
            }
            RefreshMode.NoPullToRefresh -> {
                pageIndex = 1
            }
            RefreshMode.LoadMore -> {
                pageIndex += 1
            }
        }


        // pageSize is fixed at 20. machineSnNo is only added when the trimmed search text is
        // non-empty, so an empty search queries all machines.
        val map = hashMapOf<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = 20
        map["productType"] = 300
        map["queryType"] = 0

        etSearch.text.toString().trim().takeIf { it.isNotEmpty() }?.let {
            map["machineSnNo"] = etSearch.text.toString().trim()
        }

        val observable = ApiClient.getApi().queryMachines(RequestBodyUtil.mapToRawBody(map))
        RxHelper.subscribe(observable, this
            , object : ResponseObserver<ResponseInfo<HelperMachineDetailPagingBean<HelperMachineDetail>>>() {
                override fun onNext(response: ResponseInfo<HelperMachineDetailPagingBean<HelperMachineDetail>>) {
                    // The refresh or loading state is closed before the result check, so the
                    // spinner stops even when the server reports failure.
                    closeRefreshOrLoading(refreshMode, true, refreshLayout)
                    if (response.isSuccessResult) {
                        totalCount = response.data.totalCount

                        // The cast assumes the host activity is MachineManageActivity. The first
                        // tab count is unbound plus bound SNs, for example 5 + 7 = 12.
                        response.data.also {
                            (requireActivity() as MachineManageActivity).showTabCounts(
                                it.unboundSnNum + it.boundSnNum,
                                it.unboundSnNum,
                                it.unactive,
                                it.activated
                            )
                            when (refreshMode) {
                                // Refreshes replace the list, and load-more appends the new page.
                                RefreshMode.PulltoRefresh, RefreshMode.NoPullToRefresh -> adapter.setList(it.datas)
                                RefreshMode.LoadMore -> adapter.addData(it.datas)
                            }
                        }
                    } else if (refreshMode == RefreshMode.LoadMore) {
                        // Rolls back the page number, for example a failed page 3 returns it to 2,
                        // so the next load-more asks for page 3 again.
                        pageIndex -= 1
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The same rollback applies when the request errors out.
                    if (refreshMode == RefreshMode.LoadMore) {
                        pageIndex -= 1
                    }
                    closeRefreshOrLoading(refreshMode, false, refreshLayout)
                }
            })
    }

    companion object {

        /**
         * The status value is read back in onCreate under the same key.
         */
        fun newInstance(status: Int): MachineListFragment {
            val fragment = MachineListFragment()
            val bundle = Bundle()
            bundle.putInt("status", status)
            fragment.arguments = bundle

            return fragment
        }
    }
}
