/*
 * Sets up the income screen with its layout, a navigation bar with an empty title and a white
 * immersion bar. Its onClick routes three entry ids to the trade profit, activity reward and reach
 * reward screens. Each intent is built by Anko with no extras.
 */
package com.galbevo.dpos.ui.income;

import android.os.Bundle;
import android.view.View;

import com.galbevo.dpos.R;
import com.galbevo.pos.ui.reward.ActRewardActivity;
import com.galbevo.pos.ui.reward.ReachRewardActivity;
import com.galbevo.pos.ui.reward.TradeProfitActivity;

import app.base.BaseActivity;
import app.base.Presenter;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class IncomeActivity extends BaseActivity<Presenter> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dpos_activity_income);
        initNavigationBar(true, "");
        setImmersionBarColor(R.color.white, true);
    }

    /**
     * Ids other than the three entries are ignored, and each matching click starts a fresh
     * activity because no intent flags are set.
     */
    public final void onClick(View v) {
        if (v.getId() == R.id.hl_trade) {
            startActivity(AnkoInternals.createIntent(this, TradeProfitActivity.class, new Pair[0]));
        } else if (v.getId() == R.id.hl_act_reward) {
            startActivity(AnkoInternals.createIntent(this, ActRewardActivity.class, new Pair[0]));
        } else if (v.getId() == R.id.hl_reach_reward) {
            startActivity(AnkoInternals.createIntent(this, ReachRewardActivity.class, new Pair[0]));
        }
    }
}
