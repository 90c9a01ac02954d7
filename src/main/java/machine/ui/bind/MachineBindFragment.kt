/*
 * Shows a paged list of machines for one product type, with each request fixed to machineStatus 2.
 * The keyword and policy fields narrow the results further. newInstance puts productType and type
 * into the arguments, onCreate reads them back, and initView sets up the divider, adapter, copy
 * click and refresh behaviour. bindPolicy and search both change a filter, then reset paging and
 * the no-more-data state before calling loadData, so the list reloads from page one. ListObserver
 * receives the results, and notifyParentActivity reports the total to MachineBindActivity.
 */
package machine.ui.bind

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
import com.galbevo.machine.adapter.MachineBindAdapter
import com.galbevo.machine.entity.MachineDetailBean
import com.galbevo.machine.entity.PolicyBean
import com.galbevo.machine.ui.machineBind.MachineBindActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * 机具绑定列表，只查询 machineStatus 为 2 的机具
 */
class MachineBindFragment : BaseListFragment<Presenter, MachineDetailBean>() {

    /**
     * productType is filled from arguments in onCreate and must be non-null before loadData
     * runs, or the !! there throws.
     */
    var productType: Int? = null
    /**
     * Set from arguments in onCreate. initView starts an automatic refresh when this is 0 and
     * disables pull-to-refresh for any other value.
     */
    var type: Int? = null

    /**
     * Obtained in initView and read only by the copy-icon handler.
     */
    private var mCopy: ClipboardManager? = null
    /**
     * Set through bindPolicy. A null policy sends an empty policyNo, so the request carries no
     * policy filter.
     */
    var policy: PolicyBean? = null

    /**
     * policy is assigned before loadData so the new policyNo goes into the request, and the
     * page index returns to 1 so results restart from the first page.
     */
    fun bindPolicy(policy: PolicyBean?, mShowType: String?) {
        showLoading()
        this.policy = policy
        setPageIndex(1)
        // Clearing the no-more-data flag lets load-more fetch further pages of the new policy's
        // results after an earlier query reached its end.
        getRefreshLayout().setNoMoreData(false)
        loadData(0)
    }


    /**
     * The keyword is saved first because loadData reads it. Paging and the no-more-data flag are
     * reset as in bindPolicy.
     */
    fun search(searchMsg: String) {
        keyword = searchMsg
        showLoading()
        setPageIndex(1)
        getRefreshLayout().setNoMoreData(false)
        loadData(0)
    }

    /**
     * An empty keyword omits machineSnNo from the request, so results are not narrowed by serial
     * number.
     */
    var keyword: String = ""

    /**
     * Only MachineBindActivity receives the total. Any other host gets nothing.
     */
    override fun notifyParentActivity() {
        if (activity is MachineBindActivity) {
            (activity as MachineBindActivity).showTotalNum(getTotalCount())
        }
    }

    /**
     * For example, productType 1, page 1, keyword "A12" and a null policy give {productType=1,
     * pageIndex=1, pageSize=10, machineStatus=2, machineSnNo=A12, policyNo=""}. The call runs on
     * IO and delivers on the main thread, bound to the fragment's life. ResponseMapper maps it for
     * ListObserver.
     */
    override fun loadData(requestType: Int) {
        val map = HashMap<String, Any>()
        map["productType"] = productType!!
        map["pageIndex"] = getPageIndex()
        map["pageSize"] = 10
        // Every request carries machineStatus 2, so this list only ever asks for machines with
        // that status.
        map["machineStatus"] = 2
        if (!TextUtils.isEmpty(keyword)) map["machineSnNo"] = keyword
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
         * The bundle keys written here must match the ones onCreate reads.
         */
        fun newInstance(productType: Int, type: Int): MachineBindFragment {
            val fragment = MachineBindFragment()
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
            // A missing key reads as 0. Only a null arguments bundle leaves productType null.
            productType = arguments.getInt("productType")
            type = arguments.getInt("type")
        }
    }

    override fun initView() {
        mCopy = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        getRecyclerView().apply {
            // The divider has the common_line colour, a 15dp left inset converted to pixels, and a
            // zero right inset.
            val decoration = HorizontalDividerItemDecoration.Builder(this@MachineBindFragment.context);
            decoration.color(ContextCompat.getColor(requireContext(), R.color.common_line));
            decoration.margin(DensityUtils.dp2px(15.0f), 0);
            addItemDecoration(
                decoration
                    .build()
            );
        }

        setAdapter(MachineBindAdapter())
        if (type == 0) {
            getRefreshLayout().autoRefresh()
        } else {
            getRefreshLayout().setEnableRefresh(false)
        }

        // Registering ivCopy is what makes BaseQuickAdapter route that view's clicks to the
        // listener below.
        getAdapter().addChildClickViewIds(R.id.ivCopy)
        getAdapter().setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (view.getId() == R.id.ivCopy) {
                    // position indexes the adapter's current data, and each item is cast to
                    // MachineDetailBean.
                    val data = adapter.data[position] as MachineDetailBean
                    // The item's snNo is copied as plain text under the label "text", then a toast
                    // confirms it.
                    val clipData = ClipData.newPlainText("text", data.snNo)
                    mCopy?.setPrimaryClip(clipData)
                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
