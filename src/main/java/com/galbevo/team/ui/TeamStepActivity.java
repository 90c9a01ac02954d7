/*
 * Runs two steps inside one layout. Moving between them only flips visibility between llStepOne
 * and flStepTwo, so going back or forth runs no fragment transaction and keeps what step two
 * holds. The step-two fragment is added once, into flStepTwo, when the activity is first created.
 * The activity listens on the default EventBus from onCreate until onDestroy.
 */
package com.galbevo.team.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.app.team.event.TeamEvent;
import com.galbevo.team.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.base.BaseActivity;
import app.base.Presenter;
import app.core.team.router.TeamRouter;
import app.event.RefreshEvent;
import app.team.step2.TeamStepTwoFragment;

/**
 * 我要组队: step 1 is agreeing to the contest's rules, step 2 (TeamStepTwoFragment) the team's
 * details. The steps report through TeamEvent: type 1 goes back to step 1, type 0 means the team
 * was opened, and the list of teams is refreshed.
 */
public class TeamStepActivity extends BaseActivity<Presenter> {
    private View stepOne;
    private View stepTwo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.team_activity_team_step);
        initNavigationBar(true, "我要组队");
        setImmersionBarColor(R.color.white, true);
        // Paired with the unregister in onDestroy, so events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().register(this);
        stepOne = findViewById(R.id.llStepOne);
        stepTwo = findViewById(R.id.flStepTwo);
        CheckBox agree = findViewById(R.id.cbAgree);
        findViewById(R.id.tvRule).setOnClickListener(v -> TeamRouter.openExplain());
        // Going forward only needs the box ticked. Step two's fragment already exists, so it is
        // simply revealed.
        findViewById(R.id.btNext).setOnClickListener(v -> {
            if (!agree.isChecked()) {
                showLongToast("未同意活动说明");
                return;
            }
            stepOne.setVisibility(View.GONE);
            stepTwo.setVisibility(View.VISIBLE);
        });
        // This runs only on first creation. After a restore the FragmentManager re-attaches the
        // saved fragment, and adding another would stack two. commitNow attaches it before
        // onCreate returns.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction()
                .add(R.id.flStepTwo, TeamStepTwoFragment.Companion.createInstance()).commitNow();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN mode lets this method touch views whatever thread posted the event. Types other than 0
     * and 1 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTeamEvent(TeamEvent event) {
        if (event.type == 1) {
            stepTwo.setVisibility(View.GONE);
            stepOne.setVisibility(View.VISIBLE);
        } else if (event.type == 0) {
            showLongToast("提交成功，请等待审核");
            // Posted before finish(), so other subscribers get it while this screen is still
            // closing.
            EventBus.getDefault().post(new RefreshEvent(0));
            finish();
        }
    }
}
