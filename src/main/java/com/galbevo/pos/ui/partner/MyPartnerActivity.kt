/*
 * Lists the entries returned by listBuddy in a refreshable, load-more list. load(0) fetches page
 * one and replaces the list; load(1) fetches the next page and appends it. Both paths share
 * pageIndex and totalCount: each success stores the server's total, and onLoadMore compares it
 * with the rows held to decide when to stop paging. A click on a row opens its detail with the
 * row's PartnerInfoBean in the "partnerInfo" extra.
 */
package com.galbevo.pos.ui.partner

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.pos.network.ApiProvider
import app.util.misc.RxHelper
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.galbevo.commonbase.entity.PartnerInfoBean
import com.galbevo.commonbase.entity.PartnerInfoPagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.pos.R
import com.galbevo.pos.adapter.MyPartnerListAdapter
import kotlinx.android.synthetic.main.pos_activity_my_partner.*
import org.jetbrains.anko.startActivity

/**
 * 我的创客: my partners, ten a page, each opening its detail; from here the search, the partners
 * not yet verified and the business analysis.
 */
class MyPartnerActivity : BaseActivity<Presenter>(), OnLoadMoreListener {
    private val adapter = MyPartnerListAdapter(0)
    /**
     * Number of the page last requested, starting at 1; load(0) resets it to 1.
     */
    private var pageIndex = 1
    /**
     * Stays 0 until the first answer, so a load-more before that ends paging at once.
     */
    private var totalCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pos_activity_my_partner)
        initNavigationBar(true, "我的创客")
        setImmersionBarColor(R.color.white, true)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener(this)
        adapter.setOnItemClickListener { _, _, position ->
            startActivity<PartnerDetailActivity>("partnerInfo" to adapter.getItem(position))
        }
        refreshLayout.setOnRefreshListener { load(0) }
        load(0)
    }

    fun onClick(v: View) {
        when (v.id) {
            R.id.llSearch -> startActivity<SearchPartnerActivity>()
            R.id.llPotential -> startActivity<PotentialCustomerActivity>()
            R.id.llAnalyse -> startActivity<AnalyseActivity>()
        }
    }

    override fun onLoadMore() {
        // With totalCount 25 and 20 rows held, page 3 is requested. Once 25 rows are held, paging
        // ends.
        if (adapter.data.size >= totalCount) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            pageIndex++
            load(1)
        }
    }

    // loadType 0 reloads the first page, 1 appends the next one
    private fun load(loadType: Int) {
        if (loadType == 0) {
            pageIndex = 1
        }
        val map = hashMapOf<String, Any>("pageIndex" to pageIndex, "pageSize" to 10)
        RxHelper.subscribe(ApiProvider.getApi().listBuddy(RequestBodyUtil.mapToRawBody(map)), this,
            object : ResponseObserver<ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>>() {
                override fun onNext(t: ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>) {
                    // The refresh indicator stops on every answer, success or not, since both load
                    // types pass through here.
                    refreshLayout.finishRefresh()
                    if (t.isSuccessResult) {
                        totalCount = t.data.totalCount
                        tvTotal.text = "共${totalCount}位创客"
                        if (loadType == 0) {
                            adapter.setList(t.data.datas)
                        } else {
                            adapter.addData(t.data.datas)
                            adapter.loadMoreModule.loadMoreComplete()
                        }
                    } else if (loadType == 1) {
                        // A failed append gives back the page number, so the next load-more asks
                        // for the same page again instead of skipping it.
                        pageIndex--
                        adapter.loadMoreModule.loadMoreFail()
                    }
                }

                override fun onError(e: Throwable) {
                    // false marks the pull-to-refresh as failed. For a first-page load pageIndex
                    // is already 1, so nothing else needs undoing.
                    refreshLayout.finishRefresh(false)
                    if (loadType == 1) {
                        pageIndex--
                        adapter.loadMoreModule.loadMoreFail()
                    }
                }
            })
    }
}
