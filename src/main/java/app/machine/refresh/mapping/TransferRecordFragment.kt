/*
 * Shows one product type's paged transfer records and lets the host screen search them. onCreate
 * reads productType and type from the arguments that newInstance packs. search stores a keyword
 * and an optional date range, resets pageIndex to 1 and calls loadData. loadData builds the
 * request map, runs dialOutMachines on an IO thread and hands the mapped result to ListObserver on
 * the main thread. Tapping a row opens the detail screen with that row and the current keyword.
 */
package app.machine.refresh.mapping

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.machine.R
import com.galbevo.machine.adapter.TransferRecordAdapter
import com.galbevo.machine.entity.MachineDetailBean
import com.galbevo.machine.ui.transferRecord.TransferRecordActivity
import com.galbevo.machine.ui.transferRecord.TransferRecordDetailActivity
import app.base.Presenter
import app.base.list.BaseListFragment
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.machine.api.MachineApiProvider
import app.util.misc.DateUtils
import app.util.misc.DensityUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class TransferRecordFragment : BaseListFragment<Presenter, MachineDetailBean>() {

    private var productType: Int ?=null
    private var type: Int ?=null
    /**
     * An empty or null keyword is left out of the request map.
     */
    private var searchKeyword: String ?=""
    /**
     * Both dates are held as yyyyMMdd, and loadData sends the range only when both ends are
     * non-empty.
     */
    private var startDate: String ?=""
    private var endDate: String ?=""


    companion object {
        fun newInstance( productType:Int,type:Int): TransferRecordFragment {
            val fragment = TransferRecordFragment()
            val bundle = Bundle()
            bundle.putInt("productType",productType)
            bundle.putInt("type",type)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * An empty start or end leaves the stored date unchanged rather than clearing it, so an
     * earlier range stays in effect. Input in yyyy-MM-dd form is stored as yyyyMMdd.
     */
    fun search(searchMsg :String, start : String="" ,end:String=""){
        this.searchKeyword = searchMsg
        if(start.isNotEmpty()){
            this.startDate = DateUtils.convertDateFormat(start,"yyyy-MM-dd","yyyyMMdd")
        }
        if(end.isNotEmpty()){
            this.endDate = DateUtils.convertDateFormat(end,"yyyy-MM-dd","yyyyMMdd")
        }
        showLoading()
        // The request reads the pageIndex field, not the page argument, so resetting it here makes
        // a search start from the first page; the 0 below only goes on to ListObserver.
        setPageIndex(1)
        loadData(0)
    }

    /**
     * Does nothing unless the result is a PagingBean and the host is a TransferRecordActivity; for
     * any other host the safe cast yields null.
     */
    override fun showTransferTotal(any: Any?) {
        if (any is PagingBean<*>) {
            (requireActivity() as? TransferRecordActivity)?.setTotalNum("${any.transferAllNum}")
        }
    }

    override fun loadData(page: Int) {
        val map = hashMapOf<String, Any>()
        // Throws if onCreate found no arguments and productType is still null. Bundle.getInt gives
        // 0 when the key is absent.
        map["productType"] = productType!!
        map["pageIndex"] = pageIndex
        if (!TextUtils.isEmpty(searchKeyword)) {
            map["search"] = searchKeyword!!
        }
        if (startDate?.isNotEmpty() == true && endDate?.isNotEmpty() == true) {
            map["startDate"] = startDate!!
            map["endDate"] =endDate!!
        }
        map["pageSize"] = 10
        MachineApiProvider.getApi()
            .dialOutMachines(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(ListObserver(page))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            productType = it.getInt("productType")
            type=it.getInt("type")
        }
    }

    override fun initView() {
        // Divider line with a 15dp left margin
        HorizontalDividerItemDecoration.Builder(context).run {
            color(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.common_line
                )
            )
            margin(DensityUtils.dp2px(15.0f), 0)
            recyclerView.addItemDecoration(build())
        }
        adapter = TransferRecordAdapter()
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as MachineDetailBean
            startActivity(Intent(requireActivity(), TransferRecordDetailActivity::class.java).apply {
                putExtra("bean", bean)
                // The keyword travels with the row, so the detail screen gets the same search
                // term.
                putExtra("search",searchKeyword)
            })
        }

        // Type 0 auto-refreshes. Every other type (the search list) turns pull-to-refresh off.
        when (type) {
            0 -> {
                // autoRefresh makes the first load happen without a search. In the other branch
                // nothing loads until search is called.
                refreshLayout.autoRefresh()
            }
            else -> refreshLayout.setEnableRefresh(false)

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
