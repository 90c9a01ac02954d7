/*
 * Reads a period, a range type, a trade type and an optional buddyNo from the launching intent,
 * shows a header for the period, then asks the merchant API for trade totals. The first record
 * returned fills three groups of amount rows. init sets the fields that queryTradeInfo and onClick
 * later read, so it must run before either of them. onClick opens the trade list, the maintenance
 * list, or a detail popup anchored to the header.
 */
package com.galbevo.dpos.ui.merchant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.widget.HcLinearLayout;
import com.galbevo.commonbase.widget.MyFloatinigView;
import com.galbevo.dpos.R;
import com.galbevo.helper.entity.MerchantTradeInfo;

import app.base.BaseActivity;
import app.base.Presenter;
import app.util.misc.DateUtils;
import app.util.misc.CommonUtils;
import app.common.support.ProductTypeNames;
import app.core.pos.api.ApiManager;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.dpos.maintain.MerchantTradeDetailPopup;

import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;
import io.reactivex.schedulers.Schedulers;

/**
 * Trade details of merchants for one day or one month.
 */
public final class MyMerchantActivity extends BaseActivity<Presenter> {

    /**
     * Holds yyyyMMdd or yyyyMM, depending on rangeType, and becomes empty when the intent has no
     * such extra.
     */
    public String timeRange="";
    public String buddyNo="";
    /**
     * Both default to 0 when the intent has no extra. A rangeType other than 1 or 2 leaves the
     * header unset and sends no dates.
     */
    public int rangeType, tradeType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dpos_activity_my_merchant);
        setImmersionBarColor(R.color.white, true);
        initNavigationBar(true, "交易明细");
        init();
    }

    public final void init() {
        timeRange = getIntent().getStringExtra("timeRange");
        if(timeRange==null) timeRange="";
        rangeType = getIntent().getIntExtra("rangeType",0);
        tradeType = getIntent().getIntExtra("tradeType",0);
        buddyNo = getIntent().getStringExtra("buddyNo");
        if(buddyNo==null) buddyNo="";
        // For trade type 1 the merchant info view is hidden, and it is also the click target that
        // opens the detail popup.
        if(tradeType == 1){
            FrameLayout merchantInfoView = (MyFloatinigView) findCachedView(R.id.imMerchantInfo);
            merchantInfoView.setVisibility(View.GONE);
        }

        // rangeType 1: a single day (yyyyMMdd), 2: a whole month (yyyyMM)
        switch (rangeType){
            // The header is the reformatted date, a space, the product name stored under key 201
            // and a fixed suffix. A yyyyMMdd value becomes yyyy-MM-dd.
            case 1:
                ((TextView) findCachedView(R.id.tvTotalNum)).setText(DateUtils.convertDateFormat(timeRange,"yyyyMMdd", "yyyy-MM-dd") + " "+ProductTypeNames.Companion.getTypeNames().get(201)+"交易明细");
                break;
            case 2:
                ((TextView) findCachedView(R.id.tvTotalNum)).setText(DateUtils.convertDateFormat(timeRange,"yyyyMM", "yyyy-MM") + " "+ProductTypeNames.Companion.getTypeNames().get(201)+"交易明细");
                break;
        }
        queryTradeInfo();
    }

    /**
     * Shows the loading indicator, then builds the request body from the fields that init set.
     * queryType is always 3, and buddyNo is sent only when it is not empty.
     */
    public final void queryTradeInfo(){
        showLoading();
        HashMap<String, Object> map = new HashMap<>();
        map.put("queryType", 3);
        map.put("tradeType", tradeType);
        if(!TextUtils.isEmpty(buddyNo)){
            map.put("buddyNo", buddyNo);
        }
        switch (rangeType){
            case 1:
                // A single day is sent as both the start date and the end date.
                map.put("startDate", timeRange);
                map.put("endDate", timeRange);
                break;

            case 2:
                // Appending "01" turns a yyyyMM month into its first day, and DateUtils gives the
                // matching last day as the end date.
                map.put("startDate", timeRange + "01");
                String firstDay = timeRange + "01";
                String lastDay = DateUtils.getLastDayOfMonth(firstDay);
                map.put("endDate", lastDay);
                break;
        }

        // The request runs on the io scheduler, and results are observed on the main thread
        // because onNext updates views.
        ApiManager.getMerchantApi().queryMerchantTradeInfo(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io()).compose(bindToLife())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<PagingBean<MerchantTradeInfo>>>() {
                    @Override
                    public void onNext(ResponseInfo<PagingBean<MerchantTradeInfo>> t) {
                        MyMerchantActivity.this.hideLoading();
                        if (t.isSuccessResult()) {
                            PagingBean<MerchantTradeInfo> data = t.getData();
                            if (!data.getDatas().isEmpty()) {
                                showTradeInfo(data.getDatas().get(0));
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The loading indicator is hidden before the base observer handles the
                        // error.
                        MyMerchantActivity.this.hideLoading();
                        super.onError(e);
                    }
                });
    }

    /**
     * Fills the old, new and VIP groups in the same pattern. Amounts go through
     * CommonUtils.formatCentsWithUnit, and the debit-cap counts get a fixed suffix instead.
     */
    public final void showTradeInfo(MerchantTradeInfo bean) {
        TextView textView = (TextView) findCachedView(R.id.tvOldCardTradeAmt);
        textView.setText(CommonUtils.formatCentsWithUnit(bean.getOldNonQrTradeAmt()));
        textView = (TextView) findCachedView(R.id.tvOldCreditTradeAmount);
        textView.setText(CommonUtils.formatCentsWithUnit(bean.getOldNonQrCreditTradeAmt()));
        textView = (TextView) findCachedView(R.id.tvOldDebitTradeAmount);
        textView.setText(CommonUtils.formatCentsWithUnit(bean.getOldNonQrDebitTradeAmt()));
        textView = (TextView) findCachedView(R.id.tvOldDebitCapTradeAmount);
        textView.setText(CommonUtils.formatCentsWithUnit(bean.getOldNonQrDebitCapTradeAmt()));
        textView = (TextView) findCachedView(R.id.tvOldDebitCapTradeNum);
        textView.setText(bean.getOldNonQrDebitCapTradeNum() + "笔");
        textView = (TextView) findCachedView(R.id.tvOldQrTradeAmt);
        textView.setText(CommonUtils.formatCentsWithUnit(bean.getOldQrTradeAmt()));
        textView = (TextView) findCachedView(R.id.tvNewCardTradeAmt);
        textView.setText(CommonUtils.formatCentsWithUnit(bean.getNewNonQrTradeAmt()));
        textView = (TextView) findCachedView(R.id.tvNewCreditTradeAmount);
        textView.setText(CommonUtils.formatCentsWithUnit(bean.getNewNonQrCreditTradeAmt()));
        textView = (TextView) findCachedView(R.id.tvNewDebitTradeAmount);
        textView.setText(CommonUtils.formatCentsWithUnit(bean.getNewNonQrDebitTradeAmt()));
        textView = (TextView) findCachedView(R.id.tvNewDebitCapTradeAmount);
        textView.setText(CommonUtils.formatCentsWithUnit(bean.getNewNonQrDebitCapTradeAmt()));
        textView = (TextView) findCachedView(R.id.tvNewDebitCapTradeNum);
        textView.setText(bean.getNewNonQrDebitCapTradeNum() + "笔");

        textView = (TextView) findCachedView(R.id.tvNewQrTradeAmt);
        textView.setText(CommonUtils.formatCentsWithUnit(bean.getNewQrTradeAmt()));

        // The VIP row is hidden only when its non-QR amount is zero. Its fields, including the QR
        // amount, are filled either way.
        if (bean.getVipNonQrTradeAmt() == 0L) {
            LinearLayout vipLayout = (HcLinearLayout) findCachedView(R.id.vipLayout);
            vipLayout.setVisibility(View.GONE);
        } else {
            LinearLayout vipLayout = (HcLinearLayout) findCachedView(R.id.vipLayout);
            vipLayout.setVisibility(View.VISIBLE);
        }

        textView = (TextView) findCachedView(R.id.tvVipCardTradeAmt);
        textView.setText(CommonUtils.formatCentsWithUnit(bean.getVipNonQrTradeAmt()));
        textView = (TextView) findCachedView(R.id.tvVipCreditTradeAmount);
        textView.setText(CommonUtils.formatCentsWithUnit(bean.getVipNonQrCreditTradeAmt()));
        textView = (TextView) findCachedView(R.id.tvVipDebitTradeAmount);
        textView.setText(CommonUtils.formatCentsWithUnit(bean.getVipNonQrDebitTradeAmt()));
        textView = (TextView) findCachedView(R.id.tvVipDebitCapTradeAmount);
        textView.setText(CommonUtils.formatCentsWithUnit(bean.getVipNonQrDebitCapTradeAmt()));
        textView = (TextView) findCachedView(R.id.tvVipDebitCapTradeNum);
        textView.setText(bean.getVipNonQrDebitCapTradeNum() + "笔");
        textView = (TextView) findCachedView(R.id.tvVipQrTradeAmt);
        textView.setText(CommonUtils.formatCentsWithUnit(bean.getVipQrTradeAmt()));
    }

    /**
     * Dispatches on the view id. Any id other than the three listed does nothing.
     */
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.itemTradeAmt) {
            startActivity(AnkoInternals.createIntent(this, MerchantTradeListActivity.class, new Pair[0]));
        } else if (id == R.id.itemMerMaintain) {
            startActivity(AnkoInternals.createIntent(this, MaintainActivity.class, new Pair[0]));
        } else if (id == R.id.imMerchantInfo) {
            MerchantTradeDetailPopup popup = new MerchantTradeDetailPopup(this);
            // The popup is anchored to the header text and given the same timeRange and rangeType
            // that the header and the query use.
            popup.setAnchorView((TextView) this.findCachedView(R.id.tvTotalNum));
            popup.show(this, this.timeRange, this.rangeType);
        }

    }

    /**
     * Caches views by id for findCachedView and is created lazily on its first call.
     */
    public HashMap viewCache;

    /**
     * Finds a view by id and caches it for later lookups.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
