package mall.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.base.Presenter
import app.http.RequestBodyUtil
import app.http.ResponseMapper
import app.http.ResponseObserver
import app.mall.network.MallNetWork
import app.util.misc.DensityUtils
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.mall.R
import com.galbevo.mall.adapter.MallCommodityAdapter
import com.galbevo.mall.entity.CommodityDetailBean
import com.galbevo.mall.ui.main.CommodityDetailActivity
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.mall_fragment_mall.*

/**
 * @Description: 商城-首页
 */
class MallFragment : BaseFragment<Presenter>(), g.s.a.b.g.d_2, g.s.a.b.g.b {

    companion object

    private var pageIndex = 1
    var totalCount = 0

    private lateinit var mAdapter: MallCommodityAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mall_fragment_mall, container, false)
    }

    override fun onPause() {
        super.onPause()
        refreshLayout.s()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView() {
        val params = vStatus.layoutParams as LinearLayout.LayoutParams
        params.height = DensityUtils.getStatusBarHeight()
        vStatus.layoutParams = params

        rvList.layoutManager = LinearLayoutManager(context)
        mAdapter = MallCommodityAdapter()
        rvList.adapter = mAdapter
        rvList.addItemDecoration(
            g.x.a.b.a(requireActivity()).apply {
                p(resources.getDimension(R.dimen.dp_12).toInt())
                j(ContextCompat.getColor(requireActivity(), R.color.transparent))
            }.s()
        )

        refreshLayout.apply {
            F(this@MallFragment)
            E(this@MallFragment)
            o()
        }
        setListener()
    }

    private fun setListener() {
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = mAdapter.data[position]
            startActivity(
                Intent(context, CommodityDetailActivity::class.java).apply {
                    putExtra("productNo", bean.productNo)
                }
            )
            MobclickAgent.onEvent(activity, "MallCommodityClick", bean.productName)
        }
        llMyOrder.setOnClickListener {
            g.c.a.a.e.a.c().a("/mall/order").A()
        }
        llExchangeOrder.setOnClickListener {
            g.c.a.a.e.a.c().a("/mall/exchangeOrder").A()
        }
    }

    override fun z(refreshLayout: g.s.a.b.a.i_2) {
        pageIndex = 1
        requestPage(0)
    }

    override fun n(refreshLayout: g.s.a.b.a.i_2) {
        if (mAdapter.data.size >= totalCount) {
            refreshLayout.a(true)
        } else {
            pageIndex++
            requestPage(1)
        }
    }

    private fun requestPage(page: Int) {
        val map = hashMapOf<String, Any?>().apply {
            put("pageIndex", pageIndex)
            put("pageSize", 10)
        }
        MallNetWork.getMallApi().getCommodityList(RequestBodyUtil.mapToRawBody(map)).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).compose(bindToLife<ResponseInfo<PagingBean<CommodityDetailBean>>>())
            .map(ResponseMapper()).subscribe(object :
                ResponseObserver<ResponseInfo<PagingBean<CommodityDetailBean>>>() {
                override fun onNext(t: ResponseInfo<PagingBean<CommodityDetailBean>>) {
                    handleRefreshOrLoad(page, true, refreshLayout)
                    if (t.isSuccessResult()) {
                        if (page == 0) {
                            totalCount = t.data.totalCount
                            mAdapter.setList(t.data.datas)
                            val view = View.inflate(context, R.layout.common_no_data, null)
                            mAdapter.setEmptyView(view)
                        } else {
                            mAdapter.addData(t.data.datas)
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    handleRefreshOrLoad(page, false, refreshLayout)
                    super.onError(e)
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
