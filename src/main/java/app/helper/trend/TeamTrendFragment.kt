/*
 * Shows a team business analysis chart list for one query type, refreshed only by pull-to-refresh.
 * The query type comes from the fragment arguments and is passed to both the adapter and the
 * request. A refresh starts automatically once the view is created. Every reply ends the refresh
 * indicator, and successful data replaces the adapter contents. When an error happens without
 * network access, a no-network empty view is shown instead.
 */
package app.helper.trend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.base.Presenter
import app.helper.network.ApiClient
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.util.misc.DensityUtils
import app.util.misc.NetworkUtils
import app.util.misc.RxHelper
import com.galbevo.commonbase.base.BaseApplication
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.commonbusiness.entity.Role
import com.galbevo.helper.R
import com.galbevo.helper.adapter.AnalyseListAdapter
import com.galbevo.helper.entity.AnalyseBean
import kotlinx.android.synthetic.main.helper_fragment_team_trend.*
import java.util.HashMap
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import androidx.core.content.ContextCompat

class TeamTrendFragment : BaseFragment<Presenter>(), OnRefreshListener {

    companion object {
        /**
         * Both values are stored in the arguments bundle under the "TYPE" and "QUERT_SCOPE" keys,
         * which onCreate reads back with the same spelling.
         */
        fun newInstance(type: Int, queryScope: Role) =
                TeamTrendFragment().apply {
                    arguments = Bundle().apply {
                        putInt("TYPE", type)
                        putSerializable("QUERT_SCOPE", queryScope)
                    }
                }
    }

    /**
     * Defaults to 1 only when there are no arguments; if arguments exist without "TYPE", getInt
     * yields 0.
     */
    private var queryType = 1

    private var queryScope: Role = Role.Leader

    private lateinit var mAdapter: AnalyseListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            queryType = it.getInt("TYPE")
            // The cast assumes the bundle holds a Role; a missing key would fail here because null
            // cannot be cast to the non-null type.
            queryScope = it.getSerializable("QUERT_SCOPE") as Role
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? {
        return inflater.inflate(R.layout.helper_fragment_team_trend, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter receives the same query type that is sent to the server, so rows are built
        // for the type that was requested.
        mAdapter = AnalyseListAdapter(queryType)
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.adapter = mAdapter
        rvList.addItemDecoration(HorizontalDividerItemDecoration.Builder(requireContext()).apply {
            size(DensityUtils.dp2px(10f))
            color(ContextCompat.getColor(requireContext(), R.color.custom_line))
        }.build())

        refreshLayout.setOnRefreshListener(this)
        // autoRefresh reaches onRefresh through the listener set on the line above, which performs
        // the initial load.
        refreshLayout.autoRefresh()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        loadTrend()
    }

    /**
     * Each call sends only queryType; the chart list in the reply fully replaces the adapter data,
     * so there is no paging state.
     */
    fun loadTrend() {
        val paramsMap = HashMap<String, Any>()
        paramsMap["queryType"] = queryType
        val call = ApiClient.getApi().getTeamBusinessAnalysis(RequestBodyUtil.mapToRawBody(paramsMap))
        RxHelper.subscribe(call, this, object : ResponseObserver<ResponseInfo<AnalyseBean>>() {
            override fun onNext(responseInfo: ResponseInfo<AnalyseBean>) {
                // The first argument is always 0 because this screen only refreshes and never
                // loads more.
                handleRefreshOrLoad(0, true, refreshLayout)
                // A code of 0 counts as success; on any other code the previous rows stay on
                // screen.
                if (responseInfo.code == 0) {
                    mAdapter.setNewData(responseInfo.data.chartList)
                    mAdapter.setEmptyView(View.inflate(context, R.layout.common_no_data, null))
                }
            }

            override fun onError(e: Throwable) {
                // The no-network layout is chosen only when the device is offline; other errors
                // keep whatever empty view was set before.
                if (!NetworkUtils.isNetworkAvailable(BaseApplication.instance)){
                    mAdapter.setEmptyView(View.inflate(context, R.layout.common_no_net, null))
                }
                handleRefreshOrLoad(0, false, refreshLayout)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
