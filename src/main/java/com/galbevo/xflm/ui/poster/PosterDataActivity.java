/*
 * Shows a horizontal strip of poster categories above a two-column grid of posters that loads page
 * by page. onCreate wires the refresh layout and both lists, then requests the categories. A
 * successful reply prepends an unfiltered entry, selects it and starts autoRefresh, which reaches
 * onRefresh and loads page one. Category taps, pull-to-refresh and load-more all go through
 * requestPosters, which reads the selected category from the top adapter and the shared pageIndex,
 * then replaces or appends the grid data. Tapping a poster opens SharePosterActivity with the
 * loaded list and the tapped position.
 */
package com.galbevo.xflm.ui.poster;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.base.BaseActivity;
import app.base.Presenter;
import app.base.RefreshMode;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.util.misc.RxHelper;
import app.net.NetWork;
import com.galbevo.xflm.R;
import com.galbevo.xflm.adapter.PosterItemAdapter;
import com.galbevo.xflm.adapter.PosterTopAdapter;
import com.galbevo.xflm.entity.NetPosterCategoryBean;
import com.galbevo.xflm.entity.PosterBean;
import com.galbevo.xflm.entity.PosterCategoryBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;

import java.util.HashMap;
import java.util.List;
import org.jetbrains.anko.internals.AnkoInternals;

public final class PosterDataActivity extends BaseActivity<Presenter> implements OnRefreshListener, OnLoadMoreListener {

    /**
     * One-based page to request. It is reset to 1 on refresh or a category change, raised by
     * load-more, and rolled back when that load fails.
     */
    public int pageIndex = 1;
    /**
     * Total poster count from the latest successful page; onLoadMore compares it with the number
     * of loaded items to decide when to stop.
     */
    public int totalCount;
    /**
     * Each adapter is created on first access through its factory singleton and then reused for
     * the life of the activity.
     */
    public final Lazy topAdapter$delegate = LazyKt.lazy(TopAdapterFactory.INSTANCE);
    public final Lazy itemAdapter$delegate = LazyKt.lazy(ItemAdapterFactory.INSTANCE);
    /**
     * Created by the first findViewCached call; maps view ids to the views found so far.
     */
    public HashMap viewCache;

    /**
     * Needs the top adapter to already hold categories with a valid selected position, because it
     * reads the selected entry's type.
     */
    public final void requestPosters(RefreshMode mode) {
        HashMap<String, Object> paramsMap = new HashMap<>();
        int selectedIndex = getTopAdapter().getSelectedPosition();
        int type = getTopAdapter().getData().get(selectedIndex).getType();
        // type -1 is the leading entry that applies no category filter
        if (type != -1) {
            paramsMap.put("queryType", type);
        }
        paramsMap.put("pageSize", 20);
        paramsMap.put("pageIndex", pageIndex);
        // Only NoPullToRefresh, the mode used for category taps, calls showLoading.
        if (mode == RefreshMode.NoPullToRefresh) {
            showLoading();
        }
        Observable<ResponseInfo<PagingBean<PosterBean>>> call = NetWork.getApi().getInviteResources(RequestBodyUtil.mapToRawBody(paramsMap));
        RxHelper.subscribe(call, this, new ResponseObserver<ResponseInfo<PagingBean<PosterBean>>>() {
            @Override
            public void onError(Throwable throwable) {
                // Runs before any other handling in both callbacks, so the refresh layout is
                // closed for this mode on failure as well as on success.
                closeRefreshOrLoading(mode, Boolean.TRUE, (SmartRefreshLayout) findViewCached(R.id.refreshLayout));
                super.onError(throwable);
                // Undoes the increment from onLoadMore. A failed page 3 leaves pageIndex at 2, so
                // the next load-more asks for page 3 again.
                if (mode == RefreshMode.LoadMore) {
                    pageIndex--;
                }
            }

            @Override
            public void onNext(ResponseInfo<PagingBean<PosterBean>> t) {
                closeRefreshOrLoading(mode, Boolean.TRUE, (SmartRefreshLayout) findViewCached(R.id.refreshLayout));
                if (t.isSuccessResult()) {
                    PagingBean<PosterBean> data = t.getData();
                    totalCount = data.getTotalCount();
                    // Both refresh modes replace the grid with the returned page; LoadMore appends
                    // the page after the items already shown.
                    if (mode == RefreshMode.PulltoRefresh || mode == RefreshMode.NoPullToRefresh) {
                        BaseQuickAdapter adapter = getItemAdapter();
                        List datas = data.getDatas();
                        adapter.setList(datas);
                    } else {
                        BaseQuickAdapter adapter = getItemAdapter();
                        List datas = data.getDatas();
                        adapter.addData(datas);
                    }
                } else if (mode == RefreshMode.LoadMore) {
                    pageIndex--;
                }
            }
        });
    }

