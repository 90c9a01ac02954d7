/*
 * Shows the income screen and sends taps on its three entries to the trade profit, activity reward
 * and reach reward screens. onCreate inflates the layout and sets up the navigation bar and a
 * white status bar. Nothing in this class registers onClick as a listener.
 */
package com.galbevo.spos.ui.income;

import android.os.Bundle;
import android.view.View;

import com.galbevo.pos.ui.reward.ActRewardActivity;
import com.galbevo.pos.ui.reward.ReachRewardActivity;
import com.galbevo.pos.ui.reward.TradeProfitActivity;
import com.galbevo.spos.R;

import app.base.BaseActivity;
import app.base.Presenter;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.anko.internals.AnkoInternals;

public final class IncomeActivity extends BaseActivity<Presenter> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spos_activity_income);
        initNavigationBar(true, "");
        setImmersionBarColor(R.color.white, true);
    }

    /**
     * Compares the tapped view's id with the three entries, and any other id does nothing. Each
     * target screen is started with an empty pair array, so it receives no extras.
     */
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "");
        if (v.getId() == R.id.hl_trade) {
            int i = 20;
            startActivity(AnkoInternals.createIntent(this, TradeProfitActivity.class, new kotlin.Pair[0]));
        }else if (v.getId() == R.id.hl_act_reward) {
            startActivity(AnkoInternals.createIntent(this, ActRewardActivity.class, new kotlin.Pair[0]));
        }else if (v.getId() == R.id.hl_reach_reward) {
            startActivity(AnkoInternals.createIntent(this, ReachRewardActivity.class, new kotlin.Pair[0]));
        }
    }
}
