/*
 * Builds one MerchantTradeListFragment per tab title and shows them in a pager linked to a sliding
 * tab strip. onCreate sets the layout and navigation bar, then calls init. The adapter reads the
 * activity's fragments list and titles array, so the page count and labels come from the same
 * fields that init uses.
 */
package com.galbevo.dpos.ui.merchant;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.dpos.R;

import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseActivity;
import app.base.Presenter;

import app.dpos.maintain.MerchantTradeListFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Trade amounts of merchants, in tabs by day and by month.
 */
public final class MerchantTradeListActivity extends BaseActivity<Presenter> {

    public final String[] titles = {"按日查询", "按月查询"};
    public final ArrayList<Fragment> fragments = new ArrayList();
    public MerchantTradeListPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dpos_activity_merchant_trade_list);
        initNavigationBar(true, "交易金额");
        setImmersionBarColor(R.color.white, true);
        init();
    }

    public final void init() {
        int i = 0;

        // The loop index is passed to each fragment, so index 0 goes to the first title and index
        // 1 to the second.
        for(int length = this.titles.length; i < length; ++i) {
           this.fragments.add(MerchantTradeListFragment.Companion.newInstance(i));
        }

        FragmentManager fm = this.getSupportFragmentManager();
        this.pagerAdapter = new MerchantTradeListPagerAdapter(fm);
        ViewPager vp = (ViewPager) this.findCachedView(R.id.vp);
        // No offscreen limit is set, so the pager's default of one neighbour applies, which with
        // two pages keeps both alive.
        vp.setAdapter(pagerAdapter);
        ((SlidingTabLayout)this.findCachedView(R.id.tab)).setViewPager((ViewPager) this.findCachedView(R.id.vp));
    }

    public HashMap viewCache;


    /**
     * Finds a view by id and caches it for later lookups.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * getItem, getCount and getPageTitle all index the outer activity's lists, so positions match
     * the order init added the fragments in.
     */
    public final class MerchantTradeListPagerAdapter extends FragmentPagerAdapter {
        public MerchantTradeListPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Object fragment = fragments.get(position);
            return (Fragment)fragment;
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
}
