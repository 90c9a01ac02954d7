/*
 * Hosts a tabbed pager of merchant maintenance fragments, with a search shortcut on the navigation
 * bar. onCreate inflates the layout and calls init. init builds one fragment per entry of titles,
 * wraps the list in the inner adapter, and binds that adapter to the ViewPager and the
 * SlidingTabLayout. The adapter reads mFragments and titles from the activity, so the two must
 * stay the same length. updateTabTitles can later relabel the existing tabs, and findCachedView
 * memoises view lookups by id.
 */
package com.galbevo.spos.ui.merchant;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.spos.R;

import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseActivity;
import app.base.Presenter;
import app.merchant.maintain.MerchantMaintainFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * 维护详情
 *
 */
public final class MaintainActivity extends BaseActivity<Presenter> {

    /**
     * The length of this array at init time fixes the number of tabs. Three entries give three
     * fragments, created with indexes 0, 1 and 2.
     */
    public String[] titles = new String[]{"", "", ""};

    /**
     * Replaces titles and rewrites each existing tab label in place, so the new array must not be
     * longer than the number of tabs init created. getPageTitle also reads this field, so later
     * title requests return the new labels.
     */
    public final void updateTabTitles(String[] titles) {
        Intrinsics.checkNotNullParameter(titles, "titles");
        this.titles = titles;
        int length = titles.length;
        for (int index = 0; index < length; index++) {
            TextView titleView = ((SlidingTabLayout) findCachedView(R.id.tab)).getTitleView(index);
            Intrinsics.checkNotNullExpressionValue(titleView, "tab.getTitleView(index)");
            titleView.setText(this.titles[index]);
        }
    }

    public MaintainPagerAdapter mAdapter;
    public final ArrayList<Fragment> mFragments = new ArrayList<>();

    /**
     * Pages come straight from mFragments. Position n returns the fragment that init created with
     * newInstance(n).
     */
    public final class MaintainPagerAdapter extends FragmentPagerAdapter {
        public MaintainPagerAdapter(FragmentManager fm) {
            super(fm);
            Intrinsics.checkNotNullParameter(fm, "");
        }
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = MaintainActivity.this.mFragments.get(position);
            Intrinsics.checkNotNullExpressionValue(fragment, "mFragments.get(position)");
            return fragment;
        }
        @Override
        public int getCount() {
            return MaintainActivity.this.mFragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return MaintainActivity.this.titles[position];
        }
    }

    /**
     * The search button opens MaintainSearchActivity with no extras. Fragments are added before
     * the adapter is attached, so getCount is already correct. The tab layout is bound after
     * setAdapter because it reads the pager's adapter to build its tabs.
     */
    public final void init() {
        ((ImageView) findViewById(R.id.iv_right)).setImageResource(R.drawable.common_ic_search);
        ((LinearLayout) findViewById(R.id.ll_right)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MaintainActivity activity = MaintainActivity.this;
                activity.startActivity(AnkoInternals.createIntent(activity, MaintainSearchActivity.class, new kotlin.Pair[0]));
            }
        });
        int length = this.titles.length;
        for (int i = 0; i < length; i++) {
            MerchantMaintainFragment.Companion companion = MerchantMaintainFragment.Companion;
            this.mFragments.add(companion.newInstance(i));
        }
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        this.mAdapter = new MaintainPagerAdapter(supportFragmentManager);
        ViewPager viewPager = (ViewPager) findCachedView(R.id.vp);
        Intrinsics.checkNotNullExpressionValue(viewPager, "");
        MaintainPagerAdapter maintainPagerAdapter = this.mAdapter;
        // mAdapter was assigned just above, so this branch runs in this flow. The throw below is
        // reached only if mAdapter is null.
        if (maintainPagerAdapter != null) {
            viewPager.setAdapter(maintainPagerAdapter);
            ((SlidingTabLayout) findCachedView(R.id.tab)).setViewPager((ViewPager) findCachedView(R.id.vp));
            ViewPager viewPager2 = (ViewPager) findCachedView(R.id.vp);
            Intrinsics.checkNotNullExpressionValue(viewPager2, "");
            // Keeps up to three pages on each side of the current page in memory. With three tabs,
            // this holds every fragment instead of rebuilding pages on swipe.
            viewPager2.setOffscreenPageLimit(3);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        throw null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.spos_activity_maintain);
        initNavigationBar(true, "");
        setImmersionBarColor(R.color.white, true);
        // init must run after setContentView because it looks up the tab, pager and navigation bar
        // views.
        init();
    }
    public HashMap viewCache;
    /**
     * Memoises findViewById results by id in viewCache, which is created on first use. A null
     * result is stored, but it reads back as a miss, so that id is looked up again on the next
     * call.
     */
    public View findCachedView(int id) {
        if (viewCache==null) viewCache = new HashMap();
        View childAt = (View)viewCache.get(id);
        if (childAt==null) {
            childAt = findViewById(id);
            viewCache.put(id, childAt);
        }
        return childAt;
    }
}
