/*
 * Checks the entered staff name and phone and sends them as empName and loginName to addEmployee.
 * A loading indicator covers the request. On a successful result the screen shows a toast, posts
 * IntHolder(0) on the default EventBus and closes. On an unsuccessful result or an error the
 * loading indicator is hidden and the form stays open, so the user can edit it and submit again.
 */
package com.galbevo.helper.ui.staff;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.helper.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import app.base.BaseActivity;
import app.base.Presenter;
import app.helper.model.IntHolder;
import app.helper.network.ApiClient;
import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.util.misc.CommonUtils;
import app.util.misc.RxHelper;

/**
 * 开通员工 (/helper/openStaff): the leader adds a staff member by name and phone; the staff list
 * reloads on IntHolder(0).
 */
public final class OpenStaffActivity extends BaseActivity<Presenter> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helper_activity_open_staff);
        setImmersionBarColor(R.color.white, true);
        initNavigationBar(true, "开通员工");
    }

    public void onClick(View v) {
        // Only the submit view starts the request; every other click is ignored.
        if (v.getId() != R.id.tvSubmit) {
            return;
        }
        // Both inputs are trimmed, so a name of only spaces counts as empty.
        String name = ((EditText) findViewById(R.id.etName)).getText().toString().trim();
        String phone = ((EditText) findViewById(R.id.etPhone)).getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showShortToast("请输入员工姓名");
            return;
        }
        // The phone format check comes after the name check, so only the first problem is
        // reported.
        if (!CommonUtils.isValidPhone(phone)) {
            showShortToast("请输入正确的手机号");
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("empName", name);
        params.put("loginName", phone);
        showLoading();
        RxHelper.subscribe(ApiClient.getApi().addEmployee(RequestBodyUtil.mapToRawBody(params)), this, new ResponseObserver<ResponseInfo>() {
            @Override
            public void onNext(ResponseInfo t) {
                hideLoading();
                if (t.isSuccessResult()) {
                    showShortToast("开通成功");
                    EventBus.getDefault().post(new IntHolder(0));
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only hides the loading indicator; the form stays as typed.
                hideLoading();
            }
        });
    }
}
