/*
 * Shows a refreshable list of analysis chart rows for one query type and scope, fetched from the
 * business-analysis endpoint. Factory.newInstance stores both ints in the arguments, onCreate
 * reads them back, and onViewCreated builds the adapter, wires the list and starts autoRefresh,
 * whose onRefresh callback calls loadData. loadData posts queryType and queryScope, then on the
 * main thread either replaces the adapter rows and sets a no-data empty view, or on error sets a
 * no-network empty view when offline. Views are reached through findView, whose cache
 * onDestroyView empties so a new view hierarchy is looked up afresh.
 */
package app.pos.performance.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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

public final class ScopedTrendFragment extends BaseFragment<Presenter> implements OnRefreshListener {
    /**
     * Single shared factory; the null marker only selects the public constructor, which delegates
     * to the private one.
     */
    public static final Factory factory = new Factory(null);
    public AnalyseListAdapter adapter;
    /**
     * The defaults of 1 hold only without arguments; with arguments onCreate overwrites both, and
     * a missing key reads as 0 from Bundle.getInt.
     */
    public int queryType = 1;
    public int queryScope = 1;

    /**
     * Keyed by view id, created lazily in findView and emptied in onDestroyView.
     */
    public HashMap viewCache;
    public ScopedTrendFragment() {
    }

    /**
     * Static accessor the anonymous observer in loadData uses to reach the current adapter.
     */
    public static final AnalyseListAdapter getAdapter(ScopedTrendFragment fragment) {
        return fragment.adapter;
    }


    /**
     * Needs onViewCreated to have run first, since both callbacks dereference adapter and look up
     * the refresh layout.
     */
    public final void loadData() {

            HashMap<String,Object> p = new HashMap<>();
            p.put("queryType",  this.queryType);
            p.put("queryScope",  this.queryScope);
            // The request is subscribed on the IO scheduler and delivered on the main thread, so
            // the callbacks may touch views; the base class's bindUntilEventDestory transformer is
            // applied before ResponseMapper.
            ApiProvider.getApi().getBusinessAnalysis(RequestBodyUtil.mapToRawBody(p)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEventDestory()).map(new ResponseMapper<>()).subscribe(new ResponseObserver<ResponseInfo<AnalyseBean>>() {
                @Override
                public void onNext(ResponseInfo<AnalyseBean> responseInfo) {

                    // The refresh is reported to handleRefreshOrLoad as successful for any
                    // delivered response, before its code is checked.
                    handleRefreshOrLoad(0, true, (SmartRefreshLayout) findView(R.id.refreshLayout));

                    // Only code 0 changes the list; any other code leaves the previous rows and
                    // empty view as they were.
                    if (responseInfo.getCode() == 0) {
                        ScopedTrendFragment.getAdapter(ScopedTrendFragment.this).setNewData(((AnalyseBean)responseInfo.getData()).getChartList());

                        AnalyseListAdapter adapter = ScopedTrendFragment.getAdapter(ScopedTrendFragment.this);
                        // The no-data layout is attached after the rows are set, so it is in place
                        // for the case where the chart list has no entries.
                        View view = View.inflate(getContext(), R.layout.common_no_data, null);
                        adapter.setEmptyView(view);
                    }

                }

                @Override
                public void onError(Throwable e) {
                    // The no-network view is set only when the device reports no connection; other
                    // errors keep whatever empty view was set before.
                    if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                        AnalyseListAdapter adapter = ScopedTrendFragment.getAdapter(ScopedTrendFragment.this);
                        View view = View.inflate(getContext(), R.layout.common_no_net, null);
                        adapter.setEmptyView(view);
                    }

                    // Reported as a failed refresh whether or not the network check above matched.
                    handleRefreshOrLoad(0, false, (SmartRefreshLayout) findView(R.id.refreshLayout));
                }
            });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onViewCreated, so the adapter is built with the passed
        // query type.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.queryType = arguments.getInt("TYPE");
            this.queryScope = arguments.getInt("QUERT_SCOPE");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pos_fragment_team_trend, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Built here rather than at construction because it needs queryType, which onCreate has
        // already set.
        this.adapter = new AnalyseListAdapter(this.queryType);
        ((RecyclerView) this.findView(R.id.rvList)).setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView recyclerView = (RecyclerView) this.findView(R.id.rvList);
        AnalyseListAdapter listAdapter = this.adapter;

        // The adapter is attached before the 10 dp custom_line divider, the refresh listener and
        // autoRefresh, so the first load lands in a ready list.
        recyclerView.setAdapter(listAdapter);
        ((RecyclerView) this.findView(R.id.rvList)).addItemDecoration((new HorizontalDividerItemDecoration.Builder(this.requireContext())).size(DensityUtils.dp2px(10f)).color(ContextCompat.getColor(this.requireContext(), R.color.custom_line)).build());
        ((SmartRefreshLayout) this.findView(R.id.refreshLayout)).setOnRefreshListener(this);
        ((SmartRefreshLayout) this.findView(R.id.refreshLayout)).autoRefresh();
    }

    /**
     * Both the initial autoRefresh and each pull-to-refresh arrive here.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.loadData();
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

        View view = (View)this.viewCache.get(id);
        // A null result is stored but reads back as absent, so an id not found is searched again
        // on every call.
        if (view == null) {
            View root = this.getView();
            // Before onCreateView or after the view is gone there is nothing to search, so null is
            // returned without caching.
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
        // Cleared after the base cleanup so cached views from the old hierarchy are not reused by
        // a later findView.
        this.clearViewCache();
    }


    public static final class Factory {
        private Factory() {
        }
        /**
         * Puts queryType under TYPE and queryScope under QUERT_SCOPE, the same keys onCreate
         * reads.
         */
        public final ScopedTrendFragment newInstance(int queryType, int queryScope) {
            ScopedTrendFragment fragment = new ScopedTrendFragment();
            Bundle args = new Bundle();
            args.putInt("TYPE", queryType);
            args.putInt("QUERT_SCOPE", queryScope);
            fragment.setArguments(args);

            return fragment;
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
