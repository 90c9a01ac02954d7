/*
 * Lets the user replace the login phone number with a new one confirmed by an SMS code. init shows
 * the stored login name in a disabled old-phone field and takes the role from the launching
 * intent. Tapping the code view calls sendVerificationCode, which on success disables that view
 * and starts a countdown that later re-enables it. Tapping submit calls submitNewPhone, which
 * validates both inputs, sends the new number and code, and on success logs out and navigates by
 * role. Every view lookup goes through findCachedView.
 */
package com.galbevo.xflm.ui.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.base.BaseActivity;
import app.base.Presenter;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.util.misc.RetrofitHolder;
import app.lib.common.util.IntervalTimer;
import app.util.misc.SpUtils;
import app.net.NetWork;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.Role;
import com.galbevo.xflm.R;
import com.galbevo.xflm.entity.CodeRebackBean;
import com.galbevo.xflm.ui.main.MainActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import org.jetbrains.anko.internals.AnkoInternals;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.Postcard;
import com.orhanobut.logger.Logger;

public final class ModifyPhoneActivity extends BaseActivity<Presenter> {

    /**
     * Id-to-view cache that findCachedView fills lazily and creates on first use.
     */
    public HashMap _$_findViewCache;
    /**
     * Decides where a successful change navigates; it is Leader unless the intent supplies another
     * role.
     */
    public Role role;
    public String loginName;
    /**
     * Handle of the running countdown, captured in onSubscribe and disposed when the count reaches
     * 60.
     */
    public Disposable disposable;

