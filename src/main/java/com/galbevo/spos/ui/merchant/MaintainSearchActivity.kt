/*
 * Searches merchants by a typed keyword and lists the results page by page. Tapping a row opens a
 * detail screen for that merchant. A click on the right-hand control resets to page 1 and calls
 * search(2). Scrolling to the end calls onLoadMore, which raises pageIndex and calls search(1)
 * until the list holds totalCount rows. pageIndex, totalCount and searchKey are shared by these
 * paths, and searchKey is replaced only after a successful new search.
 */
package com.galbevo.spos.ui.merchant

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.pos.entity.MerchantListBean
import com.galbevo.pos.ui.merchant.MerchantDetailActivity
import com.galbevo.spos.R
import com.galbevo.dpos.adapter.MerchantMaintainListAdapter
import com.galbevo.bpos.entity.MerchantListPagingBean
import com.galbevo.mpos.entity.MerchantMaintainListBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener

import app.base.BaseActivity
import app.base.Presenter
import app.api.ApiHolder
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.DensityUtils
import app.util.misc.ToastUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration as LineDividerDecoration

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.spos_activity_maintain_search.*
import org.jetbrains.anko.intentFor

class MaintainSearchActivity : BaseActivity<Presenter>(), OnLoadMoreListener {

    lateinit var adapter: MerchantMaintainListAdapter
    /**
     * The page to request next, starting at 1. A failed next-page load steps it back so that the
     * same page is asked for again.
     */
    private var pageIndex = 1
    /**
     * The total number of rows the server reported for the current key. onLoadMore compares the
     * adapter size with it to decide when paging stops.
     */
    private var totalCount = 0
    /**
     * The key of the last successful new search. Next-page requests reuse it, so editing the text
     * field does not change which results are paged.
     */
    private var searchKey = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.spos_activity_maintain_search)
        setImmersionBarColor(com.galbevo.pos.R.color.white,true)
        init()
    }

    fun init() {
        adapter = MerchantMaintainListAdapter()
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.addItemDecoration(LineDividerDecoration.Builder(context)
            .margin(DensityUtils.dp2px(15f),0)
            .color(ContextCompat.getColor(context!!,R.color.common_line))
            .size(DensityUtils.dp2px(0.5f))
            .build())
        rvList.adapter = adapter
        // Copies the fields of the tapped row into a MerchantListBean and passes it to the detail
        // screen under the "merchant" extra.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position] as MerchantMaintainListBean
            val mDetail = MerchantListBean()
            mDetail.activeStatus = item.activeStatus
            mDetail.activeStatusMsg = item.activeStatusMsg
            mDetail.merMobile = item.merMobile
            mDetail.merName = item.merName
            mDetail.merNo = item.merNo
            mDetail.merRemark = item.merRemark
            mDetail.merBuddyType = item.merBuddyType
            mDetail.merBuddyTypeMsg = item.merBuddyTypeMsg
            mDetail.merRealName = item.merRealName
            mDetail.productType = item.productType
            mDetail.productTypeMsg = item.productTypeMsg
            startActivity(intentFor<MerchantDetailActivity>("merchant" to mDetail))
        }

        refreshLayout.setOnLoadMoreListener(this)
        // Pull-to-refresh is turned off, so only load-more drives paging from the layout.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.autoRefresh()
    }

    // mode 2: new search, 1: next page
    fun search(mode: Int) {
        val key = if (mode == 1) searchKey else etSearch.text.toString()
        // An empty key stops here, before any request is sent.
        if (TextUtils.isEmpty(key)) {
            ToastUtils.showLongToast("")
            return
        }
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = 10
        map["searchMsg"] = key
        // Only a new search shows the loading indicator, and both callbacks hide it again.
        if (mode == 2) {
            showLoading()
        }
        ApiHolder.getService().getMerchantList(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<MerchantListPagingBean>>() {

                override fun onError(e: Throwable) {
                    handleRefreshOrLoad(mode, false, refreshLayout)
                    // Undoes the increment made by onLoadMore. For example, a failed request for
                    // page 3 puts pageIndex back to 2, so the next load asks for page 3 again.
                    if (mode == 1) pageIndex--
                    hideLoading()
                }

                override fun onNext(t: ResponseInfo<MerchantListPagingBean>) {
                    handleRefreshOrLoad(mode, true, refreshLayout)
                    hideLoading()

                    if (t.isSuccessResult()) {
                        val list = t.data.datas
                        totalCount = t.data.totalCount
                        // A new search stores the key, replaces the list and sets the no-data view
                        // for an empty result, while a next page appends its rows.
                        if (mode == 2) {
                            searchKey = key
                            adapter.setList(list)
                            adapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                        } else if (mode == 1) {
                            adapter.addData(list)
                        }
                    } else if (mode == 1) {
                        // A reply that is not a success is treated like a failure for paging, so
                        // the page counter is rolled back.
                        pageIndex--
                    }
                }
            })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // With 10 rows shown and a totalCount of 10, paging is marked finished. With a totalCount
        // of 25, pageIndex goes from 1 to 2 and the request asks for the next 10 rows.
        if (adapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            pageIndex++
            search(1)
        }
    }

    fun onClick(v: View) {
        when (v.id) {
            com.galbevo.pos.R.id.ll_back -> finish()
            com.galbevo.pos.R.id.ll_right -> {
                // Resetting to page 1 first makes every new search start from the first page of
                // results.
                pageIndex = 1
                search(2)
            }
        }
    }
}
