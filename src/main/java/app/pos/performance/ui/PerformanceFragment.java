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

import kotlin.Unit;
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
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * 我的业绩页面
 */
public final class PerformanceFragment extends BaseFragment<Presenter>
    implements OnTimeSelectListener, View.OnClickListener {

    /**
     * Built once in initTimePicker. Tapping ll_time relies on that having happened.
     */
    public TimePickerView timePicker;

    /**
     * Month sent as tradeMonth, in yyyyMM form. It has no value until initTimePicker or B sets it,
     * so loadMonthPerformance must not run earlier.
     */
    public String selectedMonth;

    static {
      new Helper(null);
    }

    /**
     * Maps a view id to the View found for it. It is created on first lookup and cleared in
     * onDestroyView.
     */
    public HashMap viewCache;

    /**
     * Receives the date picked in the picker built in initTimePicker, which is given this fragment
     * as its listener. The label gets yyyy-MM, the request gets yyyyMM, and then the month is
     * reloaded.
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
      if (vId == R.id.ll_time) {
        BasePickerView timePickerView = this.timePicker;
        if (timePickerView == null) {
          Intrinsics.throwUninitializedPropertyAccessException("mTimePicker");
        }
        timePickerView.show();
      } else if (vId == R.id.rlPersonalChart) {
        Intent intent = new Intent(requireActivity(), TrendChartActivity.class);
        // 0 opens the trend chart for the personal scope; the team chart passes 1.
        intent.putExtra("queryScope", 0);
        Unit unit2 = Unit.INSTANCE;
        startActivity(intent);
      } else if (vId == R.id.rlTeamChart) {
        Intent intent = new Intent(requireActivity(), TrendChartActivity.class);
        intent.putExtra("queryScope", 1);
        Unit unit22 = Unit.INSTANCE;
        startActivity(intent);
      } else if (vId == R.id.rlPersonTrade) {
        Intent intent2 =
            new Intent(requireActivity(), PersonalPerformanceActivity.class);
        startActivity(intent2);
      } else if (vId == R.id.rlTeamTrade) {
        Intent intent = new Intent(requireActivity(), TeamPerformanceActivity.class);
        startActivity(intent);
      } else if (vId == R.id.rlMyPartner) {
        Intent intent3 = new Intent(requireActivity(), MyPartnerActivity.class);
        startActivity(intent3);
      } else if (vId == R.id.rlPersonalActDetail) {
        Intent intent4 = new Intent(requireActivity(), PersonalMerchantActivity.class);
        startActivity(intent4);
      } else if (vId == R.id.rlPersonalBindSnDetail) {
        // Same screen as rlPersonalActDetail, but with isBind set to true.
        Intent intent2 = new Intent(requireActivity(), PersonalMerchantActivity.class)
            .putExtra("isBind", true);
        startActivity(intent2);
      } else if (vId == R.id.rlTeamActDetail) {
        Intent intent3 = new Intent(requireActivity(), TeamMerchantActivity.class);
        startActivity(intent3);
      } else if (vId == R.id.rlPersonalBindSnDetail1) {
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
      // Not attached here; the returned view is added to container by the fragment machinery.
      return inflater.inflate(R.layout.pos_fragment_my_performance, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
      Intrinsics.checkNotNullParameter(view, "view");
      // Listeners, picker and first load all go through findCachedView, which needs getView() to
      // be non-null. That is why this runs here and not in onCreate.
      initViews();
    }

    public final void loadMonthPerformance() {
      // Every path below ends in hideLoading: on success, on a non-success result, and on error.
      showLoading();
      HashMap<String, Object> requestDataMap = new HashMap<>();
      String str = this.selectedMonth;
      if (str == null) {
        Intrinsics.throwUninitializedPropertyAccessException("mSelectTimeParam");
      }
      requestDataMap.put("tradeMonth", str);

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
              // A non-success result only hides the loading state, so the figures from the
              // previous load stay on screen.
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
              PerformanceFragment.this.hideLoading();
            }
          });
    }

    /**
     * Wires every tappable row to onClick. Both rolling amounts show "0.00" in the custom font
     * until the first response arrives.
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
      RollingTextView rollingTextView = (RollingTextView) findCachedView(R.id.tvPersonalTradeAmt);
      FragmentActivity activity = requireActivity();
      int hongmengos_normal = R.font.hongmengos_normal;
      rollingTextView.setTypeface(ResourcesCompat.getFont(activity, hongmengos_normal));
      ((RollingTextView) findCachedView(R.id.tvTeamTradeAmt)).addCharOrder("0123456789");
      ((RollingTextView) findCachedView(R.id.tvTeamTradeAmt)).setText("0.00");
      RollingTextView rollingTextView2 = (RollingTextView) findCachedView(R.id.tvTeamTradeAmt);

      rollingTextView2.setTypeface(ResourcesCompat.getFont(requireActivity(), hongmengos_normal));
    }

    public final void initTimePicker() {
      Calendar date = Calendar.getInstance();
      Calendar startDate = Calendar.getInstance();
      Intrinsics.checkNotNullExpressionValue(startDate, "startDate");
      // 可选月份的起点
      startDate.setTime(DateUtils.getFirstDayOfRange("202404"));
      ((TextView) findCachedView(R.id.tvTime))
          .setText(DateUtils.formatDateWithLog(date.getTime(), "yyyy-MM"));
      String param = DateUtils.formatDateWithLog(date.getTime(), "yyyyMM");
      Intrinsics.checkNotNullExpressionValue(param, "DateUtils.formatDate(selectedDate.time, \"yyyyMM\")");
      // Sets the initial month that loadMonthPerformance sends when initViews calls it right
      // after.
      this.selectedMonth = param;
      TimePickerBuilder build = new TimePickerBuilder(requireActivity(), this);
      build.setDate(date);
      build.setRangDate(startDate, date);
      build.setType(new boolean[]{true, true, false, false, false, false});
      build.setDividerColor(Color.parseColor("#efefef"));
      build.setContentTextSize(16);
      build.setLineSpacingMultiplier(2.5f);
      build.setOutSideCancelable(false);
      build.setLayoutRes(com.galbevo.commonbase.R.layout.custom_time_pick_view,
          new CustomListener() {
            @Override
            public final void customLayout(View v) {
              TextView tv_finish = (TextView) v.findViewById(R.id.tv_finish);
              TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);

              // These listeners read the timePicker field when tapped, so they rely on the
              // assignment below having happened by then.
              tv_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                  timePicker.returnData();
                  timePicker.dismiss();
                }
              });
              tv_cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View v) {
                  timePicker.dismiss();
                }
              });
            }
          });
      TimePickerView build2 = build.build();
      Intrinsics.checkNotNullExpressionValue(build2,
          "TimePickerBuilder(requir\u2026) }\n            }.build()");
      this.timePicker = build2;
    }

    /**
     * Order matters: initTimePicker sets selectedMonth, which loadMonthPerformance sends. Swapping
     * the two would request without a month.
     */
    public final void initViews() {
      setListener();
      initTimePicker();
      loadMonthPerformance();
      ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).setOnRefreshListener(new OnRefreshListener() {

        @Override
        public final void onRefresh(RefreshLayout it) {
          Intrinsics.checkNotNullParameter(it, "it");
          // Pull to refresh reloads the month already selected; it does not reset to the current
          // month.
          loadMonthPerformance();
          ((SmartRefreshLayout) findCachedView(R.id.refreshLayout)).finishRefresh();
        }
      });
    }

    /**
     * Fills the personal block from directMerTradeBean and the team block from teamMerTradeBean.
     * Buddy and activation increments show "0" when zero and "+N" otherwise. The registration
     * increments always get "+", so a zero shows as "+0".
     */
    public final void setPerformanceViews(MonthPerformance bean) {
      RollingTextView rollingTextView = (RollingTextView) findCachedView(R.id.tvPersonalTradeAmt);
      MerTradeBeanBean directMerTradeBean = bean.getDirectMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(directMerTradeBean, "bean.directMerTradeBean");
      Long tradeTotalAmt = directMerTradeBean.getTradeTotalAmt();
      Intrinsics.checkNotNullExpressionValue(tradeTotalAmt,
          "bean.directMerTradeBean.tradeTotalAmt");
      String convertYuan3 = CommonUtils.formatCentsGrouped(tradeTotalAmt);
      Intrinsics.checkNotNullExpressionValue(convertYuan3,
          "Tools.convertYuan3(bean.…rTradeBean.tradeTotalAmt)");
      rollingTextView.setText(convertYuan3);
      TextView tvPersonalCardAmt = (TextView) findCachedView(R.id.tvPersonalCardAmt);
      Intrinsics.checkNotNullExpressionValue(tvPersonalCardAmt, "tvPersonalCardAmt");
      MerTradeBeanBean directMerTradeBean2 = bean.getDirectMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(directMerTradeBean2, "bean.directMerTradeBean");
      tvPersonalCardAmt.setText(
          CommonUtils.formatCentsGrouped(directMerTradeBean2.getTotalNonQrAmt()));
      TextView tvPersonalQrAmt = (TextView) findCachedView(R.id.tvPersonalQrAmt);
      Intrinsics.checkNotNullExpressionValue(tvPersonalQrAmt, "tvPersonalQrAmt");
      MerTradeBeanBean directMerTradeBean3 = bean.getDirectMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(directMerTradeBean3, "bean.directMerTradeBean");
      tvPersonalQrAmt.setText(
          CommonUtils.formatCentsGrouped(directMerTradeBean3.getTotalQrAmt()));
      TextView tvPersonalTotalBuddyNum_ = (TextView) findCachedView(R.id.tvPersonalTotalBuddyNum);
      Intrinsics.checkNotNullExpressionValue(tvPersonalTotalBuddyNum_, "tvPersonalTotalBuddyNum");
      MerTradeBeanBean directMerTradeBean4 = bean.getDirectMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(directMerTradeBean4, "bean.directMerTradeBean");
      tvPersonalTotalBuddyNum_.setText(String.valueOf(directMerTradeBean4.getTotalBuddyNum()));
      TextView tvPersonalBuddyDevNum = (TextView) findCachedView(R.id.tvPersonalBuddyDevNum);
      Intrinsics.checkNotNullExpressionValue(tvPersonalBuddyDevNum, "tvPersonalBuddyDevNum");
      MerTradeBeanBean directMerTradeBean5 = bean.getDirectMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(directMerTradeBean5, "bean.directMerTradeBean");
      // Shared text for a zero increment, reused by each personal and team increment below.
      String str = "0";
      String str2;
      if (directMerTradeBean5.getBuddyDevNum() == 0) {
        str2 = str;
      } else {
        MerTradeBeanBean directMerTradeBean22 = bean.getDirectMerTradeBean();
        Intrinsics.checkNotNullExpressionValue(directMerTradeBean22, "bean.directMerTradeBean");
        str2 = "+" + directMerTradeBean22.getBuddyDevNum();
      }
      tvPersonalBuddyDevNum.setText(str2);
      TextView tvPersonalTotalMerActNum = (TextView) findCachedView(R.id.tvPersonalTotalMerActNum);
      Intrinsics.checkNotNullExpressionValue(tvPersonalTotalMerActNum,
          "tvPersonalTotalMerActNum");
      MerTradeBeanBean directMerTradeBean6 = bean.getDirectMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(directMerTradeBean6, "bean.directMerTradeBean");
      tvPersonalTotalMerActNum.setText(String.valueOf(directMerTradeBean6.getTotalMerActNum()));
      TextView tvPersonalMerActDevNum = (TextView) findCachedView(R.id.tvPersonalMerActDevNum);
      Intrinsics.checkNotNullExpressionValue(tvPersonalMerActDevNum, "tvPersonalMerActDevNum");
      MerTradeBeanBean directMerTradeBean7 = bean.getDirectMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(directMerTradeBean7, "bean.directMerTradeBean");
      String str3;
      if (directMerTradeBean7.getMerActDevNum() == 0) {
        str3 = str;
      } else {
        MerTradeBeanBean directMerTradeBean8 = bean.getDirectMerTradeBean();
        Intrinsics.checkNotNullExpressionValue(directMerTradeBean8, "bean.directMerTradeBean");
        str3 = "+" + directMerTradeBean8.getMerActDevNum();
      }
      tvPersonalMerActDevNum.setText(str3);
      TextView tvPersonalTotalBindSnNum = (TextView) findCachedView(R.id.tvPersonalTotalBindSnNum);
      Intrinsics.checkNotNullExpressionValue(tvPersonalTotalBindSnNum,
          "tvPersonalTotalBindSnNum");
      MerTradeBeanBean directMerTradeBean9 = bean.getDirectMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(directMerTradeBean9, "bean.directMerTradeBean");
      tvPersonalTotalBindSnNum.setText(directMerTradeBean9.getTotalMerRegNum());
      TextView tvPersonalMonthBindSnNum =
          (TextView) findCachedView(R.id.tvPersonalMonthBindSnNum);
      Intrinsics.checkNotNullExpressionValue(tvPersonalMonthBindSnNum,
          "tvPersonalMonthBindSnNum");
      MerTradeBeanBean directMerTradeBean10 = bean.getDirectMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(directMerTradeBean10, "bean.directMerTradeBean");
      tvPersonalMonthBindSnNum.setText("+" + directMerTradeBean10.getMerRegDevNum());
      // Despite the Personal prefix, the two views ending in 1 show team registration figures.
      TextView tvPersonalTotalBindSnNum1 =
          (TextView) findCachedView(R.id.tvPersonalTotalBindSnNum1);
      Intrinsics.checkNotNullExpressionValue(tvPersonalTotalBindSnNum1,
          "tvPersonalTotalBindSnNum1");
      MerTradeBeanBean teamMerTradeBean = bean.getTeamMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(teamMerTradeBean, "bean.teamMerTradeBean");
      tvPersonalTotalBindSnNum1.setText(teamMerTradeBean.getTotalMerRegNum());
      TextView tvPersonalMonthBindSnNum1 =
          (TextView) findCachedView(R.id.tvPersonalMonthBindSnNum1);
      Intrinsics.checkNotNullExpressionValue(tvPersonalMonthBindSnNum1,
          "tvPersonalMonthBindSnNum1");
      MerTradeBeanBean teamMerTradeBean2 = bean.getTeamMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(teamMerTradeBean2, "bean.teamMerTradeBean");
      tvPersonalMonthBindSnNum1.setText("+" + teamMerTradeBean2.getMerRegDevNum());
      RollingTextView rollingTextView2 = (RollingTextView) findCachedView(R.id.tvTeamTradeAmt);
      MerTradeBeanBean teamMerTradeBean3 = bean.getTeamMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(teamMerTradeBean3, "bean.teamMerTradeBean");
      Long tradeTotalAmt2 = teamMerTradeBean3.getTradeTotalAmt();
      Intrinsics.checkNotNullExpressionValue(tradeTotalAmt2,
          "bean.teamMerTradeBean.tradeTotalAmt");
      String convertYuan32 =
          CommonUtils.formatCentsGrouped(tradeTotalAmt2);
      Intrinsics.checkNotNullExpressionValue(convertYuan32,
          "Tools.convertYuan3(bean.…rTradeBean.tradeTotalAmt)");
      rollingTextView2.setText(convertYuan32);
      TextView tvTeamCardAmt = (TextView) findCachedView(R.id.tvTeamCardAmt);
      Intrinsics.checkNotNullExpressionValue(tvTeamCardAmt, "tvTeamCardAmt");
      MerTradeBeanBean teamMerTradeBean4 = bean.getTeamMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(teamMerTradeBean4, "bean.teamMerTradeBean");
      tvTeamCardAmt.setText(
          CommonUtils.formatCentsGrouped(teamMerTradeBean4.getTotalNonQrAmt()));
      TextView tvTeamQrAmt = (TextView) findCachedView(R.id.tvTeamQrAmt);
      Intrinsics.checkNotNullExpressionValue(tvTeamQrAmt, "tvTeamQrAmt");
      MerTradeBeanBean teamMerTradeBean5 = bean.getTeamMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(teamMerTradeBean5, "bean.teamMerTradeBean");
      tvTeamQrAmt.setText(CommonUtils.formatCentsGrouped(teamMerTradeBean5.getTotalQrAmt()));
      TextView tvTeamTotalBuddyNum = (TextView) findCachedView(R.id.tvTeamTotalBuddyNum);
      Intrinsics.checkNotNullExpressionValue(tvTeamTotalBuddyNum, "tvTeamTotalBuddyNum");
      MerTradeBeanBean teamMerTradeBean6 = bean.getTeamMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(teamMerTradeBean6, "bean.teamMerTradeBean");
      tvTeamTotalBuddyNum.setText(String.valueOf(teamMerTradeBean6.getTotalBuddyNum()));
      TextView tvTeamBuddyDevNum = (TextView) findCachedView(R.id.tvTeamBuddyDevNum);
      Intrinsics.checkNotNullExpressionValue(tvTeamBuddyDevNum, "tvTeamBuddyDevNum");
      MerTradeBeanBean teamBuddyDevBean = bean.getTeamMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(teamBuddyDevBean, "bean.teamMerTradeBean");
      String str4;
      if (teamBuddyDevBean.getBuddyDevNum() == 0) {
        str4 = str;
      } else {
        MerTradeBeanBean teamMerTradeBean7 = bean.getTeamMerTradeBean();
        Intrinsics.checkNotNullExpressionValue(teamMerTradeBean7, "bean.teamMerTradeBean");
        str4 = "+" + teamMerTradeBean7.getBuddyDevNum();
      }
      tvTeamBuddyDevNum.setText(str4);
      TextView tvTeamTotalMerActNum = (TextView) findCachedView(R.id.tvTeamTotalMerActNum);
      Intrinsics.checkNotNullExpressionValue(tvTeamTotalMerActNum, "tvTeamTotalMerActNum");
      MerTradeBeanBean teamMerTradeBean8 = bean.getTeamMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(teamMerTradeBean8, "bean.teamMerTradeBean");
      tvTeamTotalMerActNum.setText(String.valueOf(teamMerTradeBean8.getTotalMerActNum()));

      TextView tvTeamMerActDevNum = (TextView) findCachedView(R.id.tvTeamMerActDevNum);
      Intrinsics.checkNotNullExpressionValue(tvTeamMerActDevNum, "tvTeamMerActDevNum");
      MerTradeBeanBean teamMerTradeBean9 = bean.getTeamMerTradeBean();
      Intrinsics.checkNotNullExpressionValue(teamMerTradeBean9, "bean.teamMerTradeBean");
      // str is overwritten here, which works only because this is its last use. An increment added
      // after this point needs its own "0".
      if (teamMerTradeBean9.getMerActDevNum() != 0) {
        MerTradeBeanBean teamMerTradeBean10 = bean.getTeamMerTradeBean();
        Intrinsics.checkNotNullExpressionValue(teamMerTradeBean10, "bean.teamMerTradeBean");
        str = "+" + teamMerTradeBean10.getMerActDevNum();
      }
      tvTeamMerActDevNum.setText(str);
    }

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
    public View findCachedView(int i) {
      if (this.viewCache == null) {
        this.viewCache = new HashMap();
      }
      HashMap cache = this.viewCache;

      View cachedView = (View) cache.get(i);
      if (cachedView == null) {
        // Before the view exists or after it is destroyed this returns null. Callers cast and
        // dereference the result without a check, so call it only between onViewCreated and
        // onDestroyView.
        View view = getView();
        if (view == null) {
          return null;
        }
        cachedView = view.findViewById(i);

        // A missing id is stored as null, which get() cannot tell from absent, so it is searched
        // again on the next call.
        cache.put(i, cachedView);
      }

      return cachedView;
    }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The fragment can outlive its view. Clearing keeps a later view hierarchy from being handed
    // views of the destroyed one.
    clearViewCache();
  }
}
