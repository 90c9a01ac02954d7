/*
 * Asks the user to enter the login password again, then opens a follow-up screen chosen by the
 * "type" extra. init reads the type and an optional serializable "role", which falls back to
 * Leader. It also adds a watcher that switches the Next button's background as the password field
 * empties or fills. next runs submitPassword, which checks a 6 to 20 character length locally,
 * posts the password to checkPwd, and calls navigateNext on a success result.
 */
package com.galbevo.xflm.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.Role;
import com.galbevo.xflm.R;

import app.base.BaseActivity;
import app.base.Presenter;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.net.NetWork;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

public final class VerifyLoginPwdActivity extends BaseActivity<Presenter> {

    /**
     * Taken from the "type" extra and 0 when it is absent. Values 0 to 3 pick a destination in
     * navigateNext; any other value keeps the user on this screen after a correct password.
     */
    public int verifyType;
    /**
     * Stays Leader when the launching intent carries no "role" extra.
     */
    public Role role = Role.Leader;

    public void refreshNextButton() {
        // The background is worked out again from the field's current text on every change. One
        // drawable is used for empty and the other for any input.
        if (TextUtils.isEmpty(((EditText) findViewById(R.id.etPwd)).getText().toString())) {
            ((Button) findViewById(R.id.btNext)).setBackgroundResource(2131230868);
        } else {
            ((Button) findViewById(R.id.btNext)).setBackgroundResource(2131230869);
        }
    }

    public void submitPassword() {
        String pwd = ((EditText) findViewById(R.id.etPwd)).getText().toString();
        int pwdSize = pwd.length();
        // The length is checked before any request. For example, 5 characters shows the toast and
        // sends nothing, while 6 or 20 characters go on.
        if (pwdSize < 6 || pwdSize > 20) {
            showLongToast("密码长度为6到20位");
            return;
        }
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("password", pwd);
        NetWork.getApi().checkPwd(RequestBodyUtil.mapToRawBody(params))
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
                            navigateNext();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }
                });
    }

    public void navigateNext() {
        // Types 0 and 1 both open ChangeBankCardActivity and differ only in the int extra, 1 or 0.
        // Type 2 opens ModifyPhoneActivity and type 3 opens VerifyIdActivity. Each of them
        // finishes this screen.
        switch (verifyType) {
            case 0:
                Intent intent1 = AnkoInternals.createIntent(VerifyLoginPwdActivity.this, ChangeBankCardActivity.class, new Pair[0]);
                intent1.putExtra("", 1);
                startActivity(intent1);
                finish();
                break;
            case 1:
                Intent intent2 = AnkoInternals.createIntent(VerifyLoginPwdActivity.this, ChangeBankCardActivity.class, new Pair[0]);
                intent2.putExtra("", 0);
                startActivity(intent2);
                finish();
                break;
            case 2:
                startActivity(AnkoInternals.createIntent(VerifyLoginPwdActivity.this, ModifyPhoneActivity.class, new Pair[0]));
                finish();
                break;
            case 3:
                startActivity(AnkoInternals.createIntent(VerifyLoginPwdActivity.this, VerifyIdActivity.class, new Pair[0]));
                finish();
                break;
            default:
                break;
        }
    }

    public void init() {
        verifyType = getIntent().getIntExtra("type", 0);
        Role tempRole = (Role) getIntent().getSerializableExtra("role");
        role = tempRole == null ? Role.Leader : tempRole;
        ((EditText) findViewById(R.id.etPwd)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // onTextChanged is enough because refreshNextButton reads the field again rather
                // than using the changed text.
                refreshNextButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * The view argument is not read; every call starts the same password check.
     */
    public void next(View view) {
        submitPassword();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558495);
        setImmersionBarColor(2131100178, true);
        initNavigationBar(true, "");
        init();
    }
}
