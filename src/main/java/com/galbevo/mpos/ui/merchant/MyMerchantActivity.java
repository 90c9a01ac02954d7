/*
 * Shows one merchant trade summary for a day or a month chosen through intent extras. onCreate
 * calls init, which copies timeRange, rangeType, tradeType and buddyNo from the intent into
 * fields, sets the header label, then calls loadMerchantTrade. That request builds its body from
 * the same fields, and on success showTradeInfo fills the amount views from the first returned
 * record. Taps open the trade list or maintenance screens, or a MerchantTradeView popup anchored
 * to the header label.
 */
package com.galbevo.mpos.ui.merchant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.widget.MyFloatinigView;
import com.galbevo.mpos.R;
import com.galbevo.helper.entity.MerchantTradeInfo;

import app.base.BaseActivity;
import app.base.Presenter;
import app.util.misc.CommonUtils;
import app.util.misc.DateUtils;
import app.common.support.ProductTypeNames;
import app.mpos.network.TradeApiHolder;
import app.mpos.merchant.ui.MerchantTradeView;

import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;
import java.util.Map;

/**
 * 功　能:我的商户
 */
public final class MyMerchantActivity extends BaseActivity<Presenter> {

    /**
     * Never null once init has run. For rangeType 1 it is sent unchanged as both start and end
     * date; for rangeType 2 it is read as a yyyyMM month.
     */
    public String timeRange = "";

    /**
     * Read from the intent with default 0 and sent unchanged in the request; value 1 also hides
     * imMerchantInfo in init.
     */
    public int tradeType;
    /**
     * Intent extra with default 0: 1 selects a single day and 2 a whole month in loadMerchantTrade
     * and init; any other value sends no dates and leaves the header label unset.
     */
    public int rangeType;


    /**
     * Optional filter, set to an empty string when the extra is missing and sent only when
     * non-empty.
     */
    public String buddyNo = "";

    public final void loadMerchantTrade() {

        // The loading indicator is cleared in both onNext and onError.
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("queryType", 3);
        map.put("tradeType", tradeType);
        if (!TextUtils.isEmpty(buddyNo)) {
            map.put("buddyNo", buddyNo);
        }
        // Only cases 1 and 2 add date fields, so the default rangeType 0 sends a request without
        // startDate or endDate.
        int rType = rangeType;
        switch (rType) {
            case 1:
                map.put("startDate", timeRange);
                map.put("endDate", timeRange);
                break;
            case 2:
                // Appending 01 turns the yyyyMM month into its first day; the end date is that
                // month's last day as returned by DateUtils.getLastDayOfMonth.
                map.put("startDate", timeRange + "01");
                map.put("endDate", DateUtils.getLastDayOfMonth(timeRange + "01"));
                break;
        }

        // The call is subscribed on an io thread, delivered on the main thread and bound to the
        // activity's lifetime through bindToLife.
        TradeApiHolder.getService()
                .tradeDetailVolume(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .compose(bindToLife())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<PagingBean<MerchantTradeInfo>>>() {
                    @Override
                    public void onNext(ResponseInfo<PagingBean<MerchantTradeInfo>> t) {
                        hideLoading();
                        // An unsuccessful result or an empty page leaves the views as they were;
                        // only the first record of a non-empty page is shown.
                        if (t.isSuccessResult() && !t.getData().getDatas().isEmpty()) {
                            MerchantTradeInfo o = t.getData().getDatas().get(0);
                            showTradeInfo(o);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        super.onError(e);
                    }
                });

    }

    /**
     * Each amount is formatted with CommonUtils.formatCentsWithUnit; the four card rows use the
     * non-QR fields, the QR total goes to tvQrTradeAmt, and the debit-cap count is shown as plain
     * text.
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
        tvDebitCapTradeNum.setText(bean.getNonQrDebitCapTradeNum() + "");

        TextView tvQrTradeAmt = (TextView) _$_findCachedViewById(R.id.tvQrTradeAmt);
        tvQrTradeAmt.setText(CommonUtils.formatCentsWithUnit(bean.getQrTradeAmt()));
    }

    public final void init() {
        // Missing string extras become empty strings, so later TextUtils checks and concatenation
        // never see null.
        String time = getIntent().getStringExtra("timeRange");
        timeRange = time != null ? time : "";
        rangeType = getIntent().getIntExtra("rangeType", 0);
        tradeType = getIntent().getIntExtra("tradeType", 0);
        String num = getIntent().getStringExtra("buddyNo");
        buddyNo = num != null ? num : "";

        if (tradeType == 1) {
            MyFloatinigView imMerchantInfo = (MyFloatinigView) _$_findCachedViewById(R.id.imMerchantInfo);
            imMerchantInfo.setVisibility(View.GONE);
        }
        switch (rangeType) {
            case 1:
                TextView tvTotalNum = (TextView) _$_findCachedViewById(R.id.tvTotalNum);
                // Day label: timeRange reformatted as yyyy-MM-dd, a space, then the name
                // ProductTypeNames returns for 10.
                tvTotalNum.setText(DateUtils.convertDateFormat(timeRange, "", "yyyy-MM-dd") + " " +
                        ProductTypeNames.Companion.getTypeNames().get(10) + "");
                break;
            case 2:
                TextView tvTotalNum1 = (TextView) _$_findCachedViewById(R.id.tvTotalNum);
                // Month label: timeRange parsed as yyyyMM and shown as yyyy-MM, followed by the
                // same name for 10.
                tvTotalNum1.setText(DateUtils.convertDateFormat(timeRange, "yyyyMM", "yyyy-MM") + " " +
                        ProductTypeNames.Companion.getTypeNames().get(10) + "");
                break;
        }
        // The request comes last because it reads the fields set above.
        loadMerchantTrade();
    }

    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.itemTradeAmt) {
            startActivity(AnkoInternals.createIntent(this, MerchantTradeListActivity.class, new Pair[0]));
        } else if (id == R.id.itemMerMaintain) {
            startActivity(AnkoInternals.createIntent(this, MaintainActivity.class, new Pair[0]));
        } else if (id == R.id.imMerchantInfo) {
            // The popup gets the current timeRange and rangeType and is anchored to the tvTotalNum
            // header label.
            MerchantTradeView merchantTradeView = new MerchantTradeView(this);
            merchantTradeView.show(this, timeRange, rangeType);
            merchantTradeView.setAnchorView((TextView) _$_findCachedViewById(R.id.tvTotalNum));
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpos_activity_my_merchant);
        setImmersionBarColor(R.color.white, true);
        initNavigationBar(true, "");
        // Called after setContentView, because init looks up views in this layout.
        init();
    }


    public HashMap _$_findViewCache;

    /**
     * Calls findViewById only when the map has no non-null entry for id, then stores the result,
     * so repeated lookups of a found view skip the search.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

}
