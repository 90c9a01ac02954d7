/*
 * Searches partners by the name typed in the search box and shows them as a paged list, ten per
 * request. The keyboard's search key starts a new search from page one, which replaces the list.
 * The adapter's load-more callback raises pageIndex and fetches the next page, which is appended.
 * Each load-more lowers pageIndex again when the request can't run or fails, so the next attempt
 * asks for the same page. Tapping a row opens its detail screen.
 */
package com.galbevo.pos.ui.partner

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.NetworkUtils
import app.util.misc.ToastUtils
import app.pos.network.ApiProvider
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.PartnerInfoBean
import com.galbevo.commonbase.entity.PartnerInfoPagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.pos.R
import com.galbevo.pos.adapter.MyPartnerListAdapter
import kotlinx.android.synthetic.main.pos_activity_search_partner.*
import org.jetbrains.anko.startActivity
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.core.content.ContextCompat

class SearchPartnerActivity : BaseActivity<Presenter>(), OnLoadMoreListener {

    /**
     * Page number sent to the server, starting at 1; reset to 1 by a new search, raised by
     * onLoadMore and rolled back when a load-more fails.
     */
    private var pageIndex = 1
    /**
     * Total match count from the last successful response; onLoadMore compares it with the loaded
     * row count to decide whether more pages exist. It stays 0 until a search succeeds.
     */
    private var totalCount: Int = 0

    private lateinit var adapter: MyPartnerListAdapter

    /**
     * loadType 0 is a new search that shows the loading view and resets to page one; 1 is a
     * load-more whose page onLoadMore has already raised.
     */
    private fun searchPartners(loadType: Int) {
        val keyword = etProblem.text.toString()
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showLongToast("请输入搜索内容")
            // Undoes onLoadMore's increment so a later retry requests the same page.
            if (loadType == 1) {
                pageIndex--
                adapter.loadMoreModule.loadMoreFail()
            }
            return
        }

        if (loadType == 0) {
            //新的搜索从第一页开始
            pageIndex = 1
            showLoading()
        }

        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = 10
        map["buddyName"] = keyword

        val body = RequestBodyUtil.mapToRawBody(map)
        // The request runs on the IO scheduler, results arrive on the main thread, and bindToLife
        // ties the subscription to this screen.
        ApiProvider.getApi().listBuddy(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(ResponseMapper())
                .subscribe(object : ResponseObserver<ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>>() {
                    override fun onNext(t: ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>) {
                        hideLoading()
                        // Only a success result changes the list; otherwise the loading state is
                        // hidden and a load-more is marked failed.
                        if (t.isSuccessResult) {//成功页面赋值
                            totalCount = t.data.totalCount
                            if (loadType == 0) {//新的搜索
                                adapter.setNewData(t.data.datas)
                                //没有数据占位图
                                val noDataView = View.inflate(context, R.layout.common_no_data, null)
                                adapter.setEmptyView(noDataView)
                            } else {//上拉加载
                                // Appending rows and completing the load-more state are posted to
                                // rvList's message queue rather than run inside this callback.
                                rvList.post {
                                    adapter.addData(t.data.datas)
                                    adapter.loadMoreModule.loadMoreComplete()
                                }
                            }
                        } else if (loadType == 1) {
                            pageIndex--
                            adapter.loadMoreModule.loadMoreFail()
                        }
                    }

                    override fun onError(e: Throwable) {
                        hideLoading()
                        //无网络占位图
                        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                            val netView = View.inflate(context, R.layout.common_no_net, null)
                            adapter.setEmptyView(netView)
                        }
                        if (loadType == 1) {
                            pageIndex--
                            adapter.loadMoreModule.loadMoreFail()
                        }
                    }
                })
    }


    private fun init() {
        etProblem.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action starts a search; both branches return false,
                // so the event is not reported as handled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchPartners(0)
                    return false
                }
                return false
            }
        })
        rvList.layoutManager = LinearLayoutManager(this)
        // Dividers get a left inset from dp_15, no right inset, a thickness from dp_0_5 and the
        // common_line color.
        rvList.addItemDecoration(HorizontalDividerItemDecoration.Builder(context).apply {
            margin(context.resources.getDimension(R.dimen.dp_15).toInt(), 0)
            size(context.resources.getDimension(R.dimen.dp_0_5).toInt())
            color(ContextCompat.getColor(context, R.color.common_line))
        }.build())
        adapter = MyPartnerListAdapter(1)
        rvList.adapter = adapter
        adapter.loadMoreModule.setOnLoadMoreListener(this)
        // The tapped row's item is passed to the detail screen under the key partnerInfo.
        adapter.setOnItemClickListener { _, _, position ->
            val item = this.adapter.getItem(position)
            this.startActivity<PartnerDetailChartActivity>("partnerInfo" to item!!)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pos_activity_search_partner)
        setImmersionBarColor(R.color.white, true)
        init()
    }

    /**
     * Closes the screen when the view is tv_cancel; clicks from any other view are ignored.
     */
    fun onClick(v: View) {
        if (v.id == R.id.tv_cancel) {
            finish()
        }
    }

    override fun onLoadMore() {
        // Example: with totalCount 23, pages 2 and 3 are fetched, giving 10, then 20, then 23
        // rows. At 23 rows this check passes and load-more is marked ended. Before any successful
        // search both sides are 0, so load-more ends at once.
        if (adapter.data.size >= totalCount) {
            rvList.post {
                //数据全部加载完毕
                adapter.loadMoreModule.loadMoreEnd()
            }
        } else {
            pageIndex++
            searchPartners(1)
        }
    }
}
