/*
 * Lists machines of one product type as a paged list whose rows can be toggled as selected, and
 * lets the host read back the selected serial numbers. productType comes from the arguments.
 * onViewCreated wires the list and then calls setListener, whose autoRefresh loads page 1.
 * loadData sends fixed machineStatus and sendQueryType filters with a page size of 20. The
 * selection lives in each bean's isSelect flag, so it exists only for rows currently held in the
 * adapter.
 */
package mall.exchange.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.base.Presenter
import app.base.RefreshMode
import app.mall.network.MallApiHolder
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.RxHelper
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.mall.R
import com.galbevo.mall.adapter.ExchangeSendAdapter
import com.galbevo.mall.entity.MachineDetailBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.mall_fragment_zhu_tai.*

class MachineSelectFragment : BaseFragment<Presenter>(), OnRefreshListener, OnLoadMoreListener {

    // Stays 0 when the fragment is created without arguments.
    var productType = 0
    var totalCount = 0

    private val adapter: ExchangeSendAdapter by lazy {
        ExchangeSendAdapter()
    }

    var pageIndex = 1

    // The parameter named type is stored under "productType", which onCreate reads back.
    companion object Factory {
        fun newInstance(type: Int) = MachineSelectFragment().apply {
            arguments = Bundle().apply {
                putInt("productType", type)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            productType = it.getInt("productType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.mall_fragment_zhu_tai, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvList.layoutManager = LinearLayoutManager(requireActivity())
        rvList.adapter = adapter
        // Each tap flips the row's isSelect flag. The qualified adapter refers to the fragment's
        // field rather than the lambda parameter, and redraws only that row.
        adapter.setOnItemClickListener { adapter, view, position ->
            val machineDetailBean = adapter.data[position] as MachineDetailBean
            machineDetailBean.isSelect = !machineDetailBean.isSelect
            this@MachineSelectFragment.adapter.notifyItemChanged(position)
        }
        setListener()
    }

    fun loadData(refreshMode: RefreshMode) {
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["productType"] = productType
        map["pageSize"] = 20
        map["machineStatus"] = 3
        map["sendQueryType"] = 1
        val call = MallApiHolder.getService().machineQuery(RequestBodyUtil.mapToRawBody(map))
        RxHelper.subscribe(call, this, object : ResponseObserver<ResponseInfo<PagingBean<MachineDetailBean>>>() {
            override fun onNext(responseInfo: ResponseInfo<PagingBean<MachineDetailBean>>) {
                closeRefreshOrLoading(refreshMode, true, refreshLayout)
                if (responseInfo.isSuccessResult) {
                    totalCount = responseInfo.data.totalCount
                    // A refresh replaces the list with fresh beans, which drops any selections
                    // made before it.
                    if (refreshMode == RefreshMode.PulltoRefresh) {
                        adapter.setList(responseInfo.data.datas)
                    } else {
                        adapter.addData(responseInfo.data.datas)
                    }
                } else if (refreshMode == RefreshMode.LoadMore) {
                    // Rolls back the increment from onLoadMore so that a retry requests the same
                    // page.
                    pageIndex -= 1
                }
            }

            override fun onError(t: Throwable) {
                // Unlike the success path, the base error handling runs before the indicator is
                // closed and the page rolled back.
                super.onError(t)
                closeRefreshOrLoading(refreshMode, false, refreshLayout)
                if (refreshMode == RefreshMode.LoadMore) {
                    pageIndex -= 1
                }
            }

        })
    }

    fun setListener() {
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // Fires onRefresh, which sets pageIndex to 1 and loads the first page.
        refreshLayout.autoRefresh()
    }

    // Covers only the rows loaded so far, in adapter order. It returns a new list on each call,
    // and the list is empty when nothing is selected.
    fun getSelectedSnNos() = adapter.data.filter {
        it.isSelect
    }.map {
        it.snNo
    }.toMutableList()

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadData(RefreshMode.PulltoRefresh)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, with 20 rows loaded out of 35, pageIndex becomes 2. Once 35 rows are
        // loaded, no further request is sent.
        if (adapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            pageIndex += 1
            loadData(RefreshMode.LoadMore)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
