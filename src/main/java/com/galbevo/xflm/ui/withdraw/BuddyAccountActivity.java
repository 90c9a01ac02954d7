/*
 * Lists the user's settlement accounts for one brand type and opens the withdrawal screen for a
 * tapped account. onCreate runs setupViews, which reads brandType from the intent, attaches the
 * lazily built adapter and issues the first loadAccounts request, whose result replaces the
 * adapter's data. The activity stays registered on EventBus from onCreate until onDestroy, so the
 * code-1 MessageEvent that WithdrawActivity posts after a successful withdrawal reloads the list.
 * brandType is read once and reused by every request and by the intent sent to WithdrawActivity.
 */
package com.galbevo.xflm.ui.withdraw;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.xflm.R;
import com.galbevo.xflm.adapter.BuddyAccountAdapter;
import com.galbevo.xflm.entity.BuddyAccountBean;
import com.galbevo.xflm.entity.NetBuddyAccountBean;

import app.base.BaseActivity;
import app.base.Presenter;

import app.net.RequestBodyUtil;
import app.net.ResponseObserver;

import app.util.misc.RxHelper;

import app.helper.model.MessageEvent;
import app.net.NetWork;

import io.reactivex.Observable;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class BuddyAccountActivity extends BaseActivity<Presenter> {
    /**
     * Account brand type from the intent, defaulting to 200; sent as accBrandType and forwarded to
     * WithdrawActivity.
     */
    public int brandType;

    /**
     * Built on the first getAdapter call, so setupViews, the click listener and the response
     * handler all share one instance.
     */
    public final Lazy adapter$delegate = LazyKt.lazy(AdapterFactory.INSTANCE);
    public HashMap _$_findViewCache;

    // Accessors used by the anonymous listeners below.
    public static final BuddyAccountAdapter adapterOf(BuddyAccountActivity activity) {
        return activity.getAdapter();
    }

    public static final int brandTypeOf(BuddyAccountActivity activity) {
        return activity.brandType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558434);
        this.initNavigationBar(true, "");
        this.setImmersionBarColor(2131099808, true);
        this.setupViews();
        // Registered after setupViews so the adapter is attached before any event arrives; since
        // the subscriber is sticky, registering also delivers a sticky MessageEvent already held
        // by EventBus, which can start a second load.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(MessageEvent event) {
        // Only code 1, posted by WithdrawActivity after a successful withdrawal, refreshes the
        // list; other codes are ignored.
        if (event.code == 1) {
            loadAccounts();
        }
    }

    public final BuddyAccountAdapter getAdapter() {
        return (BuddyAccountAdapter) this.adapter$delegate.getValue();
    }

    public final void setupViews() {
        this.brandType = this.getIntent().getIntExtra("brandType", 200);
        RecyclerView rvList = (RecyclerView) this._$_findCachedViewById(R.id.rvList);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList = (RecyclerView) this._$_findCachedViewById(R.id.rvList);
        rvList.setAdapter(this.getAdapter());
        this.getAdapter().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public final void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes the adapter's current data, so it matches the list installed by
                // the last setList.
                BuddyAccountBean data = (BuddyAccountBean) BuddyAccountActivity.adapterOf(BuddyAccountActivity.this).getData().get(position);
                Activity activity = BuddyAccountActivity.this;
                // WithdrawActivity reads these back with getSerializableExtra("bean") and
                // getIntExtra("brandType", 200).
                activity.startActivity(AnkoInternals.createIntent(activity, WithdrawActivity.class,
                        new Pair[]{new Pair<>("bean", data),
                                new Pair<>("brandType", BuddyAccountActivity.brandTypeOf(BuddyAccountActivity.this))}));
            }
        });
        this.loadAccounts();
    }

    public final void loadAccounts() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("accBrandType", this.brandType);
        this.showLoading();
        Observable request = NetWork.getApi().getAccountInfoList(RequestBodyUtil.mapToRawBody(param));
        RxHelper.subscribe(request, this, new ResponseObserver<ResponseInfo<NetBuddyAccountBean>>(this) {
            @Override
            public void onNext(ResponseInfo<NetBuddyAccountBean> t) {
                BuddyAccountActivity.this.hideLoading();
                // On an unsuccessful result the old list stays on screen; setList replaces the
                // data rather than appending, so repeated reloads don't duplicate rows.
                if (t.isSuccessResult()) {
                    BuddyAccountActivity.adapterOf(BuddyAccountActivity.this).setList(t.getData().getAccInfoList());
                }
            }
        });
    }

    public View _$_findCachedViewById(int id) {
        // The map is created on first lookup; a view findViewById can't find is stored as null and
        // looked up again next time.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
