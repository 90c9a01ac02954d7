/*
 * Shows a paged list of machines for one product type, loaded through queryMachines and filtered
 * by an optional serial-number keyword and an optional policy. newInstance stores productType and
 * type in the arguments, and onCreate reads them back into fields. initView sets up the divider,
 * the adapter and the copy-icon click, and uses type to choose whether the list refreshes on open.
 * search and loadData share the keyword and policy fields, which every request reads. Results go
 * to ListObserver, and notifyParentActivity hands the total count to the host activity.
 */
package machine.ui.allDetail

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.base.Presenter
import app.base.list.BaseListFragment
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.util.misc.DensityUtils
import app.machine.api.MachineApiProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galbevo.machine.R
import com.galbevo.machine.adapter.AllDetailMachineAdapter
import com.galbevo.machine.entity.MachineDetailBean
import com.galbevo.machine.entity.PolicyBean
import com.galbevo.machine.ui.machineAll.AllMachineDetailActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * 全部机具明细列表
 */
class AllMachineDetailFragment : BaseListFragment<Presenter, MachineDetailBean>() {

    /**
     * productType is filled from arguments in onCreate and must be non-null before loadData
     * runs, or the !! there throws.
     */
    var productType: Int? = null
    /**
     * Read from arguments in onCreate. In initView, 0 starts an automatic refresh on open, and any
     * other value turns pull-to-refresh off.
     */
    var type: Int? = null

    /**
     * Set in initView and used only by the copy-icon click handler.
     */
    private var mCopy: ClipboardManager? = null

    /**
     * When non-null, its policyNo filters the query. When null, an empty policyNo is sent.
     */
    var policy: PolicyBean? = null

    /**
     * keyword is stored before loadData so the request reads the new value, and the page index
     * returns to 1 so matches start from the first page.
     */
    fun search(searchMsg: String) {
        keyword = searchMsg
        showLoading()
        setPageIndex(1)
        loadData(0)
    }

    /**
     * An empty keyword leaves machineSnNo out of the request, so the list is not filtered by
     * serial number.
     */
    var keyword: String = ""

    /**
     * The count is passed on only when the host is AllMachineDetailActivity. Under any other host
     * nothing is reported.
     */
    override fun notifyParentActivity() {
        if (activity is AllMachineDetailActivity) {
            (activity as AllMachineDetailActivity).showTotalCount(getTotalCount())
        }
    }

    /**
     * For example, productType 3, page 2, an empty keyword and a null policy give {productType=3,
     * pageIndex=2, pageSize=10, policyNo=""}. The call runs on the IO scheduler and delivers on
     * the main thread, bound to the fragment's life by bindToLife. ResponseMapper maps the result,
     * and ListObserver receives requestType.
     */
    override fun loadData(requestType: Int) {
        val map = HashMap<String, Any>()
        map["productType"] = productType!!
        map["pageIndex"] = getPageIndex()
        if (!TextUtils.isEmpty(keyword)) map["machineSnNo"] = keyword
        map["pageSize"] = 10
        map["policyNo"] = policy?.policyNo ?: ""
        MachineApiProvider.getApi().queryMachines(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(ListObserver(requestType))
    }

    companion object {
        /**
         * onCreate reads the "productType" and "type" keys written here, so the key strings in
         * both places must match.
         */
        fun newInstance(productType: Int, type: Int): AllMachineDetailFragment {
            val fragment = AllMachineDetailFragment()
            val bundle = Bundle()
            bundle.putInt("productType", productType)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without these keys yields 0
            // rather than null.
            productType = arguments.getInt("productType")
            type = arguments.getInt("type")
        }
    }

    override fun initView() {
        mCopy = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        getRecyclerView().apply {
            // The divider uses the common_line colour, a 15dp left margin converted to pixels, and
            // no right margin.
            val decoration = HorizontalDividerItemDecoration.Builder(this@AllMachineDetailFragment.context);
            decoration.color(ContextCompat.getColor(requireContext(), R.color.common_line));
            decoration.margin(DensityUtils.dp2px(15.0f), 0);
            addItemDecoration(
                decoration
                    .build()
            );
        }


        setAdapter(AllDetailMachineAdapter())
        if (type == 0) {
            getRefreshLayout().autoRefresh()
        } else {
            getRefreshLayout().setEnableRefresh(false)
        }

        // BaseQuickAdapter sends child clicks to the listener only for view ids registered here,
        // so ivCopy must be added before its taps are handled.
        getAdapter().addChildClickViewIds(R.id.ivCopy)
        getAdapter().setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (view.getId() == R.id.ivCopy) {
                    // position indexes the adapter's data list. The cast relies on every item
                    // being a MachineDetailBean.
                    val data = adapter.data[position] as MachineDetailBean
                    // The snNo goes onto the clipboard as plain text labelled "text", and a short
                    // toast confirms the copy.
                    val clipData = ClipData.newPlainText("text", data.snNo)
                    mCopy?.setPrimaryClip(clipData)
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
