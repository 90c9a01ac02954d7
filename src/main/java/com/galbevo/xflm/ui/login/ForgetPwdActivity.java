/*
 * onCreate binds the three inputs and wires the code label to requestSmsCode and the confirm
 * button to resetPassword. requestSmsCode checks the phone and posts it with codeType 2; only a
 * successful answer calls startCountdown, which makes the label unclickable and stores the timer's
 * Disposable in mDisposable. The countdown disposes itself at tick 60, and onDestroy disposes it
 * if the screen closes sooner. resetPassword checks phone, code and password in that order, posts
 * them, and closes the screen once the server reports success.
 */
package com.galbevo.xflm.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.CodeRebackBean;

import java.util.HashMap;
import java.util.Map;

import app.base.BaseActivity;
import app.lib.common.util.IntervalTimer;
import app.net.NetWork;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.util.misc.CommonUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 忘记密码: the login screen's way back in. An SMS code (user/mobile) proves the phone, then the new
 * login password is set (user/resetloginpwd) and the user logs in again.
 */
public class ForgetPwdActivity extends BaseActivity {
    public EditText etPhone;
    public EditText etCode;
    public EditText etPwd;
    public TextView tvCode;
    /**
     * Handle of the running countdown; set in the timer's onSubscribe, null until the first code
     * is sent, disposed at tick 60 or in onDestroy.
     */
    public Disposable mDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        setImmersionBarColor(R.color.white, true);
        initNavigationBar(true, "忘记密码");
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPwd = findViewById(R.id.et_pwd);
        tvCode = findViewById(R.id.tv_code);
        tvCode.setOnClickListener(v -> requestSmsCode());
        findViewById(R.id.bt_sure).setOnClickListener(v -> resetPassword());
    }

    @Override
    public void onDestroy() {
        // Stops a countdown still running so doNext no longer writes to tvCode once the screen is
        // gone; it is null when no code was ever sent.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Sends a code request for the entered phone; an invalid phone stops here with a toast, and
     * nothing is posted.
     */
    public final void requestSmsCode() {
        String phone = etPhone.getText().toString().trim();
        if (!CommonUtils.isValidPhone(phone)) {
            showLongToast("手机号填写有误");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", phone);
        // The code types the other screens send: 1 register, 6 card, 8 identity, 10 phone.
        params.put("codeType", 2);
        params.put("buddyNo", "");
        NetWork.getUserApi().getMobileCode(RequestBodyUtil.mapToRawBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<CodeRebackBean>>(this) {
                    @Override
                    public void onNext(ResponseInfo<CodeRebackBean> info) {
                        // A failed answer leaves the label clickable and untouched, so the user
                        // can ask again at once.
                        if (info.isSuccessResult()) {
                            showLongToast("短信发送成功");
                            startCountdown();
                        }
                    }
                });
    }

    /**
     * 60 s before another code may be asked for; the label counts down meanwhile.
     */
    public final void startCountdown() {
        // Stops double requests while the countdown runs; doNext makes the label clickable again
        // at tick 60.
        tvCode.setClickable(false);
        IntervalTimer.start(1000L, new IntervalTimer.Callback() {
            @Override
            public void onSubscribe(Disposable d) {
                // Kept so doNext can stop the timer itself at 60 and onDestroy can stop it early.
                mDisposable = d;
            }

            @Override
            public void doNext(long number) {
                // With tick n the label shows 60 - n, e.g. n = 15 gives 重新发送(45).
                tvCode.setText("重新发送(" + (60 - number) + ")");
                // At tick 60 the timer is disposed and the label is reset to plain text and made
                // clickable again.
                if (number == 60) {
                    mDisposable.dispose();
                    tvCode.setText("重新发送");
                    tvCode.setClickable(true);
                }
            }
        });
    }

    public final void resetPassword() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        // Checks run phone, then code, then password; the first failing one shows its toast and
        // nothing is sent.
        if (!CommonUtils.isValidPhone(phone)) {
            showLongToast("手机号填写有误");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showLongToast("请输入验证码");
            return;
        }
        // The password was trimmed above, so spaces at its ends never reach the server; only
        // emptiness is checked here, no length or content rule.
        if (TextUtils.isEmpty(pwd)) {
            showLongToast("请输入新密码");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("loginName", phone);
        params.put("verifyCode", code);
        params.put("password", pwd);
        NetWork.getUserApi().resetLoginPwd(RequestBodyUtil.mapToRawBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo>(this) {
                    @Override
                    public void onNext(ResponseInfo info) {
                        // On a failed answer nothing happens here, and the screen stays open with
                        // what was typed.
                        if (info.isSuccessResult()) {
                            showLongToast("密码重置成功，请重新登录");
                            finish();
                        }
                    }
                });
    }
}
