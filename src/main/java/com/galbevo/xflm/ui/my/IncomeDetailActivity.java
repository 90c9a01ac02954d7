/*
 * Shows a paged list of account income and expense entries for one month, with an optional
 * account-type filter. Picking a month or a type stores the filter in fields and calls
 * autoRefresh. Its onRefresh resets pageIndex to 1 and calls loadData(0), and onLoadMore calls
 * loadData(1) for the next page until the adapter holds totalCount items. loadData reads
 * startDate, endDate, pageIndex and accountType; its result either replaces or extends the adapter
 * data and rewrites the income/expense summary label. init uses the bound views, so it must run
 * after ButterKnife.bind.
 */
package com.galbevo.xflm.ui.my;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.base.BaseActivity;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.util.misc.CommonUtils;
import app.util.misc.NetworkUtils;
import com.core.common.widget.TypePickerPopup;
import app.net.NetWork;
import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.xflm.R;
import com.galbevo.xflm.adapter.IncomeListAdapter;
import com.galbevo.xflm.entity.IncomeBean;
import com.galbevo.xflm.entity.IncomePagingBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.orhanobut.logger.Logger;

public class IncomeDetailActivity extends BaseActivity implements OnTimeSelectListener, TypePickerPopup.OnTypeSelectListener, OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.tvTime)
    public TextView tvTime;
    @BindView(R.id.tvType)
    public TextView tvType;
    @BindView(R.id.rvList)
    public RecyclerView rvList;
    @BindView(R.id.tvIncomePay)
    public TextView tvIncomePay;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    @BindView(R.id.ivTimeArrow)
    public ImageView ivTimeArrow;
    @BindView(R.id.ivTypeArrow)
    public ImageView ivTypeArrow;

    public TimePickerView timePicker;
    public TypePickerPopup typePicker;

    /**
     * Labels for the type popup. A selected position indexes into this array and position minus
     * one becomes accountType, so it needs one entry per position the popup offers.
     */
    public String[] typeOptions = {"", "", ""};

    /**
     * -1 means no type filter, and loadData then leaves accountType out of the request; any other
     * value is sent as is.
     */
    public int accountType = -1;
    /**
     * Total entry count from the last successful response; onLoadMore compares it with the
     * adapter's item count to decide whether another page exists.
     */
    public int totalCount;
    /**
     * 1-based page asked for by loadData. onRefresh resets it to 1 and onLoadMore increments it
     * first; a failed load-more decrements it again, so a retry asks for the same page.
     */
    public int pageIndex = 1;

    /**
     * First and last day of the selected month, both written by setDateRange and sent with every
     * request.
     */
    public String startDate;
    public String endDate;

    public IncomeListAdapter adapter;

    /**
     * The time picker calls this after returnData on confirm. The new month's bounds are stored
     * before autoRefresh, so the refresh asks for that month from page 1.
     */
    @Override
    public void onTimeSelect(Date date, View v) {
        tvTime.setText(formatDate(date, ""));
        setDateRange(date);
        refreshLayout.autoRefresh();
    }

    /**
     * Position 0 maps to accountType -1, meaning no filter; position 2, for example, gives
     * accountType 1, which loadData sends.
     */
    @Override
    public void onTypeSelect(int position) {
        accountType = position - 1;
        tvType.setText(typeOptions[position]);
        refreshLayout.autoRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);
        ButterKnife.bind(this);

        initNavigationBar(true, "");
        setImmersionBarColor(R.color.colorPrimary, true);

        init();
    }

    /**
     * mode 0 replaces the list (refresh) and mode 1 appends to it (load more); these are the only
     * values passed in. Page size is fixed at 10, so with totalCount 25 pages 1 to 3 are needed.
     */
    public final void loadData(final int mode) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("pageIndex", pageIndex);
        map.put("pageSize", 10);
        if (accountType != -1) {
            map.put("accountType", accountType);
        }
        NetWork.getApi().getAccountDetail(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(new ResponseMapper<>())
                .subscribe(new Observer<ResponseInfo<IncomePagingBean<IncomeBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ResponseInfo<IncomePagingBean<IncomeBean>> t) {
                        // handleRefreshOrLoad gets success true for any delivered response, even
                        // one whose code is not 0; only onError passes false.
                        handleRefreshOrLoad(mode, true, refreshLayout);
                        if (t.getCode() == 0) {
                            List<IncomeBean> datas = t.getData().getDatas();
                            totalCount = t.getData().getTotalCount();

                            if (mode == 0) {
                                // The empty view is installed only on a refresh; an appended page
                                // never touches it.
                                adapter.setNewData(datas);
                                adapter.setEmptyView(View.inflate(IncomeDetailActivity.this, R.layout.empty_view, null));
                            } else {
                                adapter.addData(datas);
                            }

                            // Both totals arrive with every page and overwrite the summary label
                            // each time, so the label shows the latest response rather than a sum
                            // over pages.
                            long incomeAmt = t.getData().getIncomeAmt();
                            long expensesAmt = t.getData().getExpensesAmt();
                            tvIncomePay.setText("" + CommonUtils.formatCentsYuanLong(incomeAmt) + "" + CommonUtils.formatCentsYuanLong(expensesAmt));
                        } else if (mode == 1) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Without connectivity the adapter's empty view is swapped for the
                        // no-network layout; other errors leave the current empty view in place.
                        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
                            adapter.setEmptyView(View.inflate(IncomeDetailActivity.this, R.layout.no_network_view, null));
                        }
                        handleRefreshOrLoad(mode, false, refreshLayout);
                        if (mode == 1) {
                            pageIndex--;
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Opens the picker for the tapped area and points its arrow up. Each picker's dismiss listener
     * turns the arrow back down, whether the user confirms or cancels.
     */
    @OnClick({R.id.vTime, R.id.vType})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.vTime:
                timePicker.show(view);
                ivTimeArrow.setImageResource(R.mipmap.ic_arrow_up_black);
                break;
            case R.id.vType:
                typePicker.show();
                ivTypeArrow.setImageResource(R.mipmap.ic_arrow_up_black);
                break;
            default:
                break;
        }
    }

    /**
     * Logs the date's millisecond value, then builds a new SimpleDateFormat for the given pattern
     * on each call.
     */
    public final String formatDate(Date date, String format) {
        Logger.d(" === choice date millis: %s", date.getTime());
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * Builds the year-and-month picker. The setType flags enable only the first two columns, and
     * the selectable range runs from startDate up to the current moment. The initial selection is
     * now, which is also written to tvTime.
     */
    public final void initTimePicker() {
        //控制时间范围
        //因为系统Calendar的月份是从0-11的,所以如果是调用Calendar的set方法来设置时间,月份的范围也要是从0-11
        Calendar selectedDate = Calendar.getInstance();

        Calendar startDate = Calendar.getInstance();
        startDate.set(2017, 0, 1);

        tvTime.setText(formatDate(selectedDate.getTime(), ""));

        TimePickerBuilder pickerBuilder = new TimePickerBuilder(this, this);
        pickerBuilder.setDate(selectedDate);
        pickerBuilder.setRangDate(startDate, selectedDate);
        pickerBuilder.setType(new boolean[]{true, true, false, false, false, false});
        pickerBuilder.setDividerColor(Color.parseColor("#efefef"));
        pickerBuilder.setContentTextSize(16);
        pickerBuilder.setLineSpacingMultiplier(2.5f);
        // Taps outside the picker do not close it; only the custom confirm and cancel buttons
        // below do.
        pickerBuilder.setOutSideCancelable(false);
        pickerBuilder.setLayoutRes(R.layout.layout_time_chooser, v -> {
            TextView tvConfirm = v.findViewById(R.id.tvConfirm);
            TextView tvCancel = v.findViewById(R.id.tvCancel);

            tvConfirm.setOnClickListener(v1 -> {
                // returnData delivers the picked date to onTimeSelect on this activity, which was
                // passed to TimePickerBuilder as the listener.
                timePicker.returnData();
                timePicker.dismiss();
            });
            tvCancel.setOnClickListener(v2 -> timePicker.dismiss());
        });
        // The button lambdas read the timePicker field when clicked, which can only happen after
        // this assignment.
        timePicker = pickerBuilder.build();
        // restore the arrow when the picker is dismissed
        timePicker.setOnDismissListener(o -> ivTimeArrow.setImageResource(R.mipmap.ic_arrow_down_black));
    }

    /**
     * The popup reports selections through onTypeSelect on this activity and resets the type arrow
     * when it closes.
     */
    public final void initTypePicker() {
        typePicker = new TypePickerPopup(this);
        typePicker.setTypes(typeOptions);
        typePicker.setOnTypeSelectListener(this);
        typePicker.setOnDismissListener(dialog -> ivTypeArrow.setImageResource(R.mipmap.ic_arrow_down_black));
    }

    /**
     * Sets startDate to day 1 of the given date's month and endDate to its last day. roll on
     * DAY_OF_MONTH wraps inside the month without changing month or year: from day 1 in a 30-day
     * month, rolling by -1 lands on day 30, and in a 28-day month on day 28.
     */
    public final void setDateRange(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        startDate = formatDate(calendar.getTime(), "");

        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        endDate = formatDate(calendar.getTime(), "");
    }

    /**
     * Order matters here. The adapter must exist before any loadData callback uses it, and
     * setDateRange must fill startDate and endDate before the first refresh sends them.
     */
    public final void init() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IncomeListAdapter();
        rvList.setAdapter(adapter);

        initTimePicker();
        initTypePicker();
        setDateRange(new Date());

        // The first page load comes from this refresh through onRefresh; init never calls loadData
        // directly.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        pageIndex = 1;
        loadData(0);
    }

    /**
     * Stops paging once the adapter holds at least totalCount items. For example, with totalCount
     * 25 and 20 items loaded, pageIndex goes from 2 to 3 and the last 5 items are appended.
     */
    @Override
    public void onLoadMore(RefreshLayout layout) {
        if (adapter.getData().size() >= totalCount) {
            layout.setNoMoreData(true);
        } else {
            pageIndex++;
            loadData(1);
        }
    }
}
