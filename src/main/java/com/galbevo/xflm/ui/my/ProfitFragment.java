/*
 * Shows one paged list of profit records, selected by the productType and queryType passed through
 * its arguments. After the view is bound, init starts an automatic refresh, which reaches
 * onRefresh and loadData with type 0 to replace the list from page 1. Reaching the end calls
 * onLoadMore, which advances pageIndex and appends. pageIndex, totalCount and the adapter are
 * shared across these calls: totalCount from the last successful response decides when paging
 * stops, and pageIndex is stepped back when a load-more request fails so that page is asked for
 * again.
 */
package com.galbevo.xflm.ui.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.base.BaseFragment;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.util.misc.NetworkUtils;
import app.net.NetWork;

import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.xflm.adapter.ProfitListAdapter;
import com.galbevo.xflm.entity.ProfitDetailBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observer;

import java.util.HashMap;
import java.util.List;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class ProfitFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {
    public Unbinder binder;
    public ProfitListAdapter mAdapter;
    public int pageIndex = 1;
    public int productType;
    public int queryType;

    @BindView(2131362908)
    public SmartRefreshLayout refreshLayout;

    @BindView(2131363078)
    public RecyclerView rvList;
    public int totalCount;

    /**
     * The values go into the arguments Bundle rather than fields, so onCreate reads them back even
     * when the system recreates the fragment.
     */
    public static ProfitFragment newInstance(int productType, int queryType) {
        ProfitFragment profitFragment = new ProfitFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("productType", productType);
        bundle.putInt("queryType", queryType);
        profitFragment.setArguments(bundle);
        return profitFragment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Without arguments both types stay 0 and are sent to the server as 0.
        if (getArguments() != null) {
            this.productType = getArguments().getInt("productType");
            this.queryType = getArguments().getInt("queryType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(2131558633, viewGroup, false);
        // Binding must come before init, which configures rvList and refreshLayout; the Unbinder
        // is kept so onDestroyView can release them.
        this.binder = ButterKnife.bind(this, inflate);
        init();
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the rvList and refreshLayout fields are null until onCreateView binds a new
        // view.
        this.binder.unbind();
    }

    public final void init() {
        this.rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.mAdapter = new ProfitListAdapter(this.queryType);
        this.rvList.setAdapter(this.mAdapter);
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setOnLoadMoreListener(this);
        // autoRefresh fires onRefresh through the listener set above, so the first page loads
        // without a separate call.
        this.refreshLayout.autoRefresh();
    }

    // Pull to refresh: reload from the first page.
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        this.pageIndex = 1;
        loadData(0);
    }

    // Load more: stop once every item is shown, otherwise fetch the next page.
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with totalCount 25 and 10 per page, pages 1 to 3 leave 25 items in the adapter,
        // so the next pull marks no more data instead of requesting page 4.
        if (this.mAdapter.getData().size() >= this.totalCount) {
            refreshLayout.setNoMoreData(true);
        } else {
            this.pageIndex++;
            loadData(1);
        }
    }

    // loadType 0 replaces the list, any other value appends to it.
    public final void loadData(final int loadType) {
        HashMap hashMap = new HashMap();
        hashMap.put("productType", Integer.valueOf(this.productType));
        hashMap.put("queryType", Integer.valueOf(this.queryType));
        hashMap.put("pageIndex", Integer.valueOf(this.pageIndex));
        hashMap.put("pageSize", 10);
        // The request body is built from the map, the call runs on the io scheduler, and results
        // arrive on the main thread, so the handlers below may update the adapter and refresh
        // layout directly.
        NetWork.getApi().getProductProfit(RequestBodyUtil.mapToRawBody(hashMap)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLife()).map(new ResponseMapper<>()).subscribe(new Observer<ResponseInfo<PagingBean<ProfitDetailBean>>>() {
            @Override // io.reactivex.Observer
            public void onSubscribe(Disposable bVar) {
            }

            @Override // io.reactivex.Observer
            public void onNext(ResponseInfo<PagingBean<ProfitDetailBean>> responseInfo) {
                ProfitFragment profitFragment = ProfitFragment.this;
                // The refresh or load indicator is finished as successful for every delivered
                // response, before the response code is checked.
                profitFragment.handleRefreshOrLoad(loadType, true, profitFragment.refreshLayout);
                if (responseInfo.getCode() == 0) {
                    List<ProfitDetailBean> datas = responseInfo.getData().getDatas();
                    ProfitFragment.this.totalCount = responseInfo.getData().getTotalCount();
                    // A refresh replaces the data and sets the empty view for when that list has
                    // no items; a load more appends instead.
                    if (loadType == 0) {
                        ProfitFragment.this.mAdapter.setNewData(datas);
                        ProfitFragment.this.mAdapter.setEmptyView(View.inflate(ProfitFragment.this.getContext(), 2131558552, null));
                        return;
                    }
                    ProfitFragment.this.mAdapter.addData(datas);
                } else if (loadType == 1) {
                    ProfitFragment.this.pageIndex--;
                }
            }

            @Override // io.reactivex.Observer
            public void onError(Throwable th) {
                // The offline empty view is set only when no network is available; other errors
                // leave the current empty view in place.
                if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                    ProfitFragment.this.mAdapter.setEmptyView(View.inflate(ProfitFragment.this.getContext(), 2131558553, null));
                }
                ProfitFragment profitFragment = ProfitFragment.this;
                profitFragment.handleRefreshOrLoad(loadType, false, profitFragment.refreshLayout);
                // Example: after pages 1 and 2 load, onLoadMore moves pageIndex to 3; the request
                // fails, pageIndex drops back to 2, and the next load more asks for page 3 again.
                if (loadType == 1) {
                    ProfitFragment.this.pageIndex--;
                }
            }

            @Override // io.reactivex.Observer
            public void onComplete() {
            }
        });
    }
}
