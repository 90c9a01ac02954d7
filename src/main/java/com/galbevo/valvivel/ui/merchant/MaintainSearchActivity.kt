/*
 * Searches merchants by a typed keyword and shows the matches in a paged list of ten per page,
 * using the same adapter, divider and detail navigation as the maintenance list. A search starts
 * in onClick on the toolbar's right control, which resets pageIndex to 1 and calls searchData with
 * type 2 to replace the list, and onLoadMore advances pageIndex and calls it with type 1 to
 * append. The keyword is saved to searchKey only after a successful type-2 response, so later
 * pages keep using the last query that succeeded rather than the current text in the field.
 * Pull-to-refresh is switched off, and pageIndex is rolled back when a load-more fails.
 */
package com.galbevo.valvivel.ui.merchant

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText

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
import app.valvivel.api.ValviVelApiProvider
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.DensityUtils
import app.util.misc.ToastUtils
import com.scwang.smartrefresh.layout.api.RefreshLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class MaintainSearchActivity : BaseActivity<Presenter>(), OnLoadMoreListener{

    private lateinit var mAdapter: MerchantMaintainListAdapter
    private var pageIndex: Int = 1
    private var totalCount: Int = 0
    /**
     * Keyword of the last successful search; load-more pages are requested with this value.
     */
    private var searchKey = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.galdavel_activity_maintain_search)
        setImmersionBarColor(R.color.common_bg_white, true)
        init()
    }

    private fun init() {
        mAdapter = MerchantMaintainListAdapter()
        findViewById<RecyclerView>(R.id.rvList).apply {
            layoutManager = LinearLayoutManager(this@MaintainSearchActivity.context)
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this@MaintainSearchActivity.context).apply {
                    margin(DensityUtils.dp2px(15f), 0)
                    color(ContextCompat.getColor(this@MaintainSearchActivity.context!!, R.color.common_line))
                    size(DensityUtils.dp2px(.5f))
                }.build()
            )
            adapter = mAdapter
        }

        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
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
                startActivity(Intent(this@MaintainSearchActivity, MerchantDetailActivity::class.java).putExtra("merchant", bean))
            }
        })

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).run {
            setOnLoadMoreListener(this@MaintainSearchActivity)
            // With refresh disabled, data is fetched only by the search button and by load-more.
            setEnableRefresh(false)
            autoRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // This uses the same end-of-list test as the maintenance list, comparing the rows shown
        // with the server's totalCount.
        if (mAdapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            pageIndex++
            searchData(1)
        }
    }

    /**
     * 1、上啦加载
     * 2、输入内容点击搜索
     */
    private fun searchData(loadType: Int) {
        // A load-more reuses the saved keyword so that every page of the list belongs to one
        // query, while a button search reads the text field.
        val content = if (loadType == 1) searchKey else findViewById<EditText>(R.id.etSearch).text.toString()
        // When the keyword is blank, a toast is shown and the method returns without sending a
        // request.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showLongToast("")
            return
        }

        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = 10
        // The keyword is sent as searchMsg alongside the same paging fields used by the
        // maintenance list.
        map["searchMsg"] = content

        // The loading overlay is shown only for button searches; load-more relies on the list's
        // own footer.
        if (loadType == 2) showLoading()
        ValviVelApiProvider.getApi().getMerchantList(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEventDestory()).map(ResponseMapper()).subscribe(object :
                ResponseObserver<ResponseInfo<PagingBean<MerchantMaintainListBean>>>() {
                override fun onNext(t: ResponseInfo<PagingBean<MerchantMaintainListBean>>) {
                    handleRefreshOrLoad(loadType, true, findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                    // The overlay is hidden on success and on error, so it never stays up after a
                    // response.
                    hideLoading()
                    if (t.isSuccessResult()) {
                        val data = t.data.datas
                        totalCount = t.data.totalCount
                        when (loadType) {
                            1 -> {
                                mAdapter.addData(data)
                            }
                            2 -> {
                                // The keyword is committed only here, after a successful response,
                                // so a failed search keeps the previous keyword for load-more.
                                searchKey = content
                                mAdapter.setNewData(data)
                                // The new results replace the list, and an empty result shows the
                                // no-data layout.
                                mAdapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                            }
                        }
                    } else if (loadType == 1) {
                        // A rejected load-more restores the previous page number so the same page
                        // is requested next time.
                        pageIndex--
                    }
                }

                override fun onError(e: Throwable) {
                    handleRefreshOrLoad(loadType, false, findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                    // A failed load-more is undone in the same way; a failed search leaves
                    // pageIndex at 1.
                    if (loadType == 1) pageIndex--
                    hideLoading()
                }
            })
    }

    /**
     * Handles the back and right controls, whose ids come from the com.galbevo.pos R class rather
     * than this module's.
     */
    fun onClick(v: View) {
        when (v.id) {
            com.galbevo.pos.R.id.ll_back -> {
                finish()
            }
            com.galbevo.pos.R.id.ll_right -> { //搜索
                // Each new search starts again from the first page; if the keyword is blank,
                // pageIndex is still reset to 1 even though no request is sent.
                pageIndex = 1
                searchData(2)
            }
        }
    }
}
