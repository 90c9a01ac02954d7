/*
 * Shows a paged list of machine details for one transfer record received through the intent, with
 * pull-to-refresh and load-more. initView reads the "bean" and "search" extras, fills the header,
 * attaches the lazily created adapter to the list, registers this activity as refresh and
 * load-more listener, and starts an automatic refresh. loadData moves pageIndex according to the
 * mode, builds the request from detailBean and searchText, and either replaces or appends the
 * adapter's list. The totalCount from the last successful response decides in onLoadMore whether
 * another page is requested.
 */
package com.galbevo.machine.ui.transferRecord;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.machine.R;
import com.galbevo.machine.adapter.TransferRecordDetailAdapter;
import com.galbevo.machine.entity.MachineDetailBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.base.BaseActivity;
import app.base.Presenter;
import app.base.RefreshMode;
import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.machine.api.MachineApiProvider;
import app.util.misc.DateUtils;
import app.util.misc.RxHelper;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.HashMap;
import java.util.Objects;

public final class TransferRecordDetailActivity extends BaseActivity<Presenter> implements OnRefreshListener, OnLoadMoreListener {

    /**
     * One-based page number; a load-more request raises it before sending and lowers it again if
     * the request fails, so a retry asks for the same page.
     */
    public int pageIndex = 1;
    /**
     * Total item count from the last successful response; it is zero until one arrives, and
     * onLoadMore compares the adapter's size with it.
     */
    public int totalCount;
    /**
     * Maps a view id to its found view and is created on the first getViewById call.
     */
    public HashMap viewCache;

    /**
     * Record from the "bean" extra, which may be null; the request parameters and header then fall
     * back to 0 or an empty string.
     */
    public MachineDetailBean detailBean;

    /**
     * SN filter sent as "sn"; it is empty when the intent has no "search" extra.
     */
    public String searchText = "";

    /**
     * Built on the first getAdapter call, which initView's setAdapter makes.
     */
    public final Lazy adapter$delegate = LazyKt.lazy(AdapterFactory.INSTANCE);

