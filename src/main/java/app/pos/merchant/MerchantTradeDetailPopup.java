/*
 * Shows a popup list of a merchant's trade details for one day or one month, fetched page by page
 * from the merchant trade volume endpoint. showTradeDetails stores the calling activity, date and
 * period type, resets paging and starts a first load, then shows the popup at anchorView, so
 * setAnchorView must be called beforehand. Later pages come from the refresh layout's load-more
 * callback, which advances pageIndex and calls loadTradeDetails(1). pageIndex, totalCount,
 * mTradeDate and dateType are shared between these calls. Each response finishes the refresh
 * layout and, on a first load, hides the activity's loading indicator.
 */
package app.pos.merchant;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.pos.R;
import com.galbevo.dpos.adapter.MerchantTradeDetailAdapter;
import com.galbevo.helper.entity.MerchantTradeDetail;
import com.galbevo.rxfepos.ui.merchant.MyMerchantActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.pos.network2.ApiServiceHolder;
import app.util.misc.DateUtils;
import app.util.misc.DensityUtils;
import app.util.misc.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import io.reactivex.schedulers.Schedulers;

/**
 * @description 商户交易情况
 */
public final class MerchantTradeDetailPopup extends BasePopupWindow implements OnLoadMoreListener {
    /**
     * Any dateType other than this value is treated as a month. In that case mTradeDate is used as
     * a prefix, and "01" is appended to it to form the first day.
     */
    private final int TYPE_DAY = 1;

    /**
     * Supplies the loading indicator for first loads. Every use checks it for null, so the popup
     * still works without it.
     */
    public MyMerchantActivity mActivity;

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public MerchantTradeDetailAdapter merchantAdapter;
    public View anchorView;

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    /**
     * 1-based page number sent as pageIndex. showTradeDetails resets it to 1, and a failed
     * later-page request steps it back by one.
     */
    public int pageIndex = 1;
    /**
     * Total row count reported by the last successful response. onLoadMore compares the adapter's
     * row count against it to decide whether to request more.
     */
    public int totalCount;
    public String mTradeDate = "";
    public int dateType = TYPE_DAY; //判断类型，日还是月

    public MerchantTradeDetailPopup(Context context) {
        super(context);
        setAllowDismissWhenTouchOutside(true);
        initViews();
    }

