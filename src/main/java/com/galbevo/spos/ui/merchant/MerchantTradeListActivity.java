/*
 * Shows trade amount details as a two-tab pager of TradeListFragment pages. onCreate inflates the
 * layout, sets up the navigation bar and calls init. init creates one fragment per title through
 * the FACTORY creator, then binds the inner adapter to the ViewPager and the SlidingTabLayout. The
 * adapter reads mFragments and titles from the activity, and findCachedView memoises view lookups
 * by id.
 */
package com.galbevo.spos.ui.merchant;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.spos.R;

import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseActivity;
import app.base.Presenter;
import app.ui.trade.TradeListFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 交易额明细
 *
 */
public final class MerchantTradeListActivity extends BaseActivity<Presenter> {

    /**
     * The length of this array decides how many pages init creates. The reference is final and
     * nothing here changes its elements, so the tabs keep these labels.
     */
    public final String[] titles = new String[]{"", ""};
    public MerchantTradePagerAdapter mAdapter;
    public final ArrayList<Fragment> mFragments = new ArrayList<>();

    public final class MerchantTradePagerAdapter extends FragmentPagerAdapter {
        public MerchantTradePagerAdapter(FragmentManager fm) {
            super(fm);
            Intrinsics.checkNotNullParameter(fm, "");
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = MerchantTradeListActivity.this.mFragments.get(position);
            Intrinsics.checkNotNullExpressionValue(fragment, "mFragments.get(position)");
            return fragment;
        }

        @Override
        public int getCount() {
            return MerchantTradeListActivity.this.mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return MerchantTradeListActivity.this.titles[position];
        }
    }

    /**
     * Each fragment receives its tab index, 0 or 1, through newInstance. No offscreen page limit
     * is set here, so the ViewPager default applies. The adapter is attached before the tab layout
     * is bound, because the tab layout reads the pager's adapter.
     */
    public final void init() {
        int length = this.titles.length;
        for (int i = 0; i < length; i++) {
            TradeListFragment.Creator companion = TradeListFragment.FACTORY;
            this.mFragments.add(companion.newInstance(i));
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        this.mAdapter = new MerchantTradePagerAdapter(supportFragmentManager);
        ViewPager viewPager = (ViewPager) findCachedView(R.id.vp);
        Intrinsics.checkNotNullExpressionValue(viewPager, "");

        MerchantTradePagerAdapter merchantTradePagerAdapter = this.mAdapter;
        // mAdapter is assigned just above, so the else branch is not reached in this flow.
        if (merchantTradePagerAdapter != null) {
            viewPager.setAdapter(merchantTradePagerAdapter);
            ((SlidingTabLayout) findCachedView(R.id.tab)).setViewPager((ViewPager) findCachedView(R.id.vp));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            throw null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.spos_activity_merchant_trade_list);
        initNavigationBar(true, "");
        setImmersionBarColor(R.color.white, true);
        init();
    }

    public HashMap viewCache;

    /**
     * Caches findViewById results by id in a map created on first use. A stored null counts as a
     * miss, so that id is looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) viewCache = new HashMap();
        View childAt = (View) viewCache.get(id);
        if (childAt == null) {
            childAt = findViewById(id);
            viewCache.put(id, childAt);
        }
        return childAt;
    }
}
