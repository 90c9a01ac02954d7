/*
 * Shows a popup list of merchant trade details for one day or one month, ten rows per request.
 * show stores the activity, date and date type, resets to page 1, fires the first request and
 * opens at anchorView, so setAnchorView must come first. Each load-more advances pageIndex until
 * the adapter holds totalCount rows. First loads replace the list and later ones append; failed
 * load-more requests step pageIndex back.
 */
package app.dpos.maintain;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.dpos.adapter.MerchantTradeDetailAdapter;
import com.galbevo.helper.entity.MerchantTradeDetail;
import com.galbevo.dpos.ui.merchant.MyMerchantActivity;
import com.galbevo.pos.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.util.misc.DateUtils;
import app.util.misc.DensityUtils;
import app.util.misc.NetworkUtils;
import app.core.pos.api.ApiManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import razerdp.basepopup.BasePopupWindow;

import java.util.HashMap;
import java.util.List;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public final class MerchantTradeDetailPopup extends BasePopupWindow implements OnLoadMoreListener {

    public MyMerchantActivity activity;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public MerchantTradeDetailAdapter adapter;

    /**
     * 1-based page number sent with each request.
     */
    public int pageIndex = 1;
    /**
     * Row total from the latest successful response, compared against the adapter size in
     * onLoadMore.
     */
    public int totalCount;
    public String tradeDate = "";
    public int dateType = 1;
    public View anchorView;

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    public MerchantTradeDetailPopup(Context context) {
        super(context);
        setAllowDismissWhenTouchOutside(true);
        initViews();
    }

    public void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.merchantList);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        adapter = new MerchantTradeDetailAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // 列表分割线
        HorizontalDividerItemDecoration.Builder dividerBuilder = new HorizontalDividerItemDecoration.Builder(getContext());
        dividerBuilder.margin(DensityUtils.dp2px(15.0F), 0);
        dividerBuilder.color(ContextCompat.getColor(getContext(), R.color.common_line));
        recyclerView.addItemDecoration(dividerBuilder.build());

        // Pull-to-refresh is off, leaving load-more as the only paging gesture.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(this);
    }

    /**
     * Resetting pageIndex before loadPage(0) makes reopening start at page 1, replacing rows from
     * an earlier opening.
     */
    public void show(MyMerchantActivity activity, String date, int dateType) {
        this.activity = activity;
        tradeDate = date;
        this.dateType = dateType;
        pageIndex = 1;
        loadPage(0);
        showPopupWindow(anchorView);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pos_popup_merchant);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // With totalCount 23, page 2 is fetched when the adapter holds 10 rows and page 3 at 20.
        // At 23 rows no request is made and the footer is marked as having no more data.
        pageIndex++;
        if (adapter.getData().size() >= totalCount) {
            refreshLayout.setNoMoreData(true);
        } else {
            loadPage(1);
        }
    }

    // loadType：0 首次加载，1 加载更多
    public void loadPage(final int loadType) {
        if (loadType == 0) {
            if (activity != null) {
                activity.showLoading();
            }
        }

        HashMap<String, Object> requestBodyMap = new HashMap<>();
        requestBodyMap.put("pageIndex", pageIndex);
        requestBodyMap.put("pageSize", 10);
        // dateType 为 1 时按日查询，否则按月查询
        if (dateType == 1) {
            requestBodyMap.put("startDate", tradeDate);
            requestBodyMap.put("endDate", tradeDate);
        } else {
            // The month branch appends "01" to tradeDate for the start date and passes that string
            // to DateUtils.getLastDayOfMonth for the end date.
            requestBodyMap.put("startDate", tradeDate + "01");
            String lastDayOfMonth = DateUtils.getLastDayOfMonth(tradeDate+"01");
            requestBodyMap.put("endDate", lastDayOfMonth);
        }

        // ResponseMapper runs after observeOn, so mapping and the callbacks below run on the main
        // thread.
        ApiManager.getMerchantApi().queryMerchantTradeDetail(RequestBodyUtil.mapToRawBody(requestBodyMap))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<ResponseInfo<PagingBean<MerchantTradeDetail>>>())
                .subscribe(new ResponseObserver<ResponseInfo<PagingBean<MerchantTradeDetail>>>() {
                    @Override
                    public void onNext(ResponseInfo<PagingBean<MerchantTradeDetail>> response) {
                        stopRefreshLoad(loadType, true, refreshLayout);
                        // A failed first load hides the loading indicator here, because the
                        // success branch handles it only for successful responses.
                        if (loadType == 0 && activity != null && !response.isSuccessResult()) {
                            activity.hideLoading();
                        }
                        if (response.isSuccessResult()) {
                            List<MerchantTradeDetail> datas = response.getData().getDatas();
                            totalCount = response.getData().getTotalCount();

                            if (loadType == 0) {
                                if (activity != null) {
                                    activity.hideLoading();
                                }
                                adapter.setList(datas);

                                // Set after setList, so an empty first page shows the no-data
                                // view.
                                adapter.setEmptyView(View.inflate(getContext(), R.layout.common_no_data, null));
                            } else {
                                adapter.addData(datas);
                            }
                        } else if (loadType != 0) {
                            // Undo the increment from onLoadMore so the next load-more asks for
                            // the same page again.
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        stopRefreshLoad(loadType, false, refreshLayout);
                        if (loadType == 0) {
                            if (activity != null) {
                                activity.hideLoading();
                            }
                        } else {
                            pageIndex--;
                        }
                        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                            adapter.setEmptyView(View.inflate(getContext(), R.layout.common_no_net, null));
                        }
                    }
                });
    }

    /**
     * First loads finish the refresh state and load-more requests finish the footer, with
     * isSuccess marking failures.
     */
    public void stopRefreshLoad(int loadType, boolean isSuccess, RefreshLayout refreshLayout) {
        if (loadType == 0) {
            refreshLayout.finishRefresh(isSuccess);
        } else {
            refreshLayout.finishLoadMore(isSuccess);
        }
    }
}
