/*
 * Shows a centered popup, dismissed by tapping outside, that summarizes a cash request from a
 * CashMoneyBean. bindCashMoney writes the amounts into the layout built from common_cash_popup and
 * hides each optional fee or tax row whose value is not positive. setSubmitClickListener hooks the
 * submit button. Both methods look views up in the popup's content view, so they rely on the
 * superclass having created it through onCreateContentView.
 */
package widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevo.commonbase.R;
import com.galbevo.commonbase.entity.CashMoneyBean;

import app.util.misc.CommonUtils;

import razerdp.basepopup.BasePopupWindow;

public class CashPopup extends BasePopupWindow {

	public CashPopup(Context context) {
		super(context);
		setPopupGravity(Gravity.CENTER);
		setOutSideDismiss(true);
		initView();
	}

	public final void initView() {

	}

	/**
	 * This replaces any listener already set on submitCash. Nothing in this class dismisses the
	 * popup on submit, so the listener must do it if needed.
	 */
	public void setSubmitClickListener(View.OnClickListener listener) {
		findViewById(R.id.submitCash).setOnClickListener(listener);
	}

	@Override
	public View onCreateContentView() {
		return createPopupById(R.layout.common_cash_popup);
	}

	/**
	 * The apply amount and the final estimated amount are always written. The five other rows
	 * follow one rule: a value above zero shows the row with its formatted amount, while zero or a
	 * negative value sets the row GONE and leaves its old text. Example: serviceFee 0 and feeAmt
	 * 500 hide llCash2 and the divider but show llCash3. The casts throw ClassCastException if the
	 * layout's view types differ.
	 */
	public void bindCashMoney(CashMoneyBean bean) {
		TextView tvApplyMoney = (TextView) findViewById(R.id.tvCash1);
		TextView tvServiceCharge = (TextView) findViewById(R.id.tvCash2);
		TextView tvServiceChargeMoney = (TextView) findViewById(R.id.tvCash3);
		TextView tvSxf = (TextView) findViewById(R.id.tvCash4);
		TextView tvAdd = (TextView) findViewById(R.id.tvCash5);
		TextView tvAttach = (TextView) findViewById(R.id.tvCash6);
		TextView tvResultMoney = (TextView) findViewById(R.id.tvCash7);
		LinearLayout llServiceCharge = (LinearLayout) findViewById(R.id.llCash2);
		LinearLayout llServiceChargeMoney = (LinearLayout) findViewById(R.id.llCash3);
		LinearLayout llSxf = (LinearLayout) findViewById(R.id.llCash4);
		LinearLayout llAdd = (LinearLayout) findViewById(R.id.llCash5);
		LinearLayout llAttach = (LinearLayout) findViewById(R.id.llCash6);
		View view = findViewById(R.id.viewLine);
		tvApplyMoney.setText(CommonUtils.formatCentsWithYuanUnit(bean.getApplyAmt()));
		// The viewLine divider follows the service-fee row only, not the other optional rows.
		if (bean.getServiceFee() > 0) {
			tvServiceCharge.setText(CommonUtils.formatCentsWithYuanUnit(bean.getServiceFee()));
			llServiceCharge.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
		} else {
			llServiceCharge.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}
		if (bean.getFeeAmt() > 0) {
			llServiceChargeMoney.setVisibility(View.VISIBLE);
			tvServiceChargeMoney.setText(CommonUtils.formatCentsWithYuanUnit(bean.getFeeAmt()));
		} else {
			llServiceChargeMoney.setVisibility(View.GONE);
		}
		if (bean.getEstTaxPayFee() > 0) {
			llSxf.setVisibility(View.VISIBLE);
			tvSxf.setText(CommonUtils.formatCentsWithYuanUnit(bean.getEstTaxPayFee()));
		} else {
			llSxf.setVisibility(View.GONE);
		}
		if (bean.getEstAddedTax() > 0) {
			llAdd.setVisibility(View.VISIBLE);
			tvAdd.setText(CommonUtils.formatCentsWithYuanUnit(bean.getEstAddedTax()));
		} else {
			llAdd.setVisibility(View.GONE);
		}
		if (bean.getEstSurtax() > 0) {
			llAttach.setVisibility(View.VISIBLE);
			tvAttach.setText(CommonUtils.formatCentsWithYuanUnit(bean.getEstSurtax()));
		} else {
			llAttach.setVisibility(View.GONE);
		}
		tvResultMoney.setText(CommonUtils.formatCentsWithYuanUnit(bean.getEstSelAmount()));
	}
}
