/*
 * Lists machines queried with status 3 so the user can tick rows for unbinding, copy a row's
 * serial number and narrow the list by policy or keyword. newInstance stores the arguments,
 * onCreate reads them, and initView sets up the adapter, listeners and refresh behaviour. loadData
 * builds the request from those arguments plus the current filters, and ListObserver handles the
 * result. Selection lives in the adapter's checkedMap, keyed by row position with 1 for checked
 * and 0 for unchecked; row taps and selectAll write it, and selectedBeans reads it. The host
 * activity drives filterByPolicy, search, refresh and selectAll, and receives the total count
 * back.
 */
package app.machine.select

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.galbevo.machine.R
import com.galbevo.machine.adapter.MachineUnbindAdapter
import com.galbevo.machine.entity.MachineDetailBean
import com.galbevo.machine.entity.PolicyBean
import com.galbevo.machine.ui.machineUnBind.MachineUnbindActivity

import app.base.Presenter
import app.base.list.BaseListFragment
import app.machine.api.MachineApiProvider
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.util.misc.DensityUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * 机具解绑
 */
class MachineUnbindFragment : BaseListFragment<Presenter, MachineDetailBean>() {
    /**
     * Read from arguments in onCreate; if the keys are missing, Bundle.getInt gives 0.
     */
    private var productType: Int? = null // 机具类型
    /**
     * 0 enables pull-to-refresh and auto-loads in initView; 2 requests batch pages of 200 with
     * batchFlag set; any other value disables pull-to-refresh.
     */
    private var listType: Int? = null// 列表类型

    // 搜索条件
    private var policy: PolicyBean? = null // 政策
    /**
     * An empty keyword leaves machineSnNo out of the request.
     */
    private var searchKeyword: String = "" // 搜索关键字

    /**
     * Obtained in initView, so it stays null until the view is set up.
     */
    private var clipboardManager: ClipboardManager? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            productType = it.getInt("productType")
            listType = it.getInt("type")
        }
    }

    override fun initView() {
        // 复制到剪贴板
        clipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 列表分割线
        val dividerBuilder = HorizontalDividerItemDecoration.Builder(context)
        dividerBuilder.color(ContextCompat.getColor(requireContext(), R.color.common_line))
        dividerBuilder.margin(DensityUtils.dp2px(15f), 0)
        getRecyclerView().addItemDecoration(dividerBuilder.build())
        setAdapter(MachineUnbindAdapter())
        // A tap writes 0 if the row's stored value is anything other than 0, and 1 otherwise, then
        // redraws only that row.
        getAdapter().setOnItemClickListener(OnItemClickListener { adapter, _, position ->
            // 切换选中状态
            val adapter = adapter as MachineUnbindAdapter
            if (adapter.checkedMap[position] != 0) {
                adapter.checkedMap.put(position, 0)
            } else {
                adapter.checkedMap.put(position, 1)
            }
            adapter.notifyItemChanged(position)
        })
        getAdapter().setOnItemChildClickListener(OnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.ivCopy) {
                // 复制
                val data: MachineDetailBean = adapter.data[position] as MachineDetailBean
                val clipData = ClipData.newPlainText("text", data.snNo)
                clipboardManager?.setPrimaryClip(clipData)
                Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
            }
        })

        // Only type 0 loads on its own; the other types wait for refresh, search or
        // filterByPolicy.
        if (listType != 0) {
            getRefreshLayout().setEnableRefresh(false)
        } else {
            getRefreshLayout().autoRefresh()
        }
    }

    /**
     * 获取列表
     */
    override fun loadData(showLoading: Int) {
        val paramMap: java.util.HashMap<String, Any> = java.util.HashMap()
        // Throws if the fragment was not created with arguments, because productType is still
        // null.
        paramMap["productType"] = productType!!
        paramMap["pageIndex"] = getPageIndex()
        // For example, type 2 asks for 200 rows per page, and types 0 and 1 ask for 20.
        if (listType != 2) {
            paramMap["pageSize"] = 20
        } else {
            paramMap["pageSize"] = 200
        }
        paramMap["machineStatus"] = 3
        if (!TextUtils.isEmpty(searchKeyword)) {
            paramMap["machineSnNo"] = searchKeyword
        }
        if (listType == 2) {
            paramMap["batchFlag"] = 1
        }
        // With no policy selected, an empty policyNo is still sent.
        paramMap["policyNo"] = policy?.policyNo ?: ""
        MachineApiProvider.getApi().queryMachines(RequestBodyUtil.mapToRawBody(paramMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(ListObserver(showLoading))
    }

    /**
     * 根据条件获取
     */
    fun filterByPolicy(policy: PolicyBean?) {
        showLoading()
        this.policy = policy
        // Filtering restarts from page 1 and clears the no-more-data state, so paging can continue
        // under the new policy.
        setPageIndex(1)
        getRefreshLayout().setNoMoreData(false)
        loadData(0)
    }

    /**
     * 搜索
     */
    fun search(searchMsg: String) {
        // The keyword is stored before loading, so later pages and refreshes keep using it.
        searchKeyword = searchMsg
        showLoading()
        setPageIndex(1)
        loadData(0)
    }

    /**
     * 开始刷新
     */
    fun refresh() {
        showLoading()
        setPageIndex(1)
        loadData(0)
    }

    /**
     * 设置选择
     */
    fun selectAll(checked: Boolean) {
        // Only entries already present in checkedMap are changed, so positions without an entry
        // stay unselected in selectedBeans.
        val adapter = getAdapter() as MachineUnbindAdapter
        val itMap: MutableIterator<MutableMap.MutableEntry<Int, Int>> = adapter.checkedMap.iterator()
        while (itMap.hasNext()) {
            val entry = itMap.next()
            if (checked) {
                entry.setValue(1)
            } else {
                entry.setValue(0)
            }
        }
        getAdapter().notifyDataSetChanged()
    }

    /**
     * 获取已选
     */
    val selectedBeans: MutableList<MachineDetailBean> get() {
        // Walks the adapter data in order and keeps each item whose position maps to 1, so
        // positions with no entry or with 0 are left out.
        val data: MutableList<MachineDetailBean> = ArrayList<MachineDetailBean>()
        val datas = getAdapter().data
        val adapter = getAdapter() as MachineUnbindAdapter
        var index = 0
        for (item in datas) {
            if (adapter.checkedMap[index] == 1) {
                data.add(item)
            }
            index++
        }
        return data
    }

    /**
     * Sends the total count to the host only when it is a MachineUnbindActivity.
     */
    override fun notifyParentActivity() {
        val act = activity
        if (act is MachineUnbindActivity) {
            act.setTotalNum(getTotalCount())
        }
    }

    companion object {
        /**
         * The type argument becomes listType, which sets the page size, the batch flag and the
         * refresh behaviour.
         */
        fun newInstance(productType: Int, type: Int): MachineUnbindFragment {
            val args = Bundle()
            args.putInt("productType", productType)
            args.putInt("type", type)
            val fragment = MachineUnbindFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
