/*
 * Shows a paged, pull-to-refresh list of merchants fetched from the server and opens a merchant's
 * detail screen when a row is tapped. The refresh layout's callbacks drive the loading: onRefresh
 * resets the page to 1 and replaces the list, and onLoadMore advances the page and appends to it.
 * loadMerchants sends the current page, and sends the fragment's type as a filter when the type is
 * non-zero. On failure during load more, it steps the page back. The server's total count decides
 * when load more stops asking for pages.
 */
package app.ui.trade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galbevo.bpos.R
import com.galbevo.bpos.adapter.MerchantMaintainListAdapter
import com.galbevo.bpos.entity.MerchantListPagingBean
import com.galbevo.bpos.ui.merchant.MaintainActivity
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.pos.entity.MerchantListBean
import com.galbevo.pos.ui.merchant.MerchantDetailActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import app.api.ApiHolder
import app.base.BaseFragment
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseMapper
import app.net.ResponseObserver
import app.util.misc.DensityUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.intentFor
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class MerchantMaintainFragment : BaseFragment<Presenter?>(), OnRefreshListener, OnLoadMoreListener {

    /**
     * One-based page number sent with each request. It is incremented before a load-more call,
     * decremented if that call fails, and reset to 1 on refresh.
     */
    private var pageIndex = 1
    /**
     * Read from the "type" argument. Zero means no merchantType filter is sent, and only a type-0
     * instance updates the host's tab titles.
     */
    private var fragmentType = 0
    /**
     * Total item count from the last successful response. It starts at 0, so a load more before
     * any response stops immediately.
     */
    private var totalCount = 0
    private lateinit var mAdapter:  MerchantMaintainListAdapter

    companion object {
        /**
         * The type is stored in the arguments Bundle under "type", which onCreate reads back.
         */
        fun newInstance(type: Int): MerchantMaintainFragment {
            return MerchantMaintainFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, fragmentType keeps its default of 0.
        arguments?.let { fragmentType = it.getInt("type") }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bpos_fragment_maintain, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The adapter is created before the refresh listeners are attached below, so the lateinit
        // field is set before any load callback uses it.
        mAdapter = MerchantMaintainListAdapter()

        val rvList: RecyclerView = requireView().findViewById(R.id.rvList)
        rvList.layoutManager = LinearLayoutManager(context)
        // divider with 15dp side margins, line colour and 0.5dp height
        val decorationBuilder = HorizontalDividerItemDecoration.Builder(context)
        decorationBuilder.margin(DensityUtils.dp2px(15.0f), DensityUtils.dp2px(15.0f))
        decorationBuilder.color(ContextCompat.getColor(requireContext(), R.color.common_line))
        decorationBuilder.size(DensityUtils.dp2px(0.5f))
        rvList.addItemDecoration(decorationBuilder.build())
        rvList.adapter = mAdapter

        mAdapter.setOnItemClickListener {

                _,_,position->

            val merchantMaintainListBean = mAdapter.data[position]

            // Copies the tapped row's fields into a MerchantListBean, which is passed to the
            // detail screen as the "merchant" extra.
            var data: MerchantListBean = MerchantListBean().apply {
                activeStatus = merchantMaintainListBean.activeStatus
                activeStatusMsg = merchantMaintainListBean.activeStatusMsg
                merMobile = merchantMaintainListBean.merMobile
                merName = merchantMaintainListBean.merName
                merNo = merchantMaintainListBean.merNo
                merRemark = merchantMaintainListBean.merRemark
                merBuddyType = merchantMaintainListBean.merBuddyType
                merBuddyTypeMsg = merchantMaintainListBean.merBuddyTypeMsg
                merRealName = merchantMaintainListBean.merRealName
                productType = merchantMaintainListBean.productType
                productTypeMsg = merchantMaintainListBean.productTypeMsg
            }
            startActivity(activity?.intentFor<MerchantDetailActivity>("merchant" to data))

        }

        val smartRefreshLayout: SmartRefreshLayout = requireView().findViewById(R.id.refreshLayout)

        smartRefreshLayout.setOnRefreshListener(this)
        smartRefreshLayout.setOnLoadMoreListener(this)

        // Starts the first load through onRefresh, so pageIndex is 1 when the first request goes
        // out.
        smartRefreshLayout.autoRefresh()

    }


    /**
     * 加载商户列表
     * loadType:  0刷新，1加载更多
     */
    fun loadMerchants(loadType: Int){

        //参数
        val paramMap: HashMap<String, Any> = HashMap()
        // The field is read at call time, so callers must set pageIndex before calling
        // loadMerchants.
        paramMap["pageIndex"] = this.pageIndex
        // The page size of 10 is fixed; load more relies on totalCount rather than on a short page
        // to detect the end.
        paramMap["pageSize"] = 10

        if (fragmentType != 0) {
            paramMap["merchantType"] = fragmentType
        }

        //服务器请求
        ApiHolder.service.getMaintainMerchantList(RequestBodyUtil.mapToRawBody(paramMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose<ResponseInfo<MerchantListPagingBean>>(this.bindToLife<ResponseInfo<MerchantListPagingBean>>())
            .map(ResponseMapper())
            .subscribe(object :
                ResponseObserver<ResponseInfo<MerchantListPagingBean>>(){
                override fun onNext(t: ResponseInfo<MerchantListPagingBean>) {

                    // Called on every response before the success check, with true. onError makes
                    // the same call with false.
                    handleRefreshOrLoad(loadType, true, view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout))

                    if (t.isSuccessResult) {

                        val beanList = t.data.datas

                        totalCount = t.data.totalCount

                        if (loadType == 0) {      // 0 刷新

                            // The host activity must be a MaintainActivity here, because the cast
                            // is unconditional.
                            if (fragmentType == 0) {

                                (activity as MaintainActivity).updateTabTitles(
                                    "${t.data.totalCount})",
                                    "${t.data.helpMerNum})",
                                    "${t.data.stableMerNum})"
                                )

                            }

                            // Replaces all rows with the first page. The empty view is set after
                            // this, so it shows only when that page is empty.
                            mAdapter.setList(beanList)

                            val emptyView = View.inflate(context, R.layout.common_no_data, null)
                            mAdapter.setEmptyView(emptyView)

                        } else {       // 1 加载更多

                            mAdapter.addData(beanList)


                        }

                    } else if (loadType == 1) {
                        // An unsuccessful result during load more undoes the increment made in
                        // onLoadMore, so the next attempt requests the same page.
                        pageIndex--
                    }

                }

                override fun onError(e: Throwable) {

                    handleRefreshOrLoad(loadType, false, view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout))
                    if (loadType == 1) pageIndex--

                }

            })

    }

    /**
     * 加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {

        // For example, with totalCount 25, pages bring the adapter to 10, 20 and then 25 rows; at
        // 25 >= 25 no request is made and no-more-data is shown.
        if (mAdapter.data.size >= totalCount){

            refreshLayout.setNoMoreData(true)

        }else{

            pageIndex++

            loadMerchants(1)

        }

    }

    /**
     * 刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {


        // Resets to the first page so the refresh request starts from the beginning of the list.
        pageIndex = 1

        loadMerchants(0)



    }


    override fun onDestroyView() {

        super.onDestroyView()

    }


}
