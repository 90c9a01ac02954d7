/*
 * Shows a paged list of machines that match a searched SN for one productType, lets the user check
 * items, and sends the checked items on to the transfer, activity-modify or rate-modify flows. The
 * search text comes from typing, the scan button or an EventBus event. searchMachine and loadData
 * then query queryMachines 200 rows at a time and fill MachineUnbindAdapter, and the three action
 * buttons read its selectedItems. loadData and onLoadMore share pageIndex and totalCount for
 * paging. After a transfer the fragment posts codeTwo, which its own subscriber answers by
 * reloading the list.
 */
package app.machine.select

import android.Manifest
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
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.machine.R
import com.galbevo.machine.adapter.MachineUnbindAdapter
import com.galbevo.machine.entity.MachineDetailBean
import com.galbevo.machine.ui.machineModify.ModifyRateActivity
import com.galbevo.machine.ui.machineUnBind.ActModifyActivity
import com.galbevo.machine.ui.machineUnBind.MachineUnBindNewActivity
import com.huawei.hms.hmsscankit.ScanUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.tbruyelle.rxpermissions2.RxPermissions

import app.base.BaseFragment
import app.base.Presenter
import app.base.RefreshMode
import app.data.holder.ValuePair
import app.machine.api.MachineApiProvider
import app.machine.popup.TransferDialog
import app.machine.status.MachineStateCodes
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.RxHelper
import app.util.misc.ToastUtils

import io.reactivex.functions.Consumer

import java.io.Serializable

