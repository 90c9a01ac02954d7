/*
 * Lets the user withdraw money from the single settlement account passed in by
 * BuddyAccountActivity. init reads the account and brand type from the intent, wires the amount
 * field, popup and bank card display, then fetches the cash rule; until that rule arrives the
 * withdrawable maximum is 0. A click that passes validateAmount asks the server for a tax and fee
 * estimate, which is stored in cashMoney and shown in CashPopup. One popup button calls
 * submitWithdraw, which sends the amount with that estimate, posts a code-1 MessageEvent so the
 * account list reloads, and closes the screen.
 */
package com.galbevo.xflm.ui.withdraw;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbevo.commonbase.entity.CashMoneyBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.BuddyAccountBean;
import com.galbevo.xflm.entity.CashRuleBean;

import app.base.BaseActivity;
import app.base.Presenter;

import app.common.support.StaticResourceHolder;
import app.common.support.StaticResourceLoader;

import app.home.ui.ColorConfig;

import app.net.NetWork;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;

import app.shared.common.util.AmountInputFilter;
import app.util.misc.BitmapLoader;
import app.util.misc.CommonUtils;

import widget.popup.CashPopup;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.helper.model.MessageEvent;

import kotlin.Pair;
import kotlin.text.StringsKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public final class WithdrawActivity extends BaseActivity<Presenter> {
    /**
     * Account chosen in BuddyAccountActivity; may be null, in which case accType is sent as 0 and
     * the balance is 0.
     */
    public BuddyAccountBean buddyAccount;
    public int brandType = 200;
    public StaticResources.StaticCommonBean staticCommon;
    /**
     * Balance in hundredths of the typed unit, the same scale as the field value times 100; read
     * once in init and not refreshed by later requests.
     */
    public long accBalanceAmt;
    /**
     * Null until loadCashRule succeeds; getMaxWithdrawable then returns 0 and validateAmount uses
     * a minimum of 0.
     */
    public CashRuleBean cashRule;
    public CashPopup mCashMoneyPopup;
    /**
     * Estimate from loadCashMoney; submitWithdraw reads its three fee values, sending 0 for each
     * while it is still null.
     */
    public CashMoneyBean cashMoney;
    public HashMap _$_findViewCache;

    // Accessors used by the anonymous listeners below.
    public static final CashPopup popupOf(WithdrawActivity activity) {
        return activity.mCashMoneyPopup;
    }

    public static final void setCashMoney(WithdrawActivity activity, CashMoneyBean cashMoneyBean) {
        activity.cashMoney = cashMoneyBean;
    }

    public static final void setStaticCommon(WithdrawActivity activity, StaticResources.StaticCommonBean staticCommonBean) {
        activity.staticCommon = staticCommonBean;
    }

    public static final void setCashRule(WithdrawActivity activity, CashRuleBean cashRuleBean) {
        activity.cashRule = cashRuleBean;
    }

    /**
     * One id validates and requests an estimate, one clears the amount, one fills in the maximum
     * withdrawable amount with the cursor at the end.
     */
    public final void onClick(View view) {
        switch(view.getId()) {
            case 2131362253:
                // The estimate request starts only once the amount is non-empty and not below the
                // rule's minimum.
                if (this.validateAmount()) {
                    this.loadCashMoney();
                }
                break;
            case 2131362421:
                ((EditText)this._$_findCachedViewById(R.id.etAmount)).setText("");
                break;
            // Setting the text fires the amount watcher with the maximum itself; before the rule
            // loads the field is set to the formatted 0.
            case 2131363317:
                ((EditText)this._$_findCachedViewById(R.id.etAmount)).setText(CommonUtils.formatCentsPlainLong(this.getMaxWithdrawable()));
                ((EditText)this._$_findCachedViewById(R.id.etAmount)).setSelection(((EditText)this._$_findCachedViewById(R.id.etAmount)).getText().length());
            default:
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558501);
        this.initNavigationBar(true, "");
        this.setImmersionBarColor(2131100178, true);
        this.init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void init() {
        // Extras come from BuddyAccountActivity's item click; bean is null when the activity is
        // started without it.
        this.buddyAccount = (BuddyAccountBean)this.getIntent().getSerializableExtra("bean");
        this.brandType = this.getIntent().getIntExtra("brandType", 200);
        StaticResourceLoader.loadStaticResources(new StaticResourceLoader.StaticResourceCallback() {
            @Override
            public final void onResourcesLoaded(StaticResourceHolder holder) {
                WithdrawActivity.setStaticCommon(WithdrawActivity.this, holder.getCashExplainExt());
            }
        });
        BuddyAccountBean account = this.buddyAccount;
        this.accBalanceAmt = account != null ? account.getAccBalanceAmt() : 0L;
        TextView tvRight = (TextView)this.findViewById(2131363830);
        tvRight.setText("");
        tvRight.setVisibility(View.VISIBLE);
        ((LinearLayout)this.findViewById(2131362687)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
                Activity activity = WithdrawActivity.this;
                activity.startActivity(AnkoInternals.createIntent(activity, WithdrawRecordActivity.class, new Pair[0]));
            }
        });
        EditText etAmount = (EditText)this._$_findCachedViewById(R.id.etAmount);
        etAmount.setFilters(new InputFilter[]{new AmountInputFilter()});
        // initPopup must run before any estimate response arrives, because that response handler
        // calls methods on mCashMoneyPopup.
        this.initPopup();
        this.bindAmountWatcher();
        this.showBankInfo();
        this.loadCashRule();
        account = this.buddyAccount;
        // Settle account type 0 shows the self-account row; any other type, or a missing account,
        // shows the open-account row.
        if (account != null && account.getSettleAccType() == 0) {
            RelativeLayout layout = (RelativeLayout)this._$_findCachedViewById(R.id.rlSelfAccount);
            layout.setVisibility(View.VISIBLE);
            layout = (RelativeLayout)this._$_findCachedViewById(R.id.rlOpenAccount);
            layout.setVisibility(View.GONE);
        } else {
            RelativeLayout layout = (RelativeLayout)this._$_findCachedViewById(R.id.rlSelfAccount);
            layout.setVisibility(View.GONE);
            layout = (RelativeLayout)this._$_findCachedViewById(R.id.rlOpenAccount);
            layout.setVisibility(View.VISIBLE);
        }

    }

    public final void bindAmountWatcher() {
        ((EditText)this._$_findCachedViewById(R.id.etAmount)).addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon is visible exactly when the field has text.
                if (TextUtils.isEmpty(s != null ? s.toString() : null)) {
                    ImageView ivDelete = (ImageView)WithdrawActivity.this._$_findCachedViewById(R.id.ivDelete);
                    ivDelete.setVisibility(View.GONE);
                } else {
                    ImageView ivDelete = (ImageView)WithdrawActivity.this._$_findCachedViewById(R.id.ivDelete);
                    ivDelete.setVisibility(View.VISIBLE);
                }

                EditText etAmount = (EditText)WithdrawActivity.this._$_findCachedViewById(R.id.etAmount);
                if (!TextUtils.isEmpty(etAmount.getText().toString())) {
                    // Text is converted to hundredths, e.g. "12.34" gives 1234, and compared with
                    // getMaxWithdrawable.
                    int amount = (int)Math.round(Double.parseDouble(((EditText)WithdrawActivity.this._$_findCachedViewById(R.id.etAmount)).getText().toString()) * (double)100);
                    long maxAmount = WithdrawActivity.this.getMaxWithdrawable();
                    // Over-limit input is replaced with the formatted maximum, e.g. with a maximum
                    // of 6400 any larger entry becomes formatCentsPlainLong(6400); the setText
                    // re-enters this watcher with the clamped value.
                    if (amount > maxAmount) {
                        ((EditText)WithdrawActivity.this._$_findCachedViewById(R.id.etAmount)).setText(CommonUtils.formatCentsPlainLong(maxAmount));
                        ((EditText)WithdrawActivity.this._$_findCachedViewById(R.id.etAmount)).setSelection(((EditText)WithdrawActivity.this._$_findCachedViewById(R.id.etAmount)).getText().length());
                    }
                }
            }
        });
    }

    /**
     * Creates the single CashPopup reused for every estimate; its listener either just dismisses
     * or submits the withdrawal and then dismisses.
     */
    public final void initPopup() {
        CashPopup popup = new CashPopup(this);
        this.mCashMoneyPopup = popup;

        popup.setSubmitClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                switch(it.getId()) {
                    case 2131362657:
                        WithdrawActivity.popupOf(WithdrawActivity.this).dismiss();
                        break;
                    case 2131363188:
                        // Submission starts before the dismiss; its outcome arrives later through
                        // the observer inside submitWithdraw.
                        WithdrawActivity.this.submitWithdraw();
                        WithdrawActivity.popupOf(WithdrawActivity.this).dismiss();
                    default:
                }
            }
        });
    }

    public final void setBankBackground(int color) {
        ((HcRelativeLayout)this._$_findCachedViewById(R.id.rlBankBg)).setSolidColor(color);
        ((HcRelativeLayout)this._$_findCachedViewById(R.id.rlBankBg)).refresh();
    }

    public final void showBankInfo() {
        BuddyAccountBean it = this.buddyAccount;
        if (it != null) {
            // The icon asset is keyed by united bank number, e.g. 102 loads
            // bank_bg/bankcard_icon_102.png; a missing asset falls back to bankcard_icon_x.png,
            // and if that also fails the image is left unchanged.
            String bankPath = "bank_bg/bankcard_icon_" + it.getUnitedBankNo() + ".png";
            Bitmap bitmap = BitmapLoader.loadBitmap(this.getContext(), bankPath);
            if (bitmap == null) {
                bitmap = BitmapLoader.loadBitmap(this.getContext(), "bank_bg/bankcard_icon_x.png");
            }

            if (bitmap != null) {
                ((ImageView)this._$_findCachedViewById(R.id.ivBank)).setImageBitmap(bitmap);
            }

            ColorConfig.Companion companion = ColorConfig.Companion;
            // The card colour is looked up by the same bank number and falls back to ColorConfig's
            // red; Color.parseColor throws on a string it can't parse.
            String color = (String)companion.getColorByCode().get(it.getUnitedBankNo());
            if (color == null) {
                color = companion.getColorRed();
            }

            this.setBankBackground(Color.parseColor(color));
            ((TextView)this._$_findCachedViewById(R.id.tvBankName)).setText(it.getSettleBankName());
            // Only the last four characters of the account number are shown; a number shorter than
            // four characters makes subSequence throw.
            String settleAccNo = it.getSettleAccNo();
            ((TextView)this._$_findCachedViewById(R.id.tvBankNo)).setText(settleAccNo.subSequence(settleAccNo.length() - 4, settleAccNo.length()));
        }

    }

    public final void loadCashRule() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("accBrandType", this.brandType);
        BuddyAccountBean account = this.buddyAccount;
        param.put("", account != null ? account.getAccType() : 0);
        this.showLoading();
        // Runs on the io scheduler, delivers on the main thread, is tied to the activity lifecycle
        // through bindToLife, and passes through ResponseMapper before reaching the observer.
        Observable request = NetWork.getApi().getCashRule(RequestBodyUtil.mapToRawBody(param)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindToLife()).map(new ResponseMapper<>());
        request.subscribe(new ResponseObserver<ResponseInfo<CashRuleBean>>() {
            @Override
            public void onError(Throwable error) {
                // Loading is hidden on both error and next; on an unsuccessful result cashRule
                // stays null, so the maximum remains 0.
                WithdrawActivity.this.hideLoading();
                super.onError(error);
            }

            @Override
            public void onNext(ResponseInfo<CashRuleBean> t) {
                WithdrawActivity.this.hideLoading();
                if (t.isSuccessResult()) {
                    WithdrawActivity.setCashRule(WithdrawActivity.this, t.getData());
                    WithdrawActivity.this.showRuleAndBalance();
                }

            }
        });
    }

    public final void showRuleAndBalance() {
        CashRuleBean it = this.cashRule;
        if (it != null) {
            String cashExplain = it.getCashExplain();
            // The leading newline makes the first line blank, which trimIndent drops along with
            // common indentation; a null explanation becomes empty rule text.
            String rule = StringsKt.trimIndent('\n' + (cashExplain == null ? "" : cashExplain) + "");
            TextView tvRule = (TextView)this._$_findCachedViewById(R.id.tvRule);
            tvRule.setText(rule);
            // The frozen-amount line is only made visible when non-zero and is never hidden again
            // here.
            if (it.getCashFreezeAmt() != 0L) {
                TextView tvFreezeAmt = (TextView)this._$_findCachedViewById(R.id.tvFreezeAmt);
                tvFreezeAmt.setVisibility(View.VISIBLE);
                tvFreezeAmt = (TextView)this._$_findCachedViewById(R.id.tvFreezeAmt);
                StringBuilder freezeText = (new StringBuilder()).append("\u4e0d\u53ef\u63d0\u73b0\u91d1\u989d\uff1a");
                String freezeAmount = CommonUtils.formatCentsWithYuanUnit(it.getCashFreezeAmt());
                tvFreezeAmt.setText(freezeText.append(freezeAmount).toString());
            }

            TextView tvTotal = (TextView)this._$_findCachedViewById(R.id.tvTotal);
            StringBuilder totalText = (new StringBuilder()).append("\u53ef\u63d0\u73b0\u4f59\u989d\uff1a");
            // The displayed total is the ratio-limited maximum, not the raw balance.
            String totalAmount = CommonUtils.formatCentsWithYuanUnit(this.getMaxWithdrawable());
            tvTotal.setText(totalText.append(totalAmount).toString());
        }

    }

    /**
     * Balance minus frozen amount, floored at 0, times the rule's ratio, rounded: e.g. balance
     * 10000, frozen 2000, ratio "0.8" gives 8000 * 0.8 = 6400. The ratio string is parsed on every
     * call, so a null or non-numeric ratio throws.
     */
    public final long getMaxWithdrawable() {
        CashRuleBean it = this.cashRule;
        if (it != null) {
            long canCashAmount = this.accBalanceAmt - it.getCashFreezeAmt();
            canCashAmount = canCashAmount < 0L ? 0L : canCashAmount;
            float available = (float)canCashAmount;
            String cashRatioLimit = it.getCashRatioLimit();
            return (long)Math.round(available * Float.parseFloat(cashRatioLimit));
        } else {
            return 0L;
        }
    }

    /**
     * Empty input shows a toast and fails; otherwise the amount in hundredths must reach the
     * rule's minSettleAmount, e.g. "0.50" is 50 and fails against a minimum of 100.
     */
    public final boolean validateAmount() {
        if (TextUtils.isEmpty(((EditText)this._$_findCachedViewById(R.id.etAmount)).getText().toString())) {
            this.showLongToast("");
            return false;
        } else {
            CashRuleBean rule = this.cashRule;
            if ((int)Math.round(Double.parseDouble(((EditText)this._$_findCachedViewById(R.id.etAmount)).getText().toString()) * (double)100) < (rule != null ? rule.getMinSettleAmount() : 0L)) {
                this.showLongToast("\u4e0d\u80fd\u5c0f\u4e8e\u6700\u5c0f\u63d0\u73b0\u91d1\u989d");
                return false;
            } else {
                return true;
            }
        }
    }

    public final void loadCashMoney() {
        this.showLoading();
        HashMap<String, Object> param = new HashMap<>();
        // The amount is sent as the unrounded double product, unlike submitWithdraw, which rounds
        // it to an int.
        param.put("cashApplyAmt", Double.parseDouble(((EditText)this._$_findCachedViewById(R.id.etAmount)).getText().toString()) * (double)100);
        param.put("accBrandType", this.brandType);
        BuddyAccountBean account = this.buddyAccount;
        param.put("", account != null ? account.getAccType() : 0);
        // Bound with bindUntilEventDestory and not mapped through ResponseMapper, so the observer
        // checks the raw response code itself.
        Observable request = NetWork.getApi().estimateTaxFee(RequestBodyUtil.mapToRawBody(param)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindUntilEventDestory());
        // onError only hides loading, so a failed estimate shows no message and no popup.
        Observer<ResponseInfo<CashMoneyBean>> observer = new Observer<ResponseInfo<CashMoneyBean>>() {
            @Override
            public void onNext(ResponseInfo<CashMoneyBean> responseInfo) {
                WithdrawActivity.this.hideLoading();
                // Only code 0 stores the estimate and opens the popup; any other code just hides
                // loading.
                if (responseInfo.getCode() == 0) {
                    WithdrawActivity.setCashMoney(WithdrawActivity.this, responseInfo.getData());
                    WithdrawActivity.popupOf(WithdrawActivity.this).bindCashMoney(responseInfo.getData());
                    WithdrawActivity.popupOf(WithdrawActivity.this).showPopupWindow();
                }

            }

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onError(Throwable error) {
                WithdrawActivity.this.hideLoading();
            }

            @Override
            public void onComplete() {
            }
        };
        request.subscribe(observer);
    }

    public final void submitWithdraw() {
        HashMap<String, Object> param = new HashMap<>();
        EditText etAmount = (EditText)this._$_findCachedViewById(R.id.etAmount);
        // Rounded to int hundredths of the field value, e.g. "12.34" sends 1234.
        param.put("cashApplyAmt", (int)Math.round(Double.parseDouble(etAmount.getText().toString()) * (double)100));
        param.put("accBrandType", this.brandType);
        BuddyAccountBean account = this.buddyAccount;
        param.put("", account != null ? account.getAccType() : 0);
        // Fee values come from the last estimate; each defaults to 0 when no estimate was
        // received.
        CashMoneyBean money = this.cashMoney;
        param.put("", money != null ? money.getEstTaxPayFee() : 0L);
        money = this.cashMoney;
        param.put("", money != null ? money.getEstAddedTax() : 0L);
        money = this.cashMoney;
        param.put("", money != null ? money.getEstSurtax() : 0L);
        this.showLoading();
        Observable request = NetWork.getApi().applyCash(RequestBodyUtil.mapToRawBody(param)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindToLife()).map(new ResponseMapper<>());
        request.subscribe(new ResponseObserver<ResponseInfo<?>>() {
            @Override
            public void onError(Throwable error) {
                WithdrawActivity.this.hideLoading();
                super.onError(error);
            }

            @Override
            public void onNext(ResponseInfo<?> t) {
                WithdrawActivity.this.hideLoading();
                if (t.isSuccessResult()) {
                    WithdrawActivity.this.showLongToast("\u63d0\u73b0\u7533\u8bf7\u6210\u529f");
                    // BuddyAccountActivity stays registered until its onDestroy, so it receives
                    // this code-1 event and reloads its accounts before this screen finishes.
                    EventBus.getDefault().post(new MessageEvent(1, null));
                    WithdrawActivity.this.finish();
                }

            }
        });
    }

    /**
     * Same per-id view cache as BuddyAccountActivity: the map is created lazily, and null results
     * are looked up again.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
