/*
 * Shows a paged list of merchants fetched from fetchMerchantList ten at a time, with
 * pull-to-refresh and load-more driven by the refresh layout. init sets up the list, its row click
 * and the listeners, then calls autoRefresh, which fires onRefresh and so the first load.
 * onRefresh resets pageIndex to 1 and loads with type 0 to replace the list; onLoadMore advances
 * pageIndex and loads with type 1 to append. pageIndex and totalCount are shared between these
 * callbacks and the response handler, which rolls pageIndex back when an append fails. Tapping a
 * row copies its fields into a MerchantListBean and opens the merchant detail screen.
 */
package com.galbevo.rxfepos.ui.merchant

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.pos.entity.MerchantListBean
import com.galbevo.pos.ui.merchant.MerchantDetailActivity
import com.galbevo.rxfepos.R
import com.galbevo.dpos.adapter.MerchantMaintainListAdapter
import com.galbevo.mpos.entity.MerchantMaintainListBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.rxfepos_activity_maintain.*

import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.pos.network2.ApiServiceHolder
import app.util.misc.DensityUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * maintain merchant
 */
class MaintainActivity : BaseActivity<Presenter>(), OnRefreshListener, OnLoadMoreListener {


    /**
     * Created in init, which must run before any refresh callback because onLoadMore reads its
     * data.
     */
    private lateinit var mAdapter: MerchantMaintainListAdapter
    /**
     * One-based page number sent to the server; it moves ahead before an append and is moved back
     * if that append fails, so it again names the last page that loaded.
     */
    private var pageIndex = 1
    /**
     * Total record count from the last successful response; it stays 0 until one arrives.
     */
    private var totalCount = 0

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Compares rows held with the server total: with 20 rows and totalCount 20 paging ends
        // here and no request is sent, while with 20 of 35 page 3 is requested.
        if (mAdapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            pageIndex++
            loadData(1)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadData(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rxfepos_activity_maintain)
        initNavigationBar(true, "")
        setImmersionBarColor(R.color.white, true)
        init()
    }

    // type 0: refresh and replace the list, 1: append the next page
    private fun loadData(type: Int) {
        // With pageIndex 3 and a fixed page size of 10, the server is asked for records 21 to 30.
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = 10
        ApiServiceHolder.getApiService().fetchMerchantList(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<MerchantMaintainListBean>>>() {
                // A refresh keeps pageIndex at 1, so only an append has its increment undone.
                override fun onError(e: Throwable) {
                    handleRefreshOrLoad(type, false, refreshLayout)
                    if (type == 1) pageIndex--
                }

                override fun onNext(t: ResponseInfo<PagingBean<MerchantMaintainListBean>>) {
                    // handleRefreshOrLoad runs before the result check, so it is reached for both
                    // successful and unsuccessful responses.
                    handleRefreshOrLoad(type, true, refreshLayout)
                    // Only a successful result updates totalCount and the list; an unsuccessful
                    // append still rolls back the page counter below.
                    if (t.isSuccessResult) {
                        val beanList = t.data.datas
                        totalCount = t.data.totalCount
                        if (type == 0) {
                            mAdapter.setList(beanList)
                            // The empty view is set when the list is replaced, so it appears only
                            // after a refresh returns no rows.
                            mAdapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                        } else {
                            mAdapter.addData(beanList)
                        }
                    } else if (type == 1) {
                        pageIndex--
                    }

                }
            })
    }

    private fun init() {
        // The right toolbar item becomes a search icon that opens the search screen.
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.common_ic_search)
        findViewById<LinearLayout>(R.id.ll_right).setOnClickListener {
            startActivity(Intent(this, MaintainSearchActivity::class.java))
        }
        mAdapter = MerchantMaintainListAdapter()
        rvList.layoutManager = LinearLayoutManager(context)
        val dividerBuilder = HorizontalDividerItemDecoration.Builder(context)
        // Dividers are inset 15dp on both sides and drawn 0.5dp thick.
        dividerBuilder.margin(DensityUtils.dp2px(15f), DensityUtils.dp2px(15f))
        dividerBuilder.color(ContextCompat.getColor(context!!, R.color.common_line))
        dividerBuilder.size(DensityUtils.dp2px(0.5f))
        rvList.addItemDecoration(dividerBuilder.build())
        rvList.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            with(mAdapter.data[position]) {
                val merchantListBean = MerchantListBean()
                merchantListBean.activeStatus = activeStatus
                merchantListBean.activeStatusMsg = activeStatusMsg
                merchantListBean.merMobile = merMobile
                merchantListBean.merName = merName
                merchantListBean.merNo = merNo
                merchantListBean.merRemark = merRemark
                merchantListBean.merBuddyType = merBuddyType
                merchantListBean.merBuddyTypeMsg = merBuddyTypeMsg
                merchantListBean.merRealName = merRealName
                merchantListBean.productType = productType
                merchantListBean.productTypeMsg = productTypeMsg
                startActivity(Intent(this@MaintainActivity, MerchantDetailActivity::class.java).putExtra("merchant", merchantListBean))
            }
        }
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        // autoRefresh fires onRefresh, which performs the first page load.
        refreshLayout.autoRefresh()
    }
}
