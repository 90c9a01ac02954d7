/*
 * Shows a paged machine list for one product type by overriding the hooks of a shared list base
 * class. search stores a keyword and restarts from page 1, and loadData sends that keyword as a
 * serial-number filter on the request. The type argument decides whether the list refreshes itself
 * on start or has pull-to-refresh turned off. Each row's copy icon puts the machine's snNo on the
 * clipboard.
 */
package helper.activity.modify

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.base.list.BaseListFragment
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.base.Presenter
import app.util.misc.DensityUtils
import app.helper.network.ApiClient
import com.galbevo.helper.R
import com.galbevo.helper.adapter.StaffAllDetailMachineAdapter
import com.galbevo.helper.entity.HelperMachineDetail
import com.galbevo.helper.ui.machine.leader.StaffAllMachineDetailActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.schedulers.Schedulers

class StaffMachineListFragment : BaseListFragment<Presenter, HelperMachineDetail>() {

    companion object {
        /**
         * The arguments are kept in a bundle so they are restored with the fragment; onCreate
         * copies them into the fields.
         */
        fun newInstance(productType: Int, type: Int): StaffMachineListFragment {
            val fragment = StaffMachineListFragment()
            fragment.arguments = bundleOf("productType" to productType, "type" to type)
            return fragment
        }
    }

    /**
     * Null until onCreate reads the arguments; loadData asserts that it is set.
     */
    private var productType: Int? = null

    private var type: Int? = null

    // 复制时需要
    private var clipboardManager: ClipboardManager? = null

    /**
     * 查询使用的搜索关键字，由 search 设置
     */
    private var searchKeyword = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 for an absent key, so a missing type behaves like type 0 in
            // initView.
            productType = it.getInt("productType")
            type = it.getInt("type")
        }
    }

    /**
     * 更新 searchKeyword 并重新加载第一页
     */
    fun search(searchMsg: String) {
        // The keyword is stored before loading so that loadData picks it up. Calling search with
        // an empty string removes the machineSnNo filter.
        searchKeyword = searchMsg
        showLoading()
        // The page index is reset before the request so filtered results start from the first
        // page, not from wherever paging had reached.
        setPageIndex(1)
        loadData(0)
    }

    override fun notifyParentActivity() {
        // Reports the total count only when the host is a StaffAllMachineDetailActivity; other
        // hosts receive nothing.
        if (activity is StaffAllMachineDetailActivity) {
            (activity as StaffAllMachineDetailActivity).showTotalNum(getTotalCount())
        }
    }

    override fun initView() {
        // 获取剪切板管理器
        clipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val recyclerView = getRecyclerView()
        val decorationBuilder = HorizontalDividerItemDecoration.Builder(context)
        decorationBuilder.color(ContextCompat.getColor(requireContext(), R.color.common_line))
        // Divider lines are inset 15dp on the left and not at all on the right.
        decorationBuilder.margin(DensityUtils.dp2px(15f), 0)
        recyclerView.addItemDecoration(decorationBuilder.build())

        setAdapter(StaffAllDetailMachineAdapter())

        // Type 0 starts an automatic refresh; any other type disables pull-to-refresh and starts
        // no load here.
        if (type == 0) getRefreshLayout().autoRefresh() else getRefreshLayout().setEnableRefresh(
            false
        )

        // 复制按钮监听
        getAdapter().addChildClickViewIds(R.id.ivCopy)
        // The copy icon has to be registered with addChildClickViewIds for this listener to
        // receive its clicks; it copies snNo as plain text labelled "text" and shows a short
        // toast.
        getAdapter().setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ivCopy -> {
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
     * Requests pages of 10 with queryType 1 and takes the page number from getPageIndex; the page
     * argument is only handed to ListObserver. The call runs on the io scheduler and delivers on
     * the main thread, and bindToLife ties it to the fragment's lifecycle before ResponseMapper
     * unwraps the response.
     */
    override fun loadData(page: Int) {
        val map = HashMap<String, Any>()
        map["productType"] = productType!!
        map["pageIndex"] = getPageIndex()
        // An empty keyword leaves out machineSnNo, so the request carries no serial-number filter.
        if (!TextUtils.isEmpty(searchKeyword)) {
            map["machineSnNo"] = searchKeyword
        }
        map["pageSize"] = 10
        map["queryType"] = 1

        ApiClient.getApi().queryMachinesPage(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(ListObserver(page))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
