/*
 * Searches merchants by a typed keyword and shows the matches one page of ten at a time, with
 * load-more enabled and pull-to-refresh turned off. A tap on ll_right, routed through onClick,
 * sends a new search as type 2, which takes its text from etSearch and shows a loading dialog. A
 * successful reply replaces the list and stores that text in searchKey. Load-more (type 1) reuses
 * searchKey rather than the field, so later pages follow the last successful search even if the
 * box has since been edited. Tapping a row opens MerchantDetailActivity with the row copied into a
 * MerchantListBean.
 */
package com.galbevo.mpos.ui.merchant

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.mpos.R
import com.galbevo.dpos.adapter.MerchantMaintainListAdapter
import com.galbevo.mpos.entity.MerchantMaintainListBean
import com.galbevo.pos.entity.MerchantListBean
import com.galbevo.pos.ui.merchant.MerchantDetailActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import app.base.BaseActivity
import app.base.Presenter
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.net.RequestBodyUtil
import app.util.misc.DensityUtils
import app.util.misc.ToastUtils
import app.mpos.network.TradeApiHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.mpos_activity_maintain_search.*
import org.jetbrains.anko.intentFor
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class MaintainSearchActivity : BaseActivity<Presenter>(), OnLoadMoreListener {
    private lateinit var mAdapter: MerchantMaintainListAdapter
    private var pageIndex = 1
    private var totalCount = 0
    /**
     * Keyword of the last search that succeeded, which load-more pages reuse; it stays empty until
     * a search succeeds.
     */
    private var searchKey = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mpos_activity_maintain_search)
        setImmersionBarColor(com.galbevo.pos.R.color.white, true)
        init()
    }

    fun init() {
        mAdapter = MerchantMaintainListAdapter()
        rvList.layoutManager = LinearLayoutManager(context)
        // list divider: 15dp left inset, 0.5dp line in common_line color
        val dividerBuilder = HorizontalDividerItemDecoration.Builder(context)
        dividerBuilder.margin(DensityUtils.dp2px(15f), 0)
        dividerBuilder.color(ContextCompat.getColor(context!!, R.color.common_line))
        dividerBuilder.size(DensityUtils.dp2px(0.5f))
        rvList.addItemDecoration(dividerBuilder.build())
        rvList.adapter = mAdapter
        // The detail screen receives only the fields copied below, taken from the row at the
        // tapped position.
        mAdapter.setOnItemClickListener { _, _, pos ->
            val data = mAdapter.data[pos]
            val bean = MerchantListBean()
            bean.activeStatus = data.activeStatus
            bean.activeStatusMsg = data.activeStatusMsg
            bean.merMobile = data.merMobile
            bean.merName = data.merName
            bean.merNo = data.merNo
            bean.merRemark = data.merRemark
            bean.merBuddyType = data.merBuddyType
            bean.merBuddyTypeMsg = data.merBuddyTypeMsg
            bean.merRealName = data.merRealName
            bean.productType = data.productType
            bean.productTypeMsg = data.productTypeMsg
            startActivity(intentFor<MerchantDetailActivity>("merchant" to bean))
        }
        refreshLayout.setOnLoadMoreListener(this)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.autoRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // every item already loaded
        if (mAdapter.data.size >= totalCount)
            // Before any search totalCount is 0 and the list is empty, so a pull-up stops here and
            // no request goes out with an empty keyword.
            refreshLayout.setNoMoreData(true)
        else {
            this.pageIndex++
            loadData(1)
        }
    }

    /**
     * Each ll_right tap starts again from page 1 with whatever etSearch currently holds.
     */
    fun onClick(view: View) {
        when (view.id) {
            com.galbevo.pos.R.id.ll_back -> finish()
            com.galbevo.pos.R.id.ll_right -> {
                pageIndex = 1
                loadData(2)
            }
        }
    }

    fun loadData(type: Int) {
        // Type 1 reads the saved keyword so later pages stay on the same search; any other type
        // reads the text currently typed.
        val search = if (type == 1) searchKey else etSearch.text.toString()
        // A blank keyword shows a toast and returns before any request is made, leaving the list,
        // searchKey and totalCount unchanged.
        if (TextUtils.isEmpty(search)) {
            ToastUtils.showLongToast("")
            return
        }
        val map: MutableMap<String, Any> = HashMap()
        map["pageIndex"] = pageIndex
        map["pageSize"] = 10
        map["searchMsg"] = search
        // Only a new search shows the loading dialog; load-more relies on the footer indicator
        // instead.
        if (type == 2)
            showLoading()
        TradeApiHolder.getService().merchantList(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<MerchantMaintainListBean>>>() {
                    override fun onNext(t: ResponseInfo<PagingBean<MerchantMaintainListBean>>) {
                        handleRefreshOrLoad(type, true, refreshLayout)
                        // Cleared before the result is checked so the dialog also closes on a
                        // server-side failure. It also runs for load-more, where no dialog was
                        // shown.
                        hideLoading()
                        if (t.isSuccessResult) {
                            val beanList = t.data.datas
                            totalCount = t.data.totalCount
                            when (type) {
                                2 -> {
                                    // The keyword is stored only after a successful reply, so a
                                    // failed search leaves load-more on the previous keyword and
                                    // the previous list.
                                    searchKey = search
                                    mAdapter.setList(beanList)
                                    mAdapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                                }
                                1 -> {
                                    mAdapter.addData(beanList)
                                }
                            }
                        } else if (type == 1) {
                            // Roll back the page raised in onLoadMore so a retry repeats it. A
                            // failed new search leaves pageIndex at 1, so there is nothing to
                            // undo.
                            pageIndex--
                        }
                    }

                    override fun onError(e: Throwable) {
                        handleRefreshOrLoad(type, false, refreshLayout)
                        // Same rollback for a transport error; hideLoading below closes the dialog
                        // in this path as well.
                        if (type == 1) pageIndex--
                        hideLoading()
                    }

                })
    }
}
