/*
 * Builds a tabbed screen of new-merchant statistics. onCreate inflates the layout and calls init,
 * which makes one TeamMerchantDetailFragment per entry of tabTitles, wraps them in a pager adapter
 * and binds the pager to the sliding tab strip. The inner adapter reads the activity's fragments
 * list and tabTitles array directly, so both must hold the same number of entries and be filled
 * before the adapter is attached.
 */
package com.galbevo.mpos.ui.team;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.mpos.R;

import app.base.BaseActivity;
import app.base.Presenter;
import app.team.detail.TeamMerchantDetailFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新增商户详情统计主页面
 */
public final class TeamMerchantDetailActivity extends BaseActivity<Presenter> {

    /**
     * Map from view id to its found view, created on first use by _$_findCachedViewById.
     */
    public HashMap _$_findViewCache;

    /**
     * Its length fixes the page count: init makes one fragment per entry and getPageTitle indexes
     * it by position, so there are two pages, both with empty titles.
     */
    public final String[] tabTitles = {"", ""};
    public final ArrayList<Fragment> fragments = new ArrayList();
    public TeamMerchantDetailPagerAdapter adapter;

    /**
     * 初始化页面
     */
    public final void init() {
        for (int i = 0; i < tabTitles.length; i++) {
            // The loop index is passed as the page position, giving fragments for 0 and 1.
            fragments.add(TeamMerchantDetailFragment.Companion.newInstance(i));
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        adapter = new TeamMerchantDetailPagerAdapter(supportFragmentManager);
        ViewPager vp = (ViewPager) _$_findCachedViewById(R.id.vp);
        // The adapter is attached before the tab strip is bound, so the strip can read the page
        // count and titles from the pager.
        vp.setAdapter(adapter);
        ((SlidingTabLayout) _$_findCachedViewById(R.id.tab)).setViewPager((ViewPager) _$_findCachedViewById(R.id.vp));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mpos_activity_team_merchant_detail);
        initNavigationBar(true, "");
        setImmersionBarColor(R.color.white, true);
        // Runs after setContentView, because init looks up views in this layout.
        init();
    }

    public final class TeamMerchantDetailPagerAdapter extends FragmentPagerAdapter {

        public TeamMerchantDetailPagerAdapter(FragmentManager fm) {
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
            return tabTitles[position];
        }
    }

    /**
     * Calls findViewById only when the map has no non-null entry for id and stores the result; a
     * null lookup is searched again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
}
