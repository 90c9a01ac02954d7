/*
 * Shows the review result of one application, fetched by the recNo passed in the launching intent.
 * onCreate sets the layout and bars, then initData stores recNo, starts loadApplyDetail and wires
 * the modify button. loadApplyDetail posts recNo to the detail endpoint and, on a successful
 * response, hands the data to renderDetail. renderDetail picks the icon, status text, modify
 * button and reason visibility from the exam status, then fills the applicant, time and
 * first-product fields. Every view lookup goes through _$_findCachedViewById, which memoizes
 * findViewById results by id.
 */
package com.galbevo.xflm.ui.profit;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.widget.HcTextView;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.ApplyProductBean;
import com.galbevo.xflm.entity.ProfitSupportApplyDetailBean;

import app.base.BaseActivity;
import app.base.Presenter;
import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.util.misc.DateUtils;
import app.util.misc.RxHelper;
import app.net.NetWork;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import org.jetbrains.anko.internals.AnkoInternals;

public final class ProfitTopResultActivity extends BaseActivity<Presenter> {
    /**
     * Lazily created by _$_findCachedViewById; maps a view id, boxed as an Integer, to the View
     * found for it.
     */
    public HashMap _$_findViewCache;
    /**
     * initData replaces a missing extra with "", so this is never null when it is put into the
     * request map.
     */
    public String recNo = "";
    /**
     * Set by renderDetail: 1 for exam status 2, and 2 for every other status.
     */
    public int resultState = 2;
    /**
     * Holds the last value passed to renderDetail, which is null when the response carried no
     * data.
     */
    public ProfitSupportApplyDetailBean supportApplyDetail;

