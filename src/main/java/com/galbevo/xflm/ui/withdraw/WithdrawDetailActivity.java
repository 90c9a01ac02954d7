/*
 * Shows one withdrawal order. init reads the order number from the launching intent, and
 * loadDetail posts it to the cash-detail endpoint while a loading indicator is shown. When the
 * result code is zero, showDetail fills the bound views from the returned bean. Views are bound in
 * onCreate before init runs, so every field showDetail writes is set by the time a response
 * arrives. The status value decides which of the pay-time and failure-message rows is visible, and
 * the color of the status text.
 */
package com.galbevo.xflm.ui.withdraw;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.xflm.R;
import com.galbevo.xflm.R2;
import com.galbevo.xflm.entity.WithdrawDetailBean;

import app.base.BaseActivity;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.util.misc.CommonUtils;
import app.net.NetWork;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class WithdrawDetailActivity extends BaseActivity {
    @BindView(R2.id.tv_order_num)
    public TextView tvOrderNum;
    @BindView(R2.id.tv_withdraw_amount)
    public TextView tvWithdrawAmount;
    @BindView(R2.id.tv_final_amount)
    public TextView tvFinalAmount;
    @BindView(R2.id.tv_service_charge)
    public TextView tvServiceCharge;
    @BindView(R2.id.tv_tax)
    public TextView tvTax;
    @BindView(R2.id.tv_stauts)
    public TextView tvStauts;
    @BindView(R2.id.tv_apply_time)
    public TextView tvApplyTime;
    @BindView(R2.id.tv_final_time)
    public TextView tvFinalTime;
    @BindView(R2.id.tv_remarks)
    public TextView tvRemarks;
    @BindView(R2.id.ll_pay_time)
    public LinearLayout llPayTime;
    @BindView(R2.id.ll_fail_msg)
    public LinearLayout llFailMsg;
    @BindView(R2.id.tvAmount)
    public TextView tvAmount;
    @BindView(R2.id.tvBankInfo)
    public TextView tvBankInfo;
    @BindView(R2.id.task_pay_fee)
    public TextView taxPayFee;
    @BindView(R2.id.add_task_fee)
    public TextView addTaxFee;
    @BindView(R2.id.sur_task_fee)
    public TextView surTaxFee;
    @BindView(R2.id.taxPayFeell)
    public LinearLayout taxPayFeell;
    @BindView(R2.id.add_task_feell)
    public LinearLayout addTaxFeell;
    @BindView(R2.id.sur_task_feell)
    public LinearLayout surTaxFeell;

    /**
     * Order number from the "orderNo" intent extra, which WithdrawRecordActivity fills with the
     * tapped row's cash order number; if the extra is missing it stays null and is sent as null in
     * the request map.
     */
    public String orderNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_withdraw_detail);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout; init comes last so the request starts only after every field is bound.
        ButterKnife.bind(this);
        initNavigationBar(true, "提现详情");
        setImmersionBarColor(R.color.white, true);
        init();
    }

    /**
     * 请求提现列表详情
     */
    public final void loadDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("cashOrderNo", orderNo);
        showLoading();
        NetWork.getApi().getCashDetail(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(new ResponseMapper<>())
                .subscribe(new Observer<ResponseInfo<WithdrawDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseInfo<WithdrawDetailBean> o) {
                        // The loading indicator is hidden for every reply, but only code 0 fills
                        // the screen; any other code leaves the layout defaults and shows no
                        // message, while onError shows a toast.
                        hideLoading();
                        if (o.getCode() == 0) {
                            showDetail(o.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showShortToast("获取提现详情失败，请稍后重试");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the bank line from the fixed prefix, the bank name and the last four card characters
     * in parentheses; for example, card "12345678" gives "5678". A null card number, or one
     * shorter than four characters, makes substring throw; the exception is caught and the
     * parentheses stay empty. A null bank name is appended by StringBuilder as the text "null".
     */
    public final String getBankSubTitle(WithdrawDetailBean bean) {
        StringBuilder stringBuilder = new StringBuilder();
        String bankName = bean.getSettleBankName();
        String cardNo = bean.getSettleBankCardNo();
        String cardLastNo = "";
        try {
            cardLastNo = cardNo.substring(cardNo.length() - 4, cardNo.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        stringBuilder.append("提现到").append(bankName).append("(").append(cardLastNo).append(")");

        return stringBuilder.toString();
    }

    public final void showDetail(WithdrawDetailBean bean) {
        tvAmount.setText(CommonUtils.formatCentsYuan(bean.getCashApplyAmt()));
        tvBankInfo.setText(getBankSubTitle(bean));
        tvOrderNum.setText(bean.getCashOrderNo());
        tvWithdrawAmount.setText(CommonUtils.formatCentsYuan(bean.getCashApplyAmt()));
        tvFinalAmount.setText(CommonUtils.formatCentsYuan(bean.getCashPayAmt()));
        tvServiceCharge.setText(CommonUtils.formatCentsYuan(bean.getCashFee()));
        tvTax.setText(CommonUtils.formatCentsYuan(bean.getCashTaxAmt()));

        // Each tax row is hidden when its fee is zero and is never set visible here, so each row
        // shows only if it starts visible in the layout; the fee text below is still written into
        // hidden rows.
        if (bean.getCashTaxPayFee() == 0) {
            taxPayFeell.setVisibility(View.GONE);
        }

        if (bean.getCashAddTaxFee() == 0) {
            addTaxFeell.setVisibility(View.GONE);
        }

        if (bean.getCashSurTaxFee() == 0) {
            surTaxFeell.setVisibility(View.GONE);
        }

        taxPayFee.setText(CommonUtils.formatCentsYuanLong(bean.getCashTaxPayFee()));
        addTaxFee.setText(CommonUtils.formatCentsYuanLong(bean.getCashAddTaxFee()));
        surTaxFee.setText(CommonUtils.formatCentsYuanLong(bean.getCashSurTaxFee()));

        tvStauts.setText(bean.getCashStatusMsg());
        tvApplyTime.setText(bean.getApplyTime());
        tvFinalTime.setText(bean.getPayTime());
        // The failure message is written for every status; whether it can be seen depends on the
        // row visibility chosen below.
        tvRemarks.setText(bean.getFailMsg());
        // Only statuses 0, 1 and 2 are handled: 0 hides both rows, 1 shows only the failure row
        // and 2 shows only the pay-time row, each with its own status color. Any other value keeps
        // the layout's visibility and color, while the texts above are still filled.
        int status = bean.getCashStatus();
        if (status == 0) {
            llPayTime.setVisibility(View.GONE);
            llFailMsg.setVisibility(View.GONE);
            tvStauts.setTextColor(Color.parseColor("#FFA700"));
        } else if (status == 1) {
            llFailMsg.setVisibility(View.VISIBLE);
            llPayTime.setVisibility(View.GONE);
            tvStauts.setTextColor(Color.parseColor("#FF574D"));
        } else if (status == 2) {
            llFailMsg.setVisibility(View.GONE);
            llPayTime.setVisibility(View.VISIBLE);
            tvStauts.setTextColor(Color.parseColor("#00C369"));
        }
    }

    public final void init() {
        orderNo = getIntent().getStringExtra("orderNo");
        loadDetail();
    }
}
