/*
 * Shows a two-tab trend screen. onCreate sets the layout, navigation bar and status-bar color,
 * then calls init. init builds one TrendFragment per entry in titles, passing a 1-based index, and
 * binds the fragments to the ViewPager through the inner adapter. The SlidingTabLayout is attached
 * to that pager after the adapter is set, so it reads the page titles from getPageTitle. Views are
 * looked up through a per-activity id cache.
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
import app.pos.performance.ui.TrendFragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class TeamTrendActivity extends BaseActivity<Presenter> {

    /**
     * Tab titles. Their count decides how many fragments init creates, and getPageTitle indexes
     * this array by position, so it must stay as long as fragments.
     */
    public final String[] titles = new String[]{"日报", "月报"};

    public HashMap _$_findViewCache;
    /**
     * Filled once by init. The adapter reads this list live, so entries must be added before
     * setAdapter.
     */
    public final ArrayList<Fragment> fragments = new ArrayList();

    public TeamTrendPagerAdapter mAdapter;

    public final class TeamTrendPagerAdapter extends FragmentPagerAdapter {

        public TeamTrendPagerAdapter(FragmentManager fm) {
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

        // With two titles this creates fragments with arguments 1 and 2, for tab positions 0 and
        // 1.
        for (int count = this.titles.length; index < count; ++index) {
            this.fragments.add(TrendFragment.factory.newInstance(index + 1));
        }

        FragmentManager fm = this.getSupportFragmentManager();
        this.mAdapter = new TeamTrendPagerAdapter(fm);
        ViewPager pager = (ViewPager) this._$_findCachedViewById(R.id.vp);
        TeamTrendPagerAdapter adapter = this.mAdapter;

        // The adapter is set before setViewPager so the tab layout finds every page and title when
        // it is attached.
        pager.setAdapter(adapter);
        ((SlidingTabLayout) this._$_findCachedViewById(R.id.tab)).setViewPager((ViewPager) this._$_findCachedViewById(R.id.vp));
        pager = (ViewPager) this._$_findCachedViewById(R.id.vp);
        // A limit of 2 covers both pages, so neither fragment is destroyed when the user switches
        // tabs.
        pager.setOffscreenPageLimit(2);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pos_activity_team_trend);
        this.initNavigationBar(true, "总趋势图");
        this.setImmersionBarColor(R.color.white, true);
        this.init();
    }

    /**
     * Caches each looked-up view by id. A null result from findViewById is stored too, but because
     * get then returns null, the lookup is repeated on the next call.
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
