/*
 * Checks a user's name, phone number, ID number and SMS code before sending them to the
 * payment-password screen. sendSmsCode posts the phone number to request a code. On success it
 * locks the code button and runs a countdown through IntervalTimer, whose Disposable is kept in a
 * field so the countdown can stop itself. submitVerify requires all four inputs to be non-empty
 * and posts them to checkBuddyInfo. On success it opens PayPwdActivity with type 2 and the entered
 * values, then finishes. Both requests run on the IO scheduler, deliver on the main thread and are
 * tied to the activity's lifecycle through bindToLife.
 */
package com.galbevo.xflm.ui.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.CodeRebackBean;
import com.orhanobut.logger.Logger;

import app.base.BaseActivity;
import app.base.Presenter;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.lib.common.util.IntervalTimer;
import app.net.NetWork;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class VerifyIdActivity extends BaseActivity<Presenter> {

    /**
     * Set from IntervalTimer's onSubscribe and disposed when the tick count reaches 60, which ends
     * the countdown.
     */
    public Disposable disposable;

    public void sendSmsCode() {
        String phone = ((EditText) findViewById(R.id.etPhone)).getText().toString();
        // Only an empty number is rejected here; its format is not checked before the request.
        if (TextUtils.isEmpty(phone)) {
            showLongToast("请填写新的手机号");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginName", phone);
        params.put("codeType", 8);
        showLoading();
        NetWork.getUserApi().getMobileCode(RequestBodyUtil.mapToRawBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<CodeRebackBean>>() {
                    @Override
                    public void onNext(ResponseInfo<CodeRebackBean> responseInfo) {
                        hideLoading();
                        // A failed result only hides the loading indicator, so the code button
                        // stays clickable for another try.
                        if (responseInfo.isSuccessResult()) {
                            ((TextView) findViewById(R.id.tvCode)).setClickable(false);
                            startCountdown();
                            showLongToast("短信发送成功");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }
                });
    }

    public void startCountdown() {
        // Each tick gives a count to doNext, and the label shows 60 minus that count. For example,
        // count 15 shows "45)".
        IntervalTimer.start(1000L, new IntervalTimer.Callback() {
            @Override
            public void onSubscribe(Disposable disposable) {
                VerifyIdActivity.this.disposable = disposable;
            }

            @Override
            public void doNext(long number) {
                Logger.d("=== number %s", number);
                if ((TextView) findViewById(R.id.tvCode) != null) {
                    ((TextView) findViewById(R.id.tvCode)).setText(60 - number + ")");
                }
                // At count 60 the label is cleared, the timer is disposed and the button is
                // unlocked. All three happen only if onSubscribe has stored the Disposable;
                // otherwise the button stays locked.
                if (number == 60) {
                    if (disposable != null) {
                        ((TextView) findViewById(R.id.tvCode)).setText("");
                        disposable.dispose();
                        ((TextView) findViewById(R.id.tvCode)).setClickable(true);
                    }
                }
            }
        });
    }

    public void submitVerify() {
        // checkInput already shows the toast for the first empty field, so nothing more is needed
        // here.
        if (!checkInput()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("loginName", ((EditText) findViewById(R.id.etPhone)).getText().toString());
        params.put("username", ((EditText) findViewById(R.id.etName)).getText().toString());
        params.put("idcard", ((EditText) findViewById(R.id.etIdNum)).getText().toString());
        params.put("vcode", ((EditText) findViewById(R.id.etCode)).getText().toString());
        showLoading();
        NetWork.getApi().checkBuddyInfo(RequestBodyUtil.mapToRawBody(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<Object>>() {
                    @Override
                    public void onNext(ResponseInfo<Object> responseInfo) {
                        hideLoading();
                        if (responseInfo.isSuccessResult()) {
                            showLongToast("");
                            // Passes type 2 plus the phone, name and ID values as extras. This
                            // screen then finishes, so going back from PayPwdActivity does not
                            // return here.
                            startActivity(AnkoInternals.createIntent(VerifyIdActivity.this, PayPwdActivity.class, new Pair[]{
                                    TuplesKt.to("type", 2),
                                    TuplesKt.to("", ((EditText) findViewById(R.id.etIdNum)).getText().toString()),
                                    TuplesKt.to("loginName", ((EditText) findViewById(R.id.etPhone)).getText().toString()),
                                    TuplesKt.to("username", ((EditText) findViewById(R.id.etName)).getText().toString())}));
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }
                });
    }

    /**
     * Checks name, phone, ID number and code in that order. It stops at the first empty field with
     * a single toast. TextUtils.isEmpty only checks length, so text of spaces counts as filled in.
     */
    public boolean checkInput() {
        if (TextUtils.isEmpty(((EditText) findViewById(R.id.etName)).getText().toString())) {
            showLongToast("");
            return false;
        }
        if (TextUtils.isEmpty(((EditText) findViewById(R.id.etPhone)).getText().toString())) {
            showLongToast("请输入注册手机号");
            return false;
        }
        if (TextUtils.isEmpty(((EditText) findViewById(R.id.etIdNum)).getText().toString())) {
            showLongToast("请输入姓名对应的身份证号");
            return false;
        }
        if (TextUtils.isEmpty(((EditText) findViewById(R.id.etCode)).getText().toString())) {
            showLongToast("");
            return false;
        }
        return true;
    }

    /**
     * Sends the commit view to submitVerify and the code view to sendSmsCode; any other id is
     * ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_commit:
                submitVerify();
                break;
            case R.id.tv_code:
                sendSmsCode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558494);
        setImmersionBarColor(2131100178, true);
        initNavigationBar(true, "");
    }
}
