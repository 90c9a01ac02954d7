/*
 * Changes the account password. Submit runs validateInputs, then sends the old password, the new
 * one and its repetition. On success it logs out and navigates by role: Leader to MainActivity,
 * and other roles to the staff route with type 1. The role comes from the launching intent in
 * onCreate and defaults to Leader, and views are looked up through findCachedView.
 */
package com.galbevo.xflm.ui.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.base.BaseActivity;
import app.base.Presenter;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.util.misc.RetrofitHolder;
import app.net.NetWork;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.Role;
import com.galbevo.xflm.R;
import com.galbevo.xflm.ui.main.MainActivity;

import java.util.HashMap;
import org.jetbrains.anko.internals.AnkoInternals;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.Postcard;

public final class ModifyPwdActivity extends BaseActivity<Presenter> {

    public HashMap _$_findViewCache;
    public Role role;

    public ModifyPwdActivity() {
        role = Role.Leader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558465);
        setImmersionBarColor(2131099807, true);
        initNavigationBar(true, "");

        // A missing role extra keeps the default Leader.
        role = (Role) getIntent().getSerializableExtra("role");
        if (role == null) {
            role = Role.Leader;
        }
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                submitNewPassword();
                break;
            default:
                break;
        }
    }

    public final void submitNewPassword() {
        if (!validateInputs()) {
            return;
        }

        HashMap<String, Object> map = new HashMap<>();
        EditText input = (EditText) findCachedView(R.id.etOldPwd);
        map.put("oldPassword", input.getText().toString());
        input = (EditText) findCachedView(R.id.etNewPwd);
        map.put("newPassword", input.getText().toString());
        input = (EditText) findCachedView(R.id.etNewPwdTwice);
        map.put("newPassword2", input.getText().toString());
        // No loading indicator is shown for this request, and onError adds no handling of its own,
        // so the form stays as it was after a failure.
        NetWork.getApi().updatePwd(RequestBodyUtil.mapToRawBody(map)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.bindToLife()).map(new ResponseMapper<>()).subscribe(new ResponseObserver<ResponseInfo<Object>>() {
            @Override
            public void onNext(ResponseInfo<Object> responseInfo) {
                if (responseInfo.isSuccessResult()) {
                    showLongToast("");
                    // Logout and navigation happen only when the result is successful.
                    RetrofitHolder.logout();
                    if (role == Role.Leader) {
                        startActivity(AnkoInternals.createIntent(ModifyPwdActivity.this, MainActivity.class, new kotlin.Pair[0]));
                    } else {
                        Postcard postcard = ARouter.getInstance().build("/helper/staffMain");
                        postcard.withInt("type", 1);
                        postcard.navigation();
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Checks in order: old password non-empty, new password non-empty, then new equal to repeated.
     * With a new password of abc and an empty repetition, the first two checks pass and the
     * equality check fails, so an empty repetition gets the mismatch message.
     */
    public final boolean validateInputs() {
        EditText input = (EditText) findCachedView(R.id.etOldPwd);
        String oldPwd = input.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            showLongToast("");
            return false;
        } else {
            input = (EditText) findCachedView(R.id.etNewPwd);
            String newPwd = input.getText().toString();
            input = (EditText) findCachedView(R.id.etNewPwdTwice);
            String newPwdTwice = input.getText().toString();
            if (TextUtils.isEmpty(newPwd)) {
                showLongToast("");
                return false;
            } else {
                if (!newPwd.equals(newPwdTwice)) {
                    showLongToast("两次密码输入不一致");
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * Caches findViewById results by id in _$_findViewCache, which is created on the first call. A
     * cached null is looked up again, because get cannot tell it apart from a miss.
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
