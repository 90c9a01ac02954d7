/*
 * Hosts two reward pages for one product type behind a sliding tab strip, one page per entry of
 * mTabTitle. onCreate reads the product type and builds the screen title from its name. init then
 * creates one fragment per tab title and gives them to a pager adapter, which serves fragments and
 * titles by position.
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
import app.reward.ui.ServiceRewardFragment;
import app.common.support.ProductTypeNames;

import java.util.ArrayList;
import java.util.HashMap;

public final class ServiceRewardActivity extends BaseActivity<Presenter> {

    public int productType;

    /**
     * The number of titles fixes the number of fragments and tabs, and each title's position is
     * passed to its fragment as an index.
     */
    public final String[] mTabTitle = new String[]{"按日查询", "按月查询"};

    public final ArrayList<Fragment> mFragments = new ArrayList<>();

    public ServiceRewardPagerAdapter mAdapter;

    public HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_activity_service_reward);

        productType = getIntent().getIntExtra("productType", 0);
        // A missing extra gives product type 0; the name looked up for it is appended to the
        // screen title.
        String productTypeName = (String) ProductTypeNames.Companion.getTypeNames().get(productType);

        initNavigationBar(true, "服务费奖励-" + productTypeName);
        setImmersionBarColor(R.color.white, true);

        init();
    }

    public final void init() {
        int length = mTabTitle.length;

        for (int i = 0; i < length; i++) {
            // Each fragment receives its tab position (0 or 1) and the product type.
            this.mFragments.add(ServiceRewardFragment.Companion.newInstance(i, productType));
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        mAdapter = new ServiceRewardPagerAdapter(supportFragmentManager);
        ViewPager vp = (ViewPager) getCachedView(R.id.vp);
        vp.setAdapter(mAdapter);
        ((SlidingTabLayout) getCachedView(R.id.tab)).setViewPager((ViewPager) getCachedView(R.id.vp));
    }

    // Looks a view up by id once and keeps it for later calls
    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Reads the activity's fragment list and title array. getCount equals the fragment count,
     * which equals the title count, so getPageTitle stays in range.
     */
    public final class ServiceRewardPagerAdapter extends FragmentPagerAdapter {
        public ServiceRewardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Object fragment = mFragments.get(i);
            return (Fragment) fragment;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return mTabTitle[i];
        }
    }
}
