/*
 * Shows two tabbed pages of ReachRewardFragment, one for each entry in titles, for the product
 * type read from the intent. init creates a fragment per title with its position (0 or 1) and the
 * product type. It then sets a ReachRewardPagerAdapter on the ViewPager and attaches the
 * SlidingTabLayout to the pager, which takes its labels from getPageTitle. Both adapter methods
 * index the outer fields, so titles and fragments must have matching lengths.
 */
package com.galbevo.pos.ui.reward;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.pos.R;

import app.base.BaseActivity;
import app.base.Presenter;
import app.common.support.ProductTypeNames;

import app.reward.ui.ReachRewardFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @function 达标奖励
 */
public final class ReachRewardActivity extends BaseActivity<Presenter> {

    /**
     * The tab order comes from this order, and each fragment is created with its title's index.
     */
    public final String[] titles = {"按日查询", "按月查询"};
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public ReachRewardPagerAdapter adapter;
    public int productType;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_activity_reach_reward);
        productType = getIntent().getIntExtra("productType", 0);
        initNavigationBar(true, "达标奖励-" + ProductTypeNames.Companion.getTypeNames().get(productType));
        setImmersionBarColor(R.color.white, true);
        init();
    }

    public final void init() {
        // Counter passed to each fragment as its position; the loop variable itself is not read.
        int i = 0;
        for (String title : titles) {
            fragments.add(ReachRewardFragment.Companion.newInstance(i, productType));
            i++;
        }

        FragmentManager fm = getSupportFragmentManager();
        adapter = new ReachRewardPagerAdapter(fm);

        ViewPager vp = (ViewPager) findViewCached(R.id.vp);
        vp.setAdapter(adapter);
        ((SlidingTabLayout) findViewCached(R.id.tab)).setViewPager((ViewPager) findViewCached(R.id.vp));
    }

    public final class ReachRewardPagerAdapter extends FragmentPagerAdapter {
        public ReachRewardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Safe to index titles here because fragments holds exactly one entry per title.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Lazily creates the id-to-view map; a stored null is treated as a miss and looked up again.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }
}