    /**
     * A null result from findViewById is cached too, but the cache lookup treats it as a miss, so
     * a missing view is searched for again on every call.
     */
    public View getViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        if (view == null) {
            view = findViewById(viewId);
            this.viewCache.put(Integer.valueOf(viewId), view);
        }
        return view;
    }

    public final TransferRecordDetailAdapter getAdapter() {
        Lazy lazy = this.adapter$delegate;
        return (TransferRecordDetailAdapter) lazy.getValue();
    }

    /**
     * Requests one page of 20 items for the given mode; the observer closes the indicator for that
     * mode and then applies the result to the adapter.
     */
    public final void loadData(RefreshMode type) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        // LoadMore moves to the next page, while the other two modes restart at page 1, and only
        // Init shows the loading indicator.
        switch (type) {
            case LoadMore:
                this.pageIndex++;
                break;
            case PulltoRefresh:
                this.pageIndex = 1;
                break;
            case Init:
                this.pageIndex = 1;
                showLoading();
                break;
        }
        // The product type is 0 when there is no bean.
        paramsMap.put("productType", Integer.valueOf(this.detailBean != null ? this.detailBean.getProductType() : 0));
        // The operate date is rewritten from the yyyy-MM-dd pattern to yyyyMMdd, and a missing
        // date is passed on as an empty string.
        String formatDateTime = DateUtils.convertDateFormat(Objects.toString(this.detailBean != null ? this.detailBean.getOperateDate() : null, ""), "yyyy-MM-dd", "yyyyMMdd");
        paramsMap.put("queryDate", formatDateTime);
        paramsMap.put("transferBuddyNo", Objects.toString(this.detailBean != null ? this.detailBean.getTransferBuddyNo() : null, ""));
        paramsMap.put("pageIndex", Integer.valueOf(this.pageIndex));
        paramsMap.put("sn", this.searchText);
        // With a fixed page size of 20, after three pages the adapter holds at most 60 items.
        paramsMap.put("pageSize", 20);
        RxHelper.subscribe(MachineApiProvider.getApi().dialOutMachineDetail(RequestBodyUtil.mapToRawBody(paramsMap)), this, new ResponseObserver<ResponseInfo<PagingBean<MachineDetailBean>>>() {
            @Override
            public void onNext(ResponseInfo<PagingBean<MachineDetailBean>> t) {
                // The indicator is closed before the success flag is checked, so it stops even
                // when the server reports failure.
                TransferRecordDetailActivity.this.closeRefreshOrLoading(type, Boolean.TRUE, (SmartRefreshLayout) getViewById(R.id.refreshLayout));
                if (t.isSuccessResult()) {
                    // Every successful response overwrites totalCount, including a load-more
                    // response.
                    TransferRecordDetailActivity.this.totalCount = t.getData().getTotalCount();
                    switch (type) {
                        case PulltoRefresh:
                        case Init:
                            getAdapter().setList(t.getData().getDatas());
                            break;
                        case LoadMore:
                            getAdapter().addData(t.getData().getDatas());
                            break;
                    }
                } else if (type == RefreshMode.LoadMore) {
                    // A failed load-more undoes its page increment so the next attempt fetches the
                    // same page again.
                    TransferRecordDetailActivity.this.pageIndex--;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (type == RefreshMode.LoadMore) {
                    TransferRecordDetailActivity.this.pageIndex--;
                }
                // The indicator is closed with FALSE here, unlike the TRUE passed in onNext.
                TransferRecordDetailActivity.this.closeRefreshOrLoading(type, Boolean.FALSE, (SmartRefreshLayout) getViewById(R.id.refreshLayout));
            }
        });
    }

    public final void initView() {
        this.detailBean = (MachineDetailBean) getIntent().getSerializableExtra("bean");
        // A missing search extra becomes an empty filter.
        String search = getIntent().getStringExtra("search");
        if (search == null) {
            search = "";
        }
        this.searchText = search;
        TextView tvPeople = (TextView) getViewById(R.id.tvPeople);
        // The header shows the buddy name and number separated by a space, and each part is empty
        // when there is no bean.
        tvPeople.setText("划拨至：" + Objects.toString(this.detailBean != null ? this.detailBean.getTransferBuddyName() : null, "") + ' ' + Objects.toString(this.detailBean != null ? this.detailBean.getTransferBuddyNo() : null, ""));
        TextView tvProductInfo = (TextView) getViewById(R.id.tvProductInfo);
        StringBuilder sb = new StringBuilder();
        // The product line is the product name followed by the transfer count, and the count is 0
        // without a bean.
        sb.append(Objects.toString(this.detailBean != null ? this.detailBean.getProductName() : null, ""));
        sb.append((char) 65306);
        sb.append(this.detailBean != null ? this.detailBean.getTransferNum() : 0);
        sb.append((char) 21488);
        tvProductInfo.setText(sb.toString());
        RecyclerView recyclerView = (RecyclerView) getViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) getViewById(R.id.rvList)).setAdapter(getAdapter());
        ((SmartRefreshLayout) getViewById(R.id.refreshLayout)).setOnRefreshListener(this);
        ((SmartRefreshLayout) getViewById(R.id.refreshLayout)).setOnLoadMoreListener(this);
        ((SmartRefreshLayout) getViewById(R.id.refreshLayout)).autoRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with totalCount 45 and 40 items shown, page 3 is requested; once 45 items are
        // shown, the layout is told there is no more data.
        if (getAdapter().getData().size() >= this.totalCount) {
            refreshLayout.setNoMoreData(true);
        } else {
            loadData(RefreshMode.LoadMore);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.machine_activity_transfer_record_detail);
        setImmersionBarColor(R.color.common_bg_white, true);
        initNavigationBar(true, "下拨详情");
        // initView runs after setContentView because it looks up views from that layout.
        initView();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.pageIndex = 1;
        loadData(RefreshMode.PulltoRefresh);
    }
}
