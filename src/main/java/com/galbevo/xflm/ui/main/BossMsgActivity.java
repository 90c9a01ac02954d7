/*
 * A screen where the user types a message, sees a live character count and submits the text to the
 * server, or jumps to the service center. onCreate inflates the layout, sets up the bar and calls
 * init, which attaches the counter to the text field; onClick sends the submit button to
 * submitMessage. Views are fetched through a lazily built cache held in the activity.
 */
package com.galbevo.xflm.ui.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.xflm.R;
import com.galbevo.xflm.ui.service.ServiceCenterActivity;

import app.base.BaseActivity;
import app.base.Presenter;

import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.net.NetWork;

import java.util.HashMap;
import org.jetbrains.anko.internals.AnkoInternals;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class BossMsgActivity extends BaseActivity<Presenter> {
    public HashMap _$_findViewCache;

    /**
     * An empty field is rejected before showing the loading indicator, so empty input produces no
     * request. The body is a one-entry map under the key content, sent on the io scheduler and
     * observed on the main thread.
     */
    public final void submitMessage() {
        EditText editText = (EditText) _$_findCachedViewById(R.id.etContent);
        if (TextUtils.isEmpty(editText.getText().toString())) {
            showLongToast("内容不能为空");
            return;
        }
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("content", editText.getText().toString());
        showLoading();
        NetWork.getApi().submitAdvice(RequestBodyUtil.mapToRawBody(hashMap)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLife()).map(new ResponseMapper<>()).subscribe(new ResponseObserver<ResponseInfo<Object>>() {
            @Override
            public void onNext(ResponseInfo<Object> t) {
                BossMsgActivity.this.hideLoading();
                // Loading is hidden on every response, but the screen closes only on a successful
                // result; otherwise the typed text stays.
                if (t.isSuccessResult()) {
                    BossMsgActivity.this.showLongToast("提交成功");
                    BossMsgActivity.this.finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On error only the loading indicator is cleared, leaving the screen open with its
                // text.
                BossMsgActivity.this.hideLoading();
            }
        });
    }

    public final void init() {
        ((EditText) _$_findCachedViewById(R.id.etContent)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length of the message
                long length = s.toString().length();
                ((TextView) BossMsgActivity.this._$_findCachedViewById(R.id.tvWord)).setText(length + "/200");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    public final void onClick(View view) {
        // Ids other than the two handled ones do nothing.
        int id = view.getId();
        if (id == R.id.btnSubmit) {
            submitMessage();
        } else if (id == R.id.tvServiceCenter) {
            startActivity(AnkoInternals.createIntent(this, ServiceCenterActivity.class, new kotlin.Pair[0]));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558433);
        setImmersionBarColor(2131100178, true);
        initNavigationBar(true, "老板直通车");
        // init must follow setContentView, since it looks up etContent in the inflated layout.
        init();
    }

    // Looks up views by id and caches them
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        // A null from findViewById is stored too, but null reads as a miss, so that lookup repeats
        // on later calls.
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
