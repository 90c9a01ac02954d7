/*
 * Shows a paged, searchable list of machines for one product type and lets the user select some of
 * them for transfer, activity-policy change or rate change. Pull-to-refresh resets to page 1 and
 * replaces the list. Load-more advances the page and appends, undoing the page step on failure.
 * Selection state lives in the adapter's checkedMap, and each action checks that the selected
 * items are consistent before opening the transfer dialog or the next activity. EventBus is
 * registered in onViewCreated and unregistered in onDestroyView, and its events trigger a refresh,
 * including the one this fragment posts itself after a transfer.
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

import app.base.BaseFragment
import app.base.Presenter
import app.base.RefreshMode
import app.data.holder.ValuePair
import app.machine.status.MachineStateCodes
import app.machine.api.MachineApiProvider
import app.machine.popup.TransferDialog
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.ToastUtils
import app.util.misc.RxHelper

import com.scwang.smartrefresh.layout.api.RefreshLayout

import java.io.Serializable

import kotlinx.android.synthetic.main.machine_fragment_singles_select.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.tbruyelle.rxpermissions2.RxPermissions
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

class MachineSelectFragment : BaseFragment<Presenter>(), OnRefreshListener, OnLoadMoreListener, TransferDialog.TransferListener {
    /**
     * Set from the last successful response; onLoadMore compares the adapter's item count with it
     * to decide whether more pages exist.
     */
    private var totalCount = 0
    /**
     * Read from the arguments in onCreate, and 0 if absent because getInt defaults to 0; it is
     * sent with every query and passed to the dialog and to both activities.
     */
    private var productType = 0
    private val adapter by lazy { MachineUnbindAdapter() }
    /**
     * One-based page number; after two load-mores it is 3, and a failed load-more steps it back so
     * the same page is requested again.
     */
    private var pageIndex = 1

    private val clipboardManager by lazy { requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }
    private val permissions by lazy { RxPermissions(requireActivity()) }

    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mTransferPopup: TransferDialog

    companion object {
        /**
         * Stores productType under the same "productType" key that onCreate reads back.
         */
        fun newInstance(productType: Int): MachineSelectFragment {
            val fragment = MachineSelectFragment()
            val bundle = Bundle()
            bundle.putInt("productType", productType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Restarting at page 1 makes loadMachines replace the list instead of appending to it.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadMachines(RefreshMode.PulltoRefresh)
    }

    private fun loadMachines(mode: RefreshMode) {
        val paramsMap = HashMap<String, Any>()
        paramsMap["productType"] = productType
        paramsMap["pageIndex"] = pageIndex
        paramsMap["pageSize"] = 20
        paramsMap["machineStatus"]=3
        // The search text is trimmed, and a blank value leaves machineSnNo out of the request
        // entirely, so the query is not filtered by serial number.
        if (!TextUtils.isEmpty(etSearch.text.toString().trim())) {
            paramsMap["machineSnNo"] = etSearch.text.toString().trim()
        }
        val call = MachineApiProvider.getApi().queryMachines(RequestBodyUtil.mapToRawBody(paramsMap))
        RxHelper.subscribe(call, this, object : ResponseObserver<ResponseInfo<PagingBean<MachineDetailBean>>>() {
            override fun onNext(t: ResponseInfo<PagingBean<MachineDetailBean>>) {
                // The refresh or loading indicator is closed before the success flag is checked,
                // so it stops even when the server reports failure.
                closeRefreshOrLoading(mode, true, refreshLayout)
                if (t.isSuccessResult()) {
                    totalCount = t.data.totalCount
                    tvTotalNum.text = totalCount.toString()
                    if (mode == RefreshMode.PulltoRefresh) {
                        adapter.setNewData(t.data.datas)
                        // Clearing the checkbox fires its change listener only if it was checked,
                        // which then calls adapter.selectAll(false) for the freshly loaded data.
                        cvAllSelect.isChecked = false
                    } else {
                        adapter.addData(t.data.datas)
                    }
                } else if (mode == RefreshMode.LoadMore) {
                    // An unsuccessful load-more undoes the increment from onLoadMore. For example,
                    // the page was raised from 2 to 3, so it returns to 2 and the next load-more
                    // asks for page 3 again.
                    pageIndex--
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (mode == RefreshMode.LoadMore) {
                    pageIndex--
                }
                closeRefreshOrLoading(mode, false, refreshLayout)
            }
        })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With 45 total and a page size of 20, pages 1 to 3 give 45 items, so the next attempt
        // marks no more data and sends no request.
        if (adapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            pageIndex++
            loadMachines(RefreshMode.LoadMore)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            productType = it.getInt("productType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.machine_fragment_singles_select, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with the register call in onViewCreated, so events only arrive while the views
        // they touch exist.
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MachineStateCodes) {
        // codeOne puts the event's data into the search box before refreshing, so the list is
        // filtered by it; codeTwo only refreshes.
        when (event.code) {
            MachineStateCodes.codeOne -> {
                etSearch.setText(event.data.toString())
                refreshLayout.autoRefresh()
            }
            MachineStateCodes.codeTwo -> {
                refreshLayout.autoRefresh()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        setListener()
        initRecyclerView()
        mTransferPopup = TransferDialog(requireActivity(), productType)
        mTransferPopup.setListener(this)
        // activity policy changes are offered for product type 300 only
        if (productType == 300) {
            tvModifyActivity.visibility = View.VISIBLE
        }
        // Casts the host, so hosting this fragment in any other activity throws ClassCastException
        // here.
        if ((requireActivity()as MachineUnBindNewActivity).switchMode == 1) {
            tvModifyRate.visibility = View.VISIBLE
        }
        refreshLayout.autoRefresh()
    }

    private fun setListener() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // Returning false leaves the action unconsumed; the keyboard is hidden for every editor
        // action, but only the search action refreshes.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refreshLayout.autoRefresh()
            }
            hideSoftKeyboard(requireActivity())
            false
        }
        // The select-all box drives the adapter's whole selection, and the reset in loadMachines
        // goes through this same listener.
        cvAllSelect.setOnCheckedChangeListener { buttonView, isChecked -> adapter.selectAll(isChecked) }
        ivScan.setOnClickListener {
            startScan()
        }
        tvTransfer.setOnClickListener {
            startTransfer()
        }

        tvModifyActivity.setOnClickListener {
            startModifyActivity()
        }

        tvModifyRate.setOnClickListener {
            startModifyRate()
        }
    }

    private fun startModifyActivity() {
        val selectDatas = adapter.selectedItems
        // Checks run in order: first an empty selection, then whether all selected items share the
        // same policyNo.
        if (selectDatas.size == 0) {
            showLongToast("请选择一个或多个机具")
        } else if (!isSamePolicy(selectDatas)) {
            showLongToast("请选择同一个活动政策的机具")
        } else {
            val intent = Intent(requireActivity(), ActModifyActivity::class.java)
            intent.putExtra("selectData", selectDatas as Serializable)
            intent.putExtra("productType", productType)
            startActivity(intent)
        }
    }

    private fun startModifyRate() {
        val selectDatas = adapter.selectedItems
        if (selectDatas.size == 0) {
            showLongToast("请选择一个或多个机具")
        } else if (!isSameRate(selectDatas)) {
            showLongToast("请选择同一个费率的机具")
        } else {
            val intent = Intent(requireActivity(), ModifyRateActivity::class.java)
            intent.putExtra("selectData", selectDatas as Serializable)
            intent.putExtra("productType", productType)
            startActivity(intent)
        }
    }

    private fun startScan() {
        // The scan starts only once camera permission is granted; a denial does nothing.
        permissions.request(Manifest.permission.CAMERA).subscribe { granted ->
            if (granted) {
                ScanUtil.startScan(requireActivity(), 1001, null)
            }
        }
    }

    private fun startTransfer() {
        val selectDatas = adapter.selectedItems
        if (selectDatas.size == 0) {
            showLongToast("请选择一个或多个机具")
        } else if (!isTransferable(selectDatas)) {
            ToastUtils.showShortToast("已发员工的机具不能划拨给创客")
        } else {
            mTransferPopup.setMachines(selectDatas)
        }
    }

    /**
     * Compares every item's policyNo with the first one's, including the first item itself. Two
     * null values count as equal, and an empty list returns true.
     */
    fun isSamePolicy(selectDatas: MutableList<MachineDetailBean>): Boolean {
        var policyNo: String?
        if (selectDatas.size > 0) {
            policyNo = selectDatas[0].policyNo
            repeat(selectDatas.size) {
                if (policyNo != selectDatas[it].policyNo) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Works the same way as isSamePolicy but compares rateId, so all selected items must carry the
     * first item's rate.
     */
    fun isSameRate(selectDatas: MutableList<MachineDetailBean>): Boolean {
        var rateNo: String?
        if (selectDatas.size > 0) {
            rateNo = selectDatas[0].rateId
            repeat(selectDatas.size) {
                if (rateNo != selectDatas[it].rateId) {
                    return false
                }
            }
        }
        return true
    }

    /**
     * Returns false at the first item whose transHelperFlag equals 1; an empty list returns true.
     */
    fun isTransferable(selectDatas: MutableList<MachineDetailBean>): Boolean {
        val helperFlag = 1
        if (selectDatas.size > 0) {
            repeat(selectDatas.size) {
                if (helperFlag == selectDatas[it].transHelperFlag) {
                    return false
                }
            }
        }
        return true
    }

    private fun initRecyclerView() {
        rvList.layoutManager = LinearLayoutManager(requireActivity())
        rvList.adapter = adapter
        adapter.setOnItemClickListener(ItemSelectListener)
        // Only the copy icon reacts, and it places that row's snNo on the clipboard as plain text.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivCopy) {
                val bean = adapter.data[position] as MachineDetailBean
                val plainTextData = ClipData.newPlainText("text", bean.snNo)
                clipboardManager.setPrimaryClip(plainTextData)//利用剪贴板的管理类，进行存储
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()//选中后提示
            }
        }
    }

    /**
     * A stateless singleton that acts only on the adapter it receives. It flips the row's
     * checkedMap entry: 0 becomes 1, and any other value becomes 0.
     */
    private object ItemSelectListener : OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            (adapter as MachineUnbindAdapter).apply {
                if (checkedMap[position] == 0) {
                    checkedMap[position] = 1
                } else {
                    checkedMap[position] = 0
                }
                // Redraws just the toggled row so its checked state shows.
                adapter.notifyItemChanged(position)
            }

        }
    }

    /**
     * First posts a ValuePair(0) that carries productType for other subscribers, then posts
     * codeTwo, which this fragment also receives in onMessageEvent and uses to refresh its own
     * list.
     */
    override fun onTransferComplete() {
        var pair= ValuePair(0)
        pair.extra = productType
        EventBus.getDefault().post(pair)
        showLongToast("划拨成功")
        EventBus.getDefault().post(MachineStateCodes(MachineStateCodes.codeTwo))
    }

}
