/*
 * Shows the user's real-name details from a BuddydetailBean that arrives as a sticky EventBus
 * event, and toggles a completed or not-completed notice from its authImagCheckFlag. onCreate
 * registers for events after setting the layout, so a stored sticky event can be delivered at once
 * and bound to views that already exist. init then binds whatever detail is held, which may be
 * null. The not-completed button opens VerifyRealNameActivity. Views are looked up through
 * findCachedView, which remembers each one by id.
 */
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
        // Only the not-completed button is handled; the empty Pair array means the Intent carries
        // no extras.
        if (view.getId() == R.id.btNoComplete) {
            startActivity(AnkoInternals.createIntent(this, VerifyRealNameActivity.class, new kotlin.Pair[0]));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558482);
        // Registering after setContentView matters because a sticky event may be delivered during
        // register and bindDetail needs the views; unregistering in onDestroy stops deliveries to
        // a finished activity.
        EventBus.getDefault().register(this);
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
        TextView tvName = (TextView) findCachedView(R.id.tvName);
        // With a null bean or value, String.valueOf sets the text to the word null rather than
        // leaving it empty.
        tvName.setText(String.valueOf(buddydetailBean != null ? buddydetailBean.getBuddyName() : null));
        TextView tvPhone = (TextView) findCachedView(R.id.tvPhone);
        tvPhone.setText(String.valueOf(buddydetailBean != null ? buddydetailBean.getLoginName() : null));
        TextView tvIdNo = (TextView) findCachedView(R.id.tvIdNo);
        tvIdNo.setText(String.valueOf(buddydetailBean != null ? buddydetailBean.getIdCardNo() : null));
        TextView tvCardNo = (TextView) findCachedView(R.id.tvCardNo);
        tvCardNo.setText(String.valueOf(buddydetailBean != null ? buddydetailBean.getSettleBankCardNo() : null));
        Integer authImagCheckFlag = buddydetailBean != null ? buddydetailBean.getAuthImagCheckFlag() : null;
        // Flag 0 shows the not-completed notice and button, and 1 shows the completed notice; null
        // or any other value leaves visibility as the layout set it.
        if (authImagCheckFlag != null && authImagCheckFlag.intValue() == 0) {
            TextView tvNoComplete = (TextView) findCachedView(R.id.tvNoComplete);
            tvNoComplete.setVisibility(View.VISIBLE);
            Button btNoComplete = (Button) findCachedView(R.id.btNoComplete);
            btNoComplete.setVisibility(View.VISIBLE);
            TextView tvComplete = (TextView) findCachedView(R.id.tvComplete);
            tvComplete.setVisibility(View.GONE);
        } else if (authImagCheckFlag != null && authImagCheckFlag.intValue() == 1) {
            TextView tvNoComplete = (TextView) findCachedView(R.id.tvNoComplete);
            tvNoComplete.setVisibility(View.GONE);
            Button btNoComplete = (Button) findCachedView(R.id.btNoComplete);
            btNoComplete.setVisibility(View.GONE);
            TextView tvComplete = (TextView) findCachedView(R.id.tvComplete);
            tvComplete.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onMessageEvent(BuddydetailBean buddydetailBean) {
        // Storing the bean lets init, which runs after register, bind the same detail instead of
        // null.
        this.buddyDetail = buddydetailBean;
        bindDetail(buddydetailBean);
    }

    // Finds a view by id once and keeps it in a cache for later lookups.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A null result is stored as well, but a null read from the map counts as a miss, so an
        // absent id is looked up again on every call.
        if (view == null) {
            View found = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), found);
            return found;
        }
        return view;
    }
}
