/*
 * Hosts an order list split into five status tabs, each backed by its own OrderListFragment. init
 * reads productType from the intent, builds one fragment per entry of tabTitles with the tab index
 * and that type, and wires the fragments into a ViewPager through OrderPagerAdapter, which also
 * supplies the titles for the SlidingTabLayout. onCreate sets the layout and navigation bar before
 * calling init.
 */
package com.galbevo.mall.ui.order;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.mall.R;

import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseActivity;
import app.base.Presenter;

import mall.orders.OrderListFragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class MyOrderActivity extends BaseActivity<Presenter> {
    public HashMap viewCache;

    /**
     * Position j here is both the index passed to OrderListFragment.newInstance and the title
     * shown on page j.
     */
    public final String[] tabTitles = {"全部", "待付款", "待发货", "待确认", "已完成"};

    public final ArrayList<Fragment> fragments = new ArrayList();

    public MyOrderActivity.OrderPagerAdapter pagerAdapter;

    public int productType;

    public final void init() {
        // Defaults to 0 when the intent carries no productType; every fragment receives the same
        // value.
        this.productType = getIntent().getIntExtra("productType", 0);
        int i = this.tabTitles.length;

        // All fragments are created up front, so fragments.size() equals tabTitles.length and
        // getPageTitle stays inside the array.
        for (int j = 0; j < i; ++j) {
            this.fragments.add(OrderListFragment.Companion.newInstance(j, this.productType));
        }

        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        this.pagerAdapter = new OrderPagerAdapter(supportFragmentManager);
        ViewPager pager = (ViewPager) this.findViewCachedById(R.id.vp);
        OrderPagerAdapter adapter = this.pagerAdapter;

        // The adapter is set before setViewPager so the tab strip can read the page count and
        // titles from it.
        pager.setAdapter(adapter);
        ((SlidingTabLayout) this.findViewCachedById(R.id.tab)).setViewPager((ViewPager) this.findViewCachedById(R.id.vp));
        ViewPager vp = (ViewPager) this.findViewCachedById(R.id.vp);
        // Keeps up to three pages on each side alive: from tab 2 all four others stay, from tab 0
        // tabs 1 to 3 stay.
        vp.setOffscreenPageLimit(3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.mall_activity_my_order);
        this.initNavigationBar(true, "我的订单");
        this.setImmersionBarColor(R.color.white, true);
        this.init();
    }

    public View findViewCachedById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = this.findViewById(i);
            this.viewCache.put(i, view);
        }

        return view;
    }

    public final class OrderPagerAdapter extends FragmentPagerAdapter {
        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance, so each position maps to the same fragment object
            // held in the list.
            Fragment fragment = MyOrderActivity.this.fragments.get(position);
            return fragment;
        }

        @Override
        public int getCount() {
            return MyOrderActivity.this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return MyOrderActivity.this.tabTitles[position];
        }
    }

}
