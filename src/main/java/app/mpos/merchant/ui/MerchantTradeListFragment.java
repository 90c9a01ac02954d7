/*
 * Shows a paged list of trade records fetched from the trade API, ten rows per request, with more
 * rows appended as the user scrolls to load more. The type passed through Factory sets the
 * starting queryType and whether the date filter row is shown. One shared date picker fills the
 * filter's start and end dates; once validated, they switch the query and the adapter's display
 * type and reload from page one. Every request goes through loadData, which builds its parameters
 * from pageIndex, queryType and the dates, runs on the io scheduler and updates the adapter and
 * pageIndex on the main thread.
 */
package app.mpos.merchant.ui;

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
import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.mpos.R;
import com.galbevo.mpos.adapter.MerchantTradeListAdapter;
import com.galbevo.mpos.entity.TradeListBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import app.base.BaseFragment;
import app.base.Presenter;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.util.misc.DensityUtils;
import app.util.misc.NetworkUtils;
import app.util.misc.DateUtils;
import app.util.misc.ToastUtils;
import app.mpos.network.TradeApiHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public final class MerchantTradeListFragment extends BaseFragment<Presenter> implements OnLoadMoreListener, View.OnClickListener, OnTimeSelectListener {

    /**
     * Single shared factory instance; callers create fragments through it so the type always
     * travels in the arguments Bundle and survives re-creation.
     */
    public static final Factory Factory = new Factory();

    public static final class Factory {

        private Factory() {
        }

        public MerchantTradeListFragment newInstance(int type) {
            MerchantTradeListFragment fragment = new MerchantTradeListFragment();
            Bundle bundle = new Bundle();
            // Read back in onCreate under the same "TYPE" key.
            bundle.putInt("TYPE", type);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    private int type;

    /**
     * One-based page number. It is raised before a load-more request and lowered again if that
     * request fails, so the next scroll retries the same page.
     */
    private int pageIndex = 1;
    /**
     * Total row count reported by the last successful response. It stays 0 until then, so a
     * load-more before any data arrives ends with no more data.
     */
    private int totalCount;

    private MerchantTradeListAdapter tradeListAdapter;

    private int queryType = 1;
    private TimePickerView timePicker;
    /**
     * 0 means the shared picker is filling the start date, any other value the end date; set just
     * before the picker is shown.
     */
    private int turnInTimePickerTarget;
    /**
     * Kept as yyyyMMdd strings so isDateRangeValid can compare them as text.
     */
    private String startDate = "";
    private String endDate = "";

    private HashMap<Integer, View> _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the fragment receives events for its whole
        // lifetime, not just while its view exists.
        EventBus.getDefault().register(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // With no arguments, type stays 0 and the fragment behaves like the filterable list.
            type = arguments.getInt("TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mpos_fragment_merchant_trade_list, container, false);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Type 0 keeps the date filter visible and starts with queryType 1; any other type hides
        // the filter and uses queryType 2.
        if (type == 0) {
            queryType = 1;
        } else {
            ((LinearLayout) _$_findCachedViewById(R.id.llFilter)).setVisibility(View.GONE);
            queryType = 2;
        }

        ((TextView) _$_findCachedViewById(R.id.tvStartTime)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.tvEndTime)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.tvClean)).setOnClickListener(this);
        ((TextView) _$_findCachedViewById(R.id.tvSure)).setOnClickListener(this);

        // The picker and the adapter must exist before loadData runs, because the response handler
        // and the filter buttons use both.
        initTimePicker();

        SmartRefreshLayout rfTrade = (SmartRefreshLayout) _$_findCachedViewById(R.id.rfTrade);
        // Pull-to-refresh is off; only load-more at the bottom triggers requests through
        // onLoadMore.
        rfTrade.setEnableRefresh(false);
        rfTrade.setOnLoadMoreListener(this);

        initRecyclerView();

        loadData(2);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with 20 rows shown and totalCount 20, the footer switches to no more data; with
        // 10 of 20 shown, page 2 is requested.
        if (tradeListAdapter.getData().size() >= totalCount) {
            refreshLayout.setNoMoreData(true);
        } else {
            pageIndex++;
            loadData(1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tvStartTime) {
            turnInTimePickerTarget = 0;
            timePicker.show();
        } else if (id == R.id.tvEndTime) {
            turnInTimePickerTarget = 1;
            timePicker.show();
        } else if (id == R.id.tvClean) {
            // Clearing drops both dates, so the reload sends no date parameters and returns to
            // queryType 1.
            startDate = "";
            ((TextView) _$_findCachedViewById(R.id.tvStartTime)).setText("");
            endDate = "";
            ((TextView) _$_findCachedViewById(R.id.tvEndTime)).setText("");
            queryType = 1;
            tradeListAdapter.setDisplayType(1);
            loadData(2);
        } else if (id == R.id.tvSure) {
            // The query only switches to the date-range mode after validation passes; otherwise a
            // toast explains the problem and nothing reloads.
            if (isDateRangeValid()) {
                queryType = 3;
                tradeListAdapter.setDisplayType(3);
                loadData(2);
            }
        }
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        // Called from timePicker.returnData() in the custom finish button. The stored value is
        // compact for the request, and the label shows a dashed form.
        if (turnInTimePickerTarget == 0) {
            startDate = DateUtils.formatDate(date, "yyyyMMdd");
            ((TextView) _$_findCachedViewById(R.id.tvStartTime)).setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
        } else {
            endDate = DateUtils.formatDate(date, "yyyyMMdd");
            ((TextView) _$_findCachedViewById(R.id.tvEndTime)).setText(DateUtils.formatDate(date, "yyyy-MM-dd"));
        }
    }

    public final void initTimePicker() {
        Calendar selectCal = Calendar.getInstance();
        Calendar startCal = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 here is January. This date is the earliest
        // the picker allows, and today is the latest.
        startCal.set(2019, 0, 1);

        TimePickerBuilder builder = new TimePickerBuilder(getContext(), this);
        builder.setDate(selectCal);
        builder.setRangDate(startCal, selectCal);
        // Only the year, month and day columns are shown; hour, minute and second are hidden.
        builder.setType(new boolean[]{true, true, true, false, false, false});
        builder.setDividerColor(Color.parseColor("#efefef"));
        builder.setContentTextSize(16);
        builder.setLineSpacingMultiplier(2.5f);
        builder.setOutSideCancelable(false);
        // The custom layout supplies its own finish and cancel buttons. Finish must call
        // returnData before dismiss so onTimeSelect receives the chosen date.
        builder.setLayoutRes(com.galbevo.commonbase.R.layout.custom_time_pick_view, new CustomListener() {
            @Override
            public void customLayout(View v) {
                TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);

                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timePicker.returnData();
                        timePicker.dismiss();
                    }
                });

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        timePicker.dismiss();
                    }
                });
            }
        });
        timePicker = builder.build();
    }

    public final void initRecyclerView() {
        // The adapter starts with the queryType chosen in onViewCreated; onClick changes it later
        // through setDisplayType.
        tradeListAdapter = new MerchantTradeListAdapter(queryType);

        RecyclerView rvTradeList = (RecyclerView) _$_findCachedViewById(R.id.rvTradeList);
        rvTradeList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTradeList.setAdapter(tradeListAdapter);

        // requireNonNull fails fast if the fragment is detached, instead of passing a null context
        // to the divider builder.
        Context context = Objects.requireNonNull(getContext());
        HorizontalDividerItemDecoration.Builder dividerBuilder = new HorizontalDividerItemDecoration.Builder(context);
        dividerBuilder.size(DensityUtils.dp2px(0.5f));
        dividerBuilder.colorResId(R.color.common_line);
        rvTradeList.addItemDecoration(dividerBuilder.build());
    }

    public final boolean isDateRangeValid() {
        if (TextUtils.isEmpty(startDate)) {
            ToastUtils.showLongToast("请填写开始时间");
            return false;
        }
        if (TextUtils.isEmpty(endDate)) {
            ToastUtils.showLongToast("请填写结束时间");
            return false;
        }
        // Same-length yyyyMMdd strings sort like dates, so "20190105" before "20190201" passes. An
        // equal start and end is allowed.
        if (endDate.compareTo(startDate) < 0) {
            ToastUtils.showLongToast("开始时间不应该大于结束时间");
            return false;
        }
        return true;
    }

    // loadMode: 1 appends the next page, 2 reloads from the first page
    public final void loadData(final int loadMode) {
        // A full reload resets the footer's no-more-data state and restarts at page 1. Load-more
        // keeps pageIndex as onLoadMore already advanced it.
        if (loadMode == 2) {
            ((SmartRefreshLayout) _$_findCachedViewById(R.id.rfTrade)).setNoMoreData(false);
            pageIndex = 1;
            showLoading();
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 10);
        params.put("queryType", queryType);
        // Dates are sent whenever both are set, whatever the current queryType.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            params.put("startDate", startDate);
            params.put("endDate", endDate);
        }

        // bindToLife ties the subscription to the fragment's lifecycle; ResponseMapper runs after
        // the switch to the main thread.
        TradeApiHolder.getService()
                .tradeVolume(RequestBodyUtil.mapToRawBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<PagingBean<TradeListBean>>>() {
                    @Override
                    public void onNext(ResponseInfo<PagingBean<TradeListBean>> t) {
                        // The refresh footer is finished before the result is checked, so it stops
                        // spinning even when the server reports failure.
                        handleRefreshOrLoad(loadMode, true, (SmartRefreshLayout) _$_findCachedViewById(R.id.rfTrade));
                        hideLoading();

                        if (t.isSuccessResult()) {
                            List<TradeListBean> datas = t.getData().getDatas();
                            totalCount = t.getData().getTotalCount();
                            // The empty view is set only once a successful response arrives, so
                            // the no-data layout does not show while the first request is still
                            // running.
                            tradeListAdapter.setEmptyView(View.inflate(getContext(), R.layout.common_no_data, null));
                            if (loadMode == 1) {
                                tradeListAdapter.addData(datas);
                            } else if (loadMode == 2) {
                                tradeListAdapter.setNewData(datas);
                            }
                        } else if (loadMode == 1) {
                            // A failed result on a load-more rolls pageIndex back, so the next
                            // scroll asks for the same page again.
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        handleRefreshOrLoad(loadMode, false, (SmartRefreshLayout) _$_findCachedViewById(R.id.rfTrade));
                        if (loadMode == 1) {
                            pageIndex--;
                        }
                        // The no-network empty view replaces the list placeholder only when the
                        // device is offline; other errors leave the current empty view unchanged.
                        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                            tradeListAdapter.setEmptyView(View.inflate(getContext(), R.layout.common_no_net, null));
                        }
                    }
                });
    }

    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    /**
     * A null root returns null without caching. A view found once is reused until the cache is
     * cleared, saving repeated findViewById calls.
     */
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = _$_findViewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy. Clearing them makes a re-created view
        // look up fresh instances.
        _$_clearFindViewByIdCache();
    }

    /**
     * This subscriber method is what lets the EventBus register call in onCreate succeed. Because
     * it is sticky, the last posted BuddydetailBean is delivered on the main thread right after
     * registering.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(BuddydetailBean bean) {
    }
}
