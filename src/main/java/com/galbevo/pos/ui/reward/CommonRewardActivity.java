/*
 * Shows a paged list of platform rewards of one type. onCreate reads productType, title and
 * rewardType from the intent and builds the navigation title from the title and the product type's
 * name. initViews then binds the lazily created adapter and starts autoRefresh, which calls
 * onRefresh. loadData sets pageIndex for the requested RefreshMode and posts rewardType with the
 * paging values. Its observer replaces or appends the list, updates totalCount, and rolls
 * pageIndex back when a load-more fails. onLoadMore stops once the adapter holds totalCount items.
 */
package com.galbevo.pos.ui.reward;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.pos.R;
import com.galbevo.pos.adapter.CommonRewardAdapter;
import com.galbevo.pos.entity.CommonRewardBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.base.BaseActivity;
import app.base.Presenter;
import app.base.RefreshMode;
import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.util.misc.RxHelper;
import app.common.support.ProductTypeNames;
import app.pos.network.ApiProvider;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.Observable;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.HashMap;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public final class CommonRewardActivity extends BaseActivity<Presenter> implements OnRefreshListener, OnLoadMoreListener {

    /**
     * The 1-based page to request. Only loadData changes it, both when it starts a request and
     * when it rolls one back.
     */
    public int pageIndex = 1;
    public String title = "";
    /**
     * Sent as platActType. A missing extra becomes an empty string rather than null.
     */
    public String rewardType = "";

    public HashMap _$_findViewCache;
    /**
     * Built on the first getRewardAdapter call through CommonRewardAdapterInitializer, then reused
     * for the life of the activity.
     */
    public final Lazy<CommonRewardAdapter> adapterLazy = LazyKt.lazy(CommonRewardAdapterInitializer.INSTANCE);
    /**
     * Updated from every successful response, not only from refreshes.
     */
    public int totalCount;

    /**
     * Used only to look up the product name for the navigation title.
     */
    public int productType;

    public final void loadData(final RefreshMode loadType) {
        // LoadMore moves to the next page, and both refresh modes restart at page 1; only
        // NoPullToRefresh also shows the loading indicator. Example: after pages 1 and 2 are
        // loaded, LoadMore requests page 3, while PulltoRefresh requests page 1.
        switch (loadType) {
            case LoadMore:
                this.pageIndex++;
                break;
            case NoPullToRefresh:
                this.pageIndex = 1;
                this.showLoading();
                break;
            case PulltoRefresh:
                this.pageIndex = 1;
                break;
            default:
                break;
        }

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("platActType", this.rewardType);
        paramsMap.put("pageIndex", this.pageIndex);
        paramsMap.put("pageSize", 10);

        Observable api = ApiProvider.getApi().listPlatAct(RequestBodyUtil.mapToRawBody(paramsMap));

        RxHelper.subscribe(api, this, new ResponseObserver<ResponseInfo<PagingBean<CommonRewardBean>>>() {
            @Override
            public void onNext(ResponseInfo<PagingBean<CommonRewardBean>> t) {
                CommonRewardActivity activity = CommonRewardActivity.this;
                // Any response is reported to closeRefreshOrLoading as a success, before the
                // result flag is checked.
                activity.closeRefreshOrLoading(loadType, true, (SmartRefreshLayout) activity._$_findCachedViewById(R.id.refreshLayout));

                if (t.isSuccessResult()) {
                    activity.totalCount = t.getData().getTotalCount();
                    // Both refresh modes replace the whole list with setList, while LoadMore
                    // appends to it.
                    switch (loadType) {
                        case LoadMore:
                            activity.getRewardAdapter().addData(t.getData().getDatas());
                            break;
                        case NoPullToRefresh:
                        case PulltoRefresh:
                            activity.getRewardAdapter().setList(t.getData().getDatas());
                            break;
                        default:
                            break;
                    }
                } else if (loadType == RefreshMode.LoadMore) {
                    // Undoes the increment made at the start of loadData so a retry asks for the
                    // same page. Refreshes need no undo because they always reset to 1.
                    activity.pageIndex--;
                }

            }

            @Override
            public void onError(Throwable e) {
                // Same rollback as an unsuccessful response, applied before the layout is told the
                // load failed.
                if (loadType == RefreshMode.LoadMore) {
                    CommonRewardActivity.this.pageIndex--;
                }
                CommonRewardActivity.this.closeRefreshOrLoading(loadType, false, (SmartRefreshLayout) CommonRewardActivity.this._$_findCachedViewById(R.id.refreshLayout));
            }
        });
    }

    public final void initViews() {
        RecyclerView rvList = (RecyclerView) this._$_findCachedViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList = (RecyclerView) this._$_findCachedViewById(R.id.rvList);
        // The adapter and listeners are set before autoRefresh, so the automatic refresh reaches
        // onRefresh and has a list to fill.
        rvList.setAdapter(getRewardAdapter());
        ((SmartRefreshLayout) this._$_findCachedViewById(R.id.refreshLayout)).setOnRefreshListener(this);
        ((SmartRefreshLayout) this._$_findCachedViewById(R.id.refreshLayout)).setOnLoadMoreListener(this);
        ((SmartRefreshLayout) this._$_findCachedViewById(R.id.refreshLayout)).autoRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pos_activity_common_reward);

        this.productType = this.getIntent().getIntExtra("productType", 0);
        String extra = this.getIntent().getStringExtra("title");
        // Null extras become "", so the title concatenation never shows the text "null" for a
        // missing title.
        this.title = extra == null ? "" : extra;
        extra = this.getIntent().getStringExtra("rewardType");
        this.rewardType = extra == null ? "" : extra;
        // The navigation title is the screen title, a dash, and the name looked up with
        // productType.
        this.initNavigationBar(true, this.title + "-" + (String) (ProductTypeNames.Companion.getTypeNames().get(this.productType)));
        this.setImmersionBarColor(R.color.common_bg_white, true);
        this.initViews();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to page 1 happens inside loadData for this mode.
        this.loadData(RefreshMode.PulltoRefresh);
    }

    // load the next page until every item is shown
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with totalCount 23 and pages of 10, loads give 10, 20 and then 23 items. The
        // next call finds 23 >= 23 and marks no more data instead of requesting.
        if (getRewardAdapter().getData().size() >= this.totalCount) {
            refreshLayout.setNoMoreData(true);
        } else {
            this.loadData(RefreshMode.LoadMore);
        }

    }

    /**
     * Each call returns the same adapter instance, which is created on the first call.
     */
    public final CommonRewardAdapter getRewardAdapter() {
        return (CommonRewardAdapter) this.adapterLazy.getValue();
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
