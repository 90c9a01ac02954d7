package app.base.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galbevo.commonbase.R;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.base.BaseFragment;
import app.base.Presenter;
import app.net.ResponseObserver;

/**
 * A paged list screen: a SmartRefreshLayout around a RecyclerView whose adapter the subclass sets in
 * initView. Refresh loads page 1 again (loadType 0), load-more asks for the next page (loadType 1);
 * the subclass sends getPageIndex() and subscribes a ListObserver(loadType).
 */
public abstract class BaseListFragment<P extends Presenter, T> extends BaseFragment<P> {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    private int pageIndex = 1;
    private int totalCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_fragment_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setOnRefreshListener(layout -> {
            pageIndex = 1;
            loadData(0);
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            pageIndex++;
            loadData(1);
        });
        initView();
    }

    /** Sets the adapter and the list's options; a list that loads at once calls autoRefresh here. */
    protected abstract void initView();

    /** Requests page getPageIndex(); loadType 0 replaces the list, 1 appends to it. */
    protected abstract void loadData(int loadType);

    /** After each page: the total count is set, for a host that shows it. */
    protected void notifyParentActivity() {
    }

    /** After each page, with its PagingBean, for a host that shows the page's extra totals. */
    protected void showTransferTotal(Object data) {
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public BaseQuickAdapter<T, BaseViewHolder> getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseQuickAdapter<T, BaseViewHolder> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /** Puts a page into the adapter and ends the refresh or load-more it answers. */
    public class ListObserver extends ResponseObserver<ResponseInfo<PagingBean<T>>> {
        private final int loadType;

        public ListObserver(int loadType) {
            this.loadType = loadType;
        }

        @Override
        public void onNext(ResponseInfo<PagingBean<T>> t) {
            handleRefreshOrLoad(loadType, true, refreshLayout);
            hideLoading();
            if (!t.isSuccessResult()) {
                if (loadType == 1) {
                    pageIndex--;
                }
                return;
            }
            PagingBean<T> page = t.getData();
            totalCount = page.getTotalCount();
            if (loadType == 0) {
                adapter.setNewData(page.getDatas());
                adapter.setEmptyView(View.inflate(getContext(), R.layout.common_no_data, null));
            } else {
                adapter.addData(page.getDatas());
            }
            refreshLayout.setNoMoreData(adapter.getData().size() >= totalCount);
            notifyParentActivity();
            showTransferTotal(page);
        }

        @Override
        public void onError(Throwable e) {
            handleRefreshOrLoad(loadType, false, refreshLayout);
            hideLoading();
            if (loadType == 1) {
                pageIndex--;
            }
        }
    }
}
