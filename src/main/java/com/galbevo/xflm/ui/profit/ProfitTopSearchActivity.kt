/*
 * Searches and pages through records returned by getProfitApplyRecord, ten per page, filtered by
 * the text in etSearch. A search action and pull-to-refresh both reset pageIndex to 1 and replace
 * the list. Load-more raises pageIndex and appends, unless the list already holds totalCount
 * items. pageIndex and totalCount are shared by every request; when a load-more request fails,
 * pageIndex is lowered again so the next attempt asks for the same page. Tapping a row opens
 * ProfitTopResultActivity with that row's recNo.
 */
package com.galbevo.xflm.ui.profit

import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.base.BaseActivity
import app.base.Presenter
import app.base.RefreshMode
import app.util.misc.RxHelper
import app.net.NetWork
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.xflm.R
import com.galbevo.xflm.adapter.ProfitTopAdapter
import com.galbevo.xflm.entity.ProfitSupportRecordBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_profit_top_search.*

class ProfitTopSearchActivity : BaseActivity<Presenter>(), OnRefreshListener, OnLoadMoreListener {

    private val adapter: ProfitTopAdapter by lazy { ProfitTopAdapter() }
    private var pageIndex = 1
    private var totalCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profit_top_search)
        initNavigationBar(true, "分润置顶")
        setImmersionBarColor(R.color.mainWhite, true)
        initViews()
    }

    private fun initViews() {
        rvList.layoutManager = LinearLayoutManager(this@ProfitTopSearchActivity)
        rvList.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            startActivity(Intent(this@ProfitTopSearchActivity, ProfitTopResultActivity::class.java)
                    .apply {
                        putExtra("recNo", bean.recNo)
                    })
        }
        //搜索框监听
        etSearch.setOnEditorActionListener { textView, i, keyEvent ->
            when (i) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    // Search reuses PulltoRefresh mode so results replace the list rather than
                    // append to it.
                    pageIndex = 1
                    loadRecords(RefreshMode.PulltoRefresh)
                }
            }
            // Runs for any editor action, not only search, and returning true consumes it.
            hideSoftKeyboard(this@ProfitTopSearchActivity)
            true
        }
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadRecords(RefreshMode.PulltoRefresh)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Example: totalCount 23 with 20 rows loaded requests page 3; with 23 rows it stops.
        // Before any successful load totalCount is 0, so load-more stops at once.
        if (adapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            pageIndex++
            loadRecords(RefreshMode.LoadMore)
        }
    }

    private fun loadRecords(refreshMode: RefreshMode) {
        val params = HashMap<String, Any>()
        params["pageIndex"] = pageIndex
        params["pageSize"] = 10
        // Trimmed text is sent; an empty box sends an empty searchMsg.
        params["searchMsg"] = etSearch.text.toString().trim()

        val observable = NetWork.getApi().getProfitApplyRecord(RequestBodyUtil.mapToRawBody(params))
        RxHelper.subscribe(observable, this, object : ResponseObserver<ResponseInfo<PagingBean<ProfitSupportRecordBean>>>() {
            override fun onNext(t: ResponseInfo<PagingBean<ProfitSupportRecordBean>>) {
                // Closed before checking the result, so the spinner also stops on failed
                // responses.
                closeRefreshOrLoading(refreshMode, true, refreshLayout)
                if (t.isSuccessResult) {
                    val datas = t.data.datas
                    // totalCount is taken from every successful page, so onLoadMore compares
                    // against the latest server count.
                    totalCount = t.data.totalCount
                    if (refreshMode == RefreshMode.PulltoRefresh) adapter.setList(datas)
                    else adapter.addData(datas)
                } else if (refreshMode == RefreshMode.LoadMore) pageIndex--
            }

            override fun onError(e: Throwable) {
                closeRefreshOrLoading(refreshMode, false, refreshLayout)
                if (refreshMode == RefreshMode.LoadMore) pageIndex--
            }

        })
    }


}
