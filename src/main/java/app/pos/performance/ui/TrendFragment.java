/*
 * Shows a refreshable list of team analysis chart rows for one query type, fetched from the team
 * business-analysis endpoint. Factory.newInstance stores the type in the arguments, onCreate reads
 * it back, and onViewCreated builds the adapter, wires the list and starts autoRefresh, whose
 * onRefresh callback calls loadData. loadData posts only queryType, then on the main thread either
 * replaces the adapter rows and sets a no-data empty view, or on error sets a no-network empty
 * view when offline. findView caches view lookups by id until onDestroyView empties the cache.
 */
package app.pos.performance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.pos.R;
import com.galbevo.pos.adapter.AnalyseListAdapter;
import com.galbevo.helper.entity.AnalyseBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.base.BaseFragment;
import app.base.Presenter;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.pos.network.ApiProvider;
import app.util.misc.DensityUtils;
import app.util.misc.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.HashMap;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * function:团队业绩趋势
 */
public final class TrendFragment extends BaseFragment<Presenter> implements OnRefreshListener {
    /**
     * Single shared factory; the null marker only selects the public constructor, which delegates
     * to the private one.
     */
    public static final Factory factory = new Factory(null);
    public AnalyseListAdapter adapter;
    /**
     * Stays 1 only without arguments; with arguments onCreate overwrites it, and a missing TYPE
     * key reads as 0.
     */
    public int queryType = 1;
    /**
     * Keyed by view id, created lazily in findView and emptied in onDestroyView.
     */
    public HashMap viewCache;

    public static final class Factory {
        private Factory() {
        }

        public final TrendFragment newInstance(int queryType) {
            TrendFragment fragment = new TrendFragment();
            Bundle bundle = new Bundle();
            // TYPE is the same key onCreate reads back.
            bundle.putInt("TYPE", queryType);

            fragment.setArguments(bundle);

            return fragment;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Static accessor the anonymous observer in loadData uses to reach the current adapter.
     */
    public static final AnalyseListAdapter getAdapter(TrendFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Needs onViewCreated to have run first, since both callbacks dereference adapter and look up
     * the refresh layout.
     */
    public final void loadData() {
        HashMap<String, Object> baseReqParamMap = new HashMap();

        baseReqParamMap.put("queryType", queryType);

        // Subscribed on the IO scheduler and observed on the main thread so the callbacks can
        // update views; the base class's bindToLife transformer is applied before ResponseMapper.
        ApiProvider.getApi().getTeamBusinessAnalysis(RequestBodyUtil.mapToRawBody(baseReqParamMap)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindToLife()).map(new ResponseMapper<>()).subscribe(new ResponseObserver<ResponseInfo<AnalyseBean>>() {
            @Override
            public void onNext(ResponseInfo<AnalyseBean> responseInfo) {
                // The refresh is reported to handleRefreshOrLoad as successful for any delivered
                // response, before its code is checked.
                handleRefreshOrLoad(0, true, (SmartRefreshLayout) findView(R.id.refreshLayout));

                // Only code 0 replaces the rows; any other code leaves the list and empty view
                // unchanged.
                if (responseInfo.getCode() == 0) {
                    TrendFragment.getAdapter(TrendFragment.this).setNewData(((AnalyseBean) responseInfo.getData()).getChartList());


                    BaseQuickAdapter adapter = TrendFragment.getAdapter(TrendFragment.this);
                    // The no-data layout is attached after the rows are set, so it is in place for
                    // the case where the chart list has no entries.
                    View view = View.inflate(getContext(), R.layout.common_no_data, null);

                    adapter.setEmptyView(view);
                }

            }

            @Override
            public void onError(Throwable e) {
                // The no-network view is used only when the device reports no connection; other
                // errors keep the earlier empty view.
                if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                    BaseQuickAdapter adapter = TrendFragment.getAdapter(TrendFragment.this);
                    View view = View.inflate(getContext(), R.layout.common_no_net, null);

                    adapter.setEmptyView(view);
                }

                // Reported as a failed refresh whether or not the network check matched.
                handleRefreshOrLoad(0, false, (SmartRefreshLayout) findView(R.id.refreshLayout));
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arg = getArguments();

        // Read before onViewCreated, so the adapter below is built with the passed query type.
        if (arg != null) {
            queryType = arg.getInt("TYPE");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pos_fragment_team_trend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Created here rather than at construction because it needs queryType from onCreate; the
        // list then gets a 10 dp custom_line divider, and autoRefresh triggers the first load
        // through onRefresh.
        adapter = new AnalyseListAdapter(queryType);
        ((RecyclerView) findView(R.id.rvList)).setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) findView(R.id.rvList)).setAdapter(adapter);
        ((RecyclerView) findView(R.id.rvList)).addItemDecoration((new HorizontalDividerItemDecoration.Builder(getContext())).size(DensityUtils.dp2px(10f)).color(ContextCompat.getColor(getContext(), R.color.custom_line)).build());
        ((SmartRefreshLayout) findView(R.id.refreshLayout)).setOnRefreshListener(this);
        ((SmartRefreshLayout) findView(R.id.refreshLayout)).autoRefresh();
    }

    /**
     * Both the initial autoRefresh and each pull-to-refresh arrive here.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }

    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    // Looks up a view by id, caching it until the view is destroyed.
    public View findView(int id) {
        // Created on first lookup, including after onDestroyView has emptied it.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A stored null reads back as absent, so an id not found is searched again on every call.
        if (view == null) {
            View root = this.getView();
            // Without a view hierarchy there is nothing to search, so null is returned and nothing
            // is cached.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the base cleanup so views from the destroyed hierarchy are not handed out
        // by a later findView.
        this.clearViewCache();
    }

}