    public final void initData() {
        String it = getIntent().getStringExtra("recNo");
        if (it == null) {
            it = "";
        }
        this.recNo = it;
        loadApplyDetail();
        ((HcTextView) _$_findCachedViewById(R.id.tvModify)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens NewAddProfitTopActivity with no extras, so the current recNo is not handed
                // over.
                startActivity(AnkoInternals.createIntent(ProfitTopResultActivity.this, NewAddProfitTopActivity.class, new kotlin.Pair[]{}));
            }
        });
    }

    public final void loadApplyDetail() {
        Map params = new HashMap();
        params.put("recNo", this.recNo);
        // Loading is hidden in both onNext and onError, so each response path dismisses it.
        showLoading();
        Observable call = NetWork.getApi().getProfitApplyDetail(RequestBodyUtil.mapToRawBody(params));
        RxHelper.subscribe(call, this, new ResponseObserver<ResponseInfo<ProfitSupportApplyDetailBean>>() {
            @Override
            public void onNext(ResponseInfo<ProfitSupportApplyDetailBean> t) {
                hideLoading();
                // A response that arrives but is not successful only hides the loading, and the
                // views are left as they were.
                if (t.isSuccessResult()) {
                    renderDetail(t.getData());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoading();
            }
        });
    }

    public final void renderDetail(ProfitSupportApplyDetailBean it) {
        this.supportApplyDetail = it;
        TextView textView;
        // With null data nothing is drawn; only supportApplyDetail is cleared.
        if (it != null) {
            // Status 0 and any unknown value render the pending state. Status 1 hides both the
            // modify button and the reason. Status 2 marks the application rejected and is the
            // only case that can show tvReason.
            switch (it.getExamStatus()) {
                case 0:
                    this.resultState = 2;
                    ((ImageView) _$_findCachedViewById(R.id.ivState)).setImageResource(2131230818);
                    textView = (TextView) _$_findCachedViewById(R.id.tvState);
                    textView.setText("提交成功，正在审核中...");
                    textView = (HcTextView) _$_findCachedViewById(R.id.tvModify);
                    textView.setVisibility(View.VISIBLE);
                    textView = (HcTextView) _$_findCachedViewById(R.id.tvModify);
                    textView.setText("");
                    textView = (TextView) _$_findCachedViewById(R.id.tvReason);
                    textView.setVisibility(View.GONE);
                    break;
                case 1:
                    this.resultState = 2;
                    ((ImageView) _$_findCachedViewById(R.id.ivState)).setImageResource(2131230817);
                    textView = (TextView) _$_findCachedViewById(R.id.tvState);
                    textView.setText("审核已通过，置顶成功");
                    textView = (HcTextView) _$_findCachedViewById(R.id.tvModify);
                    textView.setVisibility(View.GONE);
                    textView = (TextView) _$_findCachedViewById(R.id.tvReason);
                    textView.setVisibility(View.GONE);
                    break;
                case 2:
                    this.resultState = 1;
                    ((ImageView) _$_findCachedViewById(R.id.ivState)).setImageResource(2131230816);
                    textView = (TextView) _$_findCachedViewById(R.id.tvState);
                    textView.setText("申请失败，已驳回");
                    textView = (HcTextView) _$_findCachedViewById(R.id.tvModify);
                    textView.setVisibility(View.VISIBLE);
                    textView = (HcTextView) _$_findCachedViewById(R.id.tvModify);
                    textView.setText("");
                    CharSequence remark = it.getRemark();
                    // A null remark, or one of length 0, counts as absent and hides tvReason
                    // below; any other remark is shown as text.
                    boolean haveRemark = remark != null && remark.length() != 0;
                    if (haveRemark) {
                        textView = (TextView) _$_findCachedViewById(R.id.tvReason);
                        textView.setVisibility(View.VISIBLE);
                        textView = (TextView) _$_findCachedViewById(R.id.tvReason);
                        textView.setText(String.valueOf(it.getRemark()));
                        // Leaving the switch here skips the GONE lines that follow, which apply
                        // only when there is no remark.
                        break;
                    }
                    textView = (TextView) _$_findCachedViewById(R.id.tvReason);
                    textView.setVisibility(View.GONE);
                    break;
                // Repeats case 0, so an unrecognized status is shown as submitted and still under
                // review.
                default:
                    this.resultState = 2;
                    ((ImageView) _$_findCachedViewById(R.id.ivState)).setImageResource(2131230818);
                    textView = (TextView) _$_findCachedViewById(R.id.tvState);
                    textView.setText("提交成功，正在审核中...");
                    textView = (HcTextView) _$_findCachedViewById(R.id.tvModify);
                    textView.setVisibility(View.VISIBLE);
                    textView = (HcTextView) _$_findCachedViewById(R.id.tvModify);
                    textView.setText("");
                    textView = (TextView) _$_findCachedViewById(R.id.tvReason);
                    textView.setVisibility(View.GONE);
                    break;
            }
            // Runs for every non-null detail, whatever its status.
            textView = (TextView) _$_findCachedViewById(R.id.tvBuddyName);
            textView.setText(String.valueOf(it.getApplyBuddyName()));
            textView = (TextView) _$_findCachedViewById(R.id.tvBuddyNo);
            textView.setText(String.valueOf(it.getApplyBuddyNo()));
            TextView applyTimeView = (TextView) _$_findCachedViewById(R.id.tvApplyTime);
            applyTimeView.setText(String.valueOf(it.getTradeDate()));
            // Only the first entry of the product list is shown; an empty list leaves the gear,
            // period and start-time views unchanged. The list must be non-null, since size() is
            // called on it directly.
            if (it.getApplyDetailBeans().size() > 0) {
                ApplyProductBean bean = (ApplyProductBean) it.getApplyDetailBeans().get(0);
                TextView detailView = (TextView) _$_findCachedViewById(R.id.tvNewGear);
                StringBuilder detailText = new StringBuilder();
                detailText.append(bean.getRankName());
                detailText.append("");
                detailText.append(bean.getSkRate());
                detailText.append("");
                detailView.setText(detailText.toString());
                detailView = (TextView) _$_findCachedViewById(R.id.tvProfitTopPeriod);
                detailText = new StringBuilder();
                detailText.append(bean.getDayCycle());
                detailText.append("");
                detailView.setText(detailText.toString());
                TextView startTimeView = (TextView) _$_findCachedViewById(R.id.tvStartTime);
                startTimeView.setText(String.valueOf(DateUtils.convertDateFormat(bean.getStartDate(), "yyyyMM", "")));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initData, because initData and renderDetail look views up
        // by id.
        setContentView(2131558478);
        initNavigationBar(true, "");
        setImmersionBarColor(2131099808, true);
        initData();
    }

    /**
     * A null lookup is stored too, but because get then returns null, the next call searches
     * again, so a view that appears later is still found.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
