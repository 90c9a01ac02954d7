/*
 * Shows a paged list of trade profit records for the product type passed in the intent. init sets
 * up the list and refresh layout and calls autoRefresh, which reaches onRefresh and then
 * loadPage(0); pulling up reaches onLoadMore and then loadPage(1). pageIndex and totalCount are
 * shared between these paths. A refresh resets pageIndex to 1 and stores the server's total, load
 * more raises pageIndex before its request and lowers it again on failure, and onLoadMore compares
 * the adapter's size with totalCount.
 */
package com.galbevo.pos.ui.reward;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.pos.R;
import com.galbevo.pos.adapter.TradeProfitAdapter;
import com.galbevo.pos.entity.TradeProfitBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.base.BaseActivity;
import app.base.Presenter;
import app.common.support.ProductTypeNames;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.pos.network.ApiProvider;
import app.util.misc.DensityUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 月结分润
 */
public final class TradeProfitActivity extends BaseActivity<Presenter> implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Maps view ids (boxed ints) to views, so each id is looked up with findViewById only once;
     * created lazily by getCachedView.
     */
    public HashMap viewCache;
    public TradeProfitAdapter adapter;
    /**
     * One-based page number sent to the server.
     */
    public int pageIndex = 1;
    /**
     * Total record count from the last successful refresh; it is 0 before the first one, so an
     * earlier onLoadMore sees 0 >= 0 and reports no more data.
     */
    public int totalCount;
    /**
     * Read from the intent with a default of 0; sent with every request and used to choose the
     * title suffix.
     */
    public int productType;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_activity_trade_proflit);
        productType = getIntent().getIntExtra("productType", 0);
        initNavigationBar(true, "月结分润"+ "-" + ProductTypeNames.Companion.getTypeNames().get(productType));
        setImmersionBarColor(R.color.white, true);
        init();
    }

    /**
     * A type of 0 replaces the list (refresh) and any other value appends to it (load more); each
     * request asks for 10 rows of page pageIndex with queryType 1.
     */
    public final void loadPage(int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("productType", productType);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        params.put("queryType", 1);
        // Subscribed on the IO scheduler and observed on the main thread, so the adapter and
        // refresh layout are changed only on the UI thread.
        ApiProvider.getApi().listTradeProfit(RequestBodyUtil.mapToRawBody(params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLife()).map(new ResponseMapper<>()).subscribe(new ResponseObserver<ResponseInfo<PagingBean<TradeProfitBean>>>() {
            @Override
            public void onNext(ResponseInfo<PagingBean<TradeProfitBean>> t) {
                // The refresh or load animation is ended before the result code is checked, so it
                // stops even when the server reports a failure.
                handleRefreshOrLoad(type, true, (SmartRefreshLayout) getCachedView(R.id.refreshLayout));
                if (t.isSuccessResult()) {
                    if(type==0){
                        totalCount = t.getData().getTotalCount();
                        adapter.setNewData(t.getData().getDatas());
                        // The empty view is installed only after a successful refresh, so an empty
                        // first page shows the common_no_data layout.
                        adapter.setEmptyView(View.inflate(TradeProfitActivity.this.getContext(), R.layout.common_no_data, null));
                    }else{
                        adapter.addData(t.getData().getDatas());
                    }
                } else if (type != 0) {
                    // Undoes the increment made in onLoadMore so that a retry asks for the same
                    // page; for example, a failed request for page 3 sets pageIndex back to 2, and
                    // the next load more asks for 3 again.
                    pageIndex--;
                }
            }

            @Override
            public void onError(Throwable e) {
                handleRefreshOrLoad(type, false, (SmartRefreshLayout) getCachedView(R.id.refreshLayout));
                if (type != 0) {
                    pageIndex--;
                }
            }
        });
    }

    public final void init() {
        RecyclerView rvList = (RecyclerView) getCachedView(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TradeProfitAdapter();
        rvList.setAdapter(adapter);
        HorizontalDividerItemDecoration.Builder decoration = new HorizontalDividerItemDecoration.Builder(this);
        decoration.margin(DensityUtils.dp2px(15f), 0);
        decoration.color(ContextCompat.getColor(this, R.color.common_line));
        rvList.addItemDecoration(decoration.build());
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) getCachedView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex=1;
        loadPage(0);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // all items loaded: stop loading more
        if (adapter.getData().size() >= totalCount) {
            refreshLayout.setNoMoreData(true);
        } else {
            // Incremented before the request; loadPage lowers it again if the request fails.
            pageIndex++;
            loadPage(1);
        }
    }

    /**
     * A null result from findViewById is cached as null, so the next call for that id searches
     * again.
     */
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }
}
