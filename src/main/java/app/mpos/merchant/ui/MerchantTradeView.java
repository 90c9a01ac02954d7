/*
 * Shows a popup with a load-more list of per-merchant trade details for a day or a month. show()
 * resets paging and calls loadData(0), which requests the first page with a loading indicator and
 * replaces the list. onLoadMore() advances page and calls loadData(1), which appends to the list.
 * Both paths share page, totalCount and the adapter, and a failed load-more steps page back so the
 * same page is requested again.
 */
package app.mpos.merchant.ui;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.dpos.adapter.MerchantTradeDetailAdapter;
import com.galbevo.helper.entity.MerchantTradeDetail;
import com.galbevo.mpos.ui.merchant.MyMerchantActivity;
import com.galbevo.pos.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.base.BaseActivity;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.util.misc.DateUtils;
import app.util.misc.DensityUtils;
import app.util.misc.NetworkUtils;
import app.mpos.network.TradeApiHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

/**
 * Lists per-merchant trade details for one day or one month, 10 items per request, with further
 * pages appended through onLoadMore().
 */
public final class MerchantTradeView extends BasePopupWindow implements OnLoadMoreListener {
    /**
     * Host set by show(). It is null before the first show(), which is why showLoading and
     * hideLoading are guarded.
     */
    public MyMerchantActivity activity;
    /**
     * For tradeType 1 it is sent unchanged as both start and end date. For any other type it is a
     * year-and-month prefix to which "01" is appended.
     */
    public String tradeDate = "";
    /**
     * 1 means a single-day query, and any other value is treated as a month query.
     */
    public int tradeType = 1;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Sent as pageIndex, starting at 1. onLoadMore() increments it before loading.
     */
    public int page = 1;
    /**
     * The total item count from the last successful response. onLoadMore() compares it with the number of
     * loaded items.
     */
    public int totalCount;
    public MerchantTradeDetailAdapter adapter;
    /**
     * Set through setAnchorView before show(), which passes it to showPopupWindow.
     */
    public View anchorView;

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    // mode 0 loads the first page with a loading indicator, otherwise the next page is appended
    public final void loadData(int mode) {
        BaseActivity host;
        // Only mode 0 shows the loading indicator, and only mode 0 hides it again.
        if (mode == 0) {
            host = this.activity;
            if (host != null) {
                host.showLoading();
            }
        }

        // Example: with tradeType 1 and tradeDate D, the request sends pageIndex=page,
        // pageSize=10, startDate=D and endDate=D.
        HashMap param = new HashMap();
        param.put("pageIndex", this.page);
        param.put("pageSize", 10);
        if (this.tradeType == 1) {
            param.put("startDate", this.tradeDate);
            param.put("endDate", this.tradeDate);
        } else {
            // Month query: the date holds only year and month
            param.put("startDate", this.tradeDate + "01");
            // Example: tradeDate M gives startDate M+"01", and endDate is whatever
            // DateUtils.getLastDayOfMonth returns for that first day.
            String endDate = DateUtils.getLastDayOfMonth(this.tradeDate + "01");
            param.put("endDate", endDate);
        }

        // ResponseMapper is applied after observeOn, so both the mapping and the observer
        // callbacks run on the main thread.
        TradeApiHolder.getService().merchantTradeVolume(RequestBodyUtil.mapToRawBody(param))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<PagingBean<MerchantTradeDetail>>>() {
                    @Override
                    public void onNext(ResponseInfo<PagingBean<MerchantTradeDetail>> t) {
                        // The spinner is ended as successful before the result is checked, even
                        // when the response reports failure.
                        MerchantTradeView.finishLoad(MerchantTradeView.this, mode, true, MerchantTradeView.getRefreshLayout(MerchantTradeView.this));
                        if (t.isSuccessResult()) {
                            List<MerchantTradeDetail> datas = t.getData().getDatas();
                            // Updated on every successful page so onLoadMore() can stop at the end.
                            MerchantTradeView.setTotalCount(MerchantTradeView.this, t.getData().getTotalCount());
                            if (mode == 0) {
                                BaseActivity host = MerchantTradeView.getActivity(MerchantTradeView.this);
                                if (host != null) {
                                    host.hideLoading();
                                }

                                // The first page replaces the list. The no-data layout is set as
                                // the empty view, so an empty first page shows it.
                                MerchantTradeView.getAdapter(MerchantTradeView.this).setList(datas);
                                BaseQuickAdapter listAdapter = MerchantTradeView.getAdapter(MerchantTradeView.this);
                                View emptyView = View.inflate(MerchantTradeView.this.getContext(), R.layout.common_no_data, null);
                                listAdapter.setEmptyView(emptyView);
                            } else {
                                BaseQuickAdapter listAdapter = MerchantTradeView.getAdapter(MerchantTradeView.this);
                                // Later pages are appended. onLoadMore() has already moved page
                                // forward for this request.
                                listAdapter.addData(datas);
                            }
                        } else {
                            // A failed result is handled as in onError: the indicator is hidden
                            // for mode 0, and page is stepped back otherwise.
                            MerchantTradeView.this.onLoadFailed(mode);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        MerchantTradeView.finishLoad(MerchantTradeView.this, mode, false, MerchantTradeView.getRefreshLayout(MerchantTradeView.this));
                        MerchantTradeView.this.onLoadFailed(mode);
                        // The empty view switches to the no-network layout only when the device
                        // has no network. Other errors keep the current empty view.
                        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                            BaseQuickAdapter listAdapter = MerchantTradeView.getAdapter(MerchantTradeView.this);
                            View emptyView = View.inflate(MerchantTradeView.this.getContext(), R.layout.common_no_net, null);
                            listAdapter.setEmptyView(emptyView);
                        }

                    }
                });
    }

    /**
     * Static bridge used by the anonymous observer in loadData. It passes straight through to
     * finishRefreshOrLoadMore.
     */
    public static final void finishLoad(MerchantTradeView view, int mode, boolean success, RefreshLayout refreshLayout) {
        view.finishRefreshOrLoadMore(mode, success, refreshLayout);
    }

    /**
     * Mode 0 only hides the loading indicator. Any other mode undoes the increment from
     * onLoadMore(), so the next load-more asks for the same page again.
     */
    private void onLoadFailed(int mode) {
        if (mode == 0) {
            if (this.activity != null) {
                this.activity.hideLoading();
            }
        } else {
            this.page--;
        }
    }

    // mode 0 ends a refresh, any other mode ends a load-more
    public final void finishRefreshOrLoadMore(int mode, boolean success, RefreshLayout refreshLayout) {
        if (mode == 0) {
            refreshLayout.finishRefresh(success);
        } else {
            refreshLayout.finishLoadMore(success);
        }

    }

    /**
     * Must run before any load. It finds the list and refresh layout in the popup content,
     * attaches the adapter and divider, and registers this view as the load-more listener.
     */
    public final void initViews() {
        View view = findViewById(R.id.merchantList);
        this.recyclerView = (RecyclerView)view;
        view = findViewById(R.id.refreshLayout);
        this.refreshLayout = (SmartRefreshLayout)view;
        this.adapter = new MerchantTradeDetailAdapter();
        RecyclerView xrvList = this.recyclerView;

        xrvList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        RecyclerView list = this.recyclerView;

        MerchantTradeDetailAdapter tradeAdapter = this.adapter;

        list.setAdapter(tradeAdapter);
        list = this.recyclerView;

        // Item divider: 15dp inset, common line colour
        HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(this.getContext());
        builder.margin(DensityUtils.dp2px(15.0F), 0);
        builder.color(ContextCompat.getColor(this.getContext(), R.color.common_line));
        list.addItemDecoration(builder.build());
        SmartRefreshLayout layout = this.refreshLayout;

        // Pull-to-refresh is off, so a new query reaches the list only through show().
        layout.setEnableRefresh(false);
        layout = this.refreshLayout;

        layout.setOnLoadMoreListener(this);
    }

    @Override
    public View onCreateContentView() {
        View view = this.createPopupById(R.layout.pos_popup_merchant);
        return view;
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        this.page++;
        // Example: with totalCount 25, load-mores fetch pages 2 and 3 to reach 25 items, and the
        // next call finds 25 >= 25 and marks no more data. While totalCount is still 0, as before
        // the first successful response, this check always passes.
        if (adapter.getData().size() >= this.totalCount) {
            refreshLayout.setNoMoreData(true);
        } else {
            this.loadData(1);
        }

    }

    /**
     * Resets page to 1 and starts the first-page load before showing the popup. totalCount keeps
     * its old value until the first page of the new query arrives.
     */
    public final void show(MyMerchantActivity activity, String date, int tradeType) {
        this.activity = activity;
        this.tradeDate = date;
        this.tradeType = tradeType;
        this.page = 1;
        this.loadData(0);
        showPopupWindow(anchorView);
    }

    /**
     * initViews runs here, so recyclerView, refreshLayout and adapter are set before show() or onLoadMore()
     * use them.
     */
    public MerchantTradeView(Context context) {
        super(context);
        // A touch outside the popup dismisses it.
        this.setAllowDismissWhenTouchOutside(true);
        this.initViews();
    }

    /**
     * This accessor and the three below let the anonymous observer in loadData reach the fields
     * through the view instance it is passed.
     */
    public static final MerchantTradeDetailAdapter getAdapter(MerchantTradeView view) {
        MerchantTradeDetailAdapter tradeAdapter = view.adapter;

        return tradeAdapter;
    }

    public static final void setTotalCount(MerchantTradeView view, int totalCount) {
        view.totalCount = totalCount;
    }

    public static final SmartRefreshLayout getRefreshLayout(MerchantTradeView view) {
        SmartRefreshLayout layout = view.refreshLayout;

        return layout;
    }

    public static final MyMerchantActivity getActivity(MerchantTradeView view) {
        return view.activity;
    }
}
