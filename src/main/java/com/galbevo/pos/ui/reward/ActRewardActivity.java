/*
 * Shows the activation-reward screen for one product type. onCreate reads productType from the
 * intent (default 0) and titles the navigation bar with the name ProductTypeNames gives for it. It
 * then calls init, which creates one ActRewardFragment per tab and binds them to the ViewPager.
 * The SlidingTabLayout is attached afterwards so it takes its titles from the adapter. Unlike the
 * trend screens, the fragments receive the 0-based tab index, and no offscreen page limit is set.
 */
package com.galbevo.pos.ui.reward;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.pos.R;

import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseActivity;
import app.base.Presenter;
import app.common.support.ProductTypeNames;
import app.reward.ui.ActRewardFragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class ActRewardActivity  extends BaseActivity<Presenter> {

    /**
     * The length of this array fixes the number of fragments, and getPageTitle reads it by pager
     * position.
     */
    public final String[] titles = new String[]{"按日查询", "按月查询"};

    /**
     * Read in onCreate before init, so both fragments receive the intent's value.
     */
    public int productType;

    public HashMap _$_findViewCache;
    public final ArrayList<Fragment> fragments = new ArrayList();

    public ActRewardActivity.ActRewardPagerAdapter mAdapter;

    /**
     * Serves fragments and titles straight from the outer lists, so the page count equals
     * fragments.size().
     */
    public final class ActRewardPagerAdapter extends FragmentPagerAdapter {

        public ActRewardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

    public final void init() {

        int index = 0;

        for (int count = this.titles.length; index < count; ++index) {
            // Passes 0 for the first tab and 1 for the second, together with the product type
            // shared by both.
            this.fragments.add(ActRewardFragment.Companion.newInstance(index, productType));
        }

        FragmentManager fm = this.getSupportFragmentManager();
        this.mAdapter = new ActRewardActivity.ActRewardPagerAdapter(fm);
        ViewPager pager = (ViewPager) this._$_findCachedViewById(R.id.vp);
        ActRewardActivity.ActRewardPagerAdapter adapter = this.mAdapter;

        // The adapter must be in place before setViewPager, so the tabs are built from the two
        // pages and their titles.
        pager.setAdapter(adapter);
        ((SlidingTabLayout) this._$_findCachedViewById(R.id.tab)).setViewPager((ViewPager) this._$_findCachedViewById(R.id.vp));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pos_activity_act_reward);

        this.productType = this.getIntent().getIntExtra("productType", 0);
        // The title is the fixed prefix joined to the name looked up with productType.
        this.initNavigationBar(true, "激活奖励-" + ((String)((ProductTypeNames.Companion.getTypeNames().get(productType)))));
        this.setImmersionBarColor(R.color.white, true);
        this.init();
    }

    /**
     * Caches views by id. A null lookup result is stored as null and retried on the next call.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }


}
