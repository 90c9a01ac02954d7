/*
 * Shows a paged list of machine back records with pull-to-refresh and load-more, optionally
 * narrowed by product type and a search keyword. A refresh resets to page 1 and replaces the
 * adapter's data; a load-more advances pageIndex, appends the next page, and stops once the
 * adapter holds totalCount items. requestPage builds each request from the current field values.
 * onViewCreated must create the adapter before any refresh or load-more callback, since those read
 * it through getAdapter, which throws while it is unset.
 */
package helper.activity.modify;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.base.Presenter;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.helper.R;
import com.galbevo.helper.adapter.TransferRecordAdapter;
import com.galbevo.helper.entity.MachineBackRecord;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.util.misc.RxHelper;

import app.helper.network.ApiClient;

import io.reactivex.Observable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

public final class TransferRecordFragment extends BaseFragment<Presenter>
        implements OnRefreshListener, OnLoadMoreListener {

    /**
     * newInstance puts the product type in the arguments bundle, where onCreate reads it back.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Maps view ids to found views; created lazily by getCachedView and emptied in onDestroyView.
     */
    public HashMap viewCache;
    /**
     * Sent as searchMsg only when non-empty, so the initial empty string means no text filter.
     */
    public String searchKeyword = "";
    /**
     * Server-reported total record count, replaced on each successful response and compared with
     * the adapter's item count to stop load-more.
     */
    public int totalCount;
    /**
     * One-based page number: onRefresh resets it to 1, onLoadMore increments it before requesting,
     * and a failed load-more decrements it so a retry asks for the same page.
     */
    public int pageIndex = 1;
    /**
     * Stays null if onCreate finds no arguments; -1 means requestPage sends no product filter.
     */
    public Integer productType;
    public TransferRecordAdapter adapter;

    public static final class Companion {
        private Companion() {
        }

        public final TransferRecordFragment newInstance(int productType) {
            TransferRecordFragment fragment = new TransferRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("productType", productType);
            fragment.setArguments(bundle);
            return fragment;
        }

        public Companion(DefaultConstructorMarker markerVar) {
            this();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt yields 0 when the key is absent, so arguments not made by newInstance give
            // product type 0.
            this.productType = Integer.valueOf(arguments.getInt("productType"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.helper_fragment_transfer_self_record, viewGroup, false);
    }

    @Override
    public void onLoadMore() {
        // With totalCount 23 and pageSize 10, the adapter holds 20 after pages 1 and 2, so page 3
        // is requested; once it holds 23, the end branch runs instead.
        TransferRecordAdapter transferRecordAdapter = this.adapter;
        if (transferRecordAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        } else if (transferRecordAdapter.getData().size() >= this.totalCount) {
            ((RecyclerView) getCachedView(R.id.rvList)).post(new Runnable() {
                @Override
                public final void run() {
                    // Runs later, from the list's message queue, rather than inside the current
                    // load-more callback.
                    getAdapter(TransferRecordFragment.this).getLoadMoreModule().loadMoreEnd(true);
                }
            });
        } else {
            // Advanced before the request so requestPage sends the next page; type 1 marks the
            // result as an append.
            this.pageIndex++;
            requestPage(1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.rvList);
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rvList");
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter must exist before the listeners are set and autoRefresh runs, because their
        // callbacks read it through getAdapter.
        this.adapter = new TransferRecordAdapter();
        RecyclerView recyclerView2 = (RecyclerView) getCachedView(R.id.rvList);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "rvList");
        TransferRecordAdapter transferRecordAdapter = this.adapter;
        if (transferRecordAdapter != null) {
            recyclerView2.setAdapter(transferRecordAdapter);
            ((SmartRefreshLayout) getCachedView(R.id.refreshLayout)).setOnRefreshListener(this);
            TransferRecordAdapter transferRecordAdapter2 = this.adapter;
            if (transferRecordAdapter2 != null) {
                // Once load-more is registered, autoRefresh triggers onRefresh, which requests
                // page 1 as the first content.
                transferRecordAdapter2.getLoadMoreModule().setOnLoadMoreListener(this);
                ((SmartRefreshLayout) getCachedView(R.id.refreshLayout)).autoRefresh();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
    }

    public final void requestPage(final int refreshType) {
        // Type 0 replaces the list and type 1 appends.
        HashMap<String, Object> hashMap = new HashMap<>();
        Integer type = this.productType;
        // A product type of -1 leaves the key out; for example newInstance(-1) sends only paging,
        // operateType and any search text.
        if (type == null || type.intValue() != -1) {
            Intrinsics.checkNotNull(type);
            hashMap.put("productType", type);
        }
        hashMap.put("pageIndex", Integer.valueOf(this.pageIndex));
        if (!TextUtils.isEmpty(this.searchKeyword)) {
            hashMap.put("searchMsg", this.searchKeyword);
        }
        // With a fixed page size of 10, totalCount decides how many load-more rounds occur.
        hashMap.put("pageSize", 10);
        hashMap.put("operateType", 0);
        Observable<ResponseInfo<PagingBean<MachineBackRecord>>> queryMachineBack =
                ApiClient.getApi().queryMachineBack(RequestBodyUtil.mapToRawBody(hashMap));
        Intrinsics.checkNotNullExpressionValue(queryMachineBack, "HelperNetwork.getHelperA\u2026.mapToRawBody(paramsMap))");
        RxHelper.subscribe(queryMachineBack, this,
                new ResponseObserver<ResponseInfo<PagingBean<MachineBackRecord>>>() {
                    @Override
                    public void onNext(ResponseInfo<PagingBean<MachineBackRecord>> response) {
                        Intrinsics.checkNotNullParameter(response, "t");
                        // Called before the result is checked, with true whenever a response
                        // arrives, even when isSuccessResult is false.
                        TransferRecordFragment.this.handleRefreshOrLoad(refreshType, true,
                                (SmartRefreshLayout) TransferRecordFragment.this.getCachedView(R.id.refreshLayout));
                        if (response.isSuccessResult()) {
                            // Updated on every successful page, so a changed server total moves
                            // the point where load-more ends.
                            TransferRecordFragment.setTotalCount(TransferRecordFragment.this,
                                    response.getData().getTotalCount());
                            if (refreshType == 0) {
                                TransferRecordAdapter adapter = TransferRecordFragment.getAdapter(
                                        TransferRecordFragment.this);
                                PagingBean data = response.getData();
                                Intrinsics.checkNotNullExpressionValue(data, "t.data");
                                adapter.setNewData(data.getDatas());
                                // A fresh empty view is inflated on each refresh and shown by the
                                // adapter when the new page has no items.
                                View emptyView = View.inflate(TransferRecordFragment.this.getContext(),
                                        R.layout.common_no_data, null);
                                Intrinsics.checkNotNullExpressionValue(emptyView, "View.inflate(getContext(\u2026out.common_no_data, null)");
                                adapter.setEmptyView(emptyView);
                            } else {
                                RecyclerView recyclerView = (RecyclerView) TransferRecordFragment.this.getCachedView(
                                        R.id.rvList);
                                // Like the end state in onLoadMore, appending is posted to the
                                // list, and loadMoreComplete follows the added items in the same
                                // runnable.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        TransferRecordAdapter adapter = TransferRecordFragment.getAdapter(
                                                TransferRecordFragment.this);
                                        PagingBean data = response.getData();
                                        Intrinsics.checkNotNullExpressionValue(data, "t.data");
                                        List datas = data.getDatas();
                                        Intrinsics.checkNotNullExpressionValue(datas, "t.data.datas");
                                        adapter.addData(datas);
                                        TransferRecordFragment.getAdapter(TransferRecordFragment.this)
                                                .getLoadMoreModule()
                                                .loadMoreComplete();
                                    }
                                });
                            }
                        } else if (refreshType == 1) {
                            // An unsuccessful load-more result undoes the page advance and marks
                            // the load as failed; an unsuccessful refresh changes neither.
                            TransferRecordFragment.this.pageIndex--;
                            TransferRecordFragment.getAdapter(TransferRecordFragment.this)
                                    .getLoadMoreModule()
                                    .loadMoreFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Intrinsics.checkNotNullParameter(e, "e");
                        // Same rollback as an unsuccessful result, so retrying load-more asks for
                        // the failed page again.
                        if (refreshType == 1) {
                            TransferRecordFragment.this.pageIndex--;
                            TransferRecordFragment.getAdapter(TransferRecordFragment.this)
                                    .getLoadMoreModule()
                                    .loadMoreFail();
                        }
                        // Reported with false, then passed on to ResponseObserver's own error
                        // handling.
                        TransferRecordFragment.this.handleRefreshOrLoad(refreshType, false,
                                (SmartRefreshLayout) TransferRecordFragment.this.getCachedView(R.id.refreshLayout));
                        super.onError(e);
                    }
                });
    }

    public final void searchRecords(String searchMsg) {
        Intrinsics.checkNotNullParameter(searchMsg, "searchMsg");
        // Stored first so the refresh it triggers includes the keyword.
        this.searchKeyword = searchMsg;
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) getCachedView(R.id.refreshLayout);
        // getCachedView returns null when the fragment has no view; then only the keyword is
        // stored, and the next refresh uses it.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Intrinsics.checkNotNullParameter(refreshLayout, "refreshLayout");
        // Every refresh, whether pulled or started by autoRefresh, restarts at page 1 with type 0.
        this.pageIndex = 1;
        requestPage(0);
    }

    public static final TransferRecordAdapter getAdapter(TransferRecordFragment transferRecordFragment) {
        // Throws the uninitialized-property exception when called before onViewCreated has
        // assigned the adapter.
        TransferRecordAdapter transferRecordAdapter = transferRecordFragment.adapter;
        if (transferRecordAdapter != null) {
            return transferRecordAdapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
    }

    public static final void setTotalCount(TransferRecordFragment transferRecordFragment, int totalCount) {
        transferRecordFragment.totalCount = totalCount;
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        // With no view yet, or none any more, null is returned and nothing is cached.
        View root = getView();
        if (root == null) {
            return null;
        }
        View found = root.findViewById(id);
        this.viewCache.put(Integer.valueOf(id), found);
        return found;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache stops a later recreated view from being served views of the destroyed
        // hierarchy.
        clearViewCache();
    }
}
