/*
 * Shows merchant lists in a swipeable pager, with one fragment per tab title and a search button
 * in the header that opens MaintainSearchActivity. onCreate sets the layout and navigation bar,
 * then calls init. init builds the fragments from the titles array, gives the pager an adapter and
 * links the tab strip to the pager. The adapter reads the activity's shared fragments list and
 * titles array, so updateTabTitles only relabels tabs that init has already built.
 */
package com.galbevo.dpos.ui.merchant;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.dpos.R;

import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseActivity;
import app.base.Presenter;

import app.dpos.maintain.MerchantMaintainFragment;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;

public final class MaintainActivity extends BaseActivity<Presenter> {

    /**
     * The length of this array sets how many fragments init creates, and the tab index is passed
     * to each fragment.
     */
    public String[] titles = {"全部", "扶持期", "稳定期"};
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public MaintainPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dpos_activity_maintain);
        initNavigationBar(true, "商户明细");
        setImmersionBarColor(R.color.white, true);
        init();
    }

    /**
     * Only the visible labels and the array the adapter returns titles from change. No fragments
     * are added or removed, so the new array should have as many entries as the tabs built in
     * init.
     */
    public final void updateTabTitles(String[] titles) {
        this.titles = titles;
        int length = titles.length;
        for (int index = 0; index < length; ++index) {
            View titleView = ((SlidingTabLayout) findCachedView(R.id.tab)).getTitleView(index);
            ((TextView) titleView).setText(titles[index]);
        }
    }

    public final void init() {
        ((ImageView) findViewById(R.id.iv_right)).setImageResource(R.drawable.common_ic_search);
        ((LinearLayout) findViewById(R.id.ll_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MaintainActivity.this.startActivity(AnkoInternals.createIntent(MaintainActivity.this, MaintainSearchActivity.class, new Pair[0]));
            }
        });

        // Each tab gets its index, so the three titles give fragments 0, 1 and 2.
        for(int i = 0; i<titles.length;i++){
            fragments.add(MerchantMaintainFragment.Companion.newInstance(i));
        }

        FragmentManager fm = getSupportFragmentManager();
        pagerAdapter = new MaintainPagerAdapter(fm);
        ViewPager vp = (ViewPager) findCachedView(R.id.vp);
        // The adapter is set before the tab strip is linked, so the strip can take the page count
        // and titles from it.
        vp.setAdapter(pagerAdapter);
        ((SlidingTabLayout) this.findCachedView(R.id.tab)).setViewPager((ViewPager) findCachedView(R.id.vp));
        vp = (ViewPager) findCachedView(R.id.vp);
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // rebuild fragment views.
        vp.setOffscreenPageLimit(3);
    }

    /**
     * Finds a view by id and caches it for later lookups.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    public HashMap viewCache;
    /**
     * getItem and getCount read the activity's fragments list and getPageTitle reads its titles
     * array, so the adapter always serves the activity's current titles.
     */
    public final class MaintainPagerAdapter extends FragmentPagerAdapter {
        public MaintainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Object fragment = fragments.get(position);
            return (Fragment) fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
