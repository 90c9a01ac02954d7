/*
 * Shows a paged list of profit-subsidy rows for one product type taken from the intent, with no
 * date filter. onCreate sets the title and calls initRecyclerView, which binds the list and the
 * pull-to-refresh layout to this activity and starts an automatic refresh. onRefresh and
 * onLoadMore move the shared pageIndex and call loadData. Its callbacks replace the rows for page
 * 1 or append later pages, and totalCount from the first page decides when load-more stops.
 */
package com.galbevo.pos.ui.reward;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.pos.R;
import com.galbevo.pos.adapter.SubsidyAdapter;
import com.galbevo.pos.entity.ProfitSubsidy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.base.BaseActivity;
import app.base.Presenter;
import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.util.misc.RxHelper;
import app.pos.network.ApiProvider;
import app.common.support.ProductTypeNames;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public final class SubsidyActivity extends BaseActivity<Presenter> implements OnRefreshListener, OnLoadMoreListener {

    /**
     * One-based page number. It is raised before a load-more and lowered again if that load fails.
     */
    public int pageIndex = 1;

    public int productType;

    /**
     * Stays 0 until a first-page load succeeds, so a load-more before that fetches nothing.
     */
    public int totalCount;

    public SubsidyAdapter adapter;

    public HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_activity_subsidy);

        productType = getIntent().getIntExtra("productType", 0);
        // A missing extra gives product type 0; the name looked up for it is appended to the
        // screen title.
        String productTypeName = (String) ProductTypeNames.Companion.getTypeNames().get(productType);

        initNavigationBar(true, "分润补贴-" + productTypeName);
        setImmersionBarColor(R.color.white, true);

        initRecyclerView();
    }

    public final void initRecyclerView() {
        RecyclerView rvList = (RecyclerView) getCachedView(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SubsidyAdapter();
        rvList.setAdapter(adapter);

        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) getCachedView(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // The listeners are set first so that the automatic refresh reaches onRefresh and loads
        // page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadData(0);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With pageSize 10 and totalCount 10, the first page already fills the total, so the first
        // pull marks no more data without a request.
        if (adapter.getData().size() >= totalCount) {
            refreshLayout.setNoMoreData(true);
        } else {
            pageIndex++;
            loadData(1);
        }
    }

    // 0 reloads the first page, 1 appends the next page
    public final void loadData(int loadType) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("productType", productType);
        map.put("pageIndex", pageIndex);
        // Only the product type and paging are sent; unlike the detail screens, there is no date
        // or merchantType field.
        map.put("pageSize", 10);

        RxHelper.subscribe(ApiProvider.getApi().listProfitSubsidy(RequestBodyUtil.mapToRawBody(map)), this, new ResponseObserver<ResponseInfo<PagingBean<ProfitSubsidy>>>() {

            @Override
            public void onError(Throwable e) {
                // Undoes the increment from onLoadMore so the next pull retries the same page.
                if (loadType == 1) {
                    pageIndex--;
                }
                handleRefreshOrLoad(loadType, false, (SmartRefreshLayout) getCachedView(R.id.refreshLayout));
            }

            @Override
            public void onNext(ResponseInfo<PagingBean<ProfitSubsidy>> t) {
                // This is called with true for every delivered response, before the result flag is
                // checked.
                handleRefreshOrLoad(loadType, true, (SmartRefreshLayout) getCachedView(R.id.refreshLayout));
                if (t.isSuccessResult()) {
                    if (loadType == 0) {
                        PagingBean<ProfitSubsidy> data = t.getData();
                        totalCount = data.getTotalCount();
                        // The empty view is attached after the new rows; the adapter shows it when
                        // the list has no rows.
                        adapter.setNewData(t.getData().getDatas());
                        View view = View.inflate(getContext(), R.layout.common_no_data, null);
                        adapter.setEmptyView(view);
                        return;
                    }
                    // A later page is appended after the existing rows, and totalCount keeps its
                    // first-page value.
                    SubsidyAdapter adapter = SubsidyActivity.this.adapter;
                    PagingBean<ProfitSubsidy> page = t.getData();
                    List datas = page.getDatas();
                    adapter.addData(datas);
                } else if (loadType == 1) {
                    // A failed result on a load-more also steps pageIndex back, just as onError
                    // does.
                    pageIndex--;
                }
            }

        });
    }

    // Looks a view up by id once and keeps it for later calls
    public View getCachedView(int id) {
        // Views are keyed by id. A null lookup is stored, but because get returns null for it, the
        // view is searched for again next time.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
