/*
 * Shows a merchant trade summary for one day or one month, and links to trade details, maintenance
 * and a breakdown popup. onCreate calls init, which reads timeRange, rangeType, tradeType and
 * buddyNo from the launching intent, writes the period header, and then calls loadTradeInfo.
 * loadTradeInfo sends a request body built from those fields to getTradeDetailVolume on an IO
 * thread. Back on the main thread, it passes the first returned record to showTradeInfo, which
 * fills the old and new card, credit, debit, capped debit and QR labels.
 */
package com.galbevo.spos.ui.merchant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.widget.MyFloatinigView;
import com.galbevo.spos.R;
import com.galbevo.helper.entity.MerchantTradeInfo;
import com.umeng.commonsdk.statistics.common.MLog;

import app.base.BaseActivity;
import app.base.Presenter;
import app.api.ApiHolder;
import app.common.support.ProductTypeNames;
import app.ui.trade.MerchantTradeDetailPopup;
import app.util.misc.CommonUtils;
import app.util.misc.DateUtils;

import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import org.jetbrains.anko.internals.AnkoInternals;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 商户管理
 */
public final class MyMerchantActivity extends BaseActivity<Presenter> {

    /**
     * A value of 1 treats mTimeRange as a single day and 2 treats it as a month. Any other value
     * sends no date fields and leaves the header text unchanged.
     */
    public int rangeType;
    /**
     * Sent with every request as tradeType. A value of 1 also hides the merchant info button in
     * init.
     */
    public int tradeType;
    /**
     * Comes from the intent. For rangeType 2 it is a yyyyMM month, so appending "01" gives the
     * first day in yyyyMMdd form.
     */
    public String mTimeRange = "";
    /**
     * When this is empty, the buddyNo key is left out of the request entirely.
     */
    public String buddyNo = "";

