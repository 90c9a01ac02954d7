/*
 * Searches merchants by a typed key through the same fetchMerchantList endpoint, ten results per
 * page, with load-more but pull-to-refresh turned off. A tap on the right toolbar item reaches
 * onClick, which resets pageIndex and runs a new search (type 2) with the text in etSearch;
 * onLoadMore appends further pages (type 1) using searchKey. searchKey is stored only after a new
 * search succeeds, so later pages keep using the key of the results on screen even if the field
 * text has since changed. A failed append rolls pageIndex back, and a row tap opens the merchant
 * detail screen with the row's fields copied into a MerchantListBean.
 */
package com.galbevo.rxfepos.ui.merchant

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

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

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.rxfepos_activity_maintain_search.*

import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.pos.network2.ApiServiceHolder
import app.util.misc.DensityUtils
import app.util.misc.ToastUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class MaintainSearchActivity : BaseActivity<Presenter>(), OnLoadMoreListener {
    private lateinit var mAdapter: MerchantMaintainListAdapter
    private var pageIndex = 1
    private var totalCount = 0
    /**
     * Key of the search whose results are shown; it stays empty until a search succeeds, so a
     * load-more before that stops at the empty check in loadData.
     */
    private var searchKey = ""

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Same end-of-data test as the unsearched list: rows held against the server total.
        if (mAdapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            pageIndex++
            loadData(1)
        }
    }

    /**
     * Handles the back item, which closes the screen, and the right item, which starts a new
     * search.
     */
    fun onClick(v: View) {
        when (v.id) {
            com.galbevo.pos.R.id.ll_back -> {
                finish()
            }
            com.galbevo.pos.R.id.ll_right -> {
                // A new search always starts from the first page.
                pageIndex = 1
                loadData(2)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rxfepos_activity_maintain_search)
        setImmersionBarColor(com.galbevo.pos.R.color.white, true)
        init()
    }

    private fun init() {
        mAdapter = MerchantMaintainListAdapter()
        rvList.layoutManager = LinearLayoutManager(context)
        val dividerBuilder = HorizontalDividerItemDecoration.Builder(context)
        // Dividers are inset 15dp on the left only.
        dividerBuilder.margin(DensityUtils.dp2px(15f), 0)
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
                startActivity(Intent(this@MaintainSearchActivity, MerchantDetailActivity::class.java).putExtra("merchant", merchantListBean))
            }
        }
        refreshLayout.setOnLoadMoreListener(this)
        // The pull gesture is disabled, so new searches come only from onClick and appends only
        // from load-more.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.autoRefresh()
    }

    // type 2: new search that replaces the list, 1: append the next page
    private fun loadData(type: Int) {
        // Appends reuse searchKey rather than the field text so every page belongs to the same
        // search; only a new search reads the field.
        val searchMsg = if (type == 1) searchKey else etSearch.text.toString()
        // An empty key shows a toast and returns before any request is built.
        if (TextUtils.isEmpty(searchMsg)){
            ToastUtils.showLongToast("")
            return
        }
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = 10
        map["searchMsg"] = searchMsg
        // The loading indicator is shown only for a new search.
        if (type == 2) {
            showLoading()
        }
        ApiServiceHolder.getApiService().fetchMerchantList(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<MerchantMaintainListBean>>>() {
                // Undoes the page increment for a failed append and hides the loading indicator.
                override fun onError(e: Throwable) {
                    handleRefreshOrLoad(type, false, refreshLayout)
                    if (type == 1) pageIndex--
                    hideLoading()
                }

                override fun onNext(t: ResponseInfo<PagingBean<MerchantMaintainListBean>>) {
                    handleRefreshOrLoad(type, true, refreshLayout)
                    // hideLoading is called on every response, including appends where showLoading
                    // was not called.
                    hideLoading()
                    if (t.isSuccessResult) {
                        val beanList = t.data.datas
                        totalCount = t.data.totalCount
                        // Only types 2 and 1 change the list; a new search replaces it and sets
                        // the empty view, an append adds to it.
                        when (type) {
                            2 -> {
                                // The key is committed only once its first page arrives
                                // successfully, so a failed search leaves the previous key for
                                // load-more.
                                searchKey = searchMsg
                                mAdapter.setList(beanList)
                                mAdapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                            }
                            1 -> {
                                mAdapter.addData(beanList)
                            }
                        }
                    } else if (type == 1) {
                        // An unsuccessful append response rolls the page counter back just as a
                        // network error does.
                        pageIndex--
                    }

                }
            })
    }
}
