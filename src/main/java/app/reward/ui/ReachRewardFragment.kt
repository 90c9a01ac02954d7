package app.reward.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.base.Presenter
import app.network.RequestBodyUtil
import app.network.ResponseMapper
import app.network.ResponseObserver
import app.pos.network.ApiProvider
import app.util.misc.DensityUtils
import com.galbevo.commonbase.entity.PagingBean
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.pos.R
import com.galbevo.pos.adapter.ReachRewardListAdapter
import com.galbevo.pos.entity.ReachRewardBean
import com.galbevo.pos.ui.reward.ReachRewardDetailActivity
import kotlinx.android.synthetic.main.pos_fragment_reach_reward.*

class ReachRewardFragment : BaseFragment<Presenter>(), g.s.a.b.g.d_2, g.s.a.b.g.b {

    var type = 0
    var productType: Int? = null
    lateinit var mAdapter: ReachRewardListAdapter
    var totalCount: Int = 0

    companion object {
        fun newInstance(type: Int, productType: Int): ReachRewardFragment {
            return ReachRewardFragment().apply {
                arguments = Bundle().apply {
                    putInt("type", type)
                    putInt("productType", productType)
                }
            }
        }
    }

    private var pageIndex: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            type = it.getInt("type")
            productType = it.getInt("productType")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.pos_fragment_reach_reward, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.addItemDecoration(
                g.x.a.b.a(context)
                        .t(DensityUtils.dp2px(15f), 0)
                        .j(
                                ContextCompat.getColor(
                                        requireContext(),
                                        R.color.common_line
                                )
                        )
                        .s()
        )

        mAdapter = ReachRewardListAdapter(type)
        rvList.adapter = mAdapter

        refreshLayout.F(this)
        refreshLayout.E(this)
        refreshLayout.o()

        if (type == 0) {
            mAdapter.setOnItemClickListener { adapter, view, position ->
                val bean = adapter.data[position] as ReachRewardBean
                startActivity(activity?.let { n.a.a.d.a.a(it, ReachRewardDetailActivity::class.java, arrayOf()) })
            }
        }
    }

    override fun z(refreshLayout: g.s.a.b.a.i_2) {
        pageIndex = 1
        loadPage(0)
    }

    override fun n(refreshLayout: g.s.a.b.a.i_2) {
        if (mAdapter.data.size >= totalCount) {
            refreshLayout.a(true)
        } else {
            pageIndex++
            loadPage(1)
        }
    }

    private fun loadPage(loadType: Int) {
        val reqMap = HashMap<String, Any>()
        reqMap["pageIndex"] = pageIndex
        reqMap["pageSize"] = 10
        reqMap["queryType"] = type + 1
        reqMap["productType"] = productType!!

        ApiProvider.api.getReachRewardList(RequestBodyUtil.toRequestBody(reqMap))
                .subscribeOn(i.a.f0.a.b())
                .observeOn(i.a.x.b.a.a())
                .compose(bindToLife())
                .map(ResponseMapper<ResponseInfo<PagingBean<ReachRewardBean>>>())
                .subscribe(object : ResponseObserver<ResponseInfo<PagingBean<ReachRewardBean>>>() {
                    override fun onNext(t: ResponseInfo<PagingBean<ReachRewardBean>>) {
                        handleRefreshOrLoad(loadType, true, refreshLayout)

                        if (t.isSuccessResult) {
                            if (loadType == 0) {
                                totalCount = t.data.totalCount
                                mAdapter.setNewData(t.data.datas)
                                mAdapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                            } else {
                                mAdapter.addData(t.data.datas)
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        handleRefreshOrLoad(loadType, false, refreshLayout)
                    }
                })
    }
}
