/*
 * Shows the user's card application records in three tabs: pending review, successful and closed.
 * Each tab is a CardRecordFragment. init creates one fragment per title, indexed 0 to 2, and a
 * FragmentPagerAdapter backed by those lists feeds the ViewPager, which the SlidingTabLayout
 * follows.
 */
package com.galbevo.xflm.ui.card;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.xflm.R;

import app.base.BaseActivity;
import app.valdalia.cardrecord.CardRecordFragment;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;

public final class CardRecordActivity extends BaseActivity<app.base.Presenter> {

    /**
     * Serves pages from the activity's mFragments and tabTitles, so the two must have the same
     * length and order.
     */
    public final class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = mFragments.get(position);
            return fragment;
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * The tab order sets the index passed to each fragment: 0 pending review, 1 application
     * succeeded, 2 closed.
     */
    private final String[] tabTitles = {"待审核", "申请成功", "已关闭"};
    private final ArrayList<Fragment> mFragments = new ArrayList<>();
    private TabPagerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558439);
        setImmersionBarColor(2131100178, true);

        init();
    }

    public void init() {
        int length = this.tabTitles.length;
        for (int index = 0; index < length; index++) {
            // One fragment per title, so the fragment at position i gets index i and the title
            // tabTitles[i].
            mFragments.add(CardRecordFragment.Companion.newInstance(index));
        }
        FragmentManager childFragmentManager = this.getSupportFragmentManager();
        mAdapter = new TabPagerAdapter(childFragmentManager);

        ViewPager vp = (ViewPager) findViewById(R.id.vp);
        vp.setAdapter(this.mAdapter);
        ((SlidingTabLayout) findViewById(R.id.tab)).setViewPager(vp);
        // A limit of 3 with three pages keeps every tab's fragment alive while the user switches
        // tabs.
        vp.setOffscreenPageLimit(3);
    }

    /**
     * Back closes the screen, and the right icon opens the income query screen.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_right_icon:
                this.startActivity(AnkoInternals.createIntent(this, CardIncomeActivity.class, new Pair[0]));//收益查询
                break;
        }
    }
}
