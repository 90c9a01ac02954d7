/*
 * Shows one analysis page, listing the chart entries of a business-analysis response for a partner
 * number and query type under a pull-to-refresh layout. newInstance stores both values in the
 * arguments bundle and onCreate reads them back. onCreateView binds the views and calls init,
 * which builds the adapter and starts an automatic refresh. Each refresh runs loadData, whose
 * response replaces the list; when a request fails without a network connection, the list shows a
 * no-network view instead.
 */
package com.galbevo.pos.ui.partner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.pos.R;
import com.galbevo.pos.R2;
import com.galbevo.pos.adapter.AnalyseListAdapter;
import com.galbevo.helper.entity.AnalyseBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.base.BaseFragment;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.net.RequestBodyUtil;
import app.util.misc.DensityUtils;
import app.util.misc.NetworkUtils;
import app.pos.network.ApiProvider;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import androidx.core.content.ContextCompat;

public class AnalyseFragment extends BaseFragment implements OnRefreshListener {


    /**
     * Set in onCreateView and released in onDestroyView, because the fragment can outlive its
     * view.
     */
    public Unbinder unbinder;

    @BindView(R2.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R2.id.rvList)
    public RecyclerView rvList;

    public String buddyNo;
    /**
     * 1 or 2 as created by AnalyseActivity; it is sent with the request and also given to the list
     * adapter.
     */
    public int queryType;
    public AnalyseListAdapter adapter;


    /**
     * The values travel in the arguments bundle, so they are available again when the system
     * recreates the fragment.
     */
    public static AnalyseFragment newInstance(String buddyNo, int queryType) {
        AnalyseFragment fragment = new AnalyseFragment();
        Bundle bundle = new Bundle();
        bundle.putString("buddyNo", buddyNo);
        bundle.putInt("queryType", queryType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing or null buddyNo becomes "", and a missing queryType becomes 0 through the
            // Bundle default.
            buddyNo = getArguments().getString("buddyNo", "");
            queryType = getArguments().getInt("queryType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.pos_fragment_analyse, container, false);
        unbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public final void init() {
        // The adapter gets the query type once, so it stays fixed for this fragment's lifetime.
        adapter = new AnalyseListAdapter(queryType);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adapter);
        // Rows are separated by a 10dp divider in the custom_line colour.
        rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).size(DensityUtils.dp2px(10.0F)).color(ContextCompat.getColor(getContext(), R.color.custom_line)).build());
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(this);
    }


    public final void loadData() {
        // The body holds only the partner number and query type taken from the fragment arguments.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("buddyNo", buddyNo);
        hashMap.put("queryType", queryType);
        // The request runs on the io scheduler and results are handled on the main thread, where
        // the views are touched.
        ApiProvider.getApi().getBusinessAnalysis(RequestBodyUtil.mapToRawBody(hashMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<AnalyseBean>>() {
                    @Override
                    public void onNext(ResponseInfo<AnalyseBean> info) {
                        // The refresh indicator is finished as successful for any response; a
                        // non-zero code leaves the list unchanged.
                        handleRefreshOrLoad(0, true, refreshLayout);
                        if (info.getCode() == 0) {
                            adapter.setNewData(info.getData().getChartList());
                            // The empty view is set after the data, so an empty chart list shows
                            // the no-data layout.
                            adapter.setEmptyView(View.inflate(getContext(), R.layout.common_no_data, null));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The no-network view is shown only when connectivity is missing; other
                        // errors keep whatever empty view was set before.
                        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                            adapter.setEmptyView(View.inflate(getContext(), R.layout.common_no_net, null));
                        }
                        handleRefreshOrLoad(0, false, refreshLayout);
                    }
                });
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Every pull reloads the whole list; this page has no paging.
        loadData();
    }
}
