/*
 * Shows a paged list of maintained merchants, fetched ten at a time from the merchant-list API,
 * with pull-to-refresh and load-more on a SmartRefreshLayout. Opening the screen starts an
 * automatic refresh, which reaches onRefresh; that resets pageIndex to 1 and calls loadData with
 * type 0 to replace the list, while onLoadMore advances pageIndex and calls it with type 1 to
 * append. pageIndex and totalCount are shared between these callbacks and the response handler,
 * which rolls pageIndex back when a load-more fails. Tapping a row opens the merchant detail
 * screen, and the toolbar's right control opens the search screen.
 */
package com.galbevo.valvivel.ui.merchant

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.valvivel.R
import com.galbevo.valvivel.adapter.MerchantMaintainListAdapter
import com.galbevo.mpos.entity.MerchantMaintainListBean
import com.galbevo.pos.entity.MerchantListBean
import com.galbevo.pos.ui.merchant.MerchantDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import app.base.BaseActivity
import app.base.Presenter
import app.common.support.ProductTypeNames
import app.valvivel.api.ValviVelApiProvider
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.DensityUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * 商户维护
 */
class MaintainActivity : BaseActivity<Presenter>(), OnRefreshListener, OnLoadMoreListener {

    private lateinit var mAdapter: MerchantMaintainListAdapter
    /**
     * One-based number of the page last requested; it is sent to the server unchanged.
     */
    private var pageIndex: Int = 1
    /**
     * Row total reported by the latest successful response; onLoadMore compares it with the
     * adapter's row count to decide whether another page exists, so before any response it is 0
     * and a load-more is treated as having nothing left.
     */
    private var totalCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before init runs, because init looks up every view by id.
        setContentView(R.layout.galdavel_activity_maintain)
        initNavigationBar(true, ProductTypeNames.typeNames[90].toString())
        setImmersionBarColor(R.color.common_bg_white, true)
        init()
    }

    private fun init() {
        // The shared toolbar's right slot is turned into a search button here.
        findViewById<ImageView>(R.id.iv_right).setImageResource(R.drawable.common_ic_search)
        findViewById<LinearLayout>(R.id.ll_right).setOnClickListener {
            startActivity(Intent(this, MaintainSearchActivity::class.java))
        }

        mAdapter = MerchantMaintainListAdapter()
        findViewById<RecyclerView>(R.id.rvList).apply {
            layoutManager = LinearLayoutManager(this@MaintainActivity.context)
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this@MaintainActivity.context).apply {
                    // Divider lines are 0.5dp thick and inset 15dp on the left only.
                    margin(DensityUtils.dp2px(15f), 0)
                    color(ContextCompat.getColor(this@MaintainActivity.context!!, R.color.common_line))
                    size(DensityUtils.dp2px(.5f))
                }.build()
            )
            adapter = mAdapter
        }

        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The row's fields are copied one by one into a MerchantListBean, because that is
                // the type the detail screen receives under the "merchant" extra; fields not
                // listed here are not carried over.
                val listBean = mAdapter.data[position] as MerchantMaintainListBean
                val bean = MerchantListBean().apply {
                    activeStatus = listBean.activeStatus
                    activeStatusMsg = listBean.activeStatusMsg
                    merMobile = listBean.merMobile
                    merName = listBean.merName
                    merNo = listBean.merNo
                    merRemark = listBean.merRemark
                    merBuddyType = listBean.merBuddyType
                    merBuddyTypeMsg = listBean.merBuddyTypeMsg
                    merRealName = listBean.merRealName
                    productType = listBean.productType
                    productTypeMsg = listBean.productTypeMsg
                }
                startActivity(Intent(this@MaintainActivity, MerchantDetailActivity::class.java).putExtra("merchant", bean))
            }
        })

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).run {
            setOnRefreshListener(this@MaintainActivity)
            setOnLoadMoreListener(this@MaintainActivity)
            // The listeners must be set before this call, since the automatic refresh is delivered
            // through onRefresh and that is what loads the first page.
            autoRefresh()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadData(0)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: with totalCount 23, a list of 20 rows requests page 3, while a list of 23 rows
        // marks the end instead.
        if (mAdapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            pageIndex++
            loadData(1)
        }
    }

    /**
     * 0、下拉刷新
     * 1、上啦加载
     */
    private fun loadData(loadType: Int) {
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        // The page size is fixed at 10, so page 3 covers rows 21 to 30.
        map["pageSize"] = 10
        ValviVelApiProvider.getApi().getMerchantList(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEventDestory()).map(ResponseMapper()).subscribe(object :
                ResponseObserver<ResponseInfo<PagingBean<MerchantMaintainListBean>>>() {
                override fun onNext(t: ResponseInfo<PagingBean<MerchantMaintainListBean>>) {
                    // The indicator is finished before the result is checked, so it stops whether
                    // the server accepts or rejects the request.
                    handleRefreshOrLoad(loadType, true, findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                    if (t.isSuccessResult()) {
                        val data = t.data.datas
                        totalCount = t.data.totalCount
                        if (loadType == 0) {
                            // A refresh replaces all rows, and the empty view is set afterwards so
                            // that an empty first page shows the no-data layout.
                            mAdapter.setNewData(data)
                            mAdapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                        } else {
                            mAdapter.addData(data)
                        }
                    } else if (loadType == 1) {
                        // A rejected load-more undoes the increment from onLoadMore, so the next
                        // attempt asks for the same page again.
                        pageIndex--
                    }
                }

                override fun onError(e: Throwable) {
                    handleRefreshOrLoad(loadType, false, findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                    // A failed load-more is undone in the same way; a failed refresh leaves
                    // pageIndex at 1.
                    if (loadType == 1) pageIndex--
                }
            })

    }
}
