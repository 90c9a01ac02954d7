package com.galbevo.xflm.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.base.BaseActivity;
import app.base.Presenter;

import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.xflm.R;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.anko.internals.AnkoInternals;

public final class RealNameInfoActivity extends BaseActivity<Presenter> {
    public BuddydetailBean buddyDetail;
    public HashMap viewCache;

    public final void onClick(View view) {
        if (view.getId() == R.id.btNoComplete) {
            startActivity(AnkoInternals.createIntent(this, VerifyRealNameActivity.class, new kotlin.Pair[0]));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EventBus.getDefault().register(this);
        setContentView(2131558482);
        setImmersionBarColor(2131100178, true);
        initNavigationBar(true, "");
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public final void init() {
        bindDetail(this.buddyDetail);
    }

    public final void bindDetail(BuddydetailBean buddydetailBean) {
        TextView textView = (TextView) findCachedView(R.id.tvName);
        textView.setText(String.valueOf(buddydetailBean != null ? buddydetailBean.getBuddyName() : null));
        TextView textView2 = (TextView) findCachedView(R.id.tvPhone);
        textView2.setText(String.valueOf(buddydetailBean != null ? buddydetailBean.getLoginName() : null));
        TextView textView3 = (TextView) findCachedView(R.id.tvIdNo);
        textView3.setText(String.valueOf(buddydetailBean != null ? buddydetailBean.getIdCardNo() : null));
        TextView textView4 = (TextView) findCachedView(R.id.tvCardNo);
        textView4.setText(String.valueOf(buddydetailBean != null ? buddydetailBean.getSettleBankCardNo() : null));
        Integer authImagCheckFlag = buddydetailBean != null ? buddydetailBean.getAuthImagCheckFlag() : null;
        if (authImagCheckFlag != null && authImagCheckFlag.intValue() == 0) {
            TextView textView5 = (TextView) findCachedView(R.id.tvNoComplete);
            textView5.setVisibility(0);
            Button button = (Button) findCachedView(R.id.btNoComplete);
            button.setVisibility(0);
            TextView textView6 = (TextView) findCachedView(R.id.tvComplete);
            textView6.setVisibility(8);
        } else if (authImagCheckFlag != null && authImagCheckFlag.intValue() == 1) {
            TextView textView7 = (TextView) findCachedView(R.id.tvNoComplete);
            textView7.setVisibility(8);
            Button button2 = (Button) findCachedView(R.id.btNoComplete);
            button2.setVisibility(8);
            TextView textView8 = (TextView) findCachedView(R.id.tvComplete);
            textView8.setVisibility(0);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(BuddydetailBean buddydetailBean) {
        this.buddyDetail = buddydetailBean;
        bindDetail(buddydetailBean);
    }

    // Finds a view by id once and keeps it in a cache for later lookups.
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }
}
