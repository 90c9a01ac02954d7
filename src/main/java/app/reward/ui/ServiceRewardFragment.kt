package app.reward.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.base.Presenter
import app.config.network.RequestBodyUtil
import app.config.network.ResponseMapper
import app.config.network.ResponseObserver
import app.pos.network.ApiProvider
import app.util.misc.DensityUtils
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.pos.R
import com.galbevo.pos.adapter.ActRewardListAdapter
import com.galbevo.pos.entity.ActRewardBean
import com.galbevo.pos.ui.reward.ServiceRewardDetailActivity
import kotlinx.android.synthetic.main.pos_fragment_service_reward.*

class ServiceRewardFragment : BaseFragment<Presenter>(), g.s.a.b.g.d_2, g.s.a.b.g.b {

    private var serviceType: Int = 0
    private var productType: Int? = null
    private lateinit var adapter: ActRewardListAdapter
    private var pageIndex = 1
    private var totalCount = 0

    companion object {
        private const val SERVICE_TYPE = "SERVICE_TYPE"
        const val PRODUCT_TYPE = "productType"

        fun newInstance(serviceType: Int, productType: Int): ServiceRewardFragment {
            val serviceRewardFragment = ServiceRewardFragment()
            val bundle = Bundle()
            bundle.putInt(SERVICE_TYPE, serviceType)
            bundle.putInt(PRODUCT_TYPE, productType)
            serviceRewardFragment.arguments = bundle
            return serviceRewardFragment
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            serviceType = getInt(SERVICE_TYPE)
            productType = getInt(PRODUCT_TYPE)
        }
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.pos_fragment_service_reward, container, false)
    }

    public override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvList.layoutManager = LinearLayoutManager(context)
        val decorationBuilder = g.x.a.b.a(context)
        decorationBuilder.t(DensityUtils.dp2px(15f), 0)
        decorationBuilder.j(d.j.b.b.b(requireContext(), R.color.common_line))
        rvList.addItemDecoration(decorationBuilder.s())
        adapter = ActRewardListAdapter(serviceType)
        rvList.adapter = adapter
        refreshLayout.F(this)
        refreshLayout.E(this)
        refreshLayout.o()
        if (serviceType == 0) {
            adapter.setOnItemClickListener { adapter, _, position ->
                val rewardBean = adapter.data[position] as ActRewardBean
                val intent = activity?.let {
                    n.a.a.d.a.a(it, ServiceRewardDetailActivity::class.java, arrayOf())
                }
                startActivity(intent)
            }
        }
    }

    fun loadData(mode: Int) {
        val hashMap = HashMap<String, Any>()
        hashMap["productType"] = productType!!
        hashMap["pageIndex"] = pageIndex
        hashMap["pageSize"] = 10
        hashMap["queryType"] = serviceType + 1
        ApiProvider.api.getActRewardList(RequestBodyUtil.mapToRawBody(hashMap)).subscribeOn(i.a.f0.a.b())
            .observeOn(i.a.x.b.a.a()).compose(bindToLife()).map(
            ResponseMapper()
        ).subscribe(object : ResponseObserver<ResponseInfo<PagingBean<ActRewardBean>>>() {
            override fun onNext(responseInfo: ResponseInfo<PagingBean<ActRewardBean>>) {
                handleRefreshOrLoad(mode, true, refreshLayout)
                if (responseInfo.isSuccessResult) {
                    if (mode == 0) {
                        totalCount = responseInfo.data.totalCount
                        adapter.setNewData(responseInfo.data.datas)
                        adapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                        return
                    }
                    adapter.addData(responseInfo.data.datas)
                }
            }

            override fun onError(th: Throwable) {
                handleRefreshOrLoad(mode, false, refreshLayout)
            }
        })
    }

    override fun z(refreshLayout: g.s.a.b.a.i_2) {
        pageIndex = 1
        loadData(0)
    }

    override fun n(refreshLayout: g.s.a.b.a.i_2) {
        if (adapter.data.size >= totalCount) {
            refreshLayout.a(true)
            return
        }
        pageIndex++
        loadData(1)
    }
}
