/*
 * Shows a popup that lists per-merchant trade details for one day or one month, fetched page by
 * page from the merchant trade volume endpoint. show stores the owning activity, the date and the
 * date mode, resets to the first page, starts the first load and opens the popup against
 * anchorView, the view last passed to setAnchorView. Pull-down refresh is off. Scrolling to the
 * end triggers onLoadMore, which appends pages until the adapter holds totalCount rows. loadData
 * uses type 0 for the first page, which replaces the rows and drives the activity's loading
 * dialog, and type 1 for appended pages.
 */
package app.ui.trade;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.bpos.R;
import com.galbevo.dpos.adapter.MerchantTradeDetailAdapter;
import com.galbevo.helper.entity.MerchantTradeDetail;
import com.galbevo.spos.ui.merchant.MyMerchantActivity;
import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import app.api.ApiHolder;
import app.base.BaseActivity;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.util.misc.DateUtils;
import app.util.misc.DensityUtils;
import app.util.misc.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public final class MerchantTradeDetailPopup extends BasePopupWindow implements OnLoadMoreListener {

  public MyMerchantActivity activity;

  public RecyclerView recyclerView;

  public SmartRefreshLayout refreshLayout;

  /**
   * One-based page number sent to the server. show resets it, onLoadMore advances it, and a failed
   * load-more steps it back.
   */
  public int pageIndex = 1;

  /**
   * Total row count reported by the last successful response. onLoadMore stops requesting once the
   * adapter holds this many rows.
   */
  public int totalCount;

  /**
   * With dateType 1 this is the single day sent as both start and end; otherwise it is a month
   * prefix to which loadData appends "01".
   */
  public String tradeDate = "";

  /**
   * 1 queries one day; any other value queries the whole month of tradeDate.
   */
  public int dateType = 1;

  public MerchantTradeDetailAdapter adapter;

  /**
   * View the popup is shown against in show; it is null until setAnchorView is called.
   */
  public View anchorView;

  public void setAnchorView(View anchorView) {
    this.anchorView = anchorView;
  }

  public MerchantTradeDetailPopup(Context context) {
    super(context);
    this.setAllowDismissWhenTouchOutside(true);
    initView();
  }

  public final void initView() {
    View merchantList = findViewById(com.galbevo.pos.R.id.merchantList);
    this.recyclerView = (RecyclerView) merchantList;
    View refreshLayout = findViewById(com.galbevo.pos.R.id.refreshLayout);
    this.refreshLayout = (SmartRefreshLayout) refreshLayout;
    this.adapter = new MerchantTradeDetailAdapter();
    this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    this.recyclerView.setAdapter(this.adapter);
    HorizontalDividerItemDecoration.Builder dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(getContext());
    // Insets each divider 15dp on the left and 0 on the right.
    dividerItemDecoration.margin(DensityUtils.dp2px(15.0f), 0);
    dividerItemDecoration.color(ContextCompat.getColor(getContext(), R.color.common_line));
    this.recyclerView.addItemDecoration(dividerItemDecoration.build());
    // Only load-more is enabled; a new first page comes from calling show again.
    this.refreshLayout.setEnableRefresh(false);
    this.refreshLayout.setOnLoadMoreListener(this);
  }

  @Override
  public View onCreateContentView() {
    View view = createPopupById(com.galbevo.pos.R.layout.pos_popup_merchant);
    return view;
  }

  /**
   * Resets paging for the new date before loading, so a popup reused after earlier load-mores
   * starts again from page 1.
   */
  public final void show(MyMerchantActivity activity, String date, int dateType) {
    this.activity = activity;
    this.tradeDate = date;
    this.dateType = dateType;
    this.pageIndex = 1;
    loadData(0);
    showPopupWindow(anchorView);
  }

  /**
   * pageIndex is advanced before the check. When the adapter already holds totalCount rows, the
   * loader is marked as having no more data and no request is sent. For example, with totalCount
   * 23 and 20 rows shown, pageIndex goes from 2 to 3 and page 3 is requested.
   */
  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    this.pageIndex++;
    if (this.adapter.getData().size() >= this.totalCount) {
      refreshLayout.setNoMoreData(true);
    } else {
      loadData(1);
    }
  }

  /**
   * Ends the indicator that the load started: refresh for type 0, load-more for any other type,
   * reporting whether the load succeeded.
   */
  public final void finishRefreshOrLoad(int type, boolean result,
      RefreshLayout smartRefreshLayout) {
    if (type == 0) {
      smartRefreshLayout.finishRefresh(result);
    } else {
      smartRefreshLayout.finishLoadMore(result);
    }
  }

  /**
   * Builds a 10-row page request for the stored date. Type 0 is the first page and also shows the
   * activity's loading dialog; any other type appends the page in pageIndex.
   */
  public final void loadData(int type) {
    if (type == 0) {
      BaseActivity baseActivity = this.activity;
      if (baseActivity != null) {
        baseActivity.showLoading();
      }
    }
    HashMap hashMap = new HashMap();
    hashMap.put("pageIndex", Integer.valueOf(this.pageIndex));
    hashMap.put("pageSize", 10);
    // Day mode sends the same date as start and end. Month mode sends the first of the month as
    // start and asks DateUtils for that month's last day as end.
    if (this.dateType == 1) {
      hashMap.put("startDate", this.tradeDate);
      hashMap.put("endDate", this.tradeDate);
    } else {
      hashMap.put("startDate", this.tradeDate + "01");
      String endDateOfMonth = DateUtils.getLastDayOfMonth(this.tradeDate + "01");
      hashMap.put("endDate", endDateOfMonth);
    }
    // The request runs on the IO scheduler and callbacks run on the main thread, so they can
    // update the adapter and views directly.
    ApiHolder.getService().getMerchantTradeVolume(RequestBodyUtil.mapToRawBody(hashMap))
        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .map(new ResponseMapper<>())
        .subscribe(new ResponseObserver<ResponseInfo<PagingBean<MerchantTradeDetail>>>() {
          @Override
          public void onNext(ResponseInfo<PagingBean<MerchantTradeDetail>> responseInfo) {
            // The indicator is finished as successful even when the server reports a failed
            // result; only onError finishes it as failed.
            MerchantTradeDetailPopup.this.finishRefreshOrLoad(type, true,
                MerchantTradeDetailPopup.this.refreshLayout);
            if (responseInfo.isSuccessResult()) {
              List<MerchantTradeDetail> list = responseInfo.getData().getDatas();
              // Refreshed on every successful page, so onLoadMore always compares against the
              // latest total.
              MerchantTradeDetailPopup.this.totalCount = responseInfo.getData().getTotalCount();
              if (type == 0) {
                BaseActivity baseActivity = MerchantTradeDetailPopup.this.activity;
                if (baseActivity != null) {
                  baseActivity.hideLoading();
                }
                // The first page replaces the rows, and the no-data layout is installed as the
                // empty view.
                MerchantTradeDetailPopup.this.adapter.setList(list);
                MerchantTradeDetailAdapter adapter = MerchantTradeDetailPopup.this.adapter;
                View view = View.inflate(MerchantTradeDetailPopup.this.getContext(),
                    R.layout.common_no_data, null);
                adapter.setEmptyView(view);
              } else {
                MerchantTradeDetailPopup.this.adapter.addData(list);
              }
            } else if (type == 0) {
              // A failed first page only needs the loading dialog closed; pageIndex stays at 1.
              if (MerchantTradeDetailPopup.this.activity != null) {
                MerchantTradeDetailPopup.this.activity.hideLoading();
              }
            } else {
              // A failed append rolls pageIndex back so the next load-more asks for the same page
              // again.
              MerchantTradeDetailPopup.this.pageIndex--;
            }
          }

          @Override
          public void onError(Throwable th) {
            MerchantTradeDetailPopup.this.finishRefreshOrLoad(type, false,
                MerchantTradeDetailPopup.this.refreshLayout);
            if (type == 0 && MerchantTradeDetailPopup.this.activity != null) {
              MerchantTradeDetailPopup.this.activity.hideLoading();
            }
            // Same rollback as a failed server result, so page numbers stay aligned with the rows
            // actually loaded.
            if (type != 0) {
              MerchantTradeDetailPopup.this.pageIndex--;
            }
            // Only when there is no connectivity is the empty view switched to the no-network
            // layout; other errors keep the previous empty view.
            if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
              MerchantTradeDetailAdapter adapter = MerchantTradeDetailPopup.this.adapter;
              View view = View.inflate(MerchantTradeDetailPopup.this.getContext(),
                  R.layout.common_no_net, null);
              adapter.setEmptyView(view);
            }
          }
        });
  }
}
