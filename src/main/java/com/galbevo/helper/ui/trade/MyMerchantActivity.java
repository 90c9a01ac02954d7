/*
 * Shows one day's or one month's trade totals for a single product code. onCreate sets the layout
 * and calls init. init reads timeRange, rangeType, tradeType and empNo from the launching Intent,
 * writes a header and then calls loadData. loadData builds a request map, sends it on the io
 * scheduler and passes the first record of a successful, non-empty page to showTradeInfo on the
 * main thread. Views come from _$_findCachedViewById, which keeps each looked-up view in
 * _$_findViewCache, keyed by its id.
 */
package com.galbevo.helper.ui.trade;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.MerchantTradeInfo;

import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.base.BaseActivity;
import app.base.Presenter;
import app.util.misc.CommonUtils;
import app.util.misc.DateUtils;
import app.common.support.ProductTypeNames;
import app.helper.network.ApiClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import io.reactivex.schedulers.Schedulers;

/**
 * The four query fields are filled from the Intent in init and read by loadData, so init must run
 * before any request is built.
 */
public final class MyMerchantActivity extends BaseActivity<Presenter> {

    public HashMap _$_findViewCache;
    public String timeRange = "";
    public int rangeType;
    public int tradeType;
    public String empNo = "";

    public final void loadData() {
        showLoading();
        HashMap<String, Object> map = new HashMap<>();
        // queryType and productType are fixed; product code 300 is the same code init uses to look
        // up the product name for the header.
        map.put("queryType", 3);
        map.put("tradeType", tradeType);
        map.put("productType", 300);
        // An empty empNo leaves the key out of the request entirely, rather than sending an empty
        // value.
        if (!TextUtils.isEmpty(empNo)) {
            map.put("empNo", empNo);
        }
        // 1: a single day (yyyyMMdd), 2: a whole month (yyyyMM)
        switch (rangeType) {
            // Day mode sends the same yyyyMMdd value as both start and end. With any rangeType
            // other than 1 or 2, including the default 0, no date keys are sent at all.
            case 1:
                map.put("startDate", timeRange);
                map.put("endDate", timeRange);
                break;
            case 2:
                // Month mode turns a yyyyMM value M into startDate M + "01", the first day of that
                // month. endDate is whatever DateUtils.getLastDayOfMonth returns for that first
                // day.
                map.put("startDate", timeRange + "01");
                String endDate = DateUtils.getLastDayOfMonth(timeRange + "01");
                map.put("endDate", endDate);
                break;
        }
        ApiClient.getApi().queryDirectMerchantTradeDetail(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .compose(bindToLife())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<ResponseInfo<PagingBean<MerchantTradeInfo>>>())
                .subscribe(new ResponseObserver<ResponseInfo<PagingBean<MerchantTradeInfo>>>() {
                    @Override
                    public void onNext(ResponseInfo<PagingBean<MerchantTradeInfo>> t) {
                        // Loading is hidden before the result is checked. A failed or empty
                        // response therefore still clears the indicator, but the views keep
                        // whatever text they already held.
                        hideLoading();
                        if (t.isSuccessResult() && !t.getData().getDatas().isEmpty()) {
                            // Only the first record of the page is shown; any later records are
                            // ignored.
                            MerchantTradeInfo merchantTradeInfo = t.getData().getDatas().get(0);
                            showTradeInfo(merchantTradeInfo);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // hideLoading runs before super.onError, so the indicator is cleared
                        // whatever the base observer then does with the error.
                        hideLoading();
                        super.onError(e);
                    }
                });
    }

    /**
     * Fills six TextViews from one record. Five amounts go through
     * CommonUtils.formatCentsWithUnit, while the capped-debit count is shown as the raw number
     * with a suffix appended.
     */
    public final void showTradeInfo(MerchantTradeInfo bean) {
        TextView tvCardTradeAmt = (TextView) _$_findCachedViewById(R.id.tvCardTradeAmt);
        tvCardTradeAmt.setText(CommonUtils.formatCentsWithUnit(bean.getNonQrTradeAmt()));
        TextView tvCreditTradeAmount = (TextView) _$_findCachedViewById(R.id.tvCreditTradeAmount);
        tvCreditTradeAmount.setText(CommonUtils.formatCentsWithUnit(bean.getNonQrCreditTradeAmt()));
        TextView tvDebitTradeAmount = (TextView) _$_findCachedViewById(R.id.tvDebitTradeAmount);
        tvDebitTradeAmount.setText(CommonUtils.formatCentsWithUnit(bean.getNonQrDebitTradeAmt()));
        TextView tvDebitCapTradeAmount = (TextView) _$_findCachedViewById(R.id.tvDebitCapTradeAmount);
        tvDebitCapTradeAmount.setText(CommonUtils.formatCentsWithUnit(bean.getNonQrDebitCapTradeAmt()));
        TextView tvDebitCapTradeNum = (TextView) _$_findCachedViewById(R.id.tvDebitCapTradeNum);
        tvDebitCapTradeNum.setText(bean.getNonQrDebitCapTradeNum() + "笔");
        TextView tvQrTradeAmt = (TextView) _$_findCachedViewById(R.id.tvQrTradeAmt);
        tvQrTradeAmt.setText(CommonUtils.formatCentsWithUnit(bean.getQrTradeAmt()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init and loadData look views up by id and
        // would otherwise find nothing.
        setContentView(R.layout.helper_activity_my_merchant);
        setImmersionBarColor(R.color.white, true);
        initNavigationBar(true, "交易明细");
        init();
    }

    public final void init() {
        // A missing string extra becomes "" and a missing int extra becomes 0, so the fields are
        // never null.
        String aTimeRange = getIntent().getStringExtra("timeRange");
        if (aTimeRange == null) {
            aTimeRange = "";
        }
        timeRange = aTimeRange;
        rangeType = getIntent().getIntExtra("rangeType", 0);
        tradeType = getIntent().getIntExtra("tradeType", 0);
        String aEmpNo = getIntent().getStringExtra("empNo");
        if (aEmpNo == null) {
            aEmpNo = "";
        }
        empNo = aEmpNo;
        // The header repeats the range in dashed form; for example, DateUtils.convertDateFormat
        // rewrites a yyyyMMdd value as yyyy-MM-dd. With rangeType 0, no header text is set.
        switch (rangeType) {
            case 1:
                TextView tvTotalNum = (TextView) _$_findCachedViewById(R.id.tvTotalNum);
                tvTotalNum.setText(DateUtils.convertDateFormat(timeRange, "yyyyMMdd", "yyyy-MM-dd") + " " + ProductTypeNames.Companion.getTypeNames().get(300) + "交易明细");
                break;
            case 2:
                TextView tvTotalNum2 = (TextView) _$_findCachedViewById(R.id.tvTotalNum);
                tvTotalNum2.setText(DateUtils.convertDateFormat(timeRange, "yyyyMM", "yyyy-MM") + " " + ProductTypeNames.Companion.getTypeNames().get(300) + "交易明细");
                break;
        }
        loadData();
    }

    /**
     * Looks up each view once and then reuses it. The map is created on first use, and on a miss
     * findViewById is called and its result stored, so later calls for that id skip the lookup. A
     * null result is stored too, but since a stored null reads as a miss, that id is looked up
     * again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            View found = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), found);
            return found;
        }
        return view;
    }
}
