/*
 * Activity base for a pull-to-refresh, load-more list: onCreate finds the RecyclerView and
 * SmartRefreshLayout, registers this class for both gestures and calls initData, where a subclass
 * sets its adapter. Each gesture updates pageIndex and calls loadData with 0 for a refresh or 1
 * for a load-more. PageResultObserver handles the paged response: on success it replaces the list
 * and totalCount for a refresh or appends rows for a load-more, and a failed load-more steps
 * pageIndex back.
 */
package com.galbevo.commonbase.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.R;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.base.BaseActivity;
import app.base.Presenter;
import app.net.ResponseObserver;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * 包含下拉刷新和上拉加载更多界面封装
 */
public abstract class LoadMoreActivity<T extends Presenter, K> extends BaseActivity<Presenter> implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Null until setAdapter runs. onLoadMore reads its size, so a subclass must call setAdapter, normally
     * in initData, before any load-more.
     */
    public BaseQuickAdapter<K, BaseViewHolder> adapter;
    /**
     * The page to fetch, counted from 1. onRefresh resets it to 1 and onLoadMore increments it before calling
     * loadData(1), so loadData can read getPageIndex() directly.
     */
    public int pageIndex = 1;
    /**
     * Set only from a successful loadType 0 result. While it is still 0, every onLoadMore call stops at
     * once, because any list size is >= 0.
     */
    public int totalCount;
    /**
     * Both views are bound in onCreate and are null before it.
     */
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    public final BaseQuickAdapter<K, BaseViewHolder> getAdapter() {
        return this.adapter;
    }

    public final void setAdapter(BaseQuickAdapter<K, BaseViewHolder> adapter) {
        this.adapter = adapter;
        // Needs recyclerView, so call it only after onCreate has found the views, as initData
        // does.
        this.recyclerView.setAdapter(adapter);
    }

    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public final SmartRefreshLayout getRefreshLayout() {
        return this.refreshLayout;
    }

    public final int getPageIndex() {
        return this.pageIndex;
    }

    public final void setTotalCount(int count) {
        this.totalCount = count;
    }

    /**
     * Inner observer that links one paged response to this activity's adapter, refresh layout and
     * pageIndex.
     */
    public final class PageResultObserver extends ResponseObserver<ResponseInfo<PagingBean<K>>> {
        /**
         * 0 means the response replaces the list; any other value means it is appended.
         */
        public int loadType;

        public PageResultObserver(int type) {
            this.loadType = type;
        }

        @Override
        public void onError(Throwable e) {
            LoadMoreActivity loadMoreActivity = LoadMoreActivity.this;
            SmartRefreshLayout refreshLayout = loadMoreActivity.getRefreshLayout();
            // Passes false for this loadType and hides loading. The list and totalCount are left
            // unchanged, and a failed load-more gives its page back for the retry.
            loadMoreActivity.handleRefreshOrLoad(this.loadType, false, refreshLayout);
            LoadMoreActivity.this.hideLoading();
            if (this.loadType != 0) {
                LoadMoreActivity.this.pageIndex--;
            }
        }

        @Override
        public void onNext(ResponseInfo<PagingBean<K>> t) {
            LoadMoreActivity loadMoreActivity = LoadMoreActivity.this;
            SmartRefreshLayout refreshLayout = loadMoreActivity.getRefreshLayout();
            // Passes true on any response, even one whose result is not a success, so the refresh
            // or load indicator finishes.
            loadMoreActivity.handleRefreshOrLoad(this.loadType, true, refreshLayout);
            LoadMoreActivity.this.hideLoading();
            if (t.isSuccessResult()) {
                if (this.loadType == 0) {
                    LoadMoreActivity.this.setTotalCount(t.getData().getTotalCount());
                    // Replaces the whole list; the no-data view is set afterwards so it shows if
                    // this page came back empty.
                    LoadMoreActivity.this.getAdapter().setList(t.getData().getDatas());
                    View emptyView = View.inflate(LoadMoreActivity.this.getContext(), R.layout.common_no_data, null);
                    LoadMoreActivity.this.getAdapter().setEmptyView(emptyView);
                    return;
                }
                LoadMoreActivity.this.getAdapter().addData(t.getData().getDatas());
            } else if (this.loadType != 0) {
                // An unsuccessful load-more gives its page number back, as onError does; an
                // unsuccessful refresh leaves the list as it was.
                LoadMoreActivity.this.pageIndex--;
            }
        }
    }

    // 下拉刷新：从第一页重新加载
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.pageIndex = 1;
        loadData(0);
    }

    // 上拉加载：已全部加载时结束，否则加载下一页
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: totalCount 45 and 20 rows loaded gives 20 < 45, so pageIndex goes from 1 to 2
        // and loadData(1) runs; once 45 rows are in, 45 >= 45 marks no more data.
        if (this.adapter.getData().size() >= this.totalCount) {
            refreshLayout.setNoMoreData(true);
            return;
        }
        this.pageIndex++;
        loadData(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are found and listeners set before initData so the subclass can call setAdapter
        // there.
        setContentView(R.layout.activity_load_more);
        this.recyclerView = (RecyclerView) findViewById(R.id.rvList);
        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setOnLoadMoreListener(this);
        initData();
    }

    public abstract void initData();

    /**
     * Receives 0 for a refresh or 1 for a load-more; the PageResultObserver used for the request
     * needs the same value, since onNext replaces the list on 0 and appends otherwise.
     */
    public abstract void loadData(int i);

}
