/*
 * Shows the user's 享豆 balance, with a two-tab, pull-to-refresh, paged list of detail records.
 * onCreate builds the tabs, the list and the rules button in initViews, registers the activity as
 * refresh and load-more listener, then starts an automatic refresh. Every refresh, load-more or
 * tab change goes through loadData, which shares pageIndex, accountType and totalCount across
 * calls. A refresh resets to page 1 and replaces the list and header figures. A load-more advances
 * one page and appends, and a failed load-more steps the page back.
 */
package com.galbevo.xflm.ui.my;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.galbevo.commonbase.entity.PageIntegralBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.xflm.R;
import com.galbevo.xflm.adapter.IntegralAdapter;
import com.galbevo.xflm.entity.HomeTabBean;
import com.galbevo.xflm.entity.IntegralDetailBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.base.BaseActivity;
import app.base.Presenter;
import app.base.RefreshMode;
import app.net.NetWork;
import app.popup.XdDialogPopup;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import io.reactivex.schedulers.Schedulers;
import androidx.core.content.ContextCompat;
import com.flyco.tablayout.listener.OnTabSelectListener;

public final class MyIntegralActivity extends BaseActivity<Presenter> implements OnTabSelectListener, OnRefreshListener, OnLoadMoreListener {
    /**
     * The first call for an id goes to findViewById and stores the result. Later calls return the
     * stored view.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), found);
        return found;
    }

    public HashMap _$_findViewCache;
    @Override
    public void onTabReselect(int position) {
    }

    /**
     * 1-based page number of the last request. loadData resets it to 1 on refresh, raises it by
     * one on load-more, and the callbacks undo that raise on failure.
     */
    public int pageIndex = 1;
    /**
     * Set from every successful response. onLoadMore compares the loaded item count against it to stop
     * paging.
     */
    public int totalCount;
    /**
     * Sent with every request. onTabSelect sets it to the selected tab position.
     */
    public int accountType;
    public final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    /**
     * Kotlin lazy delegate: the IntegralAdapter is created on the first getAdapter call, and the
     * same instance is returned afterwards.
     */
    public final Lazy adapter$delegate = LazyKt.lazy(IntegralAdapterFactory.INSTANCE);

