/*
 * Shows a three-page image walkthrough, then routes to the main screen or to login depending on
 * the stored login state. onCreate binds the views, makes the status bar transparent and calls
 * init. init fills a GuideAdapter with three drawable ids, links a page indicator to the pager,
 * and registers this activity to be told when the guide ends.
 */
package com.galbevo.xflm.ui.start;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.galbevo.commonbase.widget.GuideIndicator;
import com.galbevo.xflm.R;
import com.galbevo.xflm.ui.login.LoginActivity;
import com.galbevo.xflm.ui.main.MainActivity;

import app.base.BaseActivity;
import app.util.misc.SpUtils;
import app.core.main.guide.GuideAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements GuideAdapter.OnGuideFinishListener {

    @BindView(R.id.gi_guide)
    public GuideIndicator guideIndicator;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    public GuideAdapter guideAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558449);
        // Binding must follow setContentView so that viewPager and guideIndicator are found in the
        // inflated layout.
        ButterKnife.bind(this);
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(true, 0.2f).init();
        init();
    }

    public final void init() {
        guideAdapter = new GuideAdapter(viewPager);
        List<Integer> guideList = new ArrayList<>();
        guideList.add(2131231139);
        guideList.add(2131231141);
        guideList.add(2131231140);
        guideAdapter.setData(guideList);
        viewPager.setAdapter(guideAdapter);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCurrentItem(0);
        // Matches the three ids added above. The indicator follows page changes through the
        // listener registered next.
        guideIndicator.setCount(3);
        viewPager.addOnPageChangeListener(guideIndicator);
        guideAdapter.setOnGuideFinishListener(this);

    }

    @Override
    public void onGuideFinish() {
        if (SpUtils.isLogin()) {
            startActivity(new Intent(GuideActivity.this, MainActivity.class));
        } else {
            startActivity(new Intent(GuideActivity.this, LoginActivity.class));
        }
        // finish removes the guide, so pressing back from the next screen does not return to it.
        finish();
    }
}
