/*
 * Shows the unbind records page by page in a pull-to-refresh list. initRecyclerView ends with
 * autoRefresh, which brings the first load through onRefresh. Pulling down calls onRefresh and
 * reaching the end calls onLoadMore, and both funnel into loadRecords. pageIndex and totalCount
 * are shared between them: loadRecords moves pageIndex before each request and moves it back when
 * a load-more fails. Each successful response updates totalCount, which onLoadMore compares with
 * the adapter's row count.
 */
package com.galbevo.machine.ui.unbind;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.machine.R;
import com.galbevo.machine.adapter.UnBindSnRecordAdapter;
import com.galbevo.machine.entity.UnbindRecord;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.base.BaseActivity;
import app.base.Presenter;
import app.base.RefreshMode;
import app.machine.api.MachineApiProvider;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Paged list of past unbind applications, 10 rows per page. onLoadMore and onRefresh, implemented
 * below, start a load-more and a refresh.
 */
public final class UnbindSnRecordActivity extends BaseActivity<Presenter> implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Page last requested, starting at 1.
     */
    public int pageIndex = 1;
    /**
     * Total reported by the server. onLoadMore stops requesting once the adapter holds this many rows.
     */
    public int totalCount;
    /**
     * Holds every row loaded so far; a refresh replaces the rows and a load-more appends to them.
     */
    public UnBindSnRecordAdapter adapter;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.machine_activity_unbind_sn_record);
        this.initNavigationBar(true, "解绑记录");
        this.setImmersionBarColor(R.color.common_bg_white, true);
        this.initRecyclerView();
    }

    /**
     * The listeners are attached before autoRefresh, so the automatic first refresh reaches
     * onRefresh.
     */
    public final void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) this.findViewCached(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new UnBindSnRecordAdapter();
        recyclerView = (RecyclerView) this.findViewCached(R.id.rvList);
        UnBindSnRecordAdapter recordAdapter = this.adapter;
        recyclerView.setAdapter(recordAdapter);
        ((SmartRefreshLayout) this.findViewCached(R.id.refreshLayout)).setOnRefreshListener(this);
        ((SmartRefreshLayout) this.findViewCached(R.id.refreshLayout)).setOnLoadMoreListener(this);
        ((SmartRefreshLayout) this.findViewCached(R.id.refreshLayout)).autoRefresh();
    }

    /**
     * mode is final because the callbacks read it to close the matching indicator and to choose
     * between replacing and appending rows.
     */
    public final void loadRecords(final RefreshMode mode) {
        // a refresh starts again from the first page, loading more moves to the next one
        switch (mode) {
            case PulltoRefresh:
                this.pageIndex = 1;
                break;
            case LoadMore:
                ++this.pageIndex;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageIndex", this.pageIndex);
        // With 10 rows per page and a total of 25, pages 1 to 3 are requested, and then onLoadMore stops at
        // 25 rows.
        params.put("pageSize", 10);
        MachineApiProvider.getApi().getUnbindRecordList(RequestBodyUtil.mapToRawBody(params)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEventDestory()).map(new ResponseMapper<>()).subscribe(new ResponseObserver<ResponseInfo<PagingBean<UnbindRecord>>>() {
            @Override
            public void onNext(ResponseInfo<PagingBean<UnbindRecord>> t) {
                UnbindSnRecordActivity activity = UnbindSnRecordActivity.this;
                // The indicator is closed before the result is checked, so it also stops on a
                // failure response. onError passes FALSE instead.
                activity.closeRefreshOrLoading(mode, Boolean.TRUE, (SmartRefreshLayout) activity.findViewCached(R.id.refreshLayout));
                if (t.isSuccessResult()) {
                    activity = UnbindSnRecordActivity.this;
                    PagingBean<UnbindRecord> data = t.getData();
                    // Updated from every successful page, so onLoadMore compares against the
                    // latest total the server reported.
                    UnbindSnRecordActivity.setTotalCount(activity, data.getTotalCount());
                    switch (mode) {
                        case PulltoRefresh:
                            UnBindSnRecordAdapter recordAdapter = UnbindSnRecordActivity.getAdapter(UnbindSnRecordActivity.this);
                            PagingBean<UnbindRecord> refreshData = t.getData();
                            recordAdapter.setNewData(refreshData.getDatas());
                            break;
                        case LoadMore:
                            recordAdapter = UnbindSnRecordActivity.getAdapter(UnbindSnRecordActivity.this);
                            PagingBean<UnbindRecord> moreData = t.getData();
                            List<UnbindRecord> datas = moreData.getDatas();
                            recordAdapter.addData(datas);
                    }
                } else if (mode == RefreshMode.LoadMore) {
                    // Example: at page 2, a load-more requests page 3. If that fails, pageIndex
                    // returns to 2, so the next load-more asks for page 3 again. A failed refresh
                    // leaves pageIndex at 1 and keeps the old rows.
                    --activity.pageIndex;
                }

            }

            @Override
            public void onError(Throwable e) {
                UnbindSnRecordActivity activity = UnbindSnRecordActivity.this;
                activity.closeRefreshOrLoading(mode, Boolean.FALSE, (SmartRefreshLayout) activity.findViewCached(R.id.refreshLayout));
                if (mode == RefreshMode.LoadMore) {
                    // Rolled back on errors too, matching the failure-response branch, so no page
                    // is skipped.
                    --activity.pageIndex;
                }
                super.onError(e);
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        BaseQuickAdapter recordAdapter = this.adapter;
        // For example, 20 rows held against a total of 20 means no further page is requested and
        // setNoMoreData(true) is called instead.
        if (recordAdapter.getData().size() >= this.totalCount) {
            refreshLayout.setNoMoreData(true);
        } else {
            this.loadRecords(RefreshMode.LoadMore);
        }

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always restarts from page 1, whatever was loaded before.
        this.loadRecords(RefreshMode.PulltoRefresh);
    }

    /**
     * Static accessors through which the response callback writes totalCount and reaches the
     * adapter.
     */
    public static final void setTotalCount(UnbindSnRecordActivity activity, int totalCount) {
        activity.totalCount = totalCount;
    }

    public static final UnBindSnRecordAdapter getAdapter(UnbindSnRecordActivity activity) {
        return activity.adapter;
    }

    /**
     * Looks up each id with findViewById once and reuses the result. A null result reads back as a
     * miss, so the lookup is retried on the next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
