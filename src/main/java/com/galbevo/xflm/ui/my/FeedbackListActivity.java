/*
 * Shows the user's submitted feedback as a paged list with pull-to-refresh and load-more, and
 * opens the compose screen or a detail screen from it. Both refresh and load-more go through
 * loadFeedbacks, which replaces the list for load type 0 and appends otherwise, sharing pageIndex
 * and totalCount across calls. init ends with autoRefresh, which calls onRefresh to fetch page 1,
 * and a successful return from FeedbackActivity reloads page 1 the same way.
 */
package com.galbevo.xflm.ui.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.xflm.R;
import com.galbevo.xflm.adapter.FeedbackListAdapter;
import com.galbevo.xflm.entity.FeedbackBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.base.BaseActivity;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.util.misc.NetworkUtils;
import app.net.NetWork;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import io.reactivex.schedulers.Schedulers;

public class FeedbackListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.rv_list)
    public RecyclerView rvList;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;

    /**
     * One-based page number of the most recently requested page.
     */
    public int pageIndex = 1;
    /**
     * Total item count reported by the last successful response; load-more stops once the adapter
     * holds this many.
     */
    public int totalCount;
    public FeedbackListAdapter feedbackAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xflm_activity_feedback_list);
        ButterKnife.bind(this);
        initNavigationBar(true, "反馈列表");
        setImmersionBarColor(R.color.common_white_bg, true);

        init();
    }

    @OnClick({R.id.btn_add})
    public void onViewClicked() {
        // Request code 100 is the value onActivityResult matches.
        startActivityForResult(new Intent(this, FeedbackActivity.class), 100);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful submit triggers a reload; cancelling leaves the list unchanged.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            pageIndex = 1;
            loadFeedbacks(0);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        pageIndex = 1;
        loadFeedbacks(0);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With pages of 6 and totalCount 14, pages 1 to 3 bring the adapter to 14 items, and the
        // next pull then marks the list as having no more data instead of requesting page 4.
        if (feedbackAdapter.getData().size() >= totalCount) {
            refreshLayout.setNoMoreData(true);
        } else {
            pageIndex++;
            loadFeedbacks(1);
        }
    }

    /**
     * loadType 0 replaces the list from page 1; any other value appends the page at pageIndex.
     */
    public final void loadFeedbacks(int loadType){
        HashMap<String, Object> baseMap = new HashMap<>();
        baseMap.put("pageIndex", pageIndex);
        baseMap.put("pageSize", 6);
        NetWork.getApi().getFeedbackList(RequestBodyUtil.mapToRawBody(baseMap)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife()).map(new ResponseMapper<>()).subscribe(new Observer<ResponseInfo<PagingBean<FeedbackBean>>>() {
            @Override
            public void onNext(ResponseInfo<PagingBean<FeedbackBean>> data) {
                // The indicator is closed as successful even when the server reports failure.
                finishLoading(loadType, true);
                if (data.isSuccessResult()) {
                    List<FeedbackBean> list = data.getData().getDatas();
                    totalCount = data.getData().getTotalCount();
                    if (loadType == 0) {
                        feedbackAdapter.setNewData(list);
                        // The empty view is set after the data so it is shown only when the fresh
                        // list is empty.
                        feedbackAdapter.setEmptyView(View.inflate(FeedbackListActivity.this, R.layout.common_no_data, null));
                    } else {
                        feedbackAdapter.addData(list);
                    }
                } else if (loadType != 0) {
                    // Rolling back after a failed load-more makes the next pull request the same
                    // page again.
                    pageIndex--;
                }
            }

            @Override
            public void onError(Throwable t) {
                // Without network the no-network view replaces the empty view; other errors keep
                // the current list.
                if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance()))
                    feedbackAdapter.setEmptyView(View.inflate(FeedbackListActivity.this, R.layout.common_no_net, null));
                if (loadType != 0) {
                    pageIndex--;
                }
                finishLoading(loadType, false);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }
        });
    }

    /**
     * Closes whichever indicator the request started: refresh for 0, load-more otherwise.
     */
    public final void finishLoading(int refreshType, boolean isSuccess){
        if (refreshType == 0) {
            refreshLayout.finishRefresh(isSuccess);
        } else {
            refreshLayout.finishLoadMore(isSuccess);
        }
    }

    public final void init(){
        feedbackAdapter = new FeedbackListAdapter();
        rvList.setAdapter(feedbackAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        rvList.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
        });
        // The clicked item is passed to the detail screen as the "feedback" extra.
        feedbackAdapter.setOnItemClickListener((adapter, view, position) -> startActivity(new Intent(this, FeedBackDetailActivity.class)
                .putExtra("feedback", feedbackAdapter.getData().get(position))));
        refreshLayout.autoRefresh();
    }
}
