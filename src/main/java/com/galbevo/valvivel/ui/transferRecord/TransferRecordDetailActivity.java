/*
 * Shows one transfer record: header text built from a MachineDetailBean received in the intent,
 * and a three-column grid of machine records fetched page by page from dialOutMachineDetail.
 * initViews registers this activity as the SmartRefreshLayout's refresh and load-more listener and
 * calls autoRefresh, so the first page arrives through onRefresh and loadPage. loadPage sets
 * pageIndex, builds the request from machineDetail fields, then replaces or appends adapter data
 * and stores totalCount, which onLoadMore checks before asking for more. Every view lookup goes
 * through findCachedView.
 */
package com.galbevo.valvivel.ui.transferRecord;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.valvivel.R;
import com.galbevo.machine.adapter.TransferRecordDetailAdapter;
import com.galbevo.machine.entity.MachineDetailBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.base.BaseActivity;
import app.base.Presenter;
import app.base.RefreshMode;
import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.util.misc.DateUtils;
import app.util.misc.RxHelper;
import app.valvivel.api.ValviVelApiProvider;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import io.reactivex.Observable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

public final class TransferRecordDetailActivity extends BaseActivity<Presenter> implements OnRefreshListener, OnLoadMoreListener {

    /**
     * The total reported by the last successful page. onLoadMore compares the adapter's size against it to
     * decide whether to request another page.
     */
    public int totalCount;
    /**
     * Read from the intent in initViews and possibly null, so each read in loadPage and initViews
     * falls back to 0 for numbers or "" for strings.
     */
    public MachineDetailBean machineDetail;
    /**
     * Created on first use by findCachedView; maps a view id to the View found for it.
     */
    public HashMap viewCache;

    /**
     * Reading the lazy value builds the adapter on the first call only; later calls return that
     * same adapter, which the RecyclerView also holds.
     */
    public final TransferRecordDetailAdapter getAdapter() {
        return (TransferRecordDetailAdapter) adapter.getValue();
    }

    /**
     * Page numbers start at 1. LoadMore advances this before the request is sent, and a failed
     * request steps it back.
     */
    public int pageIndex = 1;
    public final Lazy adapter = LazyKt.lazy(AdapterFactory.INSTANCE);

