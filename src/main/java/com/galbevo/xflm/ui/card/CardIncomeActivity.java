/*
 * Shows a paged list of card rewards with pull-to-refresh and load-more. The refresh layout calls
 * onRefresh and onLoadMore, which set pageIndex and call loadRewards with type 0 for refresh or 1
 * for load-more. loadRewards posts the page number with a page size of 6, then on the main thread
 * either replaces or appends the adapter's data. pageIndex and totalCount are shared between the
 * listeners and the response observer: totalCount from the last response decides when load-more
 * stops, and pageIndex is stepped back when a load-more fails.
 */
package com.galbevo.xflm.ui.card;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.xflm.R;
import com.galbevo.xflm.adapter.CardRewardListAdapter;
import com.galbevo.xflm.entity.CardRewardBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.base.BaseActivity;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.net.RequestBodyUtil;
import app.net.NetWork;
import app.util.misc.DensityUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * 收益详情
 */

public final class CardIncomeActivity extends BaseActivity<app.base.Presenter> implements OnRefreshListener, OnLoadMoreListener {

    private CardRewardListAdapter mAdapter;

    /**
     * A 1-based page number sent with each request. Refresh resets it to 1, and load-more advances
     * it before the request.
     */
    private int pageIndex = 1;
    /**
     * The total record count reported by the last successful response; it is zero until then.
     */
    private int totalCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558436);
        setImmersionBarColor(2131100178, true);
        initNavigationBar(true, "收益查询");

        init();
    }

    public void init() {
        RecyclerView rvList = (RecyclerView) findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        //列表分割线
        HorizontalDividerItemDecoration.Builder dividerBuilder = new HorizontalDividerItemDecoration.Builder(getContext());
        dividerBuilder.color(ContextCompat.getColor(this, 2131099839));
        // The divider is inset 50dp on the left and 0 on the right, and is 0.5dp thick.
        dividerBuilder.margin(DensityUtils.dp2px(50.0f), DensityUtils.dp2px(0.0f));
        dividerBuilder.size(DensityUtils.dp2px(0.5f));
        rvList.addItemDecoration(dividerBuilder.build());
        mAdapter = new CardRewardListAdapter();
        rvList.setAdapter(mAdapter);

        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Starts the initial refresh; the first page is loaded in onRefresh.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadRewards(0);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with 12 records in total and 12 items shown, no request is sent and the footer
        // shows no more data. With only 6 shown, pageIndex goes from 1 to 2 and page 2 is fetched.
        if (mAdapter.getData().size() >= totalCount) {//防止数据不够
            refreshLayout.setNoMoreData(true);
        } else {
            pageIndex++;
            loadRewards(1);
        }
    }

    /**
     * A refreshType of 0 means refresh and replaces the list; any other value means load-more and
     * appends to it.
     */
    public void loadRewards(final int refreshType) {
        int pageSize = 6;
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        NetWork.getApi().getCardRewardList(RequestBodyUtil.mapToRawBody(map))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLife())
            .map(new ResponseMapper<>())
            .subscribe(new ResponseObserver<ResponseInfo<PagingBean<CardRewardBean>>>() {
                @Override
                public void onNext(ResponseInfo<PagingBean<CardRewardBean>> t) {
                    // Tells the layout the refresh or load finished successfully before the result
                    // code is checked.
                    handleRefreshOrLoad(refreshType, true, (SmartRefreshLayout) findViewById(R.id.refreshLayout));
                    if (t.isSuccessResult()) {
                        List<CardRewardBean> beanList = t.getData().getDatas();

                        // Updated on every successful page, so the load-more limit follows the
                        // latest server count.
                        totalCount = t.getData().getTotalCount();
                        if (refreshType == 0) {
                            mAdapter.setList(beanList);
                            // The empty view is set on each refresh, so an empty first page shows
                            // the no-data layout.
                            View emptyView = View.inflate(getContext(), R.layout.common_no_data, null);
                            mAdapter.setEmptyView(emptyView);
                        } else {
                            mAdapter.addData(beanList);
                        }
                    } else if (refreshType != 0) {
                        // A failed load-more rolls pageIndex back so the next attempt asks for the
                        // same page again. A failed refresh leaves it at 1.
                        pageIndex--;
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Network errors roll back the page in the same way, and the layout is then
                    // told the load did not succeed.
                    if (refreshType != 0) {
                        pageIndex--;
                    }
                    handleRefreshOrLoad(refreshType, false, (SmartRefreshLayout) findViewById(R.id.refreshLayout));
                }
            });
    }
}