    /**
     * Shows the loading state until a response or an error arrives, and both paths call
     * hideLoading. For rangeType 1, start and end are the same day. For rangeType 2, the range
     * runs from the first of the month to whatever DateUtils.getLastDayOfMonth returns for that
     * first day, which covers the whole month.
     */
    public final void loadTradeInfo() {
        showLoading();
        HashMap hashMap = new HashMap();
        hashMap.put("queryType", 3);
        hashMap.put("tradeType", Integer.valueOf(tradeType));
        if (!TextUtils.isEmpty(buddyNo)) {
            hashMap.put("buddyNo", buddyNo);
        }
        int range = this.rangeType;
        if (range != 1) {
            if (range == 2) {
                hashMap.put("startDate", this.mTimeRange + "01");
                String lastDayOfMonth = DateUtils.getLastDayOfMonth(this.mTimeRange + "01");
                Intrinsics.checkNotNullExpressionValue(lastDayOfMonth, "DateUtils.getLastDayOfMonth(mTimeRange+\"01\")");
                hashMap.put("endDate", lastDayOfMonth);
            }
        } else {
            hashMap.put("startDate", this.mTimeRange);
            hashMap.put("endDate", this.mTimeRange);
        }
        // The map through ResponseMapper sits after observeOn, so it runs on the main thread along
        // with onNext.
        ApiHolder.getService().getTradeDetailVolume(RequestBodyUtil.mapToRawBody(hashMap)).subscribeOn(Schedulers.io()).compose(bindToLife()).observeOn(AndroidSchedulers.mainThread()).map(new ResponseMapper<>()).subscribe(new ResponseObserver<ResponseInfo<PagingBean<MerchantTradeInfo>>>() {
            @Override
            public void onNext(ResponseInfo<PagingBean<MerchantTradeInfo>> t) {
                Intrinsics.checkNotNullParameter(t, "");
                hideLoading();
                // On failure or an empty record list nothing is shown, so the labels keep their
                // current text. Only the first record is used, even when the page holds more.
                if (t.isSuccessResult() && !t.getData().getDatas().isEmpty()) {
                    PagingBean data = t.getData();
                    Intrinsics.checkNotNullExpressionValue(data, "t.data");
                    Object tradeInfo = data.getDatas().get(0);
                    Intrinsics.checkNotNullExpressionValue(tradeInfo, "t.data.datas[0]");
                    showTradeInfo((MerchantTradeInfo) tradeInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                Intrinsics.checkNotNullParameter(e, "");
                hideLoading();
                // After hiding the loader, the error is passed on to ResponseObserver's own
                // handling.
                super.onError(e);
            }
        });
    }

    /**
     * Fills six old and six new labels in matching order. Amount fields go through
     * CommonUtils.formatCentsWithUnit. The two capped debit counts are turned into text by string
     * concatenation without that formatting.
     */
    public final void showTradeInfo(MerchantTradeInfo bean) {
        Intrinsics.checkNotNullParameter(bean, "bean");
        TextView tvOldCardTradeAmt = (TextView) findCachedView(R.id.tvOldCardTradeAmt);
        Intrinsics.checkNotNullExpressionValue(tvOldCardTradeAmt, "tvOldCardTradeAmt");
        tvOldCardTradeAmt.setText(CommonUtils.formatCentsWithUnit(bean.getOldNonQrTradeAmt()));
        TextView tvOldCreditTradeAmount = (TextView) findCachedView(R.id.tvOldCreditTradeAmount);
        Intrinsics.checkNotNullExpressionValue(tvOldCreditTradeAmount, "tvOldCreditTradeAmount");
        tvOldCreditTradeAmount.setText(CommonUtils.formatCentsWithUnit(bean.getOldNonQrCreditTradeAmt()));
        TextView tvOldDebitTradeAmount = (TextView) findCachedView(R.id.tvOldDebitTradeAmount);
        Intrinsics.checkNotNullExpressionValue(tvOldDebitTradeAmount, "tvOldDebitTradeAmount");
        tvOldDebitTradeAmount.setText(CommonUtils.formatCentsWithUnit(bean.getOldNonQrDebitTradeAmt()));
        TextView tvOldDebitCapTradeAmount = (TextView) findCachedView(R.id.tvOldDebitCapTradeAmount);
        Intrinsics.checkNotNullExpressionValue(tvOldDebitCapTradeAmount, "tvOldDebitCapTradeAmount");
        tvOldDebitCapTradeAmount.setText(CommonUtils.formatCentsWithUnit(bean.getOldNonQrDebitCapTradeAmt()));
        TextView tvOldDebitCapTradeNum = (TextView) findCachedView(R.id.tvOldDebitCapTradeNum);
        Intrinsics.checkNotNullExpressionValue(tvOldDebitCapTradeNum, "tvOldDebitCapTradeNum");
        tvOldDebitCapTradeNum.setText(bean.getOldNonQrDebitCapTradeNum() + "");
        TextView tvOldQrTradeAmt = (TextView) findCachedView(R.id.tvOldQrTradeAmt);
        Intrinsics.checkNotNullExpressionValue(tvOldQrTradeAmt, "");
        tvOldQrTradeAmt.setText(CommonUtils.formatCentsWithUnit(bean.getOldQrTradeAmt()));
        TextView tvNewCardTradeAmt = (TextView) findCachedView(R.id.tvNewCardTradeAmt);
        Intrinsics.checkNotNullExpressionValue(tvNewCardTradeAmt, "tvNewCardTradeAmt");
        tvNewCardTradeAmt.setText(CommonUtils.formatCentsWithUnit(bean.getNewNonQrTradeAmt()));
        TextView tvNewCreditTradeAmount = (TextView) findCachedView(R.id.tvNewCreditTradeAmount);
        Intrinsics.checkNotNullExpressionValue(tvNewCreditTradeAmount, "tvNewCreditTradeAmount");
        tvNewCreditTradeAmount.setText(CommonUtils.formatCentsWithUnit(bean.getNewNonQrCreditTradeAmt()));
        TextView tvNewDebitTradeAmount = (TextView) findCachedView(R.id.tvNewDebitTradeAmount);
        Intrinsics.checkNotNullExpressionValue(tvNewDebitTradeAmount, "tvNewDebitTradeAmount");
        tvNewDebitTradeAmount.setText(CommonUtils.formatCentsWithUnit(bean.getNewNonQrDebitTradeAmt()));
        TextView tvNewDebitCapTradeAmount = (TextView) findCachedView(R.id.tvNewDebitCapTradeAmount);
        Intrinsics.checkNotNullExpressionValue(tvNewDebitCapTradeAmount, "tvNewDebitCapTradeAmount");
        tvNewDebitCapTradeAmount.setText(CommonUtils.formatCentsWithUnit(bean.getNewNonQrDebitCapTradeAmt()));
        TextView tvNewDebitCapTradeNum = (TextView) findCachedView(R.id.tvNewDebitCapTradeNum);
        Intrinsics.checkNotNullExpressionValue(tvNewDebitCapTradeNum, "tvNewDebitCapTradeNum");
        tvNewDebitCapTradeNum.setText(bean.getNewNonQrDebitCapTradeNum() + "");
        TextView tvNewQrTradeAmt = (TextView) findCachedView(R.id.tvNewQrTradeAmt);
        Intrinsics.checkNotNullExpressionValue(tvNewQrTradeAmt, "");
        tvNewQrTradeAmt.setText(CommonUtils.formatCentsWithUnit(bean.getNewQrTradeAmt()));
    }

    /**
     * Missing string extras become empty strings and missing int extras become 0. An intent
     * without rangeType therefore skips both header branches but still loads data with no date
     * fields.
     */
    public final void init() {
        String timeRange = getIntent().getStringExtra("timeRange");
        this.mTimeRange = timeRange == null ? "" : timeRange;
        this.rangeType = getIntent().getIntExtra("rangeType", 0);
        this.tradeType = getIntent().getIntExtra("tradeType", 0);
        String buddyNo = getIntent().getStringExtra("buddyNo");
        this.buddyNo = buddyNo != null ? buddyNo : "";
        MLog.i("", String.valueOf(this.tradeType));
        // Hiding imMerchantInfo also removes the only way to open the breakdown popup from
        // onClick.
        if (this.tradeType == 1) {
            MyFloatinigView imMerchantInfo = (MyFloatinigView) findCachedView(R.id.imMerchantInfo);
            Intrinsics.checkNotNullExpressionValue(imMerchantInfo, "imMerchantInfo");
            imMerchantInfo.setVisibility(View.GONE);
        }
        int range = this.rangeType;
        if (range != 1) {
            if (range == 2) {
                // For a month, the header shows mTimeRange reformatted from yyyyMM to yyyy-MM,
                // followed by a label taken from ProductTypeNames.
                TextView tvTotalNum = (TextView) findCachedView(R.id.tvTotalNum);
                Intrinsics.checkNotNullExpressionValue(tvTotalNum, "tvTotalNum");
                tvTotalNum.setText(DateUtils.convertDateFormat(this.mTimeRange, "yyyyMM", "yyyy-MM") + " " + ProductTypeNames.Companion.getTypeNames().get(Integer.valueOf(25)) + "");
            }
        } else {
            // For a single day, the header converts mTimeRange to the yyyy-MM-dd pattern before
            // adding the same label.
            TextView tvTotalNum = (TextView) findCachedView(R.id.tvTotalNum);
            Intrinsics.checkNotNullExpressionValue(tvTotalNum, "tvTotalNum");
            tvTotalNum.setText(DateUtils.convertDateFormat(this.mTimeRange, "", "yyyy-MM-dd") + " " + ProductTypeNames.Companion.getTypeNames().get(Integer.valueOf(25)) + "");
        }
        loadTradeInfo();
    }

    /**
     * The trade list and maintenance screens open with no extras, so they do not receive this
     * screen's period or buddyNo. Only the popup gets mTimeRange and rangeType, and it is anchored
     * to the header text view.
     */
    public final void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "");
        int id = view.getId();
        if (id == R.id.itemTradeAmt) {

            startActivity(AnkoInternals.createIntent(this, MerchantTradeListActivity.class, new kotlin.Pair[0]));
        } else if (id == R.id.itemMerMaintain) {
            startActivity(AnkoInternals.createIntent(this, MaintainActivity.class, new kotlin.Pair[0]));
        } else if (id == R.id.imMerchantInfo) {
            MerchantTradeDetailPopup merchantTradePopup = new MerchantTradeDetailPopup(this);
            merchantTradePopup.setAnchorView((TextView) findCachedView(R.id.tvTotalNum));
            merchantTradePopup.show(this, this.mTimeRange, this.rangeType);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.spos_activity_my_merchant);
        setImmersionBarColor(R.color.white, true);
        initNavigationBar(true, "");
        // init runs after setContentView because it looks up views and starts the network request.
        init();
    }

    public HashMap viewCache;

    /**
     * Same id-keyed memo as the other activities, with boxed Integer keys. A null lookup result is
     * stored but read back as a miss, so it is retried on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }


}
