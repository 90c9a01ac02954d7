/*
 * Runs the phone-and-password sign-in screen. init wires the text watchers, restores remembered
 * credentials and builds the not-registered dialog, while setAgreementText turns the agreement
 * sentence into two tappable links whose URLs fetchConfig fills in asynchronously. A tap on the
 * login button goes through onViewClicked to login, which checks the input with validateInput and
 * posts the trimmed phone and password. On code 0 it stores the returned LoginBean, saves the
 * remember-password choice and calls saveLoginAndNavigate to persist session values and open the
 * screen for the user type. The shared loginBean field is read by onActivityResult and
 * saveLoginAndNavigate, so both depend on a successful response having set it first.
 */
package com.galbevo.xflm.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.LoginBean;
import com.galbevo.xflm.ui.main.MainActivity;

import app.config.AppConfig;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.share.popup.TipDialog;
import app.base.BaseActivity;
import app.util.misc.CommonUtils;
import app.util.misc.SpUtils;
import app.core.base.util.VersionUtils;
import app.common.support.StaticResourceHolder;
import app.common.support.StaticResourceLoader;
import app.net.NetWork;
import app.home.ui.ShakeDetector;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {

    /**
     * Built once in init; its sure button opens registration and its cancel button dismisses it,
     * and login shows it when the server answers 992002.
     */
    public TipDialog registerDialog;
    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.iv_delete)
    public ImageView ivDelete;
    @BindView(R.id.et_password)
    public EditText etPassword;
    @BindView(R.id.iv_eye)
    public ImageView ivEye;
    /**
     * True while the password is shown in clear text; it starts false to match the masked default
     * and is flipped only by togglePasswordVisibility.
     */
    public boolean passwordVisible;
    @BindView(R.id.cv_remember_password)
    public CheckBox cvRememberPassword;
    @BindView(R.id.tv_version_name)
    public TextView tvVersionName;
    @BindView(R.id.bt_login)
    public Button btLogin;
    @BindView(R.id.txt_agree)
    public TextView txtAgree;
    @BindView(R.id.iv_logo)
    public ImageView ivLogo;
    /**
     * onDestroy unregisters it only when it has been set.
     */
    public ShakeDetector disposable;
    @BindView(R.id.cv_agree)
    public CheckBox cvAgree;

    /**
     * Assigned from the response data on code 0, just before saveLoginAndNavigate reads it;
     * onActivityResult reads it too.
     */
    public LoginBean loginBean; // only need when user login success
    /**
     * Both URLs stay null until the fetchConfig callback sets them, and the agreement links retry
     * the fetch instead of navigating while they are empty.
     */
    public String serviceAgreementUrl; // 服务协议
    public String privacyPolicyUrl; // 隐私政策

    /**
     * Must run after ButterKnife.bind because it touches bound views. The watchers are added
     * before the remembered values are set, so setting a stored phone also fires afterTextChanged
     * and shows the clear icon.
     */
    public final void init() {

        updateLoginButton();
        fetchConfig();
        etPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneStr = s.toString();

                // INVISIBLE rather than GONE keeps the icon's layout space, so the phone field
                // does not shift width as text appears or disappears.
                if (TextUtils.isEmpty(phoneStr)) {
                    ivDelete.setVisibility(View.INVISIBLE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
                updateLoginButton();
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });

        // Fields are refilled only when the flag saved by the last successful login is true; PHONE
        // is written on every success but only restored in this branch.
        if (SpUtils.getBoolean("REMEMBER_PASSWORD", false)) {
            cvRememberPassword.setChecked(true);
            String phone = SpUtils.getString("PHONE");
            String password = SpUtils.getString("PASSWORD");
            etPhone.setText(phone);
            etPassword.setText(password);
        } else {
            cvRememberPassword.setChecked(false);
        }

        // The version label appears only in debug builds, prefixed with a test marker, and is
        // removed from layout otherwise.
        if (AppConfig.isDebug) {
            tvVersionName.setVisibility(View.VISIBLE);
            tvVersionName.setText("测V" + VersionUtils.getVersionName());
        } else {
            tvVersionName.setVisibility(View.GONE);
        }

        registerDialog = new TipDialog(getContext());
        TipMsgBean tipMsgBean = new TipMsgBean();
        tipMsgBean.setTipContent("该手机号还未注册");
        tipMsgBean.setTipSure("去注册");
        registerDialog.setTipMsgBean(tipMsgBean);
        registerDialog.setContentGravity(Gravity.CENTER);
        // Dispatches on the id of the dialog button that was clicked; any other id does nothing.
        registerDialog.setOnButtonClickListener(v -> {
            switch (v.getId()) {
                case R.id.ll_sure:
                    goToRegister();
                    break;
                case R.id.ll_cancel:
                    registerDialog.dismiss();
                    break;
            }
        });
    }

    /**
     * Runs from init and after every edit of either field, and sets the login button background to
     * the dark image.
     */
    public final void updateLoginButton() {
        String phoneStr = etPhone.getText().toString();
        String passwordStr = etPassword.getText().toString();

        btLogin.setBackgroundResource(R.mipmap.bg_ubn_login_dark);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Layout inflation and ButterKnife.bind must come before init and setAgreementText, since
        // both read the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setImmersionBarColor(R.color.white, true);
        init();
        setAgreementText();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.unregister();
        }
    }

    /**
     * Both getters trim, so surrounding spaces are neither validated, sent nor stored; login,
     * validateInput and the remember-password save all use these trimmed values.
     */
    public final String getPasswordText() {
        return etPassword.getText().toString().trim();
    }

    public final String getPhoneText() {
        return etPhone.getText().toString().trim();
    }

    /**
     * The sentence is 28 characters: the first 7 are the lead-in, indices 7 to 17 cover the first
     * bracketed title with its brackets, index 17 is the separator, and 18 to 28 cover the second
     * title, so the span offsets must change whenever the text does.
     */
    public final void setAgreementText() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append("我已阅读并同意《示例平台服务协议》、《示例平台隐私政策》");

        // Opens the common web route with the service agreement URL and title; if the URL has not
        // arrived yet, it only starts another fetchConfig, and the user has to tap again once it
        // loads.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(serviceAgreementUrl)) {
                    ARouter.getInstance()
                            .build("/hclm/commonWeb")
                            .withString("path", serviceAgreementUrl)
                            .withString("title", "服务协议")
                            .navigation();
                } else {
                    fetchConfig();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline; the color comes from the separate foreground
                // span over the same range.
                ds.setUnderlineText(false);
            }
        }, 7, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.app_color_base)), 7, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(privacyPolicyUrl)) {
                    ARouter.getInstance().build("/hclm/commonWeb")
                            .withString("path", privacyPolicyUrl)
                            .withString("title", "隐私政策")
                            .navigation();
                } else {
                    fetchConfig();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 18, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.app_color_base)), 18, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtAgree.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        txtAgree.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty phone, length other
     * than 11, first digit not 1, empty password, unchecked agreement box. For example,
     * 13800000000 with a password and the box checked passes, while 1380000000 fails the length
     * check.
     */
    public boolean validateInput() {
        String phone = getPhoneText();
        String password = getPasswordText();

        if ("".equals(phone)) {
            showLongToast("请输入手机号码");
            return false;
        }

        // 手机号码位数不对
        if (phone.length() != 11) {
            showLongToast("手机号码输入错误");
            return false;
        }

        // 手机号码须以1开头
        if (phone.length() == 11 && !phone.startsWith("1")) {
            showLongToast("手机号码输入错误");
            return false;
        }

        // 密码为空
        if (TextUtils.isEmpty(password)) {
            showLongToast("请输入密码");
            return false;
        }

        if (!cvAgree.isChecked()) {
            showLongToast("需阅读并同意协议");
            return false;
        }
        return true;
    }

    /**
     * Nothing is sent unless validateInput passes; the body is a raw map of loginName and password
     * built from the trimmed field values.
     */
    public final void login() {
        if (!validateInput()) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("loginName", getPhoneText());
        map.put("password", getPasswordText());

        // The loading indicator shown here is hidden in both onNext and onError.
        showLoading();
        // The call is subscribed on the io scheduler and observed on the main thread, then passes
        // through bindToLife and ResponseMapper before reaching the observer.
        NetWork.getUserApi()
                .login(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<LoginBean>>() {
                    @Override
                    public void onNext(ResponseInfo<LoginBean> o) {
                        Logger.d("=== 登录接口为 %s", o.toString());
                        // Code 0 means success and 992002 means the phone is not registered; any
                        // other code only hides the loading indicator here.
                        switch (o.getCode()) {
                            case 0:
                                loginBean = o.getData();
                                // The password is stored only when remember is checked; otherwise
                                // it is blanked and the flag set to false, and this flag decides
                                // what init restores next time.
                                if (cvRememberPassword.isChecked()) {
                                    SpUtils.putBoolean("REMEMBER_PASSWORD", true);
                                    SpUtils.putString("PASSWORD", getPasswordText());
                                } else {
                                    SpUtils.putBoolean("REMEMBER_PASSWORD", false);
                                    SpUtils.putString("PASSWORD", "");
                                }
                                SpUtils.putString("PHONE", getPhoneText());
                                saveLoginAndNavigate();
                                break;

                            // 新用户未注册
                            case 992002:
                                registerDialog.showPopupWindow();
                                break;
                            default:
                                break;
                        }

                        hideLoading();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Logger.d("=== e %s", e.toString());
                        hideLoading();
                    }
                });
    }

    @OnClick({R.id.iv_delete, R.id.iv_eye, R.id.tv_register, R.id.tv_service, R.id.tv_forget_password, R.id.txt_agree, R.id.bt_login})
    public void onViewClicked(View view) {

        // Stops here when isQuicklyClick returns true for this view and the listed ids, before any
        // action runs.
        if (isQuicklyClick(view, R.id.bt_login, R.id.tv_dialog, R.id.tv_forget_password, R.id.tv_register)) {
            return;
        }

        switch (view.getId()) {
            case R.id.iv_eye:
                togglePasswordVisibility();
                break;
            case R.id.iv_delete:
                etPhone.setText("");
                break;
            case R.id.bt_login:
                login();
                break;

            // 注册
            case R.id.tv_register:
                goToRegister();
                break;

            // 忘记密码
            case R.id.tv_forget_password:
                startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            // 联系客服
            case R.id.tv_service:
                CommonUtils.dialPhone("4001234567", this);
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the transformation from the state before the flip, puts the cursor after the trimmed
     * text, then flips the flag and picks the eye icon from the new state. For example, when the
     * password is masked, the first tap shows it and sets the open-eye icon.
     */
    public final void togglePasswordVisibility() {

        if (!passwordVisible) {
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        etPassword.setSelection(getPasswordText().length());
        passwordVisible = !passwordVisible;
        etPassword.postInvalidate();
        if (passwordVisible) {
            ivEye.setImageResource(R.mipmap.ic_login_eye_open);
        } else {
            ivEye.setImageResource(R.mipmap.ic_login_eye_close);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 with RESULT_OK saves token, buddy number, login name and real flag from
        // loginBean and opens MainActivity; it writes fewer keys than saveLoginAndNavigate and
        // ignores the user type.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            SpUtils.saveToken(loginBean.getAccessToken());
            SpUtils.putString("BUDDY_NO", loginBean.getBuddyNo());
            SpUtils.putString("LOGIN_NAME", loginBean.getLoginName());
            SpUtils.putInt("REAL_FLAG", loginBean.getRealFlag());
            showLoading("登录成功");
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Each URL changes only when its holder entry is non-null, so a missing entry keeps the
     * earlier value. Called from init and again from either agreement link while its URL is empty.
     */
    public final void fetchConfig() {
        StaticResourceLoader.loadStaticResources(new StaticResourceLoader.StaticResourceCallback() {
            @Override
            public void onResourcesLoaded(StaticResourceHolder resourceHolder) {
                if (resourceHolder.getLoginProtocol() != null) {
                    serviceAgreementUrl = resourceHolder.getLoginProtocol().getSvalue();
                }
                if (resourceHolder.getPrivacyProtocol() != null) {
                    privacyPolicyUrl = resourceHolder.getPrivacyProtocol().getSvalue();
                }
            }
        });
    }

    /**
     * Persists the token and user fields, then opens MainActivity for user type 1 or the staff
     * route for type 2; for any other type nothing opens, but the screen still finishes.
     */
    public final void saveLoginAndNavigate() {
        SpUtils.saveToken(loginBean.getAccessToken());
        SpUtils.putString("BUDDY_NO", loginBean.getBuddyNo());
        SpUtils.putString("LOGIN_NAME", loginBean.getLoginName());
        SpUtils.putInt("REAL_FLAG", loginBean.getRealFlag());
        SpUtils.putString("EMP_NO", loginBean.getEmpNo());
        SpUtils.putInt("USETYPE", loginBean.getUserType());
        SpUtils.putInt("AUDIT_FLAG", loginBean.getAuthorizeFlag());
        showLoading("登录成功");
        int userType = loginBean.getUserType();

        if (userType == 1) {
            startActivity(new Intent(this, MainActivity.class));
        } else if (userType == 2) {
            ARouter.getInstance().build("/helper/staffMain").navigation();
        }
        finish();
    }

    public final void goToRegister() {
        startActivity(new Intent(this, RegisterActivity.class));
    }
}
