/*
 * Shows a paged, pull-to-refresh list of merchants from the API, optionally filtered by the type
 * given to newInstance. A refresh resets pageIndex to 1 and replaces the list, while a load-more
 * raises pageIndex and appends the next page of 10. When an append fails, pageIndex is rolled back
 * so the next attempt asks for the same page again. The totalCount from the last successful
 * response decides when load-more stops. Tapping a row copies its fields into a MerchantListBean
 * and opens MerchantDetailActivity.
 */
package app.merchant.maintain

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.pos.entity.MerchantListBean
import com.galbevo.pos.ui.merchant.MerchantDetailActivity
import com.galbevo.spos.R
import com.galbevo.dpos.adapter.MerchantMaintainListAdapter
import com.galbevo.bpos.entity.MerchantListPagingBean
import com.galbevo.mpos.entity.MerchantMaintainListBean
import com.galbevo.spos.ui.merchant.MaintainActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import app.base.BaseFragment
import app.base.Presenter
import app.util.misc.DensityUtils
import app.api.ApiHolder
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.spos_fragment_maintain.*

class MerchantMaintainFragment : BaseFragment<Presenter>(), OnRefreshListener, OnLoadMoreListener {

    // Assigned in onViewCreated before autoRefresh is called, so the refresh and load-more
    // callbacks can use it.
    private lateinit var adapter: MerchantMaintainListAdapter
    private var pageIndex = 1
    // Total reported by the server. onLoadMore compares the number of loaded rows against it.
    private var totalCount = 0
    // The value 0 sends no merchantType key in the request, and makes a refresh update the host's
    // tab titles.
    private var merchantType = 0

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // For example, with totalCount 23 and 20 rows loaded, page 3 is requested. With 23 rows
        // loaded, the load-more is finished without a request.
        if (adapter.data.size >= totalCount) {
            refreshLayout.finishLoadMore(true)
        } else {
            // Incremented before the call because loadPage reads pageIndex. Both failure paths in
            // loadPage decrement it again.
            ++pageIndex
            loadPage(1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 when "type" is absent, so the list is then unfiltered.
            merchantType = it.getInt("type")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.spos_fragment_maintain, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        adapter = MerchantMaintainListAdapter()
        rvList.let {
            it.layoutManager = LinearLayoutManager(context)
            val divider = HorizontalDividerItemDecoration.Builder(context)
            divider.margin(DensityUtils.dp2px(15f), 0)
            divider.color(ContextCompat.getColor(requireContext(), R.color.common_line))
            divider.size(DensityUtils.dp2px(0.5f))
            it.addItemDecoration(divider.build())
            it.adapter = adapter
        }
        // The row is cast to MerchantMaintainListBean, and its fields are copied one by one
        // because the detail screen receives a MerchantListBean under the "merchant" extra.
        adapter.setOnItemClickListener { _, _, position ->
            (adapter.data[position] as MerchantMaintainListBean).run {
                val bean = MerchantListBean().apply {
                    activeStatus = this@run.activeStatus
                    activeStatusMsg = this@run.activeStatusMsg
                    merMobile = this@run.merMobile
                    merName = this@run.merName
                    merNo = this@run.merNo
                    merRemark = this@run.merRemark
                    merBuddyType = this@run.merBuddyType
                    merBuddyTypeMsg = this@run.merBuddyTypeMsg
                    merRealName = this@run.merRealName
                    productType = this@run.productType
                    productTypeMsg = this@run.productTypeMsg
                }
                startActivity(Intent(activity, MerchantDetailActivity::class.java).putExtra("merchant", bean))
            }
        }
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // autoRefresh leads to onRefresh and the first page. Both listeners must already be set
        // for this to work.
        refreshLayout.autoRefresh()
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int): MerchantMaintainFragment {
            // The type travels in the arguments bundle, which onCreate reads back.
            val fragment = MerchantMaintainFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    // loadMoreType: 0 refreshes the list, 1 appends the next page
    private fun loadPage(loadMoreType: Int) {
        val map = mutableMapOf<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = 10
        // The filter key is added only for nonzero types.
        if (merchantType != 0) {
            map["merchantType"] = merchantType
        }
        ApiHolder.getService()
            .getMerchantList(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<MerchantListPagingBean>>() {
                override fun onNext(bean: ResponseInfo<MerchantListPagingBean>) {
                    // Called before the result is checked, so the refresh or load-more indicator
                    // stops even when the response is unsuccessful.
                    handleRefreshOrLoad(loadMoreType, true, refreshLayout)
                    if (bean.isSuccessResult) {
                        val datas = bean.data.datas
                        totalCount = bean.data.totalCount
                        when (loadMoreType) {
                            0 -> {
                                // Only the unfiltered list passes its three counts to the host
                                // activity. The cast means the host must be a MaintainActivity.
                                if (merchantType == 0) {
                                    val ss = arrayOf("", "", "")
                                    ss[0] = "" + bean.data.totalCount + ")"
                                    ss[1] = "" + bean.data.helpMerNum + ")"
                                    ss[2] = "" + bean.data.stableMerNum + ")"
                                    (activity as MaintainActivity).updateTabTitles(ss)
                                }
                                // setList replaces every row, so a refresh drops any pages that
                                // were appended earlier.
                                adapter.setList(datas)
                                // The empty view is shown when the refreshed datas are empty.
                                adapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                            }
                            else -> {
                                adapter.addData(datas)
                            }
                        }
                    } else if (loadMoreType == 1) {
                        // An unsuccessful append restores the page number, so a retry requests the
                        // same page.
                        pageIndex--
                    }
                }

                override fun onError(throwable: Throwable) {
                    // A network or mapping error on an append gets the same rollback before the
                    // indicator is finished.
                    if (loadMoreType == 1) pageIndex--
                    handleRefreshOrLoad(loadMoreType, false, refreshLayout)
                }
            })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Refresh always restarts from the first page, whatever the count of pages loaded before.
        pageIndex = 1
        loadPage(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
