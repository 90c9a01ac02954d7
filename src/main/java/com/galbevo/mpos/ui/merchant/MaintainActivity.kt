/*
 * Shows the merchant list one page of ten at a time: pull-to-refresh reloads from page one and
 * load-more appends the next page. onRefresh and onLoadMore set the shared pageIndex first, and
 * loadData then reads it into the request body, so the index must change before the request is
 * built. The type argument of loadData decides on the main thread what the reply does: 0 (refresh)
 * replaces the adapter's list and 1 (load-more) extends it. The totalCount from each successful
 * reply decides whether load-more may ask for more. Tapping a row copies its fields into a
 * MerchantListBean and opens MerchantDetailActivity with it under the key "merchant".
 */
package com.galbevo.mpos.ui.merchant

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.base.BaseActivity
import app.base.Presenter
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.net.RequestBodyUtil
import app.util.misc.DensityUtils
import app.mpos.network.TradeApiHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.mpos_activity_maintain.*
import org.jetbrains.anko.intentFor
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class MaintainActivity : BaseActivity<Presenter>(), OnRefreshListener, OnLoadMoreListener {
    private lateinit var mAdapter: MerchantMaintainListAdapter
    /**
     * The 1-based page sent in the next request. onRefresh resets it to 1, onLoadMore raises it
     * before requesting, and loadData lowers it again when a load-more fails.
     */
    private var pageIndex = 1
    /**
     * Item total reported by the server in the last successful reply; it stays 0 until the first
     * reply arrives.
     */
    private var totalCount = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mpos_activity_maintain)
        initNavigationBar(true, "")
        setImmersionBarColor(R.color.white, true)
        init()
    }

    fun init() {
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.common_ic_search)
        findViewById<LinearLayout>(R.id.ll_right).setOnClickListener {
            startActivity(intentFor<MaintainSearchActivity>())
        }
        mAdapter = MerchantMaintainListAdapter()
        rvList.layoutManager = LinearLayoutManager(context)
        // list divider: 15dp insets, 0.5dp line in common_line color
        val dividerBuilder = HorizontalDividerItemDecoration.Builder(context)
        dividerBuilder.margin(DensityUtils.dp2px(15f), DensityUtils.dp2px(15f))
        dividerBuilder.color(ContextCompat.getColor(context!!, R.color.common_line))
        dividerBuilder.size(DensityUtils.dp2px(0.5f))
        rvList.addItemDecoration(dividerBuilder.build())
        rvList.adapter = mAdapter
        // Only the fields listed below are copied into the detail bean, so no other field of the
        // list item reaches MerchantDetailActivity.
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
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // Triggers onRefresh, so the first page is loaded with type 0 like any manual pull.
        refreshLayout.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        this.pageIndex = 1
        loadData(0)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // every item already loaded
        if (mAdapter.data.size >= totalCount)
            // Example: with totalCount 23 and pages of 10, the third page brings the list to 23
            // items, so the next pull only marks the footer finished and sends no request.
            refreshLayout.setNoMoreData(true)
        else {
            this.pageIndex++
            loadData(1)
        }
    }

    fun loadData(type: Int) {
        val map: MutableMap<String, Any> = HashMap()
        // Read at call time, which is why callers update pageIndex before calling.
        map["pageIndex"] = pageIndex
        map["pageSize"] = 10
        TradeApiHolder.getService().merchantList(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<MerchantMaintainListBean>>>() {
                    override fun onNext(t: ResponseInfo<PagingBean<MerchantMaintainListBean>>) {
                        // Runs before the result is checked, so the refresh or load-more indicator
                        // also stops when the server reports a failure.
                        handleRefreshOrLoad(type, true, refreshLayout)
                        if (t.isSuccessResult) {
                            val beanList = t.data.datas
                            totalCount = t.data.totalCount
                            if (type == 0) {
                                // Replacing the list drops all earlier pages, which is what a
                                // refresh from page 1 needs.
                                mAdapter.setList(beanList)
                                mAdapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                            } else {
                                mAdapter.addData(beanList)
                            }
                        } else if (type == 1) {
                            // Undo the increment from onLoadMore so the next pull asks for the
                            // same page again. A failed refresh needs no rollback because
                            // pageIndex is already 1.
                            pageIndex--
                        }
                    }

                    override fun onError(e: Throwable) {
                        handleRefreshOrLoad(type, false, refreshLayout)
                        // Same rollback for a transport error, keeping pageIndex equal to the last
                        // page actually shown.
                        if (type == 1) pageIndex--
                    }

                })
    }
}
