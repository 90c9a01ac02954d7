/*
 * Drives the phone-number registration screen: it requests an SMS code, runs a 60-tick resend
 * countdown on the code button, toggles password visibility, and submits phone, code, optional
 * referral code and password to the user API. ButterKnife injects the views in onCreate before
 * init and setupAgreementSpans use them. Both network calls run on the io scheduler, deliver on
 * the main thread and are bound to the activity lifecycle. Server result codes are split between
 * the inline tip and toasts. Agreement and privacy URLs are fetched asynchronously into two fields
 * that the clickable agreement text reads when tapped.
 */
package com.galbevo.xflm.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.CodeRebackBean;

import app.base.BaseActivity;
import app.net.RequestBodyUtil;
import app.util.misc.CommonUtils;
import app.lib.common.util.IntervalTimer;
import app.util.misc.ToastUtils;
import app.common.support.StaticResourceHolder;
import app.common.support.StaticResourceLoader;
import app.net.NetWork;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import io.reactivex.schedulers.Schedulers;
import androidx.core.content.ContextCompat;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.Postcard;
import com.orhanobut.logger.Logger;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {

    @BindView(R.id.tv_code)
    public TextView tvCode;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.et_recommend_code)
    public EditText etRecommendCode;
    @BindView(R.id.et_pwd)
    public EditText etPwd;
    @BindView(R.id.iv_eye)
    public ImageView ivEye;
    @BindView(R.id.tv_tip)
    public TextView tvTip;
    @BindView(R.id.tv_regitser)
    public TextView tvRegitser;
    @BindView(R.id.cv_agree)
    public CheckBox cvAgree;
    @BindView(R.id.bt_register)
    public Button btRegister;
    @BindView(R.id.txt_agree)
    public TextView txtAgree;
    @BindView(R.id.txt_tui)
    public TextView txtTui;
    @BindView(R.id.rl_tui)
    public HcRelativeLayout rlTui;

    /**
     * True while the password is shown as plain text; only togglePasswordVisibility flips it, and
     * it also picks the eye icon from it.
     */
    public boolean mIsLook;

    /**
     * Filled by fetchAgreementUrls and null until that load returns; while a URL is empty, its
     * span click handler refetches instead of navigating.
     */
    public String mUserAgreementUrl;
    public String mPrivacyPoUrl;
    /**
     * Subscription of the resend countdown, captured in the timer's onSubscribe; disposed when the
     * count reaches 60 or in onDestroy so ticks stop updating tvCode.
     */
    public Disposable mDisposable;

    public final void trimInputs() {
        String phone = etPhone.getText().toString().trim();      //手机号
        String msgCode = etCode.getText().toString().trim();     //验证码
        String tuiCode = etRecommendCode.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
    }

    /**
     * Validates the phone and asks the server for an SMS code; the phone text is sent as typed,
     * without the trim that validateForm applies. An invalid number only shows the tip and makes
     * no request.
     */
    public void requestSmsCode() {
        String contactPhone = etPhone.getText().toString();

        if (!CommonUtils.isValidPhone(contactPhone)) {
            showTip(1, "手机号填写有误");
            return;
        }

        // Clears any earlier tip before the request starts.
        showTip(0, "");

        Map<String, Object> params = new HashMap<>();
        params.put("loginName", contactPhone);
        params.put("codeType", 1);
        params.put("buddyNo", "");

        showLoading();

        NetWork.getUserApi().getMobileCode(RequestBodyUtil.mapToRawBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .subscribe(new Observer<ResponseInfo<CodeRebackBean>>() {
                    @Override
                    public void onNext(ResponseInfo<CodeRebackBean> info) {
                        hideLoading();
                        // Result code 0 locks the code button and starts the countdown, which
                        // later unlocks it; 992001 goes to the inline tip and any other code to a
                        // toast with the server message.
                        if (info.getCode() == 0) {
                            tvCode.setClickable(false);
                            startCountdown();
                            showLongToast("短信发送成功");
                        } else if (info.getCode() == 992001) {
                            showTip(1, info.getMsg());
                        } else {
                            ToastUtils.showLongToast(info.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures land here, so the loading indicator is hidden on both
                        // the success and error paths.
                        hideLoading();
                        ToastUtils.showLongToast("网络异常，短信发送失败，请稍后重试");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public final void init() {
        fetchAgreementUrls();
        bindInputListeners();
    }

    /**
     * Builds the agreement sentence with two clickable, colored, non-underlined ranges at fixed
     * character offsets: the first bracketed title covers indices 7 to 16 (end 17 exclusive) and
     * the second 18 to 27 (end 28), skipping the enumeration comma at 17. Any change to the
     * sentence text must move these offsets with it. LinkMovementMethod is set so the spans
     * receive taps.
     */
    public final void setupAgreementSpans() {
        SpannableStringBuilder spanAgree = new SpannableStringBuilder();
        spanAgree.append("我已阅读并同意《星河云汇服务协议》、《星河云汇隐私政策》");
        spanAgree.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // With a URL, opens the common web route with the agreement path and title;
                // without one it only starts another fetch, so the user must tap again once the
                // URL arrives.
                if (!TextUtils.isEmpty(mUserAgreementUrl)) {
                    Postcard postcard = ARouter.getInstance().build("/hclm/commonWeb");
                    postcard.withString("path", mUserAgreementUrl);
                    postcard.withString("title", "星河云汇协议");
                    postcard.navigation();
                } else {
                    fetchAgreementUrls();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline; the color comes from the separate
                // ForegroundColorSpan on the same range.
                ds.setUnderlineText(false);
            }
        }, 7, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanAgree.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.c_4162ff)),
                7, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanAgree.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Same flow as the agreement link, using the privacy URL and title.
                if (!TextUtils.isEmpty(mPrivacyPoUrl)) {
                    Postcard postcard = ARouter.getInstance().build("/hclm/commonWeb");
                    postcard.withString("path", mPrivacyPoUrl);
                    postcard.withString("title", "隐私政策");
                    postcard.navigation();
                } else {
                    fetchAgreementUrls();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 18, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanAgree.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.c_4162ff)),
                18, 28, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtAgree.setText(spanAgree);
        txtAgree.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 切换密码可见性
     */
    public final void togglePasswordVisibility() {
        // While hidden (false) the text switches to plain; while visible it switches back to
        // password dots.
        if (!mIsLook) {
            etPwd.setTransformationMethod(android.text.method.HideReturnsTransformationMethod.getInstance());
        } else {
            etPwd.setTransformationMethod(android.text.method.PasswordTransformationMethod.getInstance());
        }
        // Puts the cursor back at the end of the text after the transformation swap.
        etPwd.setSelection(etPwd.getText().toString().length());

        // The state flips after the transformation is applied, so the icon below shows the new
        // state: open eye means visible.
        mIsLook = !mIsLook;
        etPwd.postInvalidate();
        if (mIsLook) {
            ivEye.setImageResource(R.drawable.ic_eye_open);
        } else {
            ivEye.setImageResource(R.drawable.ic_eye_close);
        }
    }

    /**
     * Runs validateForm first and stops on its first failure; then sends the trimmed fields,
     * adding refereeBuddyNo only when a referral code was entered.
     */
    public void submitRegister() {
        if (!validateForm()) {
            return;
        }

        showTip(0, "");

        String contactPhone = etPhone.getText().toString().trim();  //手机号
        String msgCode = etCode.getText().toString().trim();    //验证码
        String tuiCode = etRecommendCode.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();  //密码

        Map<String, Object> params = new HashMap<>();
        params.put("loginName", contactPhone);
        params.put("verifyCode", msgCode);
        if (!TextUtils.isEmpty(tuiCode)) {
            params.put("refereeBuddyNo", tuiCode);
        }
        params.put("password", pwd);

        NetWork.getUserApi()
                .register(RequestBodyUtil.mapToRawBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .subscribe(new Observer<ResponseInfo>() {
                    @Override
                    public void onNext(ResponseInfo info) {
                        hideLoading();

                        int code = info.getCode();
                        String msg = info.getMsg();
                        // 0 finishes the activity; 300115 and 300116 go to the tip with flag 2,
                        // 992014 with flag 3, and any other code to a toast.
                        if (code == 0) {
                            ToastUtils.showLongToast("注册成功");
                            finish();
                        } else if (code == 300115 || code == 300116) {
                            showTip(2, msg);
                        } else if (code == 992014) {
                            showTip(3, msg);
                        } else {
                            ToastUtils.showLongToast(info.getMsg());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        ToastUtils.showLongToast("网络异常，注册失败，请稍后重试");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Ticks every 1000 ms; for tick n the button reads 重新发送(60 - n), so n = 15 shows 重新发送(45). At
     * n = 60 it shows plain 重新发送, disposes the subscription and makes the button clickable again,
     * undoing the lock set in requestSmsCode.
     */
    public final void startCountdown() {
        IntervalTimer.start(1000L, new IntervalTimer.Callback() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored so both the 60th tick and onDestroy can stop the timer.
                mDisposable = d;
            }

            @Override
            public void doNext(long number) {
                Logger.d("=== number %s", number);
                // Guards against tvCode having been cleared by the binding's unbind.
                if (tvCode != null) {
                    tvCode.setText("重新发送(" + (60 - number) + ")");
                }
                if (number == 60) {
                    // The reset depends on the disposable captured in onSubscribe; without it the
                    // label keeps its countdown text and the button stays locked.
                    if (mDisposable != null) {
                        tvCode.setText("重新发送");
                        mDisposable.dispose();
                        tvCode.setClickable(true);
                    }
                }
            }
        });
    }

    /**
     * Checks in a fixed order and stops at the first failure, showing its message: phone,
     * non-empty code, password length, then the agreement checkbox, which uses a toast rather than
     * the tip. The referral code is not checked.
     */
    public final boolean validateForm() {
        // Step 1: 验证手机号
        String contactPhone = etPhone.getText().toString().trim();
        if (!CommonUtils.isValidPhone(contactPhone)) {
            showTip(1, "手机号填写有误");
            return false;
        }

        // Step 2: 验证填写验证码
        String msgCode = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(msgCode)) {
            showTip(2, "请填写验证码");
            return false;
        }

        // Step 3: 验证密码格式
        int pwdLen = etPwd.getText().toString().trim().length();
        // Trimmed length must be within 6 to 20 inclusive: 5 fails, 6 and 20 pass, 21 fails.
        if (pwdLen < 6 || pwdLen > 20) {
            showTip(4, "密码长度应为6~20位");
            return false;
        }

        // Step 4: 验证是否同意协议
        if (!cvAgree.isChecked()) {
            showLongToast("需阅读并同意协议");
            return false;
        }

        return true;
    }

    public final void showTip(int flag, String s) {
        // Every tip is drawn in red; passing an empty string, as the request paths do, clears it.
        tvTip.setTextColor(ContextCompat.getColor(getContext(), R.color.red_ff2e2e));
        tvTip.setText(s);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView and before init and setupAgreementSpans,
        // since both use the injected views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        setImmersionBarColor(R.color.c_ffffff, true);
        initNavigationBar(true, "");
        init();
        setupAgreementSpans();
    }

    @Override
    public void onDestroy() {
        // Stops a running countdown so no tick updates the screen after destruction.
        if (mDisposable != null) {
            mDisposable.dispose();
        }

        super.onDestroy();
    }

    @OnClick({R.id.tv_code, R.id.bt_register, R.id.iv_eye, R.id.txt_agree})
    public void onViewClicked(View view) {
        // Returns early when isQuicklyClick reports true for the listed ids; iv_eye is not among
        // them.
        if (isQuicklyClick(view, R.id.tv_code, R.id.bt_register, R.id.txt_agree)) return;
        switch (view.getId()) {
            case R.id.tv_code:
                requestSmsCode();
                break;
            case R.id.iv_eye:
                togglePasswordVisibility();
                break;
            case R.id.bt_register:
                submitRegister();
                break;
            // txt_agree lands here; taps on its links are handled by the ClickableSpans through
            // LinkMovementMethod.
            default:
                break;
        }
    }

    /**
     * Attaches afterTextChanged watchers to all four inputs and a checked-change listener to the
     * agreement box, each calling trimInputs.
     */
    public void bindInputListeners() {
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                trimInputs();
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                trimInputs();
            }
        });

        etRecommendCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                trimInputs();
            }
        });

        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                trimInputs();
            }
        });

        cvAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                trimInputs();
            }
        });
    }

    /**
     * Loads static resources asynchronously and copies the register and privacy protocol values
     * into the two URL fields; a missing entry leaves that field unchanged. Called from init and
     * again from either span click while its URL is empty.
     */
    public final void fetchAgreementUrls() {
        StaticResourceLoader.loadStaticResources(new StaticResourceLoader.StaticResourceCallback() {
            @Override
            public void onResourcesLoaded(StaticResourceHolder resources) {
                if (resources.getRegisterProtocol() != null) {
                    mUserAgreementUrl = resources.getRegisterProtocol().getSvalue();
                }
                if (resources.getPrivacyProtocol() != null) {
                    mPrivacyPoUrl = resources.getPrivacyProtocol().getSvalue();
                }
            }
        });
    }
}
