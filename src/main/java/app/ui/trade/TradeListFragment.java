/*
 * Lists trade volume records in pages from the trade volume endpoint, with an optional start and
 * end date filter. The TYPE argument picks the mode: 0 shows the date filter and starts with
 * queryType 1, and any other value hides it and uses queryType 2. The start and end labels open
 * one shared time picker, and pickTarget decides which date the pick fills. The confirm button
 * checks the range and reloads with queryType 3, and the clear button drops both dates and reloads
 * with queryType 1. loadData uses type 2 for a fresh first page and type 1 to append on load-more,
 * and all view lookups go through a cache that is emptied when the view is destroyed.
 */
package app.ui.trade;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.galbevo.bpos.R;
import com.galbevo.bpos.adapter.MerchantTradeListAdapter;
import com.galbevo.bpos.entity.TradeListBean;
import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import app.api.ApiHolder;
import app.base.BaseFragment;
import app.base.Presenter;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.util.misc.DateUtils;
import app.util.misc.DensityUtils;
import app.util.misc.NetworkUtils;
import app.util.misc.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public final class TradeListFragment extends BaseFragment<Presenter> implements
    OnLoadMoreListener, View.OnClickListener, OnTimeSelectListener {

  /**
   * Single entry point for creating instances with their TYPE argument.
   */
  public static final Creator FACTORY = new Creator();

  /**
   * Maps view ids to views found under getView(). findView fills it and onDestroyView empties it,
   * so views from a destroyed hierarchy are not returned.
   */
  public HashMap viewCache;

  /**
   * One-based page number. loadData(2) resets it to 1, onLoadMore advances it, and a failed append
   * steps it back.
   */
  public int pageIndex = 1;

  /**
   * Mode read from the TYPE argument; 0 enables the date filter, and it stays 0 when no arguments
   * were set.
   */
  public int type;

  /**
   * Sent to the server and passed to the adapter. It is 1 for unfiltered mode 0, 2 for other modes
   * and 3 after a confirmed date range.
   */
  public int queryType = 1;

  /**
   * yyyyMMdd string for the request, or empty when unset. The range is sent only when both dates
   * are non-empty.
   */
  public String startDate = "";

  public String endDate = "";

  /**
   * 0 when the picker was opened for the start date, 1 when it was opened for the end date.
   */
  public int pickTarget;

  public TimePickerView timePicker;

  /**
   * Total row count from the last successful response; onLoadMore compares the adapter's size
   * against it.
   */
  public int totalCount;

  public MerchantTradeListAdapter adapter;

  /**
   * Stores the type in the bundle under TYPE, which onCreate reads back, so the value survives the
   * fragment being re-created from its arguments.
   */
  public static final class Creator {

    private Creator() {
    }

    public final TradeListFragment newInstance(int type) {
      TradeListFragment fragment = new TradeListFragment();
      Bundle bundle = new Bundle();
      bundle.putInt("TYPE", type);
      fragment.setArguments(bundle);
      return fragment;
    }

  }

  /**
   * pageIndex advances only when a request is actually made. For example, with totalCount 15 and
   * 10 rows loaded, page 2 is requested; with 15 rows loaded, the loader is marked as having no
   * more data and pageIndex is unchanged.
   */
  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    if (adapter.getData().size() >= this.totalCount) {
      refreshLayout.setNoMoreData(true);
    } else {
      ++this.pageIndex;
      this.loadData(1);
    }
  }

  /**
   * Dispatches on the clicked view's id; a null view matches no branch and does nothing.
   */
  @Override
  public void onClick(View v) {
    Integer viewId = v != null ? Integer.valueOf(v.getId()) : null;
    int start = R.id.tvStartTime;
    if (viewId != null && viewId.intValue() == start) {
      this.pickTarget = 0;
      this.timePicker.show();
    } else {
      int end = R.id.tvEndTime;
      if (viewId != null && viewId.intValue() == end) {
        this.pickTarget = 1;
        this.timePicker.show();
      } else {
        int clean = R.id.tvClean;
        if (viewId != null && viewId.intValue() == clean) {
          // Clearing both dates and their labels means loadData sends no range, and queryType 1
          // with a fresh first page restores the unfiltered list.
          this.startDate = "";
          TextView textView = (TextView) this.findView(start);
          textView.setText("");
          this.endDate = "";
          textView = (TextView) this.findView(end);
          textView.setText("");
          this.queryType = 1;
          adapter.setType(1);
          this.loadData(2);
        } else {
          int sure = R.id.tvSure;
          // Reloads only when checkDateRange passes; a failed check leaves queryType, the adapter
          // mode and the rows unchanged.
          if (viewId != null && viewId.intValue() == sure && this.checkDateRange()) {
            this.queryType = 3;
            adapter.setType(3);
            this.loadData(2);
          }
        }
      }
    }
  }

  /**
   * Stores the picked day as yyyyMMdd for the request and shows it as yyyy-MM-dd on the matching
   * label. Which date it fills depends on the pickTarget that onClick set before opening the
   * picker.
   */
  @Override
  public void onTimeSelect(Date date, View v) {
    String realRemoteTimeForm;
    if (this.pickTarget == 0) {
      realRemoteTimeForm = DateUtils.formatDateWithLog(date, "yyyyMMdd");
      this.startDate = realRemoteTimeForm;
      TextView tvStartTime = (TextView) this.findView(R.id.tvStartTime);
      tvStartTime.setText(DateUtils.formatDateWithLog(date, "yyyy-MM-dd"));
    } else {
      realRemoteTimeForm = DateUtils.formatDateWithLog(date, "yyyyMMdd");
      this.endDate = realRemoteTimeForm;
      TextView tvEndTime = (TextView) this.findView(R.id.tvEndTime);
      tvEndTime.setText(DateUtils.formatDateWithLog(date, "yyyy-MM-dd"));
    }
  }

  /**
   * Registers with EventBus here and unregisters in onDestroy, so the subscription lasts for the
   * fragment's whole life rather than just its view's.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    Bundle arguments = this.getArguments();
    if (arguments != null) {
      this.type = arguments.getInt("TYPE");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.bpos_fragment_merchant_trade_list, container, false);
  }

  @Override
  public void onDestroy() {
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * queryType is fixed before initRecyclerView because the adapter is built with it. The picker is
   * built before any label can be clicked, and the method ends with a fresh first-page load.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    if (this.type == 0) {
      this.queryType = 1;
    } else {
      LinearLayout filterLayout = (LinearLayout) this.findView(R.id.llFilter);
      filterLayout.setVisibility(View.GONE);
      this.queryType = 2;
    }
    TextView textView = (TextView) this.findView(R.id.tvStartTime);
    textView.setOnClickListener(this);
    textView = (TextView) this.findView(R.id.tvEndTime);
    textView.setOnClickListener(this);
    textView = (TextView) this.findView(R.id.tvClean);
    textView.setOnClickListener(this);
    textView = (TextView) this.findView(R.id.tvSure);
    textView.setOnClickListener(this);
    this.initTimePicker();
    SmartRefreshLayout utils = (SmartRefreshLayout) this.findView(R.id.rfTrade);
    // Pull-down refresh is disabled; more rows come only through load-more.
    utils.setEnableRefresh(false);
    utils = (SmartRefreshLayout) this.findView(R.id.rfTrade);
    utils.setOnLoadMoreListener(this);
    this.initRecyclerView();
    this.loadData(2);
  }

  /**
   * Type 2 starts over: it clears the no-more-data flag so load-more works again, resets to page 1
   * and shows the loading indicator. Type 1 fetches the page already set in pageIndex.
   */
  public final void loadData(int type) {
    if (type == 2) {
      SmartRefreshLayout utils = (SmartRefreshLayout) this.findView(R.id.rfTrade);
      utils.setNoMoreData(false);
      this.pageIndex = 1;
      this.showLoading();
    }
    HashMap map = new HashMap();
    map.put("pageIndex", pageIndex);
    map.put("pageSize", 10);
    map.put("queryType", queryType);
    // The range is sent only when both dates are set; with either date missing, the server
    // receives no dates at all.
    if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
      map.put("startDate", startDate);
      map.put("endDate", endDate);
    }

    // Work runs on the IO scheduler and results arrive on the main thread, where the callbacks
    // update the adapter and views.
    ApiHolder.getService().getTradeVolume(RequestBodyUtil.mapToRawBody(map))
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .compose(this.bindToLife()).map(new ResponseMapper<>())
        .subscribe(new ResponseObserver<ResponseInfo<PagingBean<TradeListBean>>>() {
          @Override
          public void onNext(ResponseInfo<PagingBean<TradeListBean>> responseInfo) {
            handleRefreshOrLoad(type, true,
                (SmartRefreshLayout) TradeListFragment.this.findView(R.id.rfTrade));
            hideLoading();
            if (responseInfo.isSuccessResult()) {
              List<TradeListBean> list = responseInfo.getData().getDatas();
              TradeListFragment.this.totalCount = responseInfo.getData().getTotalCount();
              MerchantTradeListAdapter listAdapter = TradeListFragment.this.adapter;
              // The no-data layout is installed as the empty view on every successful response,
              // before the new rows are applied.
              View emptyView = View.inflate(getContext(), R.layout.common_no_data, null);
              listAdapter.setEmptyView(emptyView);
              // Load-more appends the page; a fresh load replaces all rows through setNewData.
              if (type == 1) {
                listAdapter = TradeListFragment.this.adapter;
                listAdapter.addData(list);
              } else if (type == 2) {
                listAdapter = TradeListFragment.this.adapter;
                listAdapter.setNewData(list);
              }
            } else if (type == 1) {
              // A failed append rolls pageIndex back so the next load-more asks for the same page;
              // a failed fresh load stays on page 1.
              --TradeListFragment.this.pageIndex;
            }
          }

          @Override
          public void onError(Throwable e) {
            // Rolls back before the UI updates, in the same way as a failed server result.
            if (type == 1) {
              --TradeListFragment.this.pageIndex;
            }
            hideLoading();
            handleRefreshOrLoad(type, false,
                (SmartRefreshLayout) TradeListFragment.this.findView(R.id.rfTrade));
            // Only when there is no connectivity is the empty view switched to the no-network
            // layout; other errors keep the previous empty view.
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
              MerchantTradeListAdapter listAdapter = TradeListFragment.this.adapter;
              View emptyView = View.inflate(getContext(), R.layout.common_no_net, null);
              listAdapter.setEmptyView(emptyView);
            }
          }
        });
  }

  /**
   * Builds a picker with only year, month and day columns. It opens on today and is limited to the
   * range from the fixed start set below up to today. Tapping outside does not dismiss it, so it
   * closes through the custom finish and cancel buttons.
   */
  public final void initTimePicker() {
    Calendar selectDate = Calendar.getInstance();
    Calendar startDate = Calendar.getInstance();
    // Calendar months are zero-based, so 0 here is January.
    startDate.set(2019, 0, 1);
    TimePickerBuilder builder = new TimePickerBuilder(getContext(), this);
    builder.setDate(selectDate);
    builder.setRangDate(startDate, selectDate);
    builder.setType(new boolean[]{true, true, true, false, false, false});
    builder.setDividerColor(Color.parseColor("#efefef"));
    builder.setContentTextSize(16);
    builder.setLineSpacingMultiplier(2.5F);
    builder.setOutSideCancelable(false);
    // The finish button calls returnData, which delivers the selected date to onTimeSelect, then
    // dismisses the picker. Cancel dismisses it without delivering a date.
    builder.setLayoutRes(com.galbevo.commonbase.R.layout.custom_time_pick_view,
        new CustomListener() {
          @Override
          public final void customLayout(View v) {
            TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
            TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
            tvFinish.setOnClickListener(new View.OnClickListener() {
              @Override
              public final void onClick(View v) {
                TradeListFragment.this.timePicker.returnData();
                TradeListFragment.this.timePicker.dismiss();
              }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
              @Override
              public final void onClick(View v) {
                TradeListFragment.this.timePicker.dismiss();
              }
            });
          }
        });
    TimePickerView pickerView = builder.build();
    this.timePicker = pickerView;
  }

  /**
   * The adapter is created with the current queryType, so onViewCreated must set that first. Rows
   * are separated by 0.5dp dividers in the common line colour.
   */
  public final void initRecyclerView() {
    int queryType = this.queryType;
    this.adapter = new MerchantTradeListAdapter(queryType);
    RecyclerView recyclerView = (RecyclerView) this.findView(R.id.rvTradeList);
    Context context = this.getContext();
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView = (RecyclerView) this.findView(R.id.rvTradeList);
    recyclerView.setAdapter(this.adapter);
    recyclerView = (RecyclerView) this.findView(R.id.rvTradeList);
    context = this.getContext();
    HorizontalDividerItemDecoration.Builder divider = new HorizontalDividerItemDecoration.Builder(context);
    divider.size(DensityUtils.dp2px(0.5F));
    divider.colorResId(R.color.common_line);
    recyclerView.addItemDecoration(divider.build());
  }

  /**
   * Requires both dates and an end date that is not before the start, and shows a long toast for
   * the first rule that fails. Fixed-width yyyyMMdd strings compare lexically in the same order as
   * the days they name, so equal dates pass.
   */
  public final boolean checkDateRange() {
    if (TextUtils.isEmpty(this.startDate)) {
      ToastUtils.showLongToast("请填写开始时间");
      return false;
    } else if (TextUtils.isEmpty(this.endDate)) {
      ToastUtils.showLongToast("请填写结束时间");
      return false;
    } else if (this.endDate.compareTo(this.startDate) < 0) {
      ToastUtils.showLongToast("开始时间不应该大于结束时间");
      return false;
    } else {
      return true;
    }
  }

  /**
   * Does nothing when findView has never run.
   */
  public void clearViewCache() {
    if (this.viewCache != null) {
      this.viewCache.clear();
    }
  }

  /**
   * Looks the id up under the fragment's root view and caches the result. Before the view exists
   * it returns null and caches nothing. An id that is not found is stored as null, which get
   * treats as a miss, so it is looked up again on the next call.
   */
  public View findView(int resId) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }

    View view = (View) viewCache.get(resId);
    if (view == null) {
      view = this.getView();
      if (view == null) {
        return null;
      }
      view = view.findViewById(resId);
      this.viewCache.put(resId, view);
    }

    return view;
  }

  /**
   * Cached views belong to the destroyed hierarchy, so the cache is emptied before a later
   * onCreateView builds new ones.
   */
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.clearViewCache();
  }

  @Subscribe(
      threadMode = ThreadMode.MAIN,
      sticky = true
  )
  public final void onMessageEvent(BuddydetailBean bean) {
  }
}
