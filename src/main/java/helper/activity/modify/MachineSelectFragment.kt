/*
 * Shows a paged, searchable list of machines for one product type, lets the user tick machines,
 * and passes the ticked set to a transfer popup or to an activity-modification screen, or checks
 * that they share one rate. Every load goes through loadData, which the SmartRefreshLayout
 * triggers through onRefresh and onLoadMore. These share pageIndex and totalCount, which keep
 * paging in step with the server's total. The search action and EventBus messages both end in
 * autoRefresh, so a new query always restarts from page 1. The fragment is registered with
 * EventBus only while its view exists, because the handler looks up views with requireView, and
 * after a transfer it posts an event that makes it reload.
 */
package helper.activity.modify

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.base.BaseFragment
import app.base.Presenter
import app.base.RefreshMode
import app.util.misc.RxHelper
import app.data.holder.ValuePair
import app.helper.model.MessageEvent
import app.helper.network.ApiClient
import app.helper.popup.TransferPopup
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbase.widget.HcTextView
import com.galbevo.commonbusiness.entity.Role
import com.galbevo.helper.R
import com.galbevo.helper.adapter.MachineUnbindAdapter
import com.galbevo.helper.entity.HelperMachineDetail
import com.huawei.hms.hmsscankit.ScanUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.Serializable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.tbruyelle.rxpermissions2.RxPermissions
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class MachineSelectFragment : BaseFragment<Presenter>(), OnRefreshListener, OnLoadMoreListener, TransferPopup.TransferListener {
    /**
     * Read from the arguments in onCreate, then sent as the product filter on each query and
     * passed to the popup, the modify screen and the transfer event.
     */
    private var productType: Int = 0
    /**
     * Server-reported total from the last successful response; onLoadMore compares the adapter's
     * item count against it to decide whether another page exists.
     */
    private var totalCount: Int = 0
    private val adapter by lazy { MachineUnbindAdapter() }
    private val rxPermissions by lazy { RxPermissions(requireActivity()) }
    private val clipboardManager by lazy { requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }
    private lateinit var mTransferPopup: TransferPopup
    /**
     * The 1-based page to request next: reset to 1 on refresh, raised before a load-more and
     * lowered again if that load fails, so a failed page is retried rather than skipped.
     */
    private var pageIndex = 1

    companion object {
        /**
         * Puts productType and role into the arguments bundle so they are restored with the
         * fragment; onCreate reads them back.
         */
        fun newInstance(productType: Int, role: Role): MachineSelectFragment {
            val fragment = MachineSelectFragment()
            val bundle = Bundle()
            bundle.putInt("productType", productType)
            bundle.putSerializable("role", role)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Runs on the main thread because it touches views. modeOne puts the payload's toString into
     * the search box and refreshes, so the next query filters by that text; modeTwo only refreshes
     * and keeps the current search text; any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.code) {
            MessageEvent.modeOne -> {
                val searchMessage = event.payload.toString()
                requireView().findViewById<EditText>(R.id.etSearch).setText(searchMessage)
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
            MessageEvent.modeTwo -> {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            productType = getInt("productType")
            getSerializable("role") as Role? ?: Role.Leader
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.helper_fragment_singles_select, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated; EventBus rejects a second registration of
        // the same subscriber, so unregistering here lets the view be re-created.
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registration has to come after the view exists because onMessageEvent calls requireView.
        EventBus.getDefault().register(this)
        setListener()
        initRecyclerView()
        // The popup is built once per view with the current productType and reports a finished
        // transfer through onTransferred.
        mTransferPopup = TransferPopup(requireActivity(), productType)
        mTransferPopup.listener = this

        // Initial load: autoRefresh ends in onRefresh, which resets pageIndex to 1 and requests
        // page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()

    }

    private fun setListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).run {
            setOnRefreshListener(this@MachineSelectFragment)
            setOnLoadMoreListener(this@MachineSelectFragment)
        }
        // The search action restarts loading from page 1 with the trimmed box text. The keyboard
        // is hidden for any editor action, and returning false leaves the action's default
        // handling in place.
        requireView().findViewById<EditText>(R.id.etSearch).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
            }
            hideSoftKeyboard(requireActivity())
            false
        }
        // Ticking the header box ticks or unticks every row; it also fires when loadData unchecks
        // it after a refresh, but only if it was checked before.
        requireView().findViewById<CheckBox>(R.id.cvAllSelect).setOnCheckedChangeListener { _, isChecked ->
            adapter.setAllChecked(isChecked)
        }
        requireView().findViewById<ImageView>(R.id.ivScan).setOnClickListener {
            startScan()
        }
        requireView().findViewById<HcTextView>(R.id.tvTransfer).setOnClickListener {
            showTransferPopup()
        }
        requireView().findViewById<HcTextView>(R.id.tvModifyActivity).setOnClickListener {
            openModifyActivity()
        }
        requireView().findViewById<HcTextView>(R.id.tvModifyRate).setOnClickListener {
            openModifyRate()
        }
    }

    /**
     * Rejects an empty selection and a selection that mixes rates, each with a long toast.
     */
    private fun openModifyRate() {
        val selectDatas = adapter.selectedData
        if (selectDatas.size == 0) {
            showLongToast("请选择一个或多个机具")
            return
        }
        if (!isSameRate(selectDatas)) {
            showLongToast("请选择同一个费率的机具")
            return
        }
    }

    /**
     * Compares every selected machine's rateId with the first one's, and an empty list counts as
     * uniform. For rateIds 3, 3, 5 the loop returns false at the third element.
     */
    private fun isSameRate(selectDatas: List<HelperMachineDetail>): Boolean {
        if (selectDatas.size > 0) {
            val tag = selectDatas[0]
            for (data in selectDatas) {
                if (tag.rateId != data.rateId) return false
            }
        }
        return true
    }

    /**
     * Opens ActModifyActivity2 only when at least one machine is selected and all share one
     * policyNo; the selected list goes in as a Serializable extra together with productType.
     */
    private fun openModifyActivity() {
        val selectDatas = adapter.selectedData
        if (selectDatas.size == 0) {
            showLongToast("请选择一个或多个机具")
            return
        }
        if (!isSamePolicy(selectDatas)) {
            showLongToast("请选择同一个活动政策的机具")
            return
        }
        startActivity(Intent(requireActivity(), ActModifyActivity2::class.java).apply {
            putExtra("selectData", selectDatas as Serializable)
            putExtra("productType", productType)
        })
    }

    /**
     * Same check as isSameRate but on policyNo: the first differing entry ends the loop with
     * false, and an empty list returns true.
     */
    private fun isSamePolicy(selectDatas: List<HelperMachineDetail>): Boolean {
        if (selectDatas.size > 0) {
            val tag = selectDatas[0]
            for (data in selectDatas) {
                if (tag.policyNo != data.policyNo) return false
            }
        }
        return true
    }

    /**
     * Asks for the camera permission first and starts the scanner on the host activity with
     * request code 1001 only if it is granted; a denial does nothing.
     */
    @SuppressLint("CheckResult")
    private fun startScan() {
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe { granted ->
                    if (granted) {
                        ScanUtil.startScan(requireActivity(), 1001, null)
                    }
                }
    }


    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
        // Tapping a row flips its checkStates entry between 0 and 1 and redraws only that row; any
        // value other than 0 becomes 0.
        adapter.setOnItemClickListener { adapter, _, position ->
            val adapters = adapter as MachineUnbindAdapter
            val value = adapters.checkStates[position]
            if (value == 0) {
                adapters.checkStates[position] = 1
            } else {
                adapters.checkStates[position] = 0
            }
            adapter.notifyItemChanged(position)
        }
        // 复制按钮监听
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ivCopy -> {
                    // Copies the row's snNo to the clipboard as plain text labelled "text", then
                    // confirms with a short toast.
                    val clipData = ClipData.newPlainText("text", (adapter.data[position] as HelperMachineDetail).snNo)
                    clipboardManager?.run {
                        this.setPrimaryClip(clipData)
                    }
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
                }
            }
        }

    }

    /**
     * Needs at least one selected machine; the selection reaches the popup through setMachines.
     */
    private fun showTransferPopup() {
        val selectDatas = adapter.selectedData
        if (selectDatas.size == 0) {
            showLongToast("请选择一个或多个机具")
            return
        }
        mTransferPopup.setMachines(selectDatas)
    }


    /**
     * Pull-to-refresh always restarts at page 1, and loadData then replaces the list instead of
     * appending to it.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadData(RefreshMode.PulltoRefresh)
    }

    /**
     * Example with totalCount 45 and 20 per page: pages 1 to 3 bring the list to 20, 40 and 45
     * items, and then 45 >= 45 stops further requests and shows the no-more-data state.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (adapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            pageIndex++
            loadData(RefreshMode.LoadMore)
        }
    }

     /**
      * Builds the query body from productType, pageIndex and a fixed page size of 20, and adds
      * machineSnNo only when the trimmed search text is non-empty. The mode decides whether the
      * result replaces the list or extends it.
      */
     fun loadData(mode: RefreshMode) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap["productType"] = productType
        paramsMap["pageIndex"] = pageIndex
        paramsMap["pageSize"] = 20

        if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etSearch).text.toString().trim())) {
            paramsMap["machineSnNo"] = requireView().findViewById<EditText>(R.id.etSearch).text.toString().trim()
        }

        val observable = ApiClient.getApi().queryMachineIssue(RequestBodyUtil.mapToRawBody(paramsMap))
        RxHelper.subscribe(
            observable,
            this,
            object : ResponseObserver<ResponseInfo<PagingBean<HelperMachineDetail>>>() {
                override fun onNext(t: ResponseInfo<PagingBean<HelperMachineDetail>>) {
                    // The refresh or loading indicator is closed before the result is checked, so
                    // it stops even when the server reports failure.
                    closeRefreshOrLoading(mode, true, view?.findViewById(R.id.refreshLayout))
                    if (t.isSuccessResult) {
                        totalCount = t.data.totalCount
                        requireView().findViewById<TextView>(R.id.tvTotalNum).text = totalCount.toString()
                        if (mode == RefreshMode.PulltoRefresh) {
                            // A refresh replaces all rows and clears the select-all box for the
                            // new list; a load-more appends the page.
                            adapter.setNewData(t.data.datas)
                            requireView().findViewById<CheckBox>(R.id.cvAllSelect).isChecked = false

                        } else {
                            adapter.addData(t.data.datas)
                        }
                    } else if (mode == RefreshMode.LoadMore) {
                        // A non-success response on load-more rolls pageIndex back so the same
                        // page is requested next time; on refresh pageIndex is already 1.
                        pageIndex--
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The same rollback applies when the request ends in an error.
                    if (mode == RefreshMode.LoadMore) pageIndex--
                    closeRefreshOrLoading(mode, false, view?.findViewById(R.id.refreshLayout))
                }
            })
    }

    /**
     * Posts a ValuePair carrying productType for other subscribers, then posts modeTwo, which this
     * fragment also receives in onMessageEvent and answers with a refresh.
     */
    override fun onTransferred() {
        EventBus.getDefault().post(ValuePair(0).apply { extra = productType })
        showLongToast("划拨成功")
        EventBus.getDefault().post(MessageEvent(MessageEvent.modeTwo, null))
    }

}
