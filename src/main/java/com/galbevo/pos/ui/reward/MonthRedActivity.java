/*
 * Shows one non-paged list of reward rows for a product type and an activity code taken from the
 * intent. onCreate sets the title from the product type's name, then init reads the actCode extra,
 * sets up the list, adapter and divider, turns off load-more and calls autoRefresh. autoRefresh
 * leads to onRefresh and then loadData(0). loadData posts productType and actCode, runs the
 * request on an IO thread and delivers it on the main thread tied to the activity through
 * bindToLife. On success it fills the adapter from the response's reward list.
 */
package com.galbevo.pos.ui.reward;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.pos.R;
import com.galbevo.pos.adapter.MonthRedAdapter;
import com.galbevo.pos.entity.MonthRedBean;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * @function 分红月奖励
 */
public final class MonthRedActivity extends BaseActivity<Presenter> implements OnRefreshListener {

    public MonthRedAdapter mAdapter;
    public int productType;
    /**
     * Never null after init: a missing extra becomes an empty string, so the request always
     * carries the actCode key.
     */
    public String mActCode;
    public HashMap viewCache;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_activity_month_red);
        productType = getIntent().getIntExtra("productType", 0);
        initNavigationBar(true, "分红奖励-" + ProductTypeNames.Companion.getTypeNames().get(productType));
        setImmersionBarColor(R.color.white, true);
        init();
    }

    public final void init() {
        String actCode = getIntent().getStringExtra("actCode");
        if(actCode == null){
            actCode = "";
        }
        mActCode = actCode;
        RecyclerView rvList = (RecyclerView) findViewCached(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MonthRedAdapter();
        rvList.setAdapter(mAdapter);
        ((RecyclerView) findViewCached(R.id.rvList)).addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).margin(DensityUtils.dp2px(15.0F), 0).color(ContextCompat.getColor(this, R.color.common_line)).build());
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewCached(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        // With load-more off, only a refresh can start a request, so the list always comes from
        // one response.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.autoRefresh();
    }

    /**
     * loadType is passed to handleRefreshOrLoad. Only onRefresh calls this method, always
     * with 0.
     */
    public final void loadData(int loadType) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("productType", productType);
        paramsMap.put("actCode", mActCode);
        // The request runs on Schedulers.io with results observed on the main thread. bindToLife
        // ties the subscription to this activity, and each response passes through a
        // ResponseMapper before the observer sees it.
        ApiProvider.getApi().getActivityReward(RequestBodyUtil.mapToRawBody(paramsMap)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLife()).map(new ResponseMapper<>()).subscribe(new ResponseObserver<ResponseInfo<MonthRedBean>>() {
            @Override
            public void onError(Throwable e) {
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewCached(R.id.refreshLayout);
                // Closes the refresh indicator as failed; the adapter keeps its previous rows.
                handleRefreshOrLoad(loadType, false, refreshLayout);
            }

            @Override
            public void onNext(ResponseInfo<MonthRedBean> t) {
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewCached(R.id.refreshLayout);
                // Marked finished successfully whenever a response arrives; if isSuccessResult is
                // false, the list is left unchanged.
                handleRefreshOrLoad(loadType, true, refreshLayout);
                if (t.isSuccessResult() && loadType == 0) {
                    // Replaces all rows with the response's reward list; the empty placeholder
                    // inflated next shows when that list has no rows.
                    mAdapter.setNewData(((MonthRedBean)t.getData()).getRewardList());
                    MonthRedAdapter monthRedAdapter = mAdapter;
                    View inflate = View.inflate(getContext(), R.layout.common_no_data, null);
                    monthRedAdapter.setEmptyView(inflate);
                }
            }
        });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData(0);
    }

    /**
     * Boxes the int id as the map key, so the behaviour matches the Integer.valueOf form used in
     * the other activities.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }
}
