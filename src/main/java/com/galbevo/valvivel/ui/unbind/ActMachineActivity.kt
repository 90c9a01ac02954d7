/*
 * Shows a paged, searchable list of bound machines from queryBoundMachines, using pull-to-refresh
 * and load-more. onRefresh resets pageIndex to 1 and replaces the adapter data, while onLoadMore
 * advances pageIndex and appends. A failed or non-success load-more rolls the page back. The
 * totalCount from the last successful response decides when no pages remain. A keyboard search or
 * an item's copy icon sends the search through autoRefresh or copies that item's snNo.
 */
package com.galbevo.valvivel.ui.unbind

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.base.Presenter
import app.base.RefreshMode
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.valvivel.api.ValviVelApiProvider
import app.util.misc.RxHelper
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.valvivel.R
import com.galbevo.valvivel.adapter.MachineActAdapter
import com.galbevo.valvivel.entity.MachineBindBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class ActMachineActivity : BaseActivity<Presenter>(), OnRefreshListener, OnLoadMoreListener {

    /**
     * Server-reported total; it stays 0 until a response succeeds, so a load-more before then
     * reports no more data.
     */
    private var totalCount = 0
    /**
     * One-based page sent with each request; it moves only in onRefresh, onLoadMore and the
     * rollback paths below.
     */
    private var pageIndex = 1
    private val adapter by lazy { MachineActAdapter() }
    private val clipboardManager by lazy { getSystemService(CLIPBOARD_SERVICE) as ClipboardManager }

    private fun copyToClipboard(value: String) {
        val clipData = ClipData.newPlainText("text", value)
        clipboardManager?.setPrimaryClip(clipData)
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
    }

    private fun loadData(type: RefreshMode) {
        val body = HashMap<String, Any>()
        body["productType"] = 90
        body["pageIndex"] = pageIndex
        // The page size is fixed at 20; with a total of 45, pages 2 and 3 load, the adapter then
        // holds 45, and the next load-more stops.
        body["pageSize"] = 20
        // The search text is read and trimmed at request time, so each load-more page uses
        // whatever the box holds then.
        body["searchMsg"] = findViewById<EditText>(R.id.etSearch).text.trim().toString()
        val observable = ValviVelApiProvider.getApi().queryBoundMachines(RequestBodyUtil.mapToRawBody(body))
        RxHelper.subscribe(observable, this, object : ResponseObserver<ResponseInfo<PagingBean<MachineBindBean>>>() {
            override fun onNext(value: ResponseInfo<PagingBean<MachineBindBean>>) {
                // The indicator is closed before the result is checked, so it also ends for
                // non-success responses.
                closeRefreshOrLoading(type, true, findViewById(R.id.refreshLayout))
                if (value.isSuccessResult()) {
                    with(value.data) {
                        this@ActMachineActivity.totalCount = this.totalCount
                        findViewById<TextView>(R.id.tvTotalNum).text = "总计：" + this.totalCount
                        // A refresh replaces the list and a load-more appends to it.
                        if (type == RefreshMode.PulltoRefresh) {
                            adapter.setNewData(datas)
                        } else {
                            adapter.addData(datas)
                        }
                    }
                } else if (type == RefreshMode.LoadMore) {
                    // This undoes the increment from onLoadMore, so the same page is asked for
                    // again next time.
                    pageIndex--
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                if (type == RefreshMode.LoadMore) {
                    // A request error also rolls back a load-more page before the indicator is
                    // closed as failed.
                    pageIndex--
                }
                closeRefreshOrLoading(type, false, findViewById(R.id.refreshLayout))
            }
        })
    }

    private fun initView() {
        initRefreshLayout()
        initRecyclerView()
    }

    private fun initRefreshLayout() {
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).run {
            setOnRefreshListener(this@ActMachineActivity)
            setOnLoadMoreListener(this@ActMachineActivity)
        }
        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action refreshes, but the keyboard is hidden for any action;
                // returning false leaves default handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
                }
                hideSoftKeyboard(this@ActMachineActivity)
                return false
            }
        })
        // The first load on opening goes through onRefresh, like a pull.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
    }

    private fun initRecyclerView() {
        findViewById<RecyclerView>(R.id.rvList).run {
            layoutManager = LinearLayoutManager(this@ActMachineActivity)
            adapter = this@ActMachineActivity.adapter
        }
        // The copy icon must be registered here before the child click listener receives its taps.
        adapter.addChildClickViewIds(R.id.ivCopy)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val data = adapter.data[position] as MachineBindBean
            if (view.id == R.id.ivCopy) {
                copyToClipboard(data.snNo)
            }
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageIndex = 1
        loadData(RefreshMode.PulltoRefresh)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Once the adapter holds the reported total, for example 40 of 40, no request is made and
        // the footer shows no more data.
        if (adapter.data.size >= totalCount) {
            refreshLayout.setNoMoreData(true)
        } else {
            pageIndex++
            loadData(RefreshMode.LoadMore)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because every view lookup depends on it.
        setContentView(R.layout.galdavel_activity_act_machine)
        initNavigationBar(true, "已绑定")
        setImmersionBarColor(R.color.common_bg_white, true)
        initView()
    }
}
