/*
 * Shows a paged, pull-to-refresh list of machine transfer records that can be filtered by product
 * type and search text. A factory stores the product type in the fragment arguments, and onCreate
 * reads it back. When the view is created, the list and refresh listeners are wired up and an
 * automatic refresh starts. Refresh and load-more both call loadData, which posts the current page
 * and filters to queryMachineBack. loadData then replaces or appends the adapter data depending on
 * loadType, and rolls pageIndex back when a load-more fails. Views are looked up through a
 * per-fragment cache that is cleared when the view is destroyed.
 */
package helper.activity.modify;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.helper.R;
import com.galbevo.helper.adapter.TransferSelfRecordAdapter;
import com.galbevo.helper.entity.MachineBackRecord;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.util.misc.RxHelper;
import app.base.BaseFragment;
import app.base.Presenter;
import app.helper.network.ApiClient;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Objects;

public final class TransferSelfRecordFragment extends BaseFragment<Presenter> implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Empty means no searchMsg parameter is sent; search() sets it before triggering a refresh.
     */
    public String searchMsg = "";
    /**
     * One-based page number; refresh resets it to 1, load-more increments it, and a failed
     * load-more decrements it again.
     */
    public int pageIndex = 1;
    /**
     * Total record count from the last successful response, compared against the adapter size to
     * decide when paging ends.
     */
    public int totalCount;
    /**
     * Stays null when the fragment has no arguments; the value -1 requests every product type.
     */
    public Integer productType;
    public TransferSelfRecordAdapter adapter;
    public static final FragmentFactory factory = new FragmentFactory();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // getInt yields 0 if the bundle lacks the key, so instances not built through the
            // factory get product type 0.
            this.productType = Integer.valueOf(arguments.getInt("productType"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.helper_fragment_transfer_self_record, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView rvList = (RecyclerView) findViewCached(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(getContext()));
        this.adapter = new TransferSelfRecordAdapter();
        RecyclerView rvList2 = (RecyclerView) findViewCached(R.id.rvList);
        rvList2.setAdapter(this.adapter);
        ((SmartRefreshLayout) findViewCached(R.id.refreshLayout)).setOnRefreshListener(this);
        // The load-more module calls onLoadMore when the list scrolls near its end; the refresh
        // layout calls onRefresh.
        this.adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        ((SmartRefreshLayout) findViewCached(R.id.refreshLayout)).autoRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting before loadData makes the request fetch page 1, whose result replaces the
        // whole list.
        this.pageIndex = 1;
        loadData(0);
    }

    @Override
    public void onLoadMore() {
        TransferSelfRecordAdapter transferSelfRecordAdapter = this.adapter;
        // With totalCount 25 and pageSize 10, pages 1 to 3 bring the list to 25 items, so the next
        // trigger ends paging instead of requesting page 4.
        if (transferSelfRecordAdapter.getData().size() >= this.totalCount) {
            ((RecyclerView) findViewCached(R.id.rvList)).post(new Runnable() {

                @Override
                public final void run() {
                    // Posted to the list's message queue rather than called directly while the
                    // adapter is dispatching the load-more callback.
                    adapter.getLoadMoreModule().loadMoreEnd(true);
                }
            });
            return;
        }
        this.pageIndex++;
        loadData(1);
    }

    // loadType: 0 = refresh (replace the list), 1 = load more (append to the list)
    public final void loadData(int loadType) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        Integer type = this.productType;
        // -1 means all product types, so no filter is sent
        if (type == null || type.intValue() != -1) {
            paramsMap.put("productType", Objects.requireNonNull(type));
        }
        // pageIndex was already set by onRefresh or onLoadMore before this call.
        paramsMap.put("pageIndex", Integer.valueOf(this.pageIndex));
        if (!TextUtils.isEmpty(this.searchMsg)) {
            paramsMap.put("searchMsg", this.searchMsg);
        }
        paramsMap.put("pageSize", 10);
        paramsMap.put("operateType", 1);
        // The map is serialized as a raw request body; operateType is always 1 and the page size
        // is fixed at 10.
        Observable<ResponseInfo<PagingBean<MachineBackRecord>>> machineBackRecord = ApiClient.getApi().queryMachineBack(RequestBodyUtil.mapToRawBody(paramsMap));
        RxHelper.subscribe(machineBackRecord, this, new ResponseObserver<ResponseInfo<PagingBean<MachineBackRecord>>>() {
            @Override
            public void onNext(ResponseInfo<PagingBean<MachineBackRecord>> t) {
                // Runs before the success check so the refresh or load indicator stops even when
                // the result is not a success.
                handleRefreshOrLoad(loadType, true, (SmartRefreshLayout) findViewCached(R.id.refreshLayout));
                if (t.isSuccessResult()) {
                    totalCount = t.getData().getTotalCount();
                    if (loadType == 0) {
                        // A refresh replaces the data outright; the empty view is inflated again
                        // on every refresh and shows when the list is empty.
                        adapter.setNewData(t.getData().getDatas());
                        View emptyView = View.inflate(getContext(), R.layout.common_no_data, null);
                        adapter.setEmptyView(emptyView);
                    } else {
                        ((RecyclerView) findViewCached(R.id.rvList)).post(new Runnable() {
                            @Override
                            public final void run() {
                                // Appended items come from the page that onLoadMore advanced to.
                                adapter.addData(t.getData().getDatas());
                                adapter.getLoadMoreModule().loadMoreComplete();
                            }
                        });
                    }
                } else if (loadType == 1) {
                    // Undoing the increment makes the next load-more retry the same page rather
                    // than skip it.
                    pageIndex--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only load-more rolls pageIndex back; a failed refresh keeps it at 1.
                if (loadType == 1) {
                    pageIndex--;
                    adapter.getLoadMoreModule().loadMoreFail();
                }
                handleRefreshOrLoad(loadType, false, (SmartRefreshLayout) findViewCached(R.id.refreshLayout));
                super.onError(e);
            }
        });
    }

    public final void search(String term) {
        // The term is kept for every later page request until search is called again.
        this.searchMsg = term;
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) findViewCached(R.id.refreshLayout);
        // The layout is null when the fragment has no view yet, so calling search early only
        // stores the term.
        if (smartRefreshLayout != null) {
            smartRefreshLayout.autoRefresh();
        }
    }

    public HashMap viewCache;

    public static final class FragmentFactory {
        private FragmentFactory() {
        }

        /**
         * The type is stored in the arguments so that onCreate can read it.
         */
        public final TransferSelfRecordFragment newInstance(int type) {
            TransferSelfRecordFragment transferSelfRecordFragment = new TransferSelfRecordFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("productType", type);
            transferSelfRecordFragment.setArguments(arguments);
            return transferSelfRecordFragment;
        }
    }

    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Looks a view up by id once and keeps it for later calls
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        // Before onCreateView or after onDestroyView there is no root view, and null is returned
        // without caching anything.
        View root = getView();
        if (root == null) {
            return null;
        }
        View found = root.findViewById(id);
        // A missing id caches null, which the lookup above treats as a miss, so it is searched
        // again on the next call.
        this.viewCache.put(Integer.valueOf(id), found);
        return found;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache keeps views from the destroyed hierarchy from being returned once a
        // new view is created.
        clearViewCache();
    }
}
