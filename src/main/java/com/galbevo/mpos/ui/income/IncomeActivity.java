/*
 * Shows the income screen and starts TradeProfitActivity, ActRewardActivity or ReachRewardActivity
 * depending on which of its three entries is tapped.
 */
package com.galbevo.mpos.ui.income;

import android.os.Bundle;
import android.view.View;

import com.galbevo.mpos.R;
import com.galbevo.pos.ui.reward.ActRewardActivity;
import com.galbevo.pos.ui.reward.ReachRewardActivity;
import com.galbevo.pos.ui.reward.TradeProfitActivity;

import app.base.BaseActivity;
import app.base.Presenter;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * 功　能:   我的收益
 */
public final class IncomeActivity extends BaseActivity<Presenter> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpos_activity_income);
        initNavigationBar(true, "");
        setImmersionBarColor(R.color.white,true);

    }

    /**
     * Picks the target screen by the tapped view's id; a view whose id matches none of the three
     * does nothing. Each screen is started with an empty Pair array, so it receives no extras.
     */
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.hl_trade) {startActivity(AnkoInternals.createIntent(this, TradeProfitActivity.class, new Pair[]{}));
        } else if (id==R.id.hl_act_reward) {startActivity(AnkoInternals.createIntent(this, ActRewardActivity.class, new Pair[]{}));
        } else if (id==R.id.hl_reach_reward) {startActivity(AnkoInternals.createIntent(this, ReachRewardActivity.class, new Pair[]{}));}

    }



}