    public ModifyPhoneActivity() {
        role = Role.Leader;
        loginName = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558464);
        setImmersionBarColor(2131099807, true);
        initNavigationBar(true, "");
        init();
    }

    public final void init() {
        // The extra is optional, and a missing one falls back to Leader, the same value the
        // constructor set.
        role = (Role) getIntent().getSerializableExtra("role");
        if (role == null) {
            role = Role.Leader;
        }

        loginName = SpUtils.getString("LOGIN_NAME");
        SpUtils.getString("BUDDY_NO");
        ((EditText) findCachedView(R.id.etOldPhone)).setText(loginName);
        EditText etOldPhone = (EditText) findCachedView(R.id.etOldPhone);
        // The old number is shown but cannot be edited; the requests send only the new number and
        // the code.
        etOldPhone.setEnabled(false);
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvCode:
                sendVerificationCode();
                break;
            case R.id.btnSubmit:
                submitNewPhone();
            default:
        }
    }

    public final void sendVerificationCode() {
        EditText etNewPhone = (EditText) findCachedView(R.id.etNewPhone);
        String newPhone = etNewPhone.getText().toString();
        if (TextUtils.isEmpty(newPhone)) {
            this.showLongToast("\u8bf7\u586b\u5199\u65b0\u7684\u624b\u673a\u53f7");
        } else {
            HashMap<String, Object> map = new HashMap<>();
            map.put("loginName", newPhone);
            // The stored USETYPE defaults to 1. With 1 the code is requested as codeType 1, and
            // with any other value as codeType 10.
            if (SpUtils.getInt("USETYPE", 1) == 1) {
                map.put("codeType", 1);
            } else {
                map.put("codeType", 10);
            }

            this.showLoading();
            NetWork.getUserApi().getMobileCode(RequestBodyUtil.mapToRawBody(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindToLife())
                    .map(new ResponseMapper<>()).subscribe(new ResponseObserver<ResponseInfo<CodeRebackBean>>() {
                        @Override
                        public void onNext(ResponseInfo<CodeRebackBean> responseInfo) {
                            ModifyPhoneActivity.this.hideLoading();
                            // Only a successful result locks the code view and starts the
                            // countdown; a failed result or an error leaves it clickable so the
                            // user can ask again.
                            if (responseInfo.isSuccessResult()) {
                                TextView tvCode = (TextView) ModifyPhoneActivity.this.findCachedView(R.id.tvCode);
                                tvCode.setClickable(false);
                                ModifyPhoneActivity.this.startCountdown();
                                ModifyPhoneActivity.this.showLongToast("短信发送成功");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ModifyPhoneActivity.this.hideLoading();
                        }
                    });
        }
    }

    public final void submitNewPhone() {
        // When validation fails nothing is sent, because validateInput has already shown the
        // message.
        if (!this.validateInput()) {
        } else {
            HashMap<String, Object> map = new HashMap<>();
            EditText input = (EditText) findCachedView(R.id.etNewPhone);
            map.put("newLoginName", input.getText().toString());
            input = (EditText) findCachedView(R.id.etCode);
            map.put("vcode", input.getText().toString());
            this.showLoading();
            NetWork.getApi().updateLoginName(RequestBodyUtil.mapToRawBody(map)).subscribeOn(Schedulers.io()).compose(this.bindToLife())
                    .observeOn(AndroidSchedulers.mainThread()).map(new ResponseMapper<>())
                    .subscribe(new ResponseObserver<ResponseInfo<Object>>() {
                        @Override
                        public void onNext(ResponseInfo<Object> responseInfo) {
                            ModifyPhoneActivity.this.hideLoading();
                            if (responseInfo.isSuccessResult()) {
                                ModifyPhoneActivity.this.showLongToast("");
                                // On success the session is ended with RetrofitHolder.logout
                                // before navigating away; a Leader goes to MainActivity and any
                                // other role to the staff route with type 1.
                                RetrofitHolder.logout();
                                if (ModifyPhoneActivity.this.role == Role.Leader) {
                                    ModifyPhoneActivity.this.startActivity(AnkoInternals.createIntent(ModifyPhoneActivity.this, MainActivity.class, new kotlin.Pair[0]));
                                } else {
                                    Postcard postcard = ARouter.getInstance().build("/helper/staffMain");
                                    postcard.withInt("type", 1);
                                    postcard.navigation();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            ModifyPhoneActivity.this.hideLoading();
                        }
                    });
        }
    }

    /**
     * Checks only that the new number and then the code are non-empty, showing a toast for the
     * first one missing; the number's format is not checked.
     */
    public final boolean validateInput() {
        EditText etNewPhone = (EditText) findCachedView(R.id.etNewPhone);
        String newPhone = etNewPhone.getText().toString();
        if (TextUtils.isEmpty(newPhone)) {
            this.showLongToast("\u8bf7\u586b\u5199\u65b0\u7684\u624b\u673a\u53f7");
            return false;
        } else {
            EditText etCode = (EditText) findCachedView(R.id.etCode);
            String code = etCode.getText().toString();
            if (TextUtils.isEmpty(code)) {
                this.showLongToast("");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Each tick passed to doNext writes 60 minus the tick number into the code view, so tick 15
     * shows 45 followed by a parenthesis. At tick 60 the label is cleared, the subscription
     * disposed and the view made clickable again. This stop depends on onSubscribe having stored
     * the disposable.
     */
    public final void startCountdown() {
        IntervalTimer.start(1000L, new IntervalTimer.Callback() {
            @Override
            public void doNext(long number) {
                Logger.d("=== number %s", number);
                if ((TextView) findCachedView(R.id.tvCode) != null) {
                    TextView tvCode = (TextView) findCachedView(R.id.tvCode);
                    tvCode.setText("" + (60L - number) + ')');
                }

                if (number == 60L && disposable != null) {
                    TextView tvCode = (TextView) findCachedView(R.id.tvCode);
                    tvCode.setText("");
                    if (disposable != null) {
                        disposable.dispose();
                    }

                    tvCode = (TextView) findCachedView(R.id.tvCode);
                    tvCode.setClickable(true);
                }

            }

            @Override
            public void onSubscribe(Disposable disposable) {
                ModifyPhoneActivity.this.disposable = disposable;
            }
        });
    }

    /**
     * Memoizes findViewById by id for this activity's content view. A null result is stored too,
     * but get then returns null again, so a missing view is searched for on every call.
     */
    public View findCachedView(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }

        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
}