    /**
     * Tab order matters: positions 0 and 1 added here map to accountType 0 and 1 in onTabSelect.
     */
    public final void initViews() {
        this.tabEntities.add(new HomeTabBean("享豆收入"));
        this.tabEntities.add(new HomeTabBean("操作记录"));
        ((CommonTabLayout) _$_findCachedViewById(R.id.tabIntegral)).setTabData(this.tabEntities);
        ((CommonTabLayout) _$_findCachedViewById(R.id.tabIntegral)).setOnTabSelectListener(this);
        CommonTabLayout commonTabLayout = (CommonTabLayout) _$_findCachedViewById(R.id.tabIntegral);
        commonTabLayout.setCurrentTab(0);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(getAdapter());
        TextView textView = (TextView) findViewById(2131363830);
        textView.setVisibility(View.VISIBLE);
        // Bounds must be set before setCompoundDrawables, which draws the drawable at its bounds.
        // Here they are the drawable's minimum width and height.
        Drawable drawable = textView.getResources().getDrawable(2131230828);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setText(" 享豆规则");
        textView.setTextColor(ContextCompat.getColor(this, 2131099840));
        ((LinearLayout) findViewById(2131362687)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                new XdDialogPopup(MyIntegralActivity.this).showPopupWindow();
            }
        });
    }

    public final IntegralAdapter getAdapter() {
        return (IntegralAdapter) this.adapter$delegate.getValue();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData(RefreshMode.PulltoRefresh);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Once loaded items reach totalCount, no request is made. For example, 30 items with
        // totalCount 30 goes to setNoMoreData(true).
        if (getAdapter().getData().size() >= this.totalCount) {
            refreshLayout.setNoMoreData(true);
        } else {
            loadData(RefreshMode.LoadMore);
        }
    }

    @Override
    public void onTabSelect(int position) {
        // Positions other than 0 and 1 are ignored. A tab change always reloads from page 1 with
        // the new account type.
        if (position == 0) {
            this.accountType = 0;
            loadData(RefreshMode.PulltoRefresh);
        } else if (position == 1) {
            this.accountType = 1;
            loadData(RefreshMode.PulltoRefresh);
        }
    }

    public final void loadData(final RefreshMode refreshMode) {
        showLoading();
        HashMap<String, Object> map = new HashMap<>();
        map.put("accountType", Integer.valueOf(this.accountType));
        // Paging example: after a refresh pageIndex is 1, and two load-mores send 2, then 3. With
        // the fixed page size of 10, page 3 asks for items 21 to 30.
        switch (refreshMode) {
            case PulltoRefresh:
                this.pageIndex = 1;
                break;
            case LoadMore:
                this.pageIndex++;
                break;
        }
        map.put("pageIndex", Integer.valueOf(this.pageIndex));
        map.put("pageSize", 10);
        // The request runs on the io scheduler and is delivered on the main thread. bindToLife
        // ties it to the activity lifecycle, and ResponseMapper maps the raw response before
        // onNext.
        NetWork.getApi().getXdAccountDetail(RequestBodyUtil.mapToRawBody(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLife()).map(new ResponseMapper<>()).subscribe(new ResponseObserver<ResponseInfo<PageIntegralBean<IntegralDetailBean>>>() {
            @Override
            public void onNext(ResponseInfo<PageIntegralBean<IntegralDetailBean>> t) {
                MyIntegralActivity.this.hideLoading();
                // The refresh or loading indicator is closed on every delivered response,
                // successful or not.
                MyIntegralActivity.this.closeRefreshOrLoading(refreshMode, Boolean.TRUE, (SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout));
                // An unsuccessful load-more takes back the page step made in loadData, so the next
                // load-more asks for the same page; for example, 3 falls back to 2.
                if (!t.isSuccessResult() && refreshMode == RefreshMode.LoadMore) {
                    pageIndex--;
                }
                if (t.isSuccessResult()) {
                    // Updated on every successful response. onLoadMore compares the adapter size
                    // against this value.
                    totalCount = t.getData().getTotalCount();
                    switch (refreshMode) {
                        case PulltoRefresh:
                            // A refresh replaces the whole list and clears the no-more-data flag,
                            // so load-more works again after an earlier end of list.
                            getAdapter().setList(t.getData().getDatas());
                            ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).resetNoMoreData();
                            TextView balanceIntegral = (TextView) _$_findCachedViewById(R.id.balanceIntegral);
                            balanceIntegral.setText(String.valueOf(t.getData().getIntegralAmount()));
                            TextView expensesAmt = (TextView) _$_findCachedViewById(R.id.expensesAmt);
                            // Expense and income figures get the unit suffix " 个".
                            expensesAmt.setText(t.getData().getExpensesAmt() + " 个");
                            TextView incomeAmt = (TextView) _$_findCachedViewById(R.id.incomeAmt);
                            incomeAmt.setText(t.getData().getIncomeAmt() + " 个");
                            HcTextView freezeIntegral = (HcTextView) _$_findCachedViewById(R.id.freezeIntegral);
                            // The frozen line is shown only for amounts above zero. Zero or less
                            // hides it.
                            if (t.getData().getFreezeIntegral() > 0) {
                                freezeIntegral.setVisibility(View.VISIBLE);
                                freezeIntegral.setText("已冻结：" + t.getData().getFreezeIntegral() + "个");
                            } else {
                                freezeIntegral.setVisibility(View.GONE);
                            }
                            break;
                        // A load-more only appends records; the header figures keep their values
                        // from the last refresh.
                        case LoadMore:
                            List<IntegralDetailBean> datas = t.getData().getDatas();
                            getAdapter().addData(datas);
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors also close the indicator, passing FALSE, and roll back a
                // load-more page step as an unsuccessful result does.
                MyIntegralActivity.this.closeRefreshOrLoading(refreshMode, Boolean.FALSE, (SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout));
                if (refreshMode == RefreshMode.LoadMore) {
                    pageIndex--;
                }
                MyIntegralActivity.this.hideLoading();
                super.onError(e);
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558467);
        initNavigationBar(true, "我的享豆");
        setImmersionBarColor(2131100178, true);
        initViews();
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).setOnRefreshListener(this);
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).setOnLoadMoreListener(this);
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).autoRefresh();
    }
}
