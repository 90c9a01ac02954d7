/*
 * Pages through merchants matching a typed key, ten per page, and appends each further page on
 * load-more. Tapping a row copies eleven of its fields into a MerchantListBean and passes it as
 * the "merchant" extra to MerchantDetailActivity. onClick, onLoadMore and the response callbacks
 * share pageIndex, totalCount and searchKey. A search from ll_right must succeed first. Until then
 * totalCount is 0, so load-more only marks the list as having no more data.
 */
package com.galbevo.dpos.ui.merchant

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.base.Presenter
import app.core.pos.api.ApiManager
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.DensityUtils
import app.util.misc.RxHelper
import app.util.misc.ToastUtils
import com.galbevo.bpos.entity.MerchantListPagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.dpos.R
import com.galbevo.dpos.adapter.MerchantMaintainListAdapter
import com.galbevo.pos.entity.MerchantListBean
import com.galbevo.pos.ui.merchant.MerchantDetailActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.dpos_activity_maintain_search.*
import org.jetbrains.anko.startActivity

/**
 * Searches the electronic-signature POS merchants by name, ten a page; a row opens the merchant.
 */
class MaintainSearchActivity : BaseActivity<Presenter>(), OnLoadMoreListener {
    private val adapter = MerchantMaintainListAdapter()
    /**
     * One-based page number of the next request, or of the one in flight.
     */
    private var pageIndex = 1
    /**
     * Total rows reported by the last successful response; 0 before any search.
     */
    private var totalCount = 0
    /**
     * Key of the last successful new search; later pages reuse it, so editing the box without
     * searching again does not change what is paged.
     */
    private var searchKey = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dpos_activity_maintain_search)
        setImmersionBarColor(R.color.white, true)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).margin(DensityUtils.dp2px(15f), 0)
            .color(ContextCompat.getColor(this, R.color.common_line)).size(DensityUtils.dp2px(0.5f)).build())
        rvList.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            startActivity<MerchantDetailActivity>("merchant" to MerchantListBean().apply {
                merNo = item.merNo
                merName = item.merName
                merRealName = item.merRealName
                merMobile = item.merMobile
                merRemark = item.merRemark
                activeStatus = item.activeStatus
                activeStatusMsg = item.activeStatusMsg
                merBuddyType = item.merBuddyType
                merBuddyTypeMsg = item.merBuddyTypeMsg
                productType = item.productType
                productTypeMsg = item.productTypeMsg
            })
        }
        // Pull-to-refresh is off: the list changes only through a new search or load-more.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnLoadMoreListener(this)
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.ll_back -> finish()
            R.id.ll_right -> {
                // A new search always restarts from the first page.
                pageIndex = 1
                search(2)
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: totalCount 23 and pages 1 and 2 loaded give 20 rows, so page 3 is requested;
        // after it, 23 >= 23 stops paging.
        if (adapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            // Incremented before the request; a failed or unsuccessful response undoes it.
            pageIndex++
            search(1)
        }
    }

    // mode 2 starts a new search, 1 appends the next page
    private fun search(mode: Int) {
        // Paging keeps the stored key; only a new search reads the input box.
        val key = if (mode == 1) searchKey else etSearch.text.toString()
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showLongToast("请输入搜索内容")
            return
        }
        val map = hashMapOf<String, Any>("pageIndex" to pageIndex, "pageSize" to 10, "searchMsg" to key)
        RxHelper.subscribe(ApiManager.getMerchantApi().queryMerchantList(RequestBodyUtil.mapToRawBody(map)), this,
            object : ResponseObserver<ResponseInfo<MerchantListPagingBean>>() {
                override fun onNext(t: ResponseInfo<MerchantListPagingBean>) {
                    // Called first on every response, whatever its success flag.
                    handleRefreshOrLoad(mode, true, refreshLayout)
                    if (t.isSuccessResult) {
                        // Taken from every successful page, so the stop test in onLoadMore uses
                        // the latest total.
                        totalCount = t.data.totalCount
                        if (mode == 2) {
                            searchKey = key
                            // setList replaces the rows; the common_no_data view shows when the
                            // replaced list is empty.
                            adapter.setList(t.data.datas)
                            adapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                        } else {
                            adapter.addData(t.data.datas)
                        }
                    } else if (mode == 1) {
                        // Undoing the increment makes the next load-more ask for the same page
                        // again.
                        pageIndex--
                    }
                }

                override fun onError(e: Throwable) {
                    // Same rollback on a network or parse error, so no page is skipped.
                    if (mode == 1) pageIndex--
                    handleRefreshOrLoad(mode, false, refreshLayout)
                }
            })
    }
}
