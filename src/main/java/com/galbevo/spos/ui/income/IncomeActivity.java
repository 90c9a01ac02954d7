package com.galbevo.spos.ui.income;

import android.os.Bundle;
import android.view.View;

import com.galbevo.pos.ui.reward.ActRewardActivity;
import com.galbevo.pos.ui.reward.ReachRewardActivity;
import com.galbevo.pos.ui.reward.TradeProfitActivity;
import com.galbevo.spos.R;

import app.base.BaseActivity;
import app.base.Presenter;

import j.z.d.j_2;

public final class IncomeActivity extends BaseActivity<Presenter> {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spos_activity_income);
        initNavigationBar(true, "");
        setImmersionBarColor(R.color.white, true);
    }

    public final void onClick(View v) {
        j_2.e(v, "");
        if (v.getId() == R.id.hl_trade) {
            int i = 20;
            startActivity(n.a.a.d.a.a(this, TradeProfitActivity.class, new j.j_2[0]));
        }else if (v.getId() == R.id.hl_act_reward) {
            startActivity(n.a.a.d.a.a(this, ActRewardActivity.class, new j.j_2[0]));
        }else if (v.getId() == R.id.hl_reach_reward) {
            startActivity(n.a.a.d.a.a(this, ReachRewardActivity.class, new j.j_2[0]));
        }
    }
}
