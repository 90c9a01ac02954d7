/*
 * Shows the team's trade totals for the current month. onCreate sets the layout and a transparent
 * status bar backed by the vStatus view, then init writes the month number into tvTimeTxt and
 * calls loadTeamTrade. That request calls teamTradeMonthVolume with the common parameters and
 * passes a successful result to showTeamTrade. Two entries open the team trade detail and team
 * merchant detail screens.
 */
package com.galbevo.mpos.ui.team;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.mpos.R;
import com.galbevo.mpos.entity.TeamTradeInfo;

import app.base.BaseActivity;
import app.base.Presenter;
import app.util.misc.CommonUtils;
import app.mpos.network.TradeApiHolder;

import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 功　能:团队首页
 */
public final class MyTeamActivity extends BaseActivity<Presenter> {

    public final void loadTeamTrade() {

        showLoading();

        // Because map comes before observeOn here, ResponseMapper runs on the io thread; only the
        // observer callbacks run on the main thread.
        TradeApiHolder.getService()
                .teamTradeMonthVolume(RequestBodyUtil.commonParams())
                .subscribeOn(Schedulers.io())
                .compose(bindToLife())
                .map(new ResponseMapper<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseObserver<ResponseInfo<TeamTradeInfo>>() {
                    @Override
                    public void onNext(ResponseInfo<TeamTradeInfo> t) {
                        hideLoading();
                        // An unsuccessful result only hides the loading indicator, so the views
                        // keep their earlier text.
                        if (t.isSuccessResult()) {
                            TeamTradeInfo data = t.getData();
                            showTeamTrade(data);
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
     * Amounts are formatted with CommonUtils.formatCentsWithYuanUnit. tvTotalNum joins the
     * merchant count with the previous day's new merchants, so 12 and 3 give "12个商户 昨日新增3".
     */
    public final void showTeamTrade(TeamTradeInfo bean) {
        TextView tvCardTradeAmt = (TextView) _$_findCachedViewById(R.id.tvCardTradeAmt);
        tvCardTradeAmt.setText(CommonUtils.formatCentsWithYuanUnit(bean.getTradeAmount()));

        TextView tvCreditTradeAmount = (TextView) _$_findCachedViewById(R.id.tvCreditTradeAmount);
        tvCreditTradeAmount.setText(CommonUtils.formatCentsWithYuanUnit(bean.getCreditTradeAmount()));

        TextView tvDebitTradeAmount = (TextView) _$_findCachedViewById(R.id.tvDebitTradeAmount);
        tvDebitTradeAmount.setText(CommonUtils.formatCentsWithYuanUnit(bean.getDebitTradeAmount()));

        TextView tvDebitCapTradeAmount = (TextView) _$_findCachedViewById(R.id.tvDebitCapTradeAmount);
        tvDebitCapTradeAmount.setText(CommonUtils.formatCentsWithYuanUnit(bean.getDebitCapTradeAmount()));

        TextView tvDebitCapTradeNum = (TextView) _$_findCachedViewById(R.id.tvDebitCapTradeNum);
        tvDebitCapTradeNum.setText(bean.getDebitCapTradeNum() + "");

        TextView tvTotalNum = (TextView) _$_findCachedViewById(R.id.tvTotalNum);
        tvTotalNum.setText(bean.getMerchantNum() + "个商户 昨日新增" +
                bean.getLastDayDevMerNo() + "");

        TextView tvQrTradeAmt = (TextView) _$_findCachedViewById(R.id.tvQrTradeAmt);
        tvQrTradeAmt.setText(CommonUtils.formatCentsWithYuanUnit(bean.getQrTradeAmt()));
    }


    public final void init() {
        Calendar instance = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so adding 1 shows 1 for January through 12 for December.
        int month = instance.get(Calendar.MONTH) + 1;
        TextView tvTimeTxt = (TextView) _$_findCachedViewById(R.id.tvTimeTxt);
        tvTimeTxt.setText(month + "");

        loadTeamTrade();
    }

    /**
     * Picks the detail screen by view id and starts it with no extras; any other id does nothing.
     */
    public final void onClick(View view) {

        int id = view.getId();
        if (id == R.id.itemTradeAmt) {
            startActivity(AnkoInternals.createIntent(this, TeamTradeDetailActivity.class, new Pair[0]));
        } else if (id == R.id.itemNewMerAmt) {
            startActivity(AnkoInternals.createIntent(this, TeamMerchantDetailActivity.class, new Pair[0]));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpos_activity_my_team);
        initNavigationBar(true, "我的团队-示例平台MPOS");
        // Makes the status bar transparent, uses vStatus as its placeholder and asks for light
        // status-bar text.
        ImmersionBar.with(this)
                .statusBarView(_$_findCachedViewById(R.id.vStatus))
                .transparentStatusBar()
                .statusBarDarkFont(false, 0.2f)
                .init();
        // Runs after the layout and status bar are set up, because init looks up views in this
        // layout.
        init();
    }


    public HashMap _$_findViewCache;

    /**
     * Calls findViewById only when the map has no non-null entry for id, then stores the result,
     * so later lookups of a found view skip the search.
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
