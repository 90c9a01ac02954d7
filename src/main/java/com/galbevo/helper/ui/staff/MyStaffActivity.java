/*
 * Shows a paged, sortable staff list with a total count, backed by getEmpList. loadStaffList sends
 * pageIndex, a page size of 10 and orderBy, then replaces the adapter data on a pull refresh or
 * appends it on load more; failures roll pageIndex back so the same page is asked for again. Pull
 * to refresh, the sort popup and an IntHolder event with value 0 restart at page 1. The adapter's
 * load-more module moves forward a page until the loaded rows reach staffTotal. Tapping a row
 * opens StaffDetailChartActivity with the row's StaffBean under the staff extra.
 */
package com.galbevo.helper.ui.staff;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.helper.R;
import com.galbevo.helper.adapter.MyStaffListAdapter;
import com.galbevo.helper.entity.StaffBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.base.BaseActivity;
import app.base.Presenter;
import app.base.RefreshMode;
import app.net.ResponseObserver;
import app.net.RequestBodyUtil;
import app.util.misc.RxHelper;
import app.helper.model.IntHolder;
import app.helper.network.ApiClient;
import app.helper.popup.StaffSortPopup;

import io.reactivex.Observable;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的员工
 */
public final class MyStaffActivity
  extends BaseActivity<Presenter>
  implements OnRefreshListener, OnLoadMoreListener
{
  public MyStaffListAdapter mAdapter;
  /**
   * Total from the last successful reply and 0 before any; onLoadMore compares the adapter size
   * against it, so a load-more before the first reply ends at once.
   */
  public int staffTotal;
  public StaffSortPopup mSortPopup;
  /**
   * Sort code sent to the server; 2 is also the code the popup's first option sets.
   */
  public int orderBy = 2;
  /**
   * 1-based page number, raised before a load-more request and lowered again if that request
   * fails.
   */
  public int pageIndex = 1;
  public HashMap viewCache;
  
  public final void loadStaffList(RefreshMode refreshMode)
  {
    HashMap<String, Object> params = new HashMap<>();
    params.put("pageIndex", Integer.valueOf(this.pageIndex));
    params.put("pageSize", Integer.valueOf(10));
    params.put("orderBy", Integer.valueOf(this.orderBy));
    Observable request = ApiClient.getApi().getEmpList(RequestBodyUtil.mapToRawBody(params));
    RxHelper.subscribe(request, this, new ResponseObserver<ResponseInfo<PagingBean<StaffBean>>>()
    {
      @Override
      public void onNext(ResponseInfo<PagingBean<StaffBean>> t)
      {
        // Closes the refresh or load indicator before the result is checked, so it stops even when
        // isSuccessResult is false.
        MyStaffActivity.this.closeRefreshOrLoading(refreshMode, Boolean.valueOf(true), (SmartRefreshLayout)MyStaffActivity.this._$_findCachedViewById(R.id.refreshLayout));
        if (t.isSuccessResult())
        {
          MyStaffActivity.this.staffTotal = t.getData().getTotalCount();
          ((TextView)MyStaffActivity.this._$_findCachedViewById(R.id.tvTotal)).setText("员工总数:" + MyStaffActivity.this.staffTotal);
          // A pull refresh replaces the whole list; load more appends the page and marks loading
          // complete.
          switch (refreshMode)
          {
          case PulltoRefresh: 
            MyStaffActivity.this.mAdapter.setNewData(t.getData().getDatas());
            break;
          case LoadMore: 
            ((RecyclerView)MyStaffActivity.this._$_findCachedViewById(R.id.rvList)).post(new Runnable()
            {
              @Override
              public final void run()
              {
                MyStaffActivity.this.mAdapter.addData(t.getData().getDatas());
                MyStaffActivity.this.mAdapter.getLoadMoreModule().loadMoreComplete();
              }
            });
            break;
          default: 
            break;
          }
        }
        else
        {
          // A failed result in either mode marks load-more as failed, but only a load more gives
          // back its page number.
          if (refreshMode == RefreshMode.LoadMore) {
            MyStaffActivity.this.pageIndex -= 1;
          }
          MyStaffActivity.this.mAdapter.getLoadMoreModule().loadMoreFail();
        }
      }
      
      @Override
      public void onError(Throwable e)
      {
        super.onError(e);
        // Network or parse errors undo the page step only for load more, then close the indicator
        // with a false flag.
        if (refreshMode == RefreshMode.LoadMore) {
          MyStaffActivity.this.pageIndex -= 1;
          MyStaffActivity.this.mAdapter.getLoadMoreModule().loadMoreFail();
        }
        MyStaffActivity.this.closeRefreshOrLoading(refreshMode, Boolean.valueOf(false), (SmartRefreshLayout)MyStaffActivity.this._$_findCachedViewById(R.id.refreshLayout));
      }
    });
  }
  
  public final void initSortPopup()
  {
    this.mSortPopup = new StaffSortPopup(this);
    this.mSortPopup.setOnSelectedListener(new Function1<Integer, Unit>()
    {
      // Each option sets both the label and the code: cbox1 2, cbox2 4, cbox3 1, cbox4 3, cbox5 5,
      // cbox6 6; an unknown id leaves both unchanged. Every selection then calls autoRefresh,
      // which reaches onRefresh and reloads page 1 in the new order.
      public final void onSortItemSelected(int checkedId)
      {
        if (checkedId == R.id.cbox1)
        {
          ((TextView)MyStaffActivity.this._$_findCachedViewById(R.id.tvSort)).setText("交易额(由高到低)");
          MyStaffActivity.this.orderBy = 2;
        }
        else if (checkedId == R.id.cbox2)
        {
          ((TextView)MyStaffActivity.this._$_findCachedViewById(R.id.tvSort)).setText("交易额(由低到高)");
          MyStaffActivity.this.orderBy = 4;
        }
        else if (checkedId == R.id.cbox3)
        {
          ((TextView)MyStaffActivity.this._$_findCachedViewById(R.id.tvSort)).setText("注册时间(由远到近)");
          MyStaffActivity.this.orderBy = 1;
        }
        else if (checkedId == R.id.cbox4)
        {
          ((TextView)MyStaffActivity.this._$_findCachedViewById(R.id.tvSort)).setText("注册时间(由近到远)");
          MyStaffActivity.this.orderBy = 3;
        }
        else if (checkedId == R.id.cbox5)
        {
          ((TextView)MyStaffActivity.this._$_findCachedViewById(R.id.tvSort)).setText("激活数(从高到低)");
          MyStaffActivity.this.orderBy = 5;
        }
        else if (checkedId == R.id.cbox6)
        {
          ((TextView)MyStaffActivity.this._$_findCachedViewById(R.id.tvSort)).setText("激活数(从低到高)");
          MyStaffActivity.this.orderBy = 6;
        }
        ((SmartRefreshLayout)MyStaffActivity.this._$_findCachedViewById(R.id.refreshLayout)).autoRefresh();
      }
      
      // Unboxes the checked id from the popup callback; the returned Unit carries no data.
      @Override
      public Unit invoke(Integer checkedId)
      {
        onSortItemSelected(checkedId.intValue());
        return Unit.INSTANCE;
      }
    });
  }
  
  /**
   * The sort popup is built first, and the load-more and refresh listeners are set before
   * autoRefresh, so the first load goes through onRefresh.
   */
  public final void initRecyclerView()
  {
    initSortPopup();
    RecyclerView recyclerView = (RecyclerView)_$_findCachedViewById(R.id.rvList);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    this.mAdapter = new MyStaffListAdapter();
    ((RecyclerView)_$_findCachedViewById(R.id.rvList)).setAdapter(this.mAdapter);
    this.mAdapter.addChildClickViewIds(new int[] { R.id.tvShow });
    this.mAdapter.setOnItemClickListener(new OnItemClickListener()
    {
      @Override
      public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position)
      {
        StaffBean item = MyStaffActivity.this.mAdapter.getItem(position);
        Activity activity = MyStaffActivity.this;
        Class<StaffDetailChartActivity> targetClass = StaffDetailChartActivity.class;
        activity.startActivity(AnkoInternals.createIntent(activity, targetClass, new Pair[] { TuplesKt.to("staff", item) }));
      }
    });
    this.mAdapter.getLoadMoreModule().setOnLoadMoreListener(this);
    SmartRefreshLayout refreshLayout = (SmartRefreshLayout)_$_findCachedViewById(R.id.refreshLayout);
    refreshLayout.setOnRefreshListener(this);
    refreshLayout.autoRefresh();
  }
  
  /**
   * llSort opens the sort popup anchored on rlSort, while rlOpen and rlAuth route to the
   * open-staff and authorised-staff screens.
   */
  public final void onClick(View view)
  {
    int id = view.getId();
    if (id != R.id.llSort)
    {
      if (id != R.id.rlOpen)
      {
        if (id == R.id.rlAuth) {
          ARouter.getInstance().build("/helper/authStaff").navigation();
        }
      }
      else {
        ARouter.getInstance().build("/helper/openStaff").navigation();
      }
    }
    else
    {
      this.mSortPopup.showPopupWindow((RelativeLayout)_$_findCachedViewById(R.id.rlSort));
    }
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.helper_activity_my_staff);
    EventBus.getDefault().register(this);
    setImmersionTransparent(false);
    initNavigationBar(true, "我的员工");
    initRecyclerView();
  }
  
  @Override
  public void onDestroy()
  {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }
  
  @Override
  public void onLoadMore()
  {
    // Example: with a total of 23, pages 1 and 2 bring 20 rows, so the next call asks for page 3;
    // once 23 rows are loaded, 23 >= 23 ends loading with no further request.
    if (this.mAdapter.getData().size() >= this.staffTotal)
    {
      ((RecyclerView)_$_findCachedViewById(R.id.rvList)).post(new Runnable()
      {
        @Override
        public final void run()
        {
          MyStaffActivity.this.mAdapter.getLoadMoreModule().loadMoreEnd(true);
        }
      });
    }
    else
    {
      this.pageIndex += 1;
      loadStaffList(RefreshMode.LoadMore);
    }
  }
  
  @Subscribe(threadMode=ThreadMode.MAIN)
  public final void onMessageEvent(IntHolder staffEvent)
  {
    // Other values are ignored; 0 reloads the first page in the current order.
    if (staffEvent.value == 0)
    {
      this.pageIndex = 1;
      loadStaffList(RefreshMode.PulltoRefresh);
    }
  }
  
  @Override
  public void onRefresh(RefreshLayout refreshLayout)
  {
    // Resets to the first page so setNewData replaces the list instead of adding to it.
    this.pageIndex = 1;
    loadStaffList(RefreshMode.PulltoRefresh);
  }
  
  public View _$_findCachedViewById(int id)
  {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View cachedView = (View)this.viewCache.get(Integer.valueOf(id));
    View view = cachedView;
    if (cachedView == null)
    {
      view = findViewById(id);
      this.viewCache.put(Integer.valueOf(id), view);
    }
    return view;
  }
}
