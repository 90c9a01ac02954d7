/*
 * Pages the direct profit list with pull-to-refresh: onRefresh resets pageIndex to 1 and
 * onLoadMore raises it, and both then call loadProfit, which posts pageIndex with a page size of
 * 10. Each successful answer rewrites the month and day totals, replaces the list for page 1 or
 * appends otherwise, and turns off loading more once the shown rows reach totalCount. A failed
 * load-more lowers pageIndex again so the next pull asks for the same page.
 */
package com.galbevo.xflm.ui.profit;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.xflm.R;
import com.galbevo.xflm.adapter.DirectProfitAdapter;
import com.galbevo.xflm.entity.PagingProfitBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

import app.base.BaseActivity;
import app.base.Presenter;
import app.net.NetWork;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.util.misc.CommonUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 直营收益 (/klm/directProfit): the expected direct profit of the month and the day, and the
 * expected profit day by day (buddy/dirAct/dirProfitDetail), 10 days a page.
 */
public class DirectProfitActivity extends BaseActivity<Presenter> implements OnRefreshListener, OnLoadMoreListener {
    private SmartRefreshLayout refreshLayout;
    private DirectProfitAdapter adapter;
    /**
     * The page last asked for, counted from 1; raised before each load-more and reset by refresh.
     */
    private int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_profit);
        initNavigationBar(true, "直营收益");
        RecyclerView rvList = findViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DirectProfitAdapter();
        rvList.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Fires onRefresh, so the first page loads as soon as the screen opens.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadProfit();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        pageIndex++;
        loadProfit();
    }

    private void loadProfit() {
        // mode and page are fixed now because pageIndex may change before the answer comes: mode 0
        // replaces the list, 1 appends to it.
        final int mode = pageIndex == 1 ? 0 : 1;
        final int page = pageIndex;
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 10);
        NetWork.getApi().getDirProfitDetail(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ResponseInfo<PagingProfitBean>>bindToLife())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<PagingProfitBean>>() {
                    @Override
                    public void onNext(ResponseInfo<PagingProfitBean> t) {
                        handleRefreshOrLoad(mode, t.isSuccessResult(), refreshLayout);
                        // Lowers pageIndex only if no newer refresh or load changed it meanwhile;
                        // e.g. page 3 fails while pageIndex is still 3, so it drops to 2 and the
                        // next load-more asks for 3 again.
                        if (!t.isSuccessResult() && mode == 1 && pageIndex == page) pageIndex--;
                        if (t.isSuccessResult()) {
                            PagingProfitBean data = t.getData();
                            ((TextView) findViewById(R.id.tvMonthProfit)).setText(CommonUtils.formatCentsPlainLong(data.getEstProfitMonthAmt()));
                            ((TextView) findViewById(R.id.tvDayProfit)).setText(CommonUtils.formatCentsPlainLong(data.getEstProfitDayAmt()));
                            if (mode == 0) {
                                adapter.setList(data.getDatas());
                            } else {
                                adapter.addData(data.getDatas());
                            }
                            // E.g. totalCount 25: after pages 1 to 3 bring 10 + 10 + 5 rows, 25 >=
                            // 25 stops further load-more.
                            refreshLayout.setNoMoreData(adapter.getData().size() >= data.getTotalCount());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleRefreshOrLoad(mode, false, refreshLayout);
                        // Same rollback as a failed answer; a failed refresh leaves pageIndex at
                        // 1.
                        if (mode == 1 && pageIndex == page) pageIndex--;
                    }
                });
    }
}
