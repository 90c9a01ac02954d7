/*
 * Lists partners with realFlag 0, twenty per page, with pull-to-refresh, load-more and a header
 * showing the total. pageIndex and totalCount are shared by onRefresh, onLoadMore and loadData. A
 * refresh resets to page 1 and replaces the list, and a load-more advances the page and appends to
 * it. A failed load-more rolls pageIndex back, so the next pull requests the same page again.
 * Tapping a row's phone area dials that partner's login name.
 */
package com.galbevo.pos.ui.partner;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.PartnerInfoBean;
import com.galbevo.commonbase.entity.PartnerInfoPagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.pos.R;
import com.galbevo.pos.R2;
import com.galbevo.pos.adapter.PotentialListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.base.BaseActivity;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.util.misc.NetworkUtils;
import app.util.misc.CommonUtils;
import app.pos.network.ApiProvider;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class PotentialCustomerActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R2.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R2.id.rvList)
    public RecyclerView rvList;
    public PotentialListAdapter adapter;

    /**
     * Updated from each successful response; onLoadMore compares the number of loaded rows against
     * it to stop paging.
     */
    public int totalCount;
    /**
     * 1-based number of the page last requested.
     */
    public int pageIndex = 1;

    /**
     * Count label in the list header; initHeader replaces it on each successful refresh.
     */
    public TextView tvNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_activity_potential_customer);
        ButterKnife.bind(this);
        initNavigationBar(true, "未实名创客");

        View status = findViewById(R.id.vStatus);
        // Makes the status bar transparent over the vStatus view, with light status bar text.
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false, 0.2f).statusBarView(status).init();
        init();
    }

    public final void init() {
        adapter = new PotentialListAdapter();
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.flPhone) {
                    // The row's login name is used as the number to dial.
                    CommonUtils.dialPhone(PotentialCustomerActivity.this.adapter.getData().get(position).getLoginName(), PotentialCustomerActivity.this);
                }
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvList.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The listeners are attached before the automatic refresh, so it reaches onRefresh and
        // loads page 1.
        refreshLayout.autoRefresh();
    }

    public final void initHeader() {
        View mHeaderView = View.inflate(this, R.layout.pos_head_potential_customer, null);
        tvNum = mHeaderView.findViewById(R.id.tvNum);
        // Removing old headers first keeps exactly one header across repeated refreshes.
        adapter.removeAllHeaderView();
        adapter.addHeaderView(mHeaderView);
    }

    /**
     * type 0 is a refresh (replace the list and rebuild the header) and type 1 is a load-more
     * (append); the same value tells handleRefreshOrLoad which indicator to finish.
     */
    public final void loadData(int type) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("pageIndex", pageIndex);
        hashMap.put("pageSize", 20);
        hashMap.put("realFlag", 0);
        ApiProvider.getApi().listBuddy(RequestBodyUtil.mapToRawBody(hashMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>>() {
                    @Override
                    public void onNext(ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>> info) {
                        // The indicator is finished as a success for any response, before the code
                        // is checked.
                        handleRefreshOrLoad(type, true, refreshLayout);
                        if (info.getCode() == 0) {
                            List<PartnerInfoBean> datas = info.getData().getDatas();
                            totalCount = info.getData().getTotalCount();
                            if (type == 0) {
                                adapter.setNewData(datas);
                                initHeader();
                                // With a totalCount of 45, the label shows 45; it is only set on
                                // refresh, so a load-more leaves it unchanged.
                                tvNum.setText("未实名总数：" + totalCount + "人");
                                adapter.setEmptyView(View.inflate(getContext(), R.layout.common_no_data, null));
                            } else {
                                adapter.addData(datas);
                            }
                        } else if (type == 1) {
                            // This undoes the increment from onLoadMore: a rejected page 3 returns
                            // pageIndex to 2, so the next pull asks for page 3 again. A refresh
                            // needs no rollback because onRefresh resets the page to 1.
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                            adapter.setEmptyView(View.inflate(getContext(), R.layout.common_no_net, null));
                        }
                        // Errors roll the page back the same way, but only for a load-more.
                        if (type == 1) {
                            pageIndex--;
                        }
                        handleRefreshOrLoad(type, false, refreshLayout);
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadData(0);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With 40 rows loaded and a totalCount of 45, page 3 is requested; at 45 or more rows the
        // footer switches to no-more-data without a request. Before the first successful refresh,
        // totalCount is 0, so this check blocks load-more.
        if (adapter.getData().size() >= totalCount) {
            refreshLayout.setNoMoreData(true);
        } else {
            pageIndex++;
            loadData(1);
        }
    }


}
