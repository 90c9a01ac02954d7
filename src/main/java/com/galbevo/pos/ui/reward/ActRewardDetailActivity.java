/*
 * Lists activation-reward details for one product type and activation date, ten per page. init
 * reads both values from the intent, shows the date reformatted, and sets up the list and refresh
 * layout. It then calls autoRefresh, which triggers onRefresh and loads the first page. onLoadMore
 * asks for further pages until the adapter holds totalCount items. loadData posts the request; its
 * observer replaces or appends data and rolls back pageIndex when a next-page load fails.
 * pageIndex and totalCount are state shared by these callbacks.
 */
package com.galbevo.pos.ui.reward;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.pos.R;
import com.galbevo.pos.adapter.ActRewardDetailListAdapter;
import com.galbevo.pos.entity.ActRewardDetailBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.base.BaseActivity;
import app.base.Presenter;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.util.misc.DateUtils;
import app.util.misc.DensityUtils;
import app.pos.network.ApiProvider;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.Objects;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.core.content.ContextCompat;

public final class ActRewardDetailActivity extends BaseActivity<Presenter> implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Boxed so that loadData can check it with requireNonNull. init always sets it from the
     * intent, defaulting to 0.
     */
    public Integer productType;
    /**
     * Expected in yyyyMMdd form, the input pattern given to convertDateFormat. If the extra is
     * missing, requireNonNull in loadData throws.
     */
    public String activateDate;
    /**
     * The 1-based page to request. onRefresh resets it to 1, and onLoadMore increments it before
     * loading.
     */
    public int pageIndex = 1;
    /**
     * The server's total item count. It is taken only from a successful refresh (loadType 0) and
     * compared with the adapter's size to stop paging.
     */
    public int totalCount;

    public HashMap _$_findViewCache;

    public ActRewardDetailListAdapter adapter;


    public final void init() {
        this.productType = getIntent().getIntExtra("productType", 0);
        this.activateDate = getIntent().getStringExtra("activateDate");
        TextView tvTime = (TextView) this._$_findCachedViewById(R.id.tvTime);
        // Converts the yyyyMMdd activation date to the yyyy年MM月dd日 pattern for display.
        tvTime.setText(DateUtils.convertDateFormat(this.activateDate, "yyyyMMdd", "yyyy年MM月dd日"));

        RecyclerView rvList = (RecyclerView) this._$_findCachedViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList = (RecyclerView) this._$_findCachedViewById(R.id.rvList);

        HorizontalDividerItemDecoration.Builder divider = new HorizontalDividerItemDecoration.Builder(this);
        // Indents each divider 15 dp on the left and 0 on the right.
        divider.margin(DensityUtils.dp2px(15.0F), 0);
        divider.color(ContextCompat.getColor(this, R.color.common_line));
        rvList.addItemDecoration(divider.build());

        // The adapter exists before autoRefresh runs, because onLoadMore and the response observer
        // both read it.
        adapter = new ActRewardDetailListAdapter();
        rvList = (RecyclerView) this._$_findCachedViewById(R.id.rvList);
        rvList.setAdapter(adapter);
        ((SmartRefreshLayout) this._$_findCachedViewById(R.id.refreshLayout)).setOnRefreshListener(this);
        ((SmartRefreshLayout) this._$_findCachedViewById(R.id.refreshLayout)).setOnLoadMoreListener(this);
        ((SmartRefreshLayout) this._$_findCachedViewById(R.id.refreshLayout)).autoRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pos_activity_act_reward_detail);
        this.initNavigationBar(true, "激活奖励明细");
        this.setImmersionBarColor(R.color.white, true);
        this.init();
    }

    // pull to refresh: reload from the first page
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.pageIndex = 1;
        this.loadData(0);
    }

    // load the next page until every item is shown
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with totalCount 25 and pages of 10, loads bring the list to 10, 20 and then 25
        // items. The next call finds 25 >= 25 and marks no more data without sending a request.
        if (adapter.getData().size() >= totalCount) {
            refreshLayout.setNoMoreData(true);
        } else {
            pageIndex++;
            loadData(1);
        }

    }

    // loadType 0 replaces the list, any other value appends the next page
    public final void loadData(final int loadType) {
        HashMap<String, Object> paramMap = new HashMap<>();
        // Both keys are checked for null, so a missing date fails here instead of sending an
        // incomplete request.
        paramMap.put("productType", Objects.requireNonNull(productType));
        paramMap.put("pageIndex", pageIndex);
        paramMap.put("pageSize", 10);
        paramMap.put("merchantType", 1);
        paramMap.put("activateDate", Objects.requireNonNull(activateDate));

        ApiProvider.getApi().listActRewardDetail(RequestBodyUtil.mapToRawBody(paramMap)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.bindToLife())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<PagingBean<ActRewardDetailBean>>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Only a next-page load advanced pageIndex, so only that case is rolled
                        // back, and a retry asks for the same page again.
                        if (loadType != 0) {
                            ActRewardDetailActivity.this.pageIndex--;
                        }
                        ActRewardDetailActivity.this.handleRefreshOrLoad(loadType, false, (SmartRefreshLayout) ActRewardDetailActivity.this._$_findCachedViewById(R.id.refreshLayout));
                    }

                    @Override
                    public void onNext(ResponseInfo<PagingBean<ActRewardDetailBean>> t) {
                        // The layout is reported as successful whenever any response arrives, even
                        // one the server flags as unsuccessful.
                        ActRewardDetailActivity.this.handleRefreshOrLoad(loadType, true, (SmartRefreshLayout) ActRewardDetailActivity.this._$_findCachedViewById(R.id.refreshLayout));
                        if (t.isSuccessResult()) {
                            ActRewardDetailActivity activity = ActRewardDetailActivity.this;
                            if (loadType == 0) {
                                // totalCount is replaced only here, on refresh; next-page
                                // responses leave it unchanged.
                                activity.totalCount = t.getData().getTotalCount();

                                activity.adapter.setNewData(t.getData().getDatas());

                                // Set once the first page is in, so an empty first page shows the
                                // no-data layout.
                                activity.adapter.setEmptyView(View.inflate(activity.getContext(), R.layout.common_no_data, null));

                            } else {
                                // Appends the page after the items already shown.
                                activity.adapter.addData(t.getData().getDatas());
                            }
                        } else if (loadType != 0) {
                            // An unsuccessful next-page response is undone the same way as an
                            // error.
                            ActRewardDetailActivity.this.pageIndex--;
                        }

                    }
                });
    }

    /**
     * Caches views by id. A null lookup result is stored as null and looked up again next time.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }
}
