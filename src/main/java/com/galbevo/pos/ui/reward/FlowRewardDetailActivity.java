/*
 * Shows a paged list of flow reward detail rows for one product type and month, with
 * pull-to-refresh and load-more on a SmartRefreshLayout. initViews reads the productType and
 * tradeMonth extras, formats the month header, sets up the list and adapter, then calls
 * autoRefresh, which leads to onRefresh. onRefresh resets pageIndex to 1 and loads with type 0,
 * which replaces the rows and records totalCount. onLoadMore advances pageIndex and loads with
 * type 1, which appends. pageIndex and totalCount are shared between the listeners and the
 * response callbacks, and a failed load-more steps pageIndex back.
 */
package com.galbevo.pos.ui.reward;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.pos.R;
import com.galbevo.pos.adapter.FlowRewardDetailListAdapter;
import com.galbevo.pos.entity.FluxProfitDetail;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.base.BaseActivity;
import app.base.Presenter;
import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.pos.network.ApiProvider;
import app.util.misc.DateUtils;
import app.util.misc.DensityUtils;
import app.util.misc.RxHelper;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;

/**
 * @function 流量卡分佣明细
 */
public final class FlowRewardDetailActivity extends BaseActivity<Presenter> implements OnRefreshListener, OnLoadMoreListener {

    public FlowRewardDetailListAdapter adapter;
    /**
     * 1-based page sent with each request: onRefresh resets it, onLoadMore raises it before the
     * request, and load-more failure paths undo that step.
     */
    public int pageIndex = 1;
    public int productType;
    public String tradeMonth;
    /**
     * Row total reported by the last successful refresh; onLoadMore compares the adapter size
     * against it to stop paging.
     */
    public int totalCount;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_activity_flow_reward_detail);
        initNavigationBar(true, "流量卡分佣详情");
        setImmersionBarColor(R.color.white, true);
        initViews();
    }

    public final void initViews() {
        productType = getIntent().getIntExtra("productType", 0);
        tradeMonth = getIntent().getStringExtra("tradeMonth");
        TextView tvTime = (TextView) findViewCached(R.id.tvTime);
        // tradeMonth is parsed with the yyyyMM pattern and rewritten in the header's year-month
        // pattern.
        tvTime.setText(DateUtils.convertDateFormat(tradeMonth, "yyyyMM", "yyyy年MM月"));

        RecyclerView rvList = (RecyclerView) findViewCached(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).margin(DensityUtils.dp2px(15.0F), 0).color(ContextCompat.getColor(this, R.color.common_line)).build());
        adapter = new FlowRewardDetailListAdapter();
        rvList.setAdapter(adapter);

        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewCached(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // autoRefresh triggers onRefresh, so the first page loads through the same path as a
        // pull-down.
        refreshLayout.autoRefresh();
    }

    /**
     * type 0 is a refresh that replaces the list; any other value is a load-more that appends.
     * Example with 10 rows per page and totalCount 23: refresh shows 10, two load-mores bring 20
     * and 23, and the next onLoadMore sees 23 >= 23 and sets no more data.
     */
    public final void loadData(int type) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("productType", productType);
        paramsMap.put("pageIndex", pageIndex);
        paramsMap.put("pageSize", 10);
        // A null month is sent as an empty string rather than left out of the body.
        paramsMap.put("tradeMonth", tradeMonth == null ? "" : tradeMonth);
        Observable<ResponseInfo<PagingBean<FluxProfitDetail>>> call = ApiProvider.getApi().listFluxProfitDetail(RequestBodyUtil.mapToRawBody(paramsMap));
        RxHelper.subscribe(call, this, new ResponseObserver<ResponseInfo<PagingBean<FluxProfitDetail>>>() {
            @Override
            public void onError(Throwable e) {
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewCached(R.id.refreshLayout);
                // Only a load-more rolls back, so a retry asks for the same page again; a refresh
                // needs no rollback because onRefresh sets pageIndex to 1 each time.
                if (type != 0) {
                    pageIndex--;
                }
                handleRefreshOrLoad(type, false, refreshLayout);
            }

            @Override
            public void onNext(ResponseInfo<PagingBean<FluxProfitDetail>> t) {
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewCached(R.id.refreshLayout);
                // The indicator is finished as a success for any delivered response, even one
                // where isSuccessResult is false.
                handleRefreshOrLoad(type, true, refreshLayout);
                if (t.isSuccessResult()) {
                    if (type == 0) {
                        // Only the refresh branch updates totalCount, so later pages do not change
                        // the paging limit.
                        totalCount = ((PagingBean)t.getData()).getTotalCount();
                        adapter.setNewData(((PagingBean)t.getData()).getDatas());
                        View emptyView = View.inflate(getContext(), R.layout.common_no_data, null);
                        adapter.setEmptyView(emptyView);
                    } else {
                        List datas = ((PagingBean)t.getData()).getDatas();
                        adapter.addData(datas);
                    }
                } else if (type != 0) {
                    pageIndex--;
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadData(0);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Returns before any request when every reported row is already shown. totalCount starts
        // at 0, so a load-more before any successful refresh also stops here.
        if (adapter.getData().size() >= this.totalCount) {
            refreshLayout.setNoMoreData(true);
            return;
        }
        pageIndex++;
        loadData(1);
    }

    /**
     * Caches each id's view in a lazily created map; a null lookup is retried on the next call.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