    // loadType 0 is the first load, anything else loads the next page
    public final void loadTradeDetails(final int loadType) {
        // Only a first load shows the activity's loading indicator; later pages rely on the
        // refresh layout's footer instead.
        if (loadType == 0) {
            MyMerchantActivity merchantActivity = mActivity;
            if (merchantActivity != null) {
                merchantActivity.showLoading();
            }
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageIndex", this.pageIndex);
        params.put("pageSize", 10);

        // Day mode sends mTradeDate as both bounds. Month mode sends mTradeDate + "01" as the
        // start and the value DateUtils.getLastDayOfMonth gives for that same string as the end.
        if (this.dateType == TYPE_DAY) {
            params.put("startDate", mTradeDate);
            params.put("endDate", mTradeDate);
        } else {
            params.put("startDate", mTradeDate + "01");
            String endDate = DateUtils.getLastDayOfMonth(mTradeDate + "01");
            params.put("endDate", endDate);
        }


        // The request runs on the IO scheduler and is observed on the main thread. Because
        // ResponseMapper follows observeOn, the mapping and every adapter or view change happen on
        // the UI thread.
        ApiServiceHolder.getApiService().fetchMerchantTradeVolume(RequestBodyUtil.mapToRawBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<PagingBean<MerchantTradeDetail>>>() {
                    @Override
                    public void onNext(ResponseInfo<PagingBean<MerchantTradeDetail>> t) {
                        // The layout is finished before the result flag is checked, so the load
                        // indicator stops even when the server reports failure. isSuc is true
                        // because the call itself completed.
                        finishRefreshOrLoadMore(loadType, true, refreshLayout);
                        if (loadType == 0 && mActivity != null) {
                            mActivity.hideLoading();
                        }
                        if(t.isSuccessResult()) {
                            List<MerchantTradeDetail> result = t.getData().getDatas();
                            totalCount = t.getData().getTotalCount();
                            // A first load replaces the whole list and installs the no-data layout
                            // as the adapter's empty view. Any other load type appends the page to
                            // the rows already shown.
                            if (loadType == 0) {

                                merchantAdapter.setList(result);
                                BaseQuickAdapter adapter = merchantAdapter;
                                View inflate = View.inflate(getContext(), R.layout.common_no_data, null);
                                adapter.setEmptyView(inflate);

                            } else {
                                BaseQuickAdapter adapter = merchantAdapter;
                                adapter.addData((Collection) result);
                            }
                        } else if (loadType != 0) {
                            // Rolls back the increment made in onLoadMore, so the next load-more
                            // asks for the same page again.
                            pageIndex -= 1;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error finishes the layout with isSuc false and applies the same
                        // loading and page rollback rules as onNext.
                        finishRefreshOrLoadMore(loadType, false, refreshLayout);
                        if (loadType == 0 && mActivity != null) {
                            mActivity.hideLoading();
                        }
                        if (loadType != 0) {
                            pageIndex -= 1;
                        }
                        // The no-network layout replaces the empty view only when the device
                        // reports no network. For other errors the adapter keeps whatever empty
                        // view it already had.
                        if (!NetworkUtils.isNetworkAvailable((Context) BaseApplication.getInstance())) {
                            BaseQuickAdapter adapter = merchantAdapter;
                            View emptyView = View.inflate(getContext(), R.layout.common_no_net, null);
                            adapter.setEmptyView(emptyView);
                        }
                    }
                });
    }


    public final void finishRefreshOrLoadMore(int loadType, boolean isSuc, RefreshLayout refreshLayout) {
        // loadType 0 reports to finishRefresh and anything else to finishLoadMore, matching how the request was
        // started.
        if (loadType == 0) {
            refreshLayout.finishRefresh(isSuc);
        } else {
            refreshLayout.finishLoadMore(isSuc);
        }
    }


    /**
     * Called from the constructor, so it relies on the content view from onCreateContentView
     * already being attached. It gives the list a vertical layout and the adapter, and adds
     * dividers inset 15dp on the left and 0 on the right.
     */
    public final void initViews() {

        this.recyclerView = (RecyclerView) findViewById(R.id.merchantList);

        this.refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);


        merchantAdapter = new MerchantTradeDetailAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(merchantAdapter);
        HorizontalDividerItemDecoration.Builder decoration = new HorizontalDividerItemDecoration.Builder(getContext());
        decoration.margin(DensityUtils.dp2px(15.0F), 0);
        decoration.color(ContextCompat.getColor(getContext(), R.color.common_line));
        recyclerView.addItemDecoration(decoration.build());

        // Pull-to-refresh is turned off, so load-more (handled by this popup) is the only gesture
        // that triggers requests.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
    }


    public final void showTradeDetails(MyMerchantActivity mActivity, String date, int type) {
        this.mActivity = mActivity;
        this.mTradeDate = date;
        this.dateType = type;
        this.pageIndex = 1;
        // Reopens the footer, in case onLoadMore closed it with setNoMoreData(true) for an earlier
        // date.
        refreshLayout.setNoMoreData(false);
        loadTradeDetails(0);
        showPopupWindow(anchorView);
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.pos_popup_merchant);
        return view;
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page number advances before the check. For example, with totalCount 25 and 20 rows
        // loaded, page 3 is requested; with 25 rows loaded no request is made.
        pageIndex += 1;
        // When every row is already loaded, no request is made and setNoMoreData(true) is called instead.
        if (merchantAdapter.getData().size() >= totalCount) {
            refreshLayout.setNoMoreData(true);
        } else {
            loadTradeDetails(1);
        }
    }
}
