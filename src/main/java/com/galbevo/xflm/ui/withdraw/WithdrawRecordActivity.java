/*
 * Lists withdrawal records for one account brand, with pull-to-refresh and paging. init wires the
 * list, the refresh callbacks and the item click, then loadBrands fetches the brands. The first
 * brand goes to showBrand, which stores it in selectedAccount and calls autoRefresh; that reaches
 * onRefresh, which loads page 1. Paging state lives in pageIndex and totalCount, which are shared
 * by onRefresh, onLoadMore and the response handlers of loadRecords. Tapping a row opens
 * WithdrawDetailActivity with that row's cash order number.
 */
package com.galbevo.xflm.ui.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.xflm.R;
import com.galbevo.xflm.R2;
import com.galbevo.xflm.adapter.WithdrawRecordAdapter;
import com.galbevo.xflm.entity.AccountListBean;
import com.galbevo.xflm.entity.NetAccountListBean;
import com.galbevo.xflm.entity.WithdrawRecordBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import app.base.BaseActivity;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.util.misc.DensityUtils;
import app.util.misc.NetworkUtils;
import app.net.NetWork;
import app.popup.BrandPopup;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class WithdrawRecordActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R2.id.rvList)
    public RecyclerView rvList;
    @BindView(R2.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R2.id.ll_brand_type)
    public View llBrandType;
    @BindView(R2.id.tv_branch_type)
    public TextView tvBranchType;

    public WithdrawRecordAdapter adapter;

    /**
     * Brand whose records are listed. loadRecords reads it without a null check, so showBrand must
     * set it before any refresh runs.
     */
    public AccountListBean selectedAccount;
    /**
     * One-based page number for the next request; onLoadMore raises it before loading, and
     * loadRecords lowers it again when that load fails.
     */
    public int pageIndex = 1;
    /**
     * Total record count from the last successful page; onLoadMore compares it with the adapter
     * size to decide whether more pages exist.
     */
    public int totalCount;
    public BrandPopup brandPopup;
    public ArrayList<AccountListBean> brandList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_withdraw_record);
        ButterKnife.bind(this);
        setImmersionBarColor(R.color.white, true);
        initNavigationBar(true, "提现记录");
        MobclickAgent.onEvent(this, "HomeIconClick", "提现记录");
        init();
    }

    /**
     * Clicks do nothing until loadBrands has filled brandList; the popup's callback passes the
     * chosen brand to showBrand, which reloads the list.
     */
    private void onBrandClick(View view) {
        if (brandList.size() > 0) {
            brandPopup.show(llBrandType, brandList, new Function1<AccountListBean, Unit>() {
                @Override
                public Unit invoke(AccountListBean accountListBean) {
                    showBrand(accountListBean);
                    return null;
                }
            });
        }
    }

    public final void loadBrands(){
        showLoading();
        NetWork.getApi().getBuddyAccountList(RequestBodyUtil.commonParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<NetAccountListBean>>() {
                    @Override
                    public void onNext(ResponseInfo<NetAccountListBean> responseInfo) {
                        hideLoading();
                        if (responseInfo.isSuccessResult()) {
                            // The list is replaced, not merged, so repeated calls do not duplicate
                            // brands.
                            if (brandList.size() > 0) {
                                brandList.clear();
                            }
                            brandList.addAll(responseInfo.getData().getBrandList());
                            // The selector row is shown only when there are at least two brands;
                            // in both cases the first brand is selected, which starts the record
                            // load. With no brands no records are loaded and selectedAccount stays
                            // null.
                            if (brandList.size() > 0) {
                                if (brandList.size() > 1) {
                                    llBrandType.setVisibility(View.VISIBLE);
                                } else {
                                    llBrandType.setVisibility(View.GONE);
                                }
                                showBrand(brandList.get(0));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        super.onError(ex);
                        hideLoading();
                    }
                });
    }

    /**
     * 请求提现列表
     */
    public final void loadRecords(final int loadType) {
        // loadType 0 replaces the list with page 1 and sets the empty view; any other value
        // appends the page. Every request asks for 10 records.
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("accBrandType", selectedAccount.getBrandType());
        map.put("pageSize", 10);

        NetWork.getApi().getCashList(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(new ResponseMapper<>())
                .subscribe(new Observer<ResponseInfo<PagingBean<WithdrawRecordBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseInfo<PagingBean<WithdrawRecordBean>> o) {
                        // handleRefreshOrLoad is called before the result code is checked, with
                        // true for any reply that arrives; onError calls it with false.
                        handleRefreshOrLoad(loadType, true, refreshLayout);
                        if (o.getCode() == 0) {
                            List<WithdrawRecordBean> datas = o.getData().getDatas();
                            totalCount = o.getData().getTotalCount();
                            if (loadType == 0) {
                                adapter.setList(datas);
                                View view = View.inflate(WithdrawRecordActivity.this, R.layout.empty_data, null);
                                adapter.setEmptyView(view);
                            } else {
                                adapter.addData(datas);
                            }
                        } else if (loadType != 0) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (loadType != 0) {
                            pageIndex--;
                        }
                        // The no-network empty view is used only when the device is offline; other
                        // errors keep whatever empty view was set before.
                        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                            View view = View.inflate(WithdrawRecordActivity.this, R.layout.empty_no_data, null);
                            adapter.setEmptyView(view);
                        }
                        handleRefreshOrLoad(loadType, false, refreshLayout);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public final void showBrand(AccountListBean bean) {
        selectedAccount = bean;
        // Concatenating an empty string turns a null brand name into the text "null" rather than
        // passing null.
        tvBranchType.setText(selectedAccount.getBrandTypeName() + "");
        // autoRefresh puts the layout into refreshing, which calls onRefresh and so loads page 1
        // for the new brand.
        refreshLayout.autoRefresh();
    }

    public final void bindBrandClick() {
        llBrandType.setOnClickListener(this::onBrandClick);
    }

    /**
     * 初始化
     */
    public final void init() {
        bindBrandClick();
        brandPopup = new BrandPopup(this);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WithdrawRecordAdapter();
        rvList.setAdapter(adapter);
        rvList.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).drawable(R.drawable.driver_gray_e9_bg).size(DensityUtils.dp2px(0.5f)).build());
        // The listeners are attached before loadBrands runs, so the autoRefresh issued after the
        // brands arrive reaches onRefresh.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(WithdrawRecordActivity.this, WithdrawDetailActivity.class);
                // The qualified field is used because the listener's parameter shadows it; the
                // order number goes into the "orderNo" extra that WithdrawDetailActivity.init
                // reads.
                intent.putExtra("orderNo", WithdrawRecordActivity.this.adapter.getData().get(position).getCashOrderNo());
                startActivity(intent);
            }
        });
        loadBrands();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadRecords(0);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example with 23 records and pages of 10: after pages 1 and 2 the adapter holds 20, so
        // page 3 is requested; once it holds 23, the next pull marks no more data without sending
        // a request.
        if (adapter.getData().size() >= totalCount) {
            refreshLayout.setNoMoreData(true);
        } else {
            pageIndex++;
            loadRecords(1);
        }
    }
}
