/*
 * Searches merchants by a typed keyword, shows the matches as a paged list and opens a detail
 * screen when a row is tapped. The right-hand button starts a new search (type 2): it goes back to
 * page 1, reads the text field and replaces the list. Reaching the end of the list calls
 * onLoadMore, which moves to the next page and repeats the query (type 1) with the keyword saved
 * by the last successful new search, appending the rows. pageIndex, totalCount and searchKey are
 * shared by both paths, and each server reply updates totalCount.
 */
package com.galbevo.bpos.ui.merchant

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.galbevo.bpos.R
import com.galbevo.bpos.adapter.MerchantMaintainListAdapter
import com.galbevo.bpos.entity.MerchantListPagingBean
import com.galbevo.mpos.entity.MerchantMaintainListBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.pos.entity.MerchantListBean
import com.galbevo.pos.ui.merchant.MerchantDetailActivity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import app.base.BaseActivity
import app.base.Presenter
import app.api.ApiHolder
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.DensityUtils
import app.util.misc.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.bpos_activity_maintain_search.*
import org.jetbrains.anko.intentFor
import java.util.HashMap
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class MaintainSearchActivity : BaseActivity<Presenter>(), OnLoadMoreListener {

    /**
     * Page number sent with the next request; it is reset to 1 before each new search.
     */
    private var pageIndex = 1
    /**
     * Total match count the server reports for the current keyword; onLoadMore compares it with
     * the number of loaded rows to decide whether another page exists.
     */
    private var totalCount = 0
    /**
     * Keyword of the last successful new search; load-more requests reuse it, so edits to the text
     * field do not change the paging already under way.
     */
    private var searchKey = ""
    private lateinit var mAdapter: MerchantMaintainListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bpos_activity_maintain_search)
        setImmersionBarColor(com.galbevo.pos.R.color.white, true)
        init()
    }

    fun init() {
        mAdapter = MerchantMaintainListAdapter()
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(context).margin(DensityUtils.dp2px(15f), 0).color(
                ContextCompat.getColor(context!!, R.color.common_line)
            ).size(DensityUtils.dp2px(0.5f)).build()
        )
        rvList.adapter = mAdapter
        // Copies the fields of the tapped row into a MerchantListBean, the type the detail screen
        // receives under the "merchant" extra.
        mAdapter.setOnItemClickListener { _, _, i ->

            val item = mAdapter.data[i] as MerchantMaintainListBean
            val bean = MerchantListBean()
            bean.activeStatus = item.activeStatus
            bean.activeStatusMsg = item.activeStatusMsg
            bean.merMobile = item.merMobile
            bean.merName = item.merName
            bean.merNo = item.merNo
            bean.merRemark = item.merRemark
            bean.merBuddyType = item.merBuddyType
            bean.merBuddyTypeMsg = item.merBuddyTypeMsg
            bean.merRealName = item.merRealName
            bean.productType = item.productType
            bean.productTypeMsg = item.productTypeMsg
            startActivity(intentFor<MerchantDetailActivity>("merchant" to bean))
        }

        // Only pull-up loading is enabled; pull-to-refresh is switched off, so a new result set
        // comes only from the search button.
        refreshLayout.setOnLoadMoreListener(this)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.autoRefresh()
    }

    /**
     * Back closes the screen; the right-hand button starts a new search from page 1.
     */
    fun onClick(v: View) {
        when (v.id) {
            com.galbevo.pos.R.id.ll_back -> {
                finish()
            }
            com.galbevo.pos.R.id.ll_right -> {
                pageIndex = 1
                search(2)
            }
        }
    }

    /**
     * type 2 reads the text field, shows the loading indicator and replaces the list; type 1
     * reuses searchKey and appends to the list.
     */
    fun search(type: Int) {
        val searchMsg = if (type == 1) searchKey else etSearch.text.toString()
        // An empty keyword ends the call here and sends no request.
        if (TextUtils.isEmpty(searchMsg)){
            ToastUtils.showLongToast("")
            return
        }
        val map = HashMap<String, Any>()
        map["pageIndex"] = pageIndex
        map["pageSize"] = 10
        map["searchMsg"] = searchMsg
        // Only a new search shows the loading indicator; load-more requests do not.
        if (type == 2) showLoading()
        ApiHolder.service.searchMerchantList(RequestBodyUtil.mapToRawBody(map)).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).compose(bindToLife())
            .map(ResponseMapper()).subscribe(object : ResponseObserver<ResponseInfo<MerchantListPagingBean>>(){
                override fun onNext(t: ResponseInfo<MerchantListPagingBean>) {
                    handleRefreshOrLoad(type, true, refreshLayout)
                    hideLoading()
                    if (t.isSuccessResult()){
                        val beanList = t.data.datas
                        totalCount = t.data.totalCount

                        // searchKey is saved only after a new search succeeds, and the empty view
                        // is attached at that point so a keyword with no matches shows the no-data
                        // layout.
                        if (type == 2){
                            searchKey = searchMsg
                            mAdapter.setList(beanList)
                            mAdapter.setEmptyView(View.inflate(context,R.layout.common_no_data,null))

                        } else if (type == 1){

                            mAdapter.addData(beanList)

                        }
                    } else if (type == 1) {
                        // A failed load-more moves pageIndex back so the same page is asked for
                        // again; e.g. if page 3 fails, pageIndex returns to 2 and the next
                        // load-more requests page 3.
                        pageIndex--
                    }
                }

                override fun onError(e: Throwable) {
                    handleRefreshOrLoad(type, false, refreshLayout)
                    // A network or parsing error on a load-more rolls the page back in the same
                    // way.
                    if (type == 1) pageIndex--
                    hideLoading()
                }

            })
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Paging stops once the loaded rows reach totalCount; e.g. with totalCount 23 and 20 rows
        // loaded it requests page 3, after which 23 rows are loaded and the next call sets
        // no-more-data.
        if (mAdapter.data.size >= totalCount){
            refreshLayout.setNoMoreData(true)
        } else {
            pageIndex ++
            search(1)
        }
    }
}
