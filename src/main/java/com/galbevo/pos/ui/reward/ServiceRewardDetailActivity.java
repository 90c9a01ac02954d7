/*
 * Shows a paged list of service-reward detail rows for one product type and one day, both read
 * from the launching intent. init wires the list and the pull-to-refresh layout to this activity
 * and starts an automatic refresh. onRefresh and onLoadMore then move the shared pageIndex and
 * call loadData, whose callbacks replace or extend the adapter's rows. totalCount comes only from
 * a successful first-page load and decides when load-more stops asking the server.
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
import java.util.List;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.core.content.ContextCompat;

public final class ServiceRewardDetailActivity extends BaseActivity<Presenter> implements OnRefreshListener, OnLoadMoreListener {

    /**
     * One-based page number sent with each request. It is raised before a load-more and lowered
     * again if that load fails, so it keeps naming the last page shown.
     */
    public int pageIndex = 1;

    public Integer productType;
    public String activateDate;

    /**
     * Stays 0 until a first-page load succeeds, so a load-more before that fetches nothing.
     */
    public int totalCount;

    public ActRewardDetailListAdapter mAdapter;

    public HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_activity_service_reward_detail);
        initNavigationBar(true, "服务费奖励明细");
        setImmersionBarColor(R.color.white, true);

        init();
    }

    public final void init() {
        // A missing extra gives product type 0.
        productType = getIntent().getIntExtra("productType", 0);
        // The day arrives under the extra key "mDate" but is kept and sent as activateDate.
        activateDate = getIntent().getStringExtra("mDate");

        TextView tvTime = (TextView) getCachedView(R.id.tvTime);
        // Expects an eight-digit year-month-day string and shows it with Chinese year, month and
        // day markers.
        tvTime.setText(DateUtils.convertDateFormat(activateDate, "yyyyMMdd", "yyyy年MM月dd日"));
        RecyclerView rvList = (RecyclerView) getCachedView(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        HorizontalDividerItemDecoration.Builder dividerBuilder = new HorizontalDividerItemDecoration.Builder(this);
        // Dividers are inset 15dp on the left only.
        dividerBuilder.margin(DensityUtils.dp2px(15.0F), 0);
        dividerBuilder.color(ContextCompat.getColor(this, R.color.common_line));
        rvList.addItemDecoration(dividerBuilder.build());
        mAdapter = new ActRewardDetailListAdapter();
        rvList.setAdapter(mAdapter);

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
        // With pageSize 10 and totalCount 15, the first page shows 10 rows and one load-more
        // brings it to 15. The next pull sees 15 >= 15 and marks no more data without sending a
        // request.
        if (mAdapter.getData().size() >= totalCount) {
            refreshLayout.setNoMoreData(true);
        } else {
            pageIndex++;
            loadData(1);
        }
    }

    // 0 reloads the first page, 1 appends the next page
    public final void loadData(int t) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("productType", productType);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 10);
        map.put("merchantType", 1);
        // The day is sent as a single activateDate field rather than as a start and end range.
        map.put("activateDate", activateDate);

        ApiProvider.getApi().listServiceRewardDetail(RequestBodyUtil.mapToRawBody(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife()).map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<PagingBean<ActRewardDetailBean>>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Undoes the increment from onLoadMore so the next pull retries the same
                        // page. A failed refresh keeps pageIndex at 1.
                        if (t == 1) {
                            pageIndex--;
                        }
                        handleRefreshOrLoad(t, false, (SmartRefreshLayout) getCachedView(R.id.refreshLayout));
                    }

                    @Override
                    public void onNext(ResponseInfo<PagingBean<ActRewardDetailBean>> t2) {
                        // This is called with true for every delivered response, before the result
                        // flag is checked.
                        handleRefreshOrLoad(t, true, (SmartRefreshLayout) getCachedView(R.id.refreshLayout));
                        if (t2.isSuccessResult()) {
                            if (t == 0) {
                                PagingBean<ActRewardDetailBean> data = t2.getData();
                                totalCount = data.getTotalCount();
                                // The empty view is attached after the new rows; the adapter shows
                                // it when the list has no rows.
                                mAdapter.setNewData(t2.getData().getDatas());
                                View view = View.inflate(getContext(), R.layout.common_no_data, null);
                                mAdapter.setEmptyView(view);
                                return;
                            }
                            // A later page is appended after the existing rows, and totalCount
                            // keeps its first-page value.
                            ActRewardDetailListAdapter mAdapter = ServiceRewardDetailActivity.this.mAdapter;
                            PagingBean page = t2.getData();
                            List datas = page.getDatas();
                            mAdapter.addData(datas);
                        } else if (t == 1) {
                            // A failed result on a load-more also steps pageIndex back, just as
                            // onError does.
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
