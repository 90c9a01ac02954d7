package com.galbevo.spos.ui.merchant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.widget.MyFloatinigView;
import com.galbevo.spos.R;
import com.galbevo.spos.entity.MerchantTradeInfo;
import com.umeng.commonsdk.statistics.common.MLog;

import app.base.BaseActivity;
import app.base.Presenter;
import app.api2.TradeApiProvider;
import app.common.support.ProductTypeNames;
import app.merchant.maintain.MerchantTradePopup;
import app.util.misc.CommonUtils;
import app.core.base.util.TimeUitl;

import app.core.base.http.RequestBodyUtil;
import app.core.base.http.ResponseMapper;
import app.core.base.http.ResponseObserver;

import j.z.d.j_2;

import java.util.HashMap;

/**
 * 商户管理
 */
public final class MyMerchantActivity extends BaseActivity<Presenter> {

    public int rangeType;
    public int tradeType;
    public String mTimeRange = "";
    public String buddyNo = "";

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
                String lastDayOfMonth = TimeUitl.getEndDateOfMonth(this.mTimeRange + "01");
                j_2.d(lastDayOfMonth, "TimeUitl.getEndDateOfMonth(mTimeRange+\"01\")");
                hashMap.put("endDate", lastDayOfMonth);
            }
        } else {
            hashMap.put("startDate", this.mTimeRange);
            hashMap.put("endDate", this.mTimeRange);
        }
        TradeApiProvider.getService().queryMerchantTrade(RequestBodyUtil.createBody(hashMap)).subscribeOn(i.a.f0.a.b()).compose(bindToLife()).observeOn(i.a.x.b.a.a()).map(new ResponseMapper<>()).subscribe(new ResponseObserver<ResponseInfo<PagingBean<MerchantTradeInfo>>>() {
            @Override
            public void onNext(ResponseInfo<PagingBean<MerchantTradeInfo>> t) {
                j_2.e(t, "");
                hideLoading();
                if (t.isSuccessResult()) {
                    MyMerchantActivity myMerchantActivity = MyMerchantActivity.this;
                    PagingBean data = t.getData();
                    j_2.d(data, "t.data");
                    Object obj = data.getDatas().get(0);
                    j_2.d(obj, "t.data.datas[0]");
                    myMerchantActivity.showTradeInfo((MerchantTradeInfo) obj);
                }
            }

            @Override
            public void onError(Throwable e) {
                j_2.e(e, "");
                hideLoading();
                super.onError(e);
            }
        });
    }

    public final void showTradeInfo(MerchantTradeInfo bean) {
        j_2.e(bean, "bean");
        TextView textView = (TextView) findCachedView(R.id.tvOldCardTradeAmt);
        j_2.d(textView, "tvOldCardTradeAmt");
        textView.setText(CommonUtils.formatCentsWithUnit(bean.getOldNonQrTradeAmt()));
        TextView textView2 = (TextView) findCachedView(R.id.tvOldCreditTradeAmount);
        j_2.d(textView2, "tvOldCreditTradeAmount");
        textView2.setText(CommonUtils.formatCentsWithUnit(bean.getOldNonQrCreditTradeAmt()));
        TextView textView3 = (TextView) findCachedView(R.id.tvOldDebitTradeAmount);
        j_2.d(textView3, "tvOldDebitTradeAmount");
        textView3.setText(CommonUtils.formatCentsWithUnit(bean.getOldNonQrDebitTradeAmt()));
        TextView textView4 = (TextView) findCachedView(R.id.tvOldDebitCapTradeAmount);
        j_2.d(textView4, "tvOldDebitCapTradeAmount");
        textView4.setText(CommonUtils.formatCentsWithUnit(bean.getOldNonQrDebitCapTradeAmt()));
        TextView textView5 = (TextView) findCachedView(R.id.tvOldDebitCapTradeNum);
        j_2.d(textView5, "tvOldDebitCapTradeNum");
        textView5.setText(bean.getOldNonQrDebitCapTradeNum() + "");
        TextView textView6 = (TextView) findCachedView(R.id.tvOldQrTradeAmt);
        j_2.d(textView6, "");
        textView6.setText(CommonUtils.formatCentsWithUnit(bean.getOldQrTradeAmt()));
        TextView textView7 = (TextView) findCachedView(R.id.tvNewCardTradeAmt);
        j_2.d(textView7, "tvNewCardTradeAmt");
        textView7.setText(CommonUtils.formatCentsWithUnit(bean.getNewNonQrTradeAmt()));
        TextView textView8 = (TextView) findCachedView(R.id.tvNewCreditTradeAmount);
        j_2.d(textView8, "tvNewCreditTradeAmount");
        textView8.setText(CommonUtils.formatCentsWithUnit(bean.getNewNonQrCreditTradeAmt()));
        TextView textView9 = (TextView) findCachedView(R.id.tvNewDebitTradeAmount);
        j_2.d(textView9, "tvNewDebitTradeAmount");
        textView9.setText(CommonUtils.formatCentsWithUnit(bean.getNewNonQrDebitTradeAmt()));
        TextView textView10 = (TextView) findCachedView(R.id.tvNewDebitCapTradeAmount);
        j_2.d(textView10, "tvNewDebitCapTradeAmount");
        textView10.setText(CommonUtils.formatCentsWithUnit(bean.getNewNonQrDebitCapTradeAmt()));
        TextView textView11 = (TextView) findCachedView(R.id.tvNewDebitCapTradeNum);
        j_2.d(textView11, "tvNewDebitCapTradeNum");
        textView11.setText(bean.getNewNonQrDebitCapTradeNum() + "");
        TextView textView12 = (TextView) findCachedView(R.id.tvNewQrTradeAmt);
        j_2.d(textView12, "");
        textView12.setText(CommonUtils.formatCentsWithUnit(bean.getNewQrTradeAmt()));
    }

    public final void init() {
        String stringExtra = getIntent().getStringExtra("timeRange");
        this.mTimeRange = stringExtra == null ? "" : stringExtra;
        this.rangeType = getIntent().getIntExtra("rangeType", 0);
        this.tradeType = getIntent().getIntExtra("tradeType", 0);
        String stringExtra2 = getIntent().getStringExtra("buddyNo");
        this.buddyNo = stringExtra2 != null ? stringExtra2 : "";
        MLog.i("", String.valueOf(this.tradeType));
        if (this.tradeType == 1) {
            MyFloatinigView myFloatinigView = (MyFloatinigView) findCachedView(R.id.imMerchantInfo);
            j_2.d(myFloatinigView, "imMerchantInfo");
            myFloatinigView.setVisibility(8);
        }
        int i = this.rangeType;
        if (i != 1) {
            if (i == 2) {
                TextView textView = (TextView) findCachedView(R.id.tvTotalNum);
                j_2.d(textView, "tvTotalNum");
                textView.setText(TimeUitl.convertDateFormat(this.mTimeRange, "yyyyMM", "yyyy-MM") + " " + (String) ProductTypeNames.Companion.getTypeNames().get(Integer.valueOf(25)) + "");
            }
        } else {
            TextView textView2 = (TextView) findCachedView(R.id.tvTotalNum);
            j_2.d(textView2, "tvTotalNum");
            textView2.setText(TimeUitl.convertDateFormat(this.mTimeRange, "", "yyyy-MM-dd") + " " + (String) ProductTypeNames.Companion.getTypeNames().get(Integer.valueOf(25)) + "");
        }
        loadTradeInfo();
    }

    public final void onClick(View view) {
        j_2.e(view, "");
        int id = view.getId();
        if (id == R.id.itemTradeAmt) {

            startActivity(n.a.a.d.a.a(this, MerchantTradeListActivity.class, new j.j_2[0]));
        } else if (id == R.id.itemMerMaintain) {
            startActivity(n.a.a.d.a.a(this, MaintainActivity.class, new j.j_2[0]));
        } else if (id == R.id.imMerchantInfo) {
            MerchantTradePopup merchantTradePopup = new MerchantTradePopup(this);
            merchantTradePopup.setTitleView((TextView) findCachedView(R.id.tvTotalNum));
            merchantTradePopup.show(this, this.mTimeRange, this.rangeType);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.spos_activity_my_merchant);
        setImmersionBarColor(R.color.white, true);
        initNavigationBar(true, "");
        init();
    }

    public HashMap viewCache;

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
