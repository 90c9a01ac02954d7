/*
 * Shows the same two-tab trend pager, scoped by a query value. onCreate reads the queryScope extra
 * before init and picks a personal or team navigation title from it. init then passes queryScope,
 * with a 1-based tab index, to every ScopedTrendFragment. The order matters: if init ran before
 * the extra was read, each fragment would receive 0. Views come from a per-activity id cache.
 */
package com.galbevo.pos.ui.performance;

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
import app.pos.performance.ui.ScopedTrendFragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class TrendChartActivity extends BaseActivity<Presenter> {

    public final String[] titles = new String[]{"日报", "月报"};

    /**
     * 0 selects the personal navigation title and any other value selects the team title. The same
     * value is handed to each fragment.
     */
    public int queryScope;

    public HashMap _$_findViewCache;
    public final ArrayList<Fragment> fragments = new ArrayList();

    public TrendChartPagerAdapter mAdapter;

    public final class TrendChartPagerAdapter extends FragmentPagerAdapter {

        public TrendChartPagerAdapter(FragmentManager fm) {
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
            // The position always falls within titles, because getCount returns fragments.size()
            // and init fills fragments to titles.length.
            return titles[position];
        }

    }

    public final void init() {

        int index = 0;

        for (int count = this.titles.length; index < count; ++index) {
            // Tab 0 gets 1 and tab 1 gets 2. Both fragments share the scope read in onCreate.
            this.fragments.add(ScopedTrendFragment.factory.newInstance(index + 1, queryScope));
        }

        FragmentManager fm = this.getSupportFragmentManager();
        this.mAdapter = new TrendChartPagerAdapter(fm);
        ViewPager pager = (ViewPager) this._$_findCachedViewById(R.id.vp);
        TrendChartPagerAdapter adapter = this.mAdapter;

        pager.setAdapter(adapter);
        ((SlidingTabLayout) this._$_findCachedViewById(R.id.tab)).setViewPager((ViewPager) this._$_findCachedViewById(R.id.vp));
        pager = (ViewPager) this._$_findCachedViewById(R.id.vp);
        // A limit of 2 keeps both pages alive across tab switches.
        pager.setOffscreenPageLimit(2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pos_activity_team_trend);
        // A missing extra defaults to 0, so the screen then falls back to the personal title and
        // scope.
        this.queryScope = this.getIntent().getIntExtra("queryScope", 0);
        if (queryScope == 0) {
            this.initNavigationBar(true, "个人业绩-趋势图");
        } else {
            this.initNavigationBar(true, "团队业绩-趋势图");
        }

        this.setImmersionBarColor(R.color.white, true);
        this.init();
    }

    /**
     * Caches views by id. A null lookup result is cached as null, and the next call looks it up
     * again.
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
