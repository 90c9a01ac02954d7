/*
 * Shows one month of personal and team figures and opens detail screens when their rows are
 * tapped. initViews wires the click listeners, builds a year-month picker that also sets
 * selectedMonth to the current month, and then loads that month. Picking a month or pulling to
 * refresh loads the figures again. loadMonthPerformance posts tradeMonth off the main thread, and
 * on a successful result setPerformanceViews copies the direct and team figures into the layout.
 * Every view lookup goes through findCachedView, whose id-to-view map is emptied in onDestroyView.
 */
package app.pos.performance.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.BaseFragment;
import app.base.Presenter;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.pos.network.ApiProvider;
import app.util.misc.CommonUtils;
import app.util.misc.DateUtils;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.pos.R;
import com.galbevo.pos.entity.MonthPerformance;
import com.galbevo.pos.entity.MonthPerformance.MerTradeBeanBean;
import com.galbevo.pos.ui.partner.MyPartnerActivity;
import com.galbevo.pos.ui.performance.PersonalMerchantActivity;
import com.galbevo.pos.ui.performance.PersonalPerformanceActivity;
import com.galbevo.pos.ui.performance.TeamMerchantActivity;
import com.galbevo.pos.ui.performance.TeamPerformanceActivity;
import com.galbevo.pos.ui.performance.TrendChartActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yy.mobile.rollingtextview.RollingTextView;

import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bigkoo.pickerview.view.BasePickerView;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import androidx.core.content.res.ResourcesCompat;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 我的业绩页面
 */
