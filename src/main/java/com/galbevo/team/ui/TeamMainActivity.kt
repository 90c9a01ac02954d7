/*
 * Team home screen that pages through the team list in a RecyclerView, with a TeamHeadView header
 * that shows the current team's info. A pull-to-refresh, the first autoRefresh or a RefreshEvent
 * of type 0 resets pageNum to 1 and loads in mode 0, which replaces the list. Load-more raises
 * pageNum and loads in mode 1, which appends to the list and rolls the page back if the request
 * fails. The totalCount from each successful response decides when load-more stops. Tapping an
 * item's apply status opens TeamApplyActivity, and its success event leads back here through
 * EventBus, which is registered from onCreate to onDestroy.
 */
package com.galbevo.team.ui

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.gyf.immersionbar.ImmersionBar
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.team.R
import com.galbevo.team.adapter.TeamMainAdapter
import com.galbevo.team.entity.TeamInfoBean
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import app.base.BaseActivity
import app.base.Presenter
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.net.RequestBodyUtil
import app.event.RefreshEvent
import app.core.team.api.ApiClient
import app.core.team.router.TeamRouter
import app.core.team.view.TeamHeadView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.team_activity_team_main.*

import org.jetbrains.anko.startActivity

import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 战队首页
 */
class TeamMainActivity : BaseActivity<Presenter>(), OnRefreshListener {

    private lateinit var adapter: TeamMainAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var headTopView: TeamHeadView
    /**
     * This 1-based page number is sent as pageIndex in the next request. It is raised before a
     * mode-1 request and lowered again if that request fails.
     */
    private var pageNum = 1

    //团队总数量
    private var totalCount = 0

    /**
     * Mode 0 replaces the adapter data and mode 1 appends to it. Each page holds 10 items.
     */
    private fun loadTeamList(mode: Int) {
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageNum
        map["pageSize"] = 10
        ApiClient.getService().getTeamList(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<TeamInfoBean>>>() {
                override fun onNext(t: ResponseInfo<PagingBean<TeamInfoBean>>) {
                    // Called before the result is checked, so it runs on both a successful and a
                    // failed result.
                    handleRefreshOrLoad(mode, true, refreshLayout)
                    if (t.isSuccessResult) {
                        // Updated only on success; the load-more listener compares against it.
                        totalCount = t.data.totalCount
                        if (mode == 0) {
                            adapter.setNewData(t.data.datas)
                        } else {
                            // The append and loadMoreComplete are posted to rvList, so they run
                            // after the current message rather than inside this callback.
                            rvList.post {
                                adapter.addData(t.data.datas)
                                adapter.loadMoreModule.loadMoreComplete()
                            }
                        }
                    } else if (mode == 1) {
                        // Rolls the page back so the next load-more asks for the same page. For
                        // example, if page 3 fails, pageNum goes from 3 back to 2, and the retry
                        // asks for 3 again.
                        pageNum--
                        adapter.loadMoreModule.loadMoreFail()
                    }
                }

                override fun onError(e: Throwable) {
                    handleRefreshOrLoad(mode, true, refreshLayout)
                    if (mode == 1) {
                        pageNum--
                        adapter.loadMoreModule.loadMoreFail()
                    }
                }
            })
    }

    /**
     * The header data is loaded separately from the list; errors and unsuccessful results leave
     * the header unchanged.
     */
    private fun loadTeamInfo() {
        ApiClient.getService().getTeamInfo(RequestBodyUtil.commonParams())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(ResponseMapper())
            .subscribe(object : ResponseObserver<ResponseInfo<TeamInfoBean>>() {
                override fun onNext(t: ResponseInfo<TeamInfoBean>) {
                    if (t.isSuccessResult) headTopView.setView(t.data)
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    /**
     * Called on pull-to-refresh and by the autoRefresh in init.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNum = 1
        loadTeamList(0)
    }

    fun init() {
        ivBack.tag = false
        layoutManager = LinearLayoutManager(this)
        rvList.layoutManager = layoutManager
        adapter = TeamMainAdapter()
        rvList.adapter = adapter
        headTopView = TeamHeadView(this)
        // The header is added before any data arrives, so it stays above the list items.
        adapter.addHeaderView(headTopView)
        setupListeners()
        refreshLayout.setOnRefreshListener(this)
        // The listener is set on the line above, so this first refresh loads page 1 through
        // onRefresh.
        refreshLayout.autoRefresh()
        loadTeamInfo()
    }

    private fun setupListeners() {
        adapter.loadMoreModule.setOnLoadMoreListener {
            // For example, with totalCount 23, 20 loaded items request page 3. Once 23 items are
            // loaded, loadMoreEnd is posted and no further request is made.
            if (adapter.data.size >= totalCount) {
                rvList.post { adapter.loadMoreModule.loadMoreEnd() }
            } else {
                pageNum++
                loadTeamList(1)
            }
        }
        adapter.addChildClickViewIds(R.id.flApplyStatus)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as TeamInfoBean
            if (view.id == R.id.flApplyStatus) {
                startActivity<TeamApplyActivity>("teamInfo" to bean)
            }
        }
    }

    /**
     * The status bar is made transparent and vStatus marks the status bar area; dark status-bar
     * text is used only when isSmartHome is true.
     */
    private fun initImmersionBar(isSmartHome: Boolean) {
        ImmersionBar.with(this)
            .statusBarView(vStatus)
            .transparentStatusBar()
            .statusBarDarkFont(isSmartHome, 0.2f)
            .init()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any event can arrive and unregistered in onDestroy.
        EventBus.getDefault().register(this)
        setContentView(R.layout.team_activity_team_main)
        initImmersionBar(isSmartHome = false)
        initNavigationBar(true, "")
        init()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Handles type 0 by reloading the list from page 1; the header info is not reloaded, and other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: RefreshEvent) {
        when (event.type) {
            0 -> {
                pageNum = 1
                loadTeamList(0)
            }
        }
    }

    /**
     * Only the right-hand navigation button is handled here; it opens the explanation page.
     */
    fun onClick(v: View) {
        if (v.id == R.id.ll_right) {
            TeamRouter.openExplain()
        }
    }
}
