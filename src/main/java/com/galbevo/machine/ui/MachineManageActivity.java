/*
 * Shows the machine management screen. On creation it sets up the bar, wires the order link and
 * requests the machine counts, then writes the total, unbound and bound numbers into three text
 * views. Tapping a summary row opens the matching list screen, and an EventBus event with value 0
 * starts another count load. Product type 10 is fixed in the request, the order route and every
 * screen opened from here.
 */
package com.galbevo.machine.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.machine.R;
import com.galbevo.machine.entity.MachineNumBean;
import com.galbevo.machine.ui.machineAll.AllMachineDetailActivity;
import com.galbevo.machine.ui.machineBind.MachineBindActivity;
import com.galbevo.machine.ui.machineUnBind.MachineUnbindActivity;

import app.base.BaseActivity;
import app.base.Presenter;

import app.net.RequestBodyUtil;
import app.net.ResponseObserver;

import app.data.holder.ValuePair;

import app.machine.api.MachineApiProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import io.reactivex.schedulers.Schedulers;

public final class MachineManageActivity extends BaseActivity<Presenter> {
    /**
     * A cache from view id to view, created lazily and filled by findCachedView; it lives as long
     * as the activity.
     */
    public HashMap _$_findViewCache;

    public final void loadMachineNums() {
        // Both the result path and the error path of the subscriber hide this loading indicator
        // again.
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("productType", 10);
        MachineApiProvider.getApi().getMachineStatistics(RequestBodyUtil.mapToRawBody(params)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).compose(bindToLife())
                .subscribe(new ResponseObserver<ResponseInfo<MachineNumBean>>() {
                    @Override
                    public void onNext(ResponseInfo<MachineNumBean> t) {
                        MachineManageActivity.this.hideLoading();
                        // A non-success result only hides the loader, and the three counts keep
                        // their previous text; in the success branch getData() must be non-null.
                        if (t.isSuccessResult()) {
                            TextView tvTotalNum = (TextView) MachineManageActivity.this.findCachedView(R.id.tvTotalNum);
                            tvTotalNum.setText(String.valueOf(t.getData().getTotalNum()));
                            TextView tvUnBindNum = (TextView) MachineManageActivity.this.findCachedView(R.id.tvUnBindNum);
                            tvUnBindNum.setText(String.valueOf(t.getData().getUnboundNum()));
                            TextView tvBindNum = (TextView) MachineManageActivity.this.findCachedView(R.id.tvBindNum);
                            tvBindNum.setText(String.valueOf(t.getData().getBoundNum()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        MachineManageActivity.this.hideLoading();
                    }
                });
    }

    public final void init() {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_right)).setText("订单");
        ((LinearLayout) findViewById(R.id.ll_right)).setOnClickListener(v -> com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mall/order").withInt("productType", 10).navigation());
        loadMachineNums();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration pairs with the unregister in onDestroy; without that unregister, the
        // bus would keep a reference to the destroyed activity.
        EventBus.getDefault().register(this);
        setContentView(R.layout.machine_activity_machine_manage);
        initNavigationBar(true, "机具管理");
        setImmersionBarColor(R.color.white, true);
        // init must run after setContentView, because its findViewById calls only return views
        // once the layout is set.
        init();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public final void onClick(View v) {
        int id = v.getId();
        // hl_out_record and any id not listed fall through with no action; each other row starts
        // its screen with productType 10 as an extra.
        if (id != R.id.hl_out_record) {
            if (id == R.id.ll_machine_total) {
                startActivity(AnkoInternals.createIntent(this, AllMachineDetailActivity.class, new Pair[]{new Pair<>("productType", 10)}));
            } else if (id == R.id.ll_machine_unbind) {
                startActivity(AnkoInternals.createIntent(this, MachineUnbindActivity.class, new Pair[]{new Pair<>("productType", 10)}));
            } else if (id == R.id.ll_machine_bind) {
                startActivity(AnkoInternals.createIntent(this, MachineBindActivity.class, new Pair[]{new Pair<>("productType", 10)}));
            }
        }
    }

    // Looks up a view by id once and keeps it for later calls.
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        // The id is boxed to an Integer key. A null lookup, including a cached null for a missing
        // view, falls through to findViewById again.
        View view = (View) this._$_findViewCache.get(id);
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        this._$_findViewCache.put(id, found);
        return found;
    }

    // Reloads the machine counts when an event with value 0 is posted.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(ValuePair event) {
        // ThreadMode.MAIN delivers the event on the main thread, so the reload can show the loader
        // and update views.
        if (event.value == 0) {
            loadMachineNums();
        }
    }
}