public final class PerformanceFragment extends BaseFragment<Presenter>
    implements OnTimeSelectListener, View.OnClickListener {

    /**
     * Built once in initTimePicker. onClick and the picker's own finish and cancel buttons all
     * read it, so it must exist before any of them runs.
     */
    public TimePickerView timePicker;

    /**
     * Month sent as tradeMonth, in yyyyMM form. It has no value until initTimePicker or onTimeSelect sets it,
     * so loadMonthPerformance must not run earlier.
     */
    public String selectedMonth;

    static {
      new Helper(null);
    }

    /**
     * Id-to-View map behind findCachedView, created on first lookup; the keys are autoboxed
     * Integer ids.
     */
    public HashMap viewCache;

    /**
     * Called when a month is confirmed in the picker. The same date is shown as yyyy-MM in tvTime
     * and stored in the six-character yyyyMM form the request uses. The reload comes last, so the
     * request always carries the new selection.
     */
    @Override
    public void onTimeSelect(Date date, View v) {
      ((TextView) findCachedView(R.id.tvTime))
          .setText(DateUtils.formatDateWithLog(date, "yyyy-MM"));
      String param = DateUtils.formatDateWithLog(date, "yyyyMM");
      Intrinsics.checkNotNullExpressionValue(param, "DateUtils.formatDate(date, \"yyyyMM\")");
      this.selectedMonth = param;
      loadMonthPerformance();
    }

    @Override
    public void onClick(View v) {
      Intrinsics.checkNotNullParameter(v, "v");
      int vId = v.getId();
      // Each branch matches one id registered in setListener; any other id falls through and does
      // nothing.
      if (vId == R.id.ll_time) {
        BasePickerView timePickerView = this.timePicker;
        if (timePickerView == null) {
          // Throws when the picker has not been built, that is, when initTimePicker has not run
          // yet.
          Intrinsics.throwUninitializedPropertyAccessException("mTimePicker");
        }
        timePickerView.show();
      } else if (vId == R.id.rlPersonalChart) {
        Intent intent = new Intent(requireActivity(), TrendChartActivity.class);
        // queryScope tells the chart screen which data to show: 0 from the personal chart row, 1
        // from the team chart row below.
        intent.putExtra("queryScope", 0);
        startActivity(intent);
      } else if (vId == R.id.rlTeamChart) {
        Intent intent = new Intent(requireActivity(), TrendChartActivity.class);
        intent.putExtra("queryScope", 1);
        startActivity(intent);
      } else if (vId == R.id.rlPersonTrade) {
        Intent intent =
            new Intent(requireActivity(), PersonalPerformanceActivity.class);
        startActivity(intent);
      } else if (vId == R.id.rlTeamTrade) {
        Intent intent = new Intent(requireActivity(), TeamPerformanceActivity.class);
        startActivity(intent);
      } else if (vId == R.id.rlMyPartner) {
        Intent intent = new Intent(requireActivity(), MyPartnerActivity.class);
        startActivity(intent);
      } else if (vId == R.id.rlPersonalActDetail) {
        Intent intent = new Intent(requireActivity(), PersonalMerchantActivity.class);
        startActivity(intent);
      } else if (vId == R.id.rlPersonalBindSnDetail) {
        // Same screen as the branch above, plus an isBind extra of true; the branch above sends no
        // extra.
        Intent intent = new Intent(requireActivity(), PersonalMerchantActivity.class)
            .putExtra("isBind", true);
        startActivity(intent);
      } else if (vId == R.id.rlTeamActDetail) {
        Intent intent = new Intent(requireActivity(), TeamMerchantActivity.class);
        startActivity(intent);
      } else if (vId == R.id.rlPersonalBindSnDetail1) {
        // Team merchant screen with isBind set to true; the plain team branch above sends no
        // extra.
        Intent intent = new Intent(requireActivity(), TeamMerchantActivity.class)
            .putExtra("isBind", true);
        startActivity(intent);
      }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(inflater, "inflater");
      // attachToRoot is false because the fragment manager adds the returned view to container
      // itself.
      return inflater.inflate(R.layout.pos_fragment_my_performance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      // Lookups only work from here on, because findCachedView reads getView(), which is null
      // until onCreateView has returned.
      initViews();
    }

    /**
     * Requests the figures for selectedMonth and shows them only when the response reports
     * success. The loading indicator is shown first and hidden on both success and error, so any
     * new way of ending the request must also call hideLoading.
     */
    public final void loadMonthPerformance() {
      showLoading();
      HashMap<String, Object> requestDataMap = new HashMap<>();
      String month = this.selectedMonth;
      // selectedMonth is null until initTimePicker runs; in that case this check throws rather
      // than send a request with no month.
      if (month == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mSelectTimeParam");
      }
      requestDataMap.put("tradeMonth", month);

      // The network call runs on the io scheduler and results are observed on the Android main
      // thread, which onNext needs because it touches views. bindToLife, from BaseFragment, is
      // composed before the ResponseMapper step.
      ApiProvider.getApi()
          .getMonthPerformance(RequestBodyUtil.mapToRawBody(requestDataMap))
          .subscribeOn(Schedulers.io())
          .compose(bindToLife())
          .map(new ResponseMapper<>())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new ResponseObserver<ResponseInfo<MonthPerformance>>() {
            @Override
            public void onNext(ResponseInfo<MonthPerformance> t) {
              Intrinsics.checkNotNullParameter(t, "t");
              PerformanceFragment.this.hideLoading();
              // A response that arrives but is not a success leaves the views showing their
              // previous values.
              if (t.isSuccessResult()) {
                PerformanceFragment performanceFragment = PerformanceFragment.this;
                MonthPerformance it = t.getData();
                Intrinsics.checkNotNullExpressionValue(it, "t.data");
                performanceFragment.setPerformanceViews(it);
              }
            }

            @Override
            public void onError(Throwable e) {
              Intrinsics.checkNotNullParameter(e, "e");
              // Only the loading indicator is reset; unlike MerchantListPresenter, this observer
              // does not call super.onError.
              PerformanceFragment.this.hideLoading();
            }
          });
    }

    /**
     * Makes this fragment the click handler for every row that onClick handles, and prepares the
     * two rolling amount views. Each cast must match the view's type in the layout, or a
     * ClassCastException is thrown.
     */
    public final void setListener() {
      ((LinearLayout) findCachedView(R.id.ll_time)).setOnClickListener(this);
      ((RelativeLayout) findCachedView(R.id.rlPersonalChart)).setOnClickListener(this);
      ((RelativeLayout) findCachedView(R.id.rlTeamChart)).setOnClickListener(this);
      ((LinearLayout) findCachedView(R.id.rlPersonTrade)).setOnClickListener(this);
      ((LinearLayout) findCachedView(R.id.rlTeamTrade)).setOnClickListener(this);
      ((LinearLayout) findCachedView(R.id.rlMyPartner)).setOnClickListener(this);
      ((LinearLayout) findCachedView(R.id.rlPersonalActDetail)).setOnClickListener(this);
      ((LinearLayout) findCachedView(R.id.rlPersonalBindSnDetail)).setOnClickListener(this);
      ((LinearLayout) findCachedView(R.id.rlPersonalBindSnDetail1)).setOnClickListener(this);
      ((LinearLayout) findCachedView(R.id.rlTeamActDetail)).setOnClickListener(this);
      ((RollingTextView) findCachedView(R.id.tvPersonalTradeAmt)).addCharOrder("0123456789");
      ((RollingTextView) findCachedView(R.id.tvPersonalTradeAmt)).setText("0.00");
      // The digit character order set above lets the rolling view animate changes digit by digit.
      // Its text stays 0.00 until setPerformanceViews replaces it.
      RollingTextView personalTradeAmtView = (RollingTextView) findCachedView(R.id.tvPersonalTradeAmt);
      // Font loaded from resources; the team amount view below gets the same font so both amounts
      // match.
      personalTradeAmtView.setTypeface(ResourcesCompat.getFont(requireActivity(), R.font.hongmengos_normal));
      ((RollingTextView) findCachedView(R.id.tvTeamTradeAmt)).addCharOrder("0123456789");
      ((RollingTextView) findCachedView(R.id.tvTeamTradeAmt)).setText("0.00");
      RollingTextView teamTradeAmtView = (RollingTextView) findCachedView(R.id.tvTeamTradeAmt);

      teamTradeAmtView.setTypeface(ResourcesCompat.getFont(requireActivity(), R.font.hongmengos_normal));
    }

    /**
     * Sets selectedMonth to the current month and builds the month picker. The picker opens on now
     * and can select from the first day that DateUtils.getFirstDayOfRange returns for the fixed
     * start month up to now.
     */
    public final void initTimePicker() {
      // The current time serves as both the default selection and the upper end of the range.
      Calendar date = Calendar.getInstance();
      Calendar startDate = Calendar.getInstance();
      Intrinsics.checkNotNullExpressionValue(startDate, "startDate");
      // 可选月份的起点
      startDate.setTime(DateUtils.getFirstDayOfRange("202404"));
      ((TextView) findCachedView(R.id.tvTime))
          .setText(DateUtils.formatDateWithLog(date.getTime(), "yyyy-MM"));
      // Setting selectedMonth here is what lets initViews call loadMonthPerformance straight after
      // this method.
      String param = DateUtils.formatDateWithLog(date.getTime(), "yyyyMM");
      Intrinsics.checkNotNullExpressionValue(param, "DateUtils.formatDate(selectedDate.time, \"yyyyMM\")");
      this.selectedMonth = param;
      // this is passed as the OnTimeSelectListener, so a confirmed choice arrives in onTimeSelect.
      TimePickerBuilder builder = new TimePickerBuilder(requireActivity(), this);
      builder.setDate(date);
      builder.setRangDate(startDate, date);
      // The flags stand for year, month, day, hour, minute and second, so only the year and month
      // wheels are shown.
      builder.setType(new boolean[]{true, true, false, false, false, false});
      builder.setDividerColor(Color.parseColor("#efefef"));
      builder.setContentTextSize(16);
      builder.setLineSpacingMultiplier(2.5f);
      // Tapping outside does not close the picker; only the custom finish and cancel buttons do.
      builder.setOutSideCancelable(false);
      // Replaces the picker's own layout. That layout must contain tv_finish and tv_cancel,
      // because customLayout uses both without a null check.
      builder.setLayoutRes(com.galbevo.commonbase.R.layout.custom_time_pick_view,
          new CustomListener() {
            @Override
            public final void customLayout(View v) {
              TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
              TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);

              tv_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                  // The field is read when the button is clicked, by which time build() has
                  // returned and assigned it. returnData hands the selected date to onTimeSelect
                  // before the dialog closes.
                  timePicker.returnData();
                  timePicker.dismiss();
                }
              });
              tv_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                  // Cancel closes the picker without returning data, so selectedMonth and the
                  // label stay as they were.
                  timePicker.dismiss();
                }
              });
            }
          });
      TimePickerView picker = builder.build();
      Intrinsics.checkNotNullExpressionValue(picker,
          "TimePickerBuilder(requir\u2026) }\n            }.build()");
      this.timePicker = picker;
    }

    /**
     * Order matters: listeners first, then the picker, which sets selectedMonth, then the first
     * load, which needs it.
     */
    public final void initViews() {
      setListener();
      initTimePicker();
      loadMonthPerformance();
      ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).setOnRefreshListener(new OnRefreshListener() {

        @Override
        public final void onRefresh(RefreshLayout it) {
          Intrinsics.checkNotNullParameter(it, "it");
          // finishRefresh runs right after the request starts, so the pull indicator stops without
          // waiting for the response; the loading indicator from loadMonthPerformance covers the
          // wait.
          loadMonthPerformance();
          ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).finishRefresh();
        }
      });
    }

    /**
     * Copies one month's figures into the layout. The direct bean fills the personal views, and
     * the team bean fills the team views plus the two views whose ids end in 1. Amounts pass
     * through CommonUtils.formatCentsGrouped and counts through String.valueOf. Every bean and
     * boxed amount is checked for null, and the check throws on a null.
     */
    public final void setPerformanceViews(MonthPerformance bean) {
      RollingTextView personalTradeAmtView = (RollingTextView) findCachedView(R.id.tvPersonalTradeAmt);
      MerTradeBeanBean directMerTradeBean = bean.getDirectMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(directMerTradeBean, "bean.directMerTradeBean");
      Long tradeTotalAmt = directMerTradeBean.getTradeTotalAmt();
      Intrinsics.checkNotNullExpressionValue(tradeTotalAmt,
          "bean.directMerTradeBean.tradeTotalAmt");
      // The same formatter is used for the rolling total and for the card and QR amounts.
      String personalTradeAmt = CommonUtils.formatCentsGrouped(tradeTotalAmt);
      Intrinsics.checkNotNullExpressionValue(personalTradeAmt,
          "Tools.convertYuan3(bean.…rTradeBean.tradeTotalAmt)");
      personalTradeAmtView.setText(personalTradeAmt);
      TextView tvPersonalCardAmt = (TextView) findCachedView(R.id.tvPersonalCardAmt);
      Intrinsics.checkNotNullExpressionValue(tvPersonalCardAmt, "tvPersonalCardAmt");
      directMerTradeBean = bean.getDirectMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(directMerTradeBean, "bean.directMerTradeBean");
      tvPersonalCardAmt.setText(
          CommonUtils.formatCentsGrouped(directMerTradeBean.getTotalNonQrAmt()));
      TextView tvPersonalQrAmt = (TextView) findCachedView(R.id.tvPersonalQrAmt);
      Intrinsics.checkNotNullExpressionValue(tvPersonalQrAmt, "tvPersonalQrAmt");
      directMerTradeBean = bean.getDirectMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(directMerTradeBean, "bean.directMerTradeBean");
      tvPersonalQrAmt.setText(
          CommonUtils.formatCentsGrouped(directMerTradeBean.getTotalQrAmt()));
      TextView tvPersonalTotalBuddyNum = (TextView) findCachedView(R.id.tvPersonalTotalBuddyNum);
      Intrinsics.checkNotNullExpressionValue(tvPersonalTotalBuddyNum, "tvPersonalTotalBuddyNum");
      directMerTradeBean = bean.getDirectMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(directMerTradeBean, "bean.directMerTradeBean");
      tvPersonalTotalBuddyNum.setText(String.valueOf(directMerTradeBean.getTotalBuddyNum()));
      TextView tvPersonalBuddyDevNum = (TextView) findCachedView(R.id.tvPersonalBuddyDevNum);
      Intrinsics.checkNotNullExpressionValue(tvPersonalBuddyDevNum, "tvPersonalBuddyDevNum");
      directMerTradeBean = bean.getDirectMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(directMerTradeBean, "bean.directMerTradeBean");
      // Shared text for zero increments. An increment shows as a signed change: a BuddyDevNum of 3
      // shows +3, while 0 shows 0 rather than +0.
      String zeroText = "0";
      String personalBuddyDevText;
      if (directMerTradeBean.getBuddyDevNum() == 0) {
        personalBuddyDevText = zeroText;
      } else {
        directMerTradeBean = bean.getDirectMerTradeBean();
        Intrinsics.checkNotNullExpressionValue(directMerTradeBean, "bean.directMerTradeBean");
        personalBuddyDevText = "+" + directMerTradeBean.getBuddyDevNum();
      }
      tvPersonalBuddyDevNum.setText(personalBuddyDevText);
      TextView tvPersonalTotalMerActNum = (TextView) findCachedView(R.id.tvPersonalTotalMerActNum);
      Intrinsics.checkNotNullExpressionValue(tvPersonalTotalMerActNum,
          "tvPersonalTotalMerActNum");
      directMerTradeBean = bean.getDirectMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(directMerTradeBean, "bean.directMerTradeBean");
      tvPersonalTotalMerActNum.setText(String.valueOf(directMerTradeBean.getTotalMerActNum()));
      TextView tvPersonalMerActDevNum = (TextView) findCachedView(R.id.tvPersonalMerActDevNum);
      Intrinsics.checkNotNullExpressionValue(tvPersonalMerActDevNum, "tvPersonalMerActDevNum");
      directMerTradeBean = bean.getDirectMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(directMerTradeBean, "bean.directMerTradeBean");
      String personalMerActDevText;
      if (directMerTradeBean.getMerActDevNum() == 0) {
        personalMerActDevText = zeroText;
      } else {
        directMerTradeBean = bean.getDirectMerTradeBean();
        Intrinsics.checkNotNullExpressionValue(directMerTradeBean, "bean.directMerTradeBean");
        personalMerActDevText = "+" + directMerTradeBean.getMerActDevNum();
      }
      tvPersonalMerActDevNum.setText(personalMerActDevText);
      TextView tvPersonalTotalBindSnNum = (TextView) findCachedView(R.id.tvPersonalTotalBindSnNum);
      Intrinsics.checkNotNullExpressionValue(tvPersonalTotalBindSnNum,
          "tvPersonalTotalBindSnNum");
      directMerTradeBean = bean.getDirectMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(directMerTradeBean, "bean.directMerTradeBean");
      tvPersonalTotalBindSnNum.setText(directMerTradeBean.getTotalMerRegNum());
      TextView tvPersonalMonthBindSnNum =
          (TextView) findCachedView(R.id.tvPersonalMonthBindSnNum);
      Intrinsics.checkNotNullExpressionValue(tvPersonalMonthBindSnNum,
          "tvPersonalMonthBindSnNum");
      directMerTradeBean = bean.getDirectMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(directMerTradeBean, "bean.directMerTradeBean");
      // This increment has no zero check, so a MerRegDevNum of 0 shows +0, unlike the buddy and
      // activation increments.
      tvPersonalMonthBindSnNum.setText("+" + directMerTradeBean.getMerRegDevNum());
      TextView tvPersonalTotalBindSnNum1 =
          (TextView) findCachedView(R.id.tvPersonalTotalBindSnNum1);
      Intrinsics.checkNotNullExpressionValue(tvPersonalTotalBindSnNum1,
          "tvPersonalTotalBindSnNum1");
      // From here on the team bean is used; the two views whose ids end in 1 show team
      // registration counts.
      MerTradeBeanBean teamMerTradeBean = bean.getTeamMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(teamMerTradeBean, "bean.teamMerTradeBean");
      tvPersonalTotalBindSnNum1.setText(teamMerTradeBean.getTotalMerRegNum());
      TextView tvPersonalMonthBindSnNum1 =
          (TextView) findCachedView(R.id.tvPersonalMonthBindSnNum1);
      Intrinsics.checkNotNullExpressionValue(tvPersonalMonthBindSnNum1,
          "tvPersonalMonthBindSnNum1");
      teamMerTradeBean = bean.getTeamMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(teamMerTradeBean, "bean.teamMerTradeBean");
      tvPersonalMonthBindSnNum1.setText("+" + teamMerTradeBean.getMerRegDevNum());
      // The team half mirrors the personal half above, field for field.
      RollingTextView teamTradeAmtView = (RollingTextView) findCachedView(R.id.tvTeamTradeAmt);
      teamMerTradeBean = bean.getTeamMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(teamMerTradeBean, "bean.teamMerTradeBean");
      Long teamTradeTotalAmt = teamMerTradeBean.getTradeTotalAmt();
      Intrinsics.checkNotNullExpressionValue(teamTradeTotalAmt,
          "bean.teamMerTradeBean.tradeTotalAmt");
      String teamTradeAmt =
          CommonUtils.formatCentsGrouped(teamTradeTotalAmt);
      Intrinsics.checkNotNullExpressionValue(teamTradeAmt,
          "Tools.convertYuan3(bean.…rTradeBean.tradeTotalAmt)");
      teamTradeAmtView.setText(teamTradeAmt);
      TextView tvTeamCardAmt = (TextView) findCachedView(R.id.tvTeamCardAmt);
      Intrinsics.checkNotNullExpressionValue(tvTeamCardAmt, "tvTeamCardAmt");
      teamMerTradeBean = bean.getTeamMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(teamMerTradeBean, "bean.teamMerTradeBean");
      tvTeamCardAmt.setText(
          CommonUtils.formatCentsGrouped(teamMerTradeBean.getTotalNonQrAmt()));
      TextView tvTeamQrAmt = (TextView) findCachedView(R.id.tvTeamQrAmt);
      Intrinsics.checkNotNullExpressionValue(tvTeamQrAmt, "tvTeamQrAmt");
      teamMerTradeBean = bean.getTeamMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(teamMerTradeBean, "bean.teamMerTradeBean");
      tvTeamQrAmt.setText(CommonUtils.formatCentsGrouped(teamMerTradeBean.getTotalQrAmt()));
      TextView tvTeamTotalBuddyNum = (TextView) findCachedView(R.id.tvTeamTotalBuddyNum);
      Intrinsics.checkNotNullExpressionValue(tvTeamTotalBuddyNum, "tvTeamTotalBuddyNum");
      teamMerTradeBean = bean.getTeamMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(teamMerTradeBean, "bean.teamMerTradeBean");
      tvTeamTotalBuddyNum.setText(String.valueOf(teamMerTradeBean.getTotalBuddyNum()));
      TextView tvTeamBuddyDevNum = (TextView) findCachedView(R.id.tvTeamBuddyDevNum);
      Intrinsics.checkNotNullExpressionValue(tvTeamBuddyDevNum, "tvTeamBuddyDevNum");
      teamMerTradeBean = bean.getTeamMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(teamMerTradeBean, "bean.teamMerTradeBean");
      String teamBuddyDevText;
      if (teamMerTradeBean.getBuddyDevNum() == 0) {
        teamBuddyDevText = zeroText;
      } else {
        teamMerTradeBean = bean.getTeamMerTradeBean();
        Intrinsics.checkNotNullExpressionValue(teamMerTradeBean, "bean.teamMerTradeBean");
        teamBuddyDevText = "+" + teamMerTradeBean.getBuddyDevNum();
      }
      tvTeamBuddyDevNum.setText(teamBuddyDevText);
      TextView tvTeamTotalMerActNum = (TextView) findCachedView(R.id.tvTeamTotalMerActNum);
      Intrinsics.checkNotNullExpressionValue(tvTeamTotalMerActNum, "tvTeamTotalMerActNum");
      teamMerTradeBean = bean.getTeamMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(teamMerTradeBean, "bean.teamMerTradeBean");
      tvTeamTotalMerActNum.setText(String.valueOf(teamMerTradeBean.getTotalMerActNum()));

      TextView tvTeamMerActDevNum = (TextView) findCachedView(R.id.tvTeamMerActDevNum);
      Intrinsics.checkNotNullExpressionValue(tvTeamMerActDevNum, "tvTeamMerActDevNum");
      teamMerTradeBean = bean.getTeamMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(teamMerTradeBean, "bean.teamMerTradeBean");
      // zeroText is overwritten here, which works only because this is its last use. An increment added
      // after this point needs its own "0".
      if (teamMerTradeBean.getMerActDevNum() != 0) {
        teamMerTradeBean = bean.getTeamMerTradeBean();
        Intrinsics.checkNotNullExpressionValue(teamMerTradeBean, "bean.teamMerTradeBean");
        zeroText = "+" + teamMerTradeBean.getMerActDevNum();
      }
      // Shows 0 when MerActDevNum is zero and +N otherwise; a value of 5 shows +5.
      tvTeamMerActDevNum.setText(zeroText);
    }

    /**
     * Drops cached views so that lookups after the view is recreated reach the new hierarchy. Does
     * nothing if no lookup has happened yet.
     */
    public void clearViewCache() {
      HashMap hashMap = this.viewCache;
      if (hashMap != null) {
        hashMap.clear();
      }
    }

    public static final class Helper {
      private Helper() {
      }

      public Helper(DefaultConstructorMarker defaultConstructorMarker) {
        this();
      }
    }

    // 以 id 缓存已查找到的 View
    public View findCachedView(int id) {
      // The map is created on first lookup, which is why clearViewCache can find it null.
      if (this.viewCache == null) {
        this.viewCache = new HashMap();
      }
      HashMap cache = this.viewCache;

      View cachedView = (View) cache.get(id);
      // A miss and a cached null both lead to a fresh search.
      if (cachedView == null) {
        View view = getView();
        // There is no view before onCreateView returns or after onDestroyView, so null is returned
        // and nothing is cached.
        if (view == null) {
          return null;
        }
        cachedView = view.findViewById(id);

        // Stores whatever findViewById returned, including null for an id not in the layout. A
        // null entry is searched again next time, because get cannot tell it apart from a miss.
        cache.put(id, cachedView);
      }

      return cachedView;
    }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Runs after super so that Views from the destroyed hierarchy are not handed out once a new
    // view is created.
    clearViewCache();
  }
}