import kotlinx.android.synthetic.main.machine_fragment_box_select.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BoxSelectFragment : BaseFragment<Presenter>(), OnLoadMoreListener,
    TransferDialog.TransferListener {

    /**
     * Read from the "productType" argument in onCreate; Bundle.getInt gives 0 when newInstance was
     * not used.
     */
    private var productType = 0
    /**
     * Total row count from the last successful response; onLoadMore compares the loaded row count
     * against it to decide whether another page exists.
     */
    private var totalCount = 0
    /**
     * 1-based page number sent to the server. It is reset to 1 on a fresh search, raised before
     * each load-more call and lowered again when that call fails.
     */
    private var pageIndex = 1

    private val adapter by lazy { MachineUnbindAdapter() }
    private val clipboardManager by lazy { requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }
    /**
     * Despite its name this is an RxPermissions instance, used only to request the camera
     * permission before scanning.
     */
    private val loadingDialog by lazy { RxPermissions(requireActivity()) }
    /**
     * Created in onViewCreated, so it exists before any click can reach showTransferPopup.
     */
    private lateinit var mTransferPopup: TransferDialog

    companion object {
        fun newInstance(productType: Int) = BoxSelectFragment().apply {
            arguments = Bundle().apply {
                putInt("productType", productType)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            productType = it.getInt("productType")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.machine_fragment_box_select, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must be matched by the unregister in onDestroyView, or the default bus keeps delivering
        // events to this fragment after its views are gone.
        EventBus.getDefault().register(this)
        setListener()
        initRecyclerView()

        if (productType == 300) {
            tvModifyActivity.visibility = View.VISIBLE
        }

        // The cast requires the fragment to be hosted by MachineUnBindNewActivity; any other host
        // throws ClassCastException here.
        if ((requireActivity() as MachineUnBindNewActivity).switchMode == 1) {
            tvModifyRate.visibility = View.VISIBLE
        }

        // This fragment listens to the dialog, so a finished transfer comes back through
        // onTransferComplete.
        mTransferPopup = TransferDialog(requireActivity(), productType)
        mTransferPopup.setListener(this)
    }

    private fun initRecyclerView() {
        rvList.layoutManager = LinearLayoutManager(requireActivity())
        rvList.adapter = adapter
        adapter.setOnItemClickListener(ToggleItemClickListener)
        // Only the ivCopy child is handled: it puts the clicked item's snNo on the clipboard as
        // plain text and shows a toast.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivCopy) {
                val selectMachine = adapter.data[position] as MachineDetailBean
                val cm = ClipData.newPlainText("text", selectMachine.snNo)
                clipboardManager.setPrimaryClip(cm)
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Flips the checked state of the clicked item between 0 and 1.
     */
    private object ToggleItemClickListener : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            adapter as MachineUnbindAdapter

            // An item with no entry yet is set to 0, a 0 becomes 1 and any other value becomes 0.
            // Only the clicked row is then redrawn.
            if (null == adapter.checkedMap[position]) {
                adapter.checkedMap[position] = 0
            } else if (0 == adapter.checkedMap[position]!!) {
                adapter.checkedMap[position] = 1
            } else {
                adapter.checkedMap[position] = 0
            }
            adapter.notifyItemChanged(position)
        }
    }

    private fun scanWithPermission() {
        // The scanner starts from the host activity with request code 1002 only when the camera
        // permission is granted; a denial does nothing.
        loadingDialog.request(Manifest.permission.CAMERA).subscribe(object : Consumer<Boolean> {
            override fun accept(t: Boolean?) {
                if (t == true) {
                    ScanUtil.startScan(requireActivity(), 1002, null)
                }
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MachineStateCodes) {
        // codeThree copies the event's data into the search box and runs a normal search. codeTwo
        // reloads quietly: isShowDialog false suppresses the empty-search toast.
        when (event.code) {
            MachineStateCodes.codeThree -> {
                etSearch.setText(event.data.toString())
                searchMachine()
            }
            MachineStateCodes.codeTwo -> {
                loadData(RefreshMode.NoPullToRefresh, false)
            }
        }
    }

    fun searchMachine() {
        val machineSn = etSearch.text.toString()
        // TextUtils.isEmpty does not trim, so "  " gets past this check. It still clears the
        // select-all box, and then loadData, which trims, shows the same toast and returns.
        if (TextUtils.isEmpty(machineSn)) {
            showLongToast("请扫描或输入机具SN号")
        } else {
            // Setting isChecked fires the listener set in setListener whenever the state changes,
            // so a box that was checked first clears the adapter's selection through
            // selectAllFrom(false, 100).
            cvAllSelect.isChecked = false
            loadData(RefreshMode.NoPullToRefresh)
        }
    }

    /**
     * True when no selected item has transHelperFlag 1, and also true for an empty list. The loop
     * stops at the first flagged item.
     */
    private fun isNoTransHelper(selectDatas: List<MachineDetailBean>): Boolean {
        var isNoTransHelper = true
        if (selectDatas.isNotEmpty()) {
            for (index in selectDatas.indices) {
                if (1 == selectDatas[index].transHelperFlag) {
                    isNoTransHelper = false
                    break
                }
            }
        }
        return isNoTransHelper
    }

    /**
     * Each item's policyNo is compared with the first one's (index 0 is compared with itself), so
     * an empty or single-item list counts as the same policy.
     */
    private fun isSamePolicy(selectDatas: List<MachineDetailBean>): Boolean {
        var isSamePolicy = true
        if (selectDatas.isNotEmpty()) {
            val first = selectDatas[0]
            for (i in selectDatas.indices) {
                if (first.policyNo != selectDatas[i].policyNo) {
                    isSamePolicy = false
                    break
                }
            }
        }
        return isSamePolicy
    }

    /**
     * Works like isSamePolicy but compares rateId.
     */
    private fun isSameRate(selectDatas: List<MachineDetailBean>): Boolean {
        var isSameRate = true
        if (selectDatas.isNotEmpty()) {
            val first = selectDatas[0]
            for (i in selectDatas.indices) {
                if (first.rateId != selectDatas[i].rateId) {
                    isSameRate = false
                    break
                }
            }
        }
        return isSameRate
    }

    fun setListener() {
        // Pull-to-refresh is off; the list reloads only through a search, the codeTwo event or
        // load-more.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener(this)
        // Every editor action hides the keyboard, but only IME_ACTION_SEARCH searches. Returning
        // false leaves the event to the default handling.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchMachine()
            }
            hideSoftKeyboard(requireActivity())
            false
        }
        cvAllSelect.setOnCheckedChangeListener { _, isChecked ->
            adapter.selectAllFrom(isChecked, 100)
        }
        ivScan.setOnClickListener {
            scanWithPermission()
        }
        tvTransfer.setOnClickListener {
            showTransferPopup()
        }
        tvModifyActivity.setOnClickListener {
            openActModify()
        }
        tvModifyRate.setOnClickListener {
            openModifyRate()
        }
    }

    /**
     * The selection must be non-empty and share one policyNo before it is passed on together with
     * productType.
     */
    private fun openActModify() {
        val selectData = adapter.selectedItems
        if (selectData.size == 0) {
            showLongToast("请选择一个或多个机具")
            return
        }
        if (!isSamePolicy(selectData)) {
            showLongToast("请选择同一个活动政策的机具")
            return
        }

        startActivity(Intent(requireActivity(), ActModifyActivity::class.java).apply {
            putExtra("selectData", selectData as Serializable)
            putExtra("productType", productType)
        })
    }

    /**
     * Same gate as openActModify, but it checks for one shared rateId.
     */
    private fun openModifyRate() {
        val selectData = adapter.selectedItems
        if (selectData.size == 0) {
            showLongToast("请选择一个或多个机具")
            return
        }
        if (!isSameRate(selectData)) {
            showLongToast("请选择同一个费率的机具")
            return
        }

        startActivity(Intent(requireActivity(), ModifyRateActivity::class.java).apply {
            putExtra("selectData", selectData as Serializable)
            putExtra("productType", productType)
        })
    }

    /**
     * 划拨
     */
    private fun showTransferPopup() {
        val selectDatas = adapter.selectedItems
        if (selectDatas.size == 0) {
            showLongToast("请选择一个或多个机具")
        } else {
            // The selection reaches the transfer dialog only when no item has transHelperFlag 1.
            if (isNoTransHelper(selectDatas)) {
                mTransferPopup.setMachines(selectDatas)
            } else {
                ToastUtils.showShortToast("已发员工的机具不能划拨给创客")
            }
        }
    }

    fun loadData(refreshMode: RefreshMode, isShowDialog: Boolean = true) {
        // pageIndex goes into the map first and is overwritten below for a fresh search;
        // machineStatus 3 and batchFlag 1 are sent unchanged on every call.
        val map = HashMap<String, Any>()
        map["productType"] = productType
        map["pageIndex"] = pageIndex
        map["pageSize"] = 200
        map["machineStatus"] = 3
        val machineNo = etSearch.text.toString()
        // Returns before any request when the trimmed search text is empty. isShowDialog only
        // controls whether the toast appears.
        if (TextUtils.isEmpty(machineNo.trim())) {
            if (isShowDialog) {
                showLongToast("请扫描或输入机具SN号")
            }
            return
        }
        map["machineSnNo"] = machineNo.trim()
        map["batchFlag"] = 1
        // A fresh search starts again at page 1, clears the no-more-data flag so load-more works
        // again, and shows the loading view.
        if (refreshMode == RefreshMode.NoPullToRefresh) {
            pageIndex = 1
            map["pageIndex"] = pageIndex
            refreshLayout.setNoMoreData(false)
            showLoading()
        }
        val call = MachineApiProvider.getApi().queryMachines(RequestBodyUtil.mapToRawBody(map))
        RxHelper.subscribe<ResponseInfo<PagingBean<MachineDetailBean>>>(
            call, this,
            object : ResponseObserver<ResponseInfo<PagingBean<MachineDetailBean>>>() {
                override fun onNext(t: ResponseInfo<PagingBean<MachineDetailBean>>) {
                    closeRefreshOrLoading(refreshMode, true, refreshLayout)
                    if (t.isSuccessResult()) {
                        totalCount = t.data.totalCount
                        tvTotalNum.text = totalCount.toString()
                        // A fresh search replaces the rows and unchecks select-all; load-more
                        // appends. For example, with totalCount 450, page 1 gives 200 rows and
                        // page 2 gives 400.
                        if (refreshMode == RefreshMode.NoPullToRefresh) {
                            adapter.setNewData(t.data.datas)
                            cvAllSelect.isChecked = false
                        } else {
                            adapter.addData(t.data.datas)
                        }
                    } else if (refreshMode == RefreshMode.LoadMore) {
                        pageIndex--
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // The page counter is rolled back before the loading state closes, just as for
                    // a rejected response.
                    if (refreshMode == RefreshMode.LoadMore) pageIndex--
                    closeRefreshOrLoading(refreshMode, false, refreshLayout)
                }
            })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Continuing the example, once 450 rows are loaded, size 450 >= 450 marks no more data
        // instead of asking for page 4.
        if (adapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            pageIndex++
            loadData(RefreshMode.LoadMore)
        }
    }

    override fun onTransferComplete() {
        // Two posts follow. The first carries productType in extra; the second, codeTwo, reaches
        // this fragment's own onMessageEvent, which reloads the list without a toast.
        EventBus.getDefault().post(ValuePair(0).apply {
            extra = productType
        })
        showLongToast("划拨成功")
        EventBus.getDefault().post(MachineStateCodes(MachineStateCodes.codeTwo))
    }
}
