/*
 * Sets up a two-page pager whose pages come from MerchantTradeListFragment.newInstance with the
 * page position, and ties it to the sliding tab strip.
 */
package com.galbevo.rxfepos.ui.merchant;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.rxfepos.R;

import app.base.BaseActivity;
import app.base.Presenter;
import app.pos.merchant.MerchantTradeListFragment;

/**
 * The 瑞通电签 trade of my merchants by day (tab 0, with a date range filter) and by month (tab 1).
 */
public final class MerchantTradeListActivity extends BaseActivity<Presenter> {
    /**
     * The page count follows this array, so a title added here adds a page whose position is
     * passed on to newInstance.
     */
    private final String[] titles = {"日交易", "月交易"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rxfepos_activity_merchant_trade_list);
        initNavigationBar(true, "商户交易");
        setImmersionBarColor(R.color.white, true);
        ViewPager vp = findViewById(R.id.vp);
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls getItem only when no fragment is held for the
                // position, so a page is rebuilt only when its fragment is gone.
                return MerchantTradeListFragment.Companion.newInstance(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((SlidingTabLayout) findViewById(R.id.tab)).setViewPager(vp);
    }
}