    /**
     * Sets pageIndex before the request: reset to 1 for refresh and Init, incremented for
     * LoadMore. For example, with pageIndex 2 a LoadMore sends page 3, and a failure in either
     * callback puts it back to 2 so the next pull-up asks for page 3 again. Only Init shows the
     * loading view.
     */
    public final void loadPage(final RefreshMode type) {
        Intrinsics.checkNotNullParameter(type, "type");
        switch (type) {
            case PulltoRefresh:
                pageIndex = 1;
                break;
            case LoadMore:
                pageIndex++;
                break;
            case Init:
                pageIndex = 1;
                showLoading();
                break;
        }
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("productType", machineDetail != null ? machineDetail.getProductType() : 0);
        String sn;
        paramsMap.put("sn", (machineDetail == null || (sn = machineDetail.getSn()) == null) ? "" : sn);
        String operateDate;
        String operateDateText = (machineDetail == null || (operateDate = machineDetail.getOperateDate()) == null) ? "" : operateDate;
        // Rewrites the operate date from the yyyy-MM-dd pattern to yyyyMMdd for the queryDate
        // parameter.
        String queryDate = DateUtils.convertDateFormat(operateDateText, "yyyy-MM-dd", "yyyyMMdd");
        Intrinsics.checkNotNullExpressionValue(queryDate, "DateUtils.changeTimeForma…,\"yyyy-MM-dd\",\"yyyyMMdd\")");
        paramsMap.put("queryDate", queryDate);
        String transferBuddyNo;
        paramsMap.put("transferBuddyNo", (machineDetail == null || (transferBuddyNo = machineDetail.getTransferBuddyNo()) == null) ? "" : transferBuddyNo);
        paramsMap.put("pageIndex", pageIndex);
        // With 20 records per page and a total of 45, pages 1 to 3 deliver 20, 20 and 5 records;
        // after the third, the adapter holds 45, and onLoadMore then reports no more data.
        paramsMap.put("pageSize", 20);
        Observable call = ValviVelApiProvider.getApi().dialOutMachineDetail(RequestBodyUtil.mapToRawBody(paramsMap));
        Intrinsics.checkNotNullExpressionValue(call, "GALDAVELNetwork.getGALDAVELApi….mapToRawBody(paramsMap))");
        RxHelper.subscribe(call, this,
                new ResponseObserver<ResponseInfo<PagingBean<MachineDetailBean>>>() {
                    @Override
                    public void onError(Throwable e) {
                        Intrinsics.checkNotNullParameter(e, "e");
                        super.onError(e);
                        closeRefreshOrLoading(type, false, (SmartRefreshLayout) findCachedView(R.id.refreshLayout));
                        if (type == RefreshMode.LoadMore) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onNext(ResponseInfo<PagingBean<MachineDetailBean>> t) {
                        Intrinsics.checkNotNullParameter(t, "t");
                        // The animation ends as a success for any delivered response; the business
                        // result is checked only afterwards.
                        closeRefreshOrLoading(type, true, (SmartRefreshLayout) findCachedView(R.id.refreshLayout));
                        if (t.isSuccessResult()) {
                            PagingBean data = t.getData();
                            Intrinsics.checkNotNullExpressionValue(data, "t.data");
                            // Every successful page overwrites totalCount, including a refresh, so
                            // the stopping point follows the newest total.
                            totalCount = data.getTotalCount();
                            switch (type) {
                                case Init:
                                case PulltoRefresh:
                                    BaseQuickAdapter quickAdapter = getAdapter();
                                    PagingBean firstPage = t.getData();
                                    Intrinsics.checkNotNullExpressionValue(firstPage, "t.data");
                                    // Refresh and Init replace the whole list with the first page.
                                    quickAdapter.setNewData(firstPage.getDatas());
                                    break;
                                case LoadMore:
                                    BaseQuickAdapter listAdapter = getAdapter();
                                    PagingBean nextPage = t.getData();
                                    Intrinsics.checkNotNullExpressionValue(nextPage, "t.data");
                                    List datas = nextPage.getDatas();
                                    Intrinsics.checkNotNullExpressionValue(datas, "t.data.datas");
                                    // LoadMore appends the new page after the records already
                                    // shown.
                                    listAdapter.addData(datas);
                                    break;
                            }
                        } else if (type == RefreshMode.LoadMore) {
                            pageIndex--;
                        }
                    }
                });
    }

    public final void initViews() {
        // The caller must put the bean under the "bean" key; without it machineDetail stays null
        // and the header shows empty text and a count of 0.
        machineDetail = (MachineDetailBean) getIntent().getSerializableExtra("bean");
        TextView tvPeople = (TextView) findCachedView(R.id.tvPeople);
        Intrinsics.checkNotNullExpressionValue(tvPeople, "tvPeople");
        StringBuilder sb = new StringBuilder();
        sb.append("划拨至：");
        String productName = "";
        // Header line: the label prefix, the buddy name, a space, then the buddy number, each
        // defaulting to "" when missing.
        String transferBuddyName = (machineDetail == null || (transferBuddyName = machineDetail.getTransferBuddyName()) == null) ? "" : transferBuddyName;
        sb.append(transferBuddyName).append(' ');
        String transferBuddyNo = (machineDetail == null || (transferBuddyNo = machineDetail.getTransferBuddyNo()) == null) ? "" : transferBuddyNo;
        tvPeople.setText(sb.append(transferBuddyNo).toString());
        TextView tvProductInfo = (TextView) findCachedView(R.id.tvProductInfo);
        Intrinsics.checkNotNullExpressionValue(tvProductInfo, "tvProductInfo");
        StringBuilder sb2 = new StringBuilder();
        if (machineDetail != null) {
            String name = machineDetail.getProductName();
            productName = name != null ? name : productName;
        }
        // Product line: the name, a full-width colon, the transfer count, then a unit character.
        tvProductInfo.setText(sb2.append(productName).append('：').append(machineDetail != null ? machineDetail.getTransferNum() : 0).append('张').toString());
        RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rvList);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rvList");
        // Three columns per grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.rvList);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "rvList");
        recyclerView2.setAdapter(getAdapter());
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findCachedView(R.id.refreshLayout);
        // This activity is passed to both registrations, through the OnRefreshListener and OnLoadMoreListener interfaces it
        // implements.
        smartRefreshLayout.setOnRefreshListener(this);
        ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).setOnLoadMoreListener(this);
        ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).autoRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galdavel_activity_transfer_record_detail);
        initNavigationBar(true, "下拨详情");
        setImmersionBarColor(R.color.common_bg_white, true);
        initViews();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
        // loadPage also resets pageIndex to 1 for PulltoRefresh.
        pageIndex = 1;
        loadPage(RefreshMode.PulltoRefresh);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
        // Stop paging once the loaded records reach the reported total
        if (getAdapter().getData().size() >= totalCount) {
            // totalCount starts at 0, so a pull-up before any successful page, or when the total
            // is 0, also ends paging here.
            refreshLayout.setNoMoreData(true);
        } else {
            loadPage(RefreshMode.LoadMore);
        }
    }

    /**
     * Each id is looked up with findViewById once and then served from the map; a null result is
     * stored but still reads as a miss, so it is looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