    public final void requestCategories() {
        Observable<ResponseInfo<NetPosterCategoryBean>> call = NetWork.getApi().getInviteCategory(RequestBodyUtil.commonParams());
        RxHelper.subscribe(call, this, new ResponseObserver<ResponseInfo<NetPosterCategoryBean>>() {
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
            }

            @Override
            public void onNext(ResponseInfo<NetPosterCategoryBean> t) {
                if (t.isSuccessResult()) {
                    List<PosterCategoryBean> categoryList = t.getData().getCategoryList();
                    // Prepends the type -1 entry that requestPosters treats as no filter, so
                    // position 0 is the unfiltered list.
                    categoryList.add(0, new PosterCategoryBean(-1, ""));
                    getTopAdapter().setList(categoryList);
                    if (t.getData().getCategoryList().size() > 0) {
                        // The selection is set before autoRefresh so that the first poster request
                        // reads the unfiltered entry. autoRefresh reaches onRefresh through the
                        // listener registered in initRefreshLayout.
                        getTopAdapter().setSelectedPosition(0);
                        ((SmartRefreshLayout) findViewCached(R.id.refreshLayout)).autoRefresh();
                    }
                }
            }
        });
    }

    public final void initView() {
        initRefreshLayout();
        initTopList();
        initItemList();

        // Called after the listeners are registered, so the autoRefresh started by the category
        // reply is delivered to onRefresh.
        requestCategories();
    }

    public final void initRefreshLayout() {
        ((SmartRefreshLayout) findViewCached(R.id.refreshLayout)).setOnRefreshListener(this);
        ((SmartRefreshLayout) findViewCached(R.id.refreshLayout)).setOnLoadMoreListener(this);
    }

    public final void initItemList() {
        RecyclerView rvList = (RecyclerView) findViewCached(R.id.rvList);
        rvList.setLayoutManager(new GridLayoutManager(this, 2));
        RecyclerView rvList2 = (RecyclerView) findViewCached(R.id.rvList);
        rvList2.setAdapter(getItemAdapter());

        getItemAdapter().setOnItemClickListener(new OnItemClickListener() {

            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                // Passes a copy of every loaded poster along with the tapped position, so the next
                // screen receives the whole list rather than a single item.
                startActivity(AnkoInternals.createIntent(PosterDataActivity.this, SharePosterActivity.class, new Pair[]{new Pair<>("posterBean", new java.util.ArrayList<>(getItemAdapter().getData())), new Pair<>("mPosition", position)}));
            }
        });
    }

    public final void initTopList() {
        RecyclerView rvTopList = (RecyclerView) findViewCached(R.id.rvTopList);
        rvTopList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        RecyclerView rvTopList2 = (RecyclerView) findViewCached(R.id.rvTopList);
        rvTopList2.setAdapter(getTopAdapter());

        getTopAdapter().setOnItemClickListener(new OnItemClickListener() {

            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int position) {
                getTopAdapter().setSelectedPosition(position);
                // a new category starts from its first page
                pageIndex = 1;
                requestPosters(RefreshMode.NoPullToRefresh);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558473);
        initNavigationBar(true, "");
        setImmersionBarColor(2131099808, true);
        initView();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh restarts the currently selected category at page 1.
        pageIndex = 1;
        requestPosters(RefreshMode.PulltoRefresh);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Stops once every reported item is loaded. With totalCount 45 and pages of 20, pages 1
        // and 2 give 40 items, so page 3 is fetched; after that 45 >= 45 and the layout is marked
        // as having no more data.
        if (getItemAdapter().getData().size() >= totalCount) {
            refreshLayout.setNoMoreData(true);
        } else {
            pageIndex++;
            requestPosters(RefreshMode.LoadMore);
        }
    }

    /**
     * Caches findViewById results per id. A null result is stored too, but it is looked up again
     * on the next call because get returns null for it.
     */
    public View findViewCached(int strId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View)viewCache.get(strId);
        if (view == null) {
            view = this.findViewById(strId);
            viewCache.put(strId, view);
        }

        return view;
    }

    public final PosterItemAdapter getItemAdapter() {
        return (PosterItemAdapter) itemAdapter$delegate.getValue();
    }

    public final PosterTopAdapter getTopAdapter() {
        return (PosterTopAdapter) topAdapter$delegate.getValue();
    }
}
