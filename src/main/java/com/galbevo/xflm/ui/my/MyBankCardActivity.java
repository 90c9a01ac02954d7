/*
 * Shows a screen with two swipeable tabs, each backed by a BuddyAccountFragment built from that
 * tab's index. onCreate sets the layout and title, logs an analytics event, then calls
 * setupViewPager. setupViewPager fills the fragments list from tabTitles and attaches the pager
 * and tab bar. The nested FragmentAdapter reads both lists by the same position, so they must stay
 * equal in length and order.
 */
package com.galbevo.xflm.ui.my;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.xflm.R;
import com.umeng.analytics.MobclickAgent;

import app.base.BaseActivity;
import app.base.Presenter;
import app.buddy.account.BuddyAccountFragment;

import androidx.fragment.app.FragmentStatePagerAdapter;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MyBankCardActivity extends BaseActivity<Presenter> {
    /**
     * Looks up a view by id once and keeps it in _$_findViewCache, creating the map on the first
     * call. A stored null reads back as null, so an id that was not found is looked up again next
     * time.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        this._$_findViewCache.put(Integer.valueOf(id), found);
        return found;
    }

    /**
     * Tab titles. Their count decides how many fragments setupViewPager creates, and getPageTitle
     * indexes into this list.
     */
    public final List<String> tabTitles = CollectionsKt.listOf("服务费账户", "分润账户");
    public final List<Fragment> fragments = new ArrayList();
    public HashMap _$_findViewCache;

    public final class FragmentAdapter extends FragmentStatePagerAdapter {

        public FragmentAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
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
            return tabTitles.get(position);
        }
    }

    /**
     * Call it only once: a second call would append two more fragments while tabTitles still has
     * two entries, and the adapter's count would no longer match the titles.
     */
    public final void setupViewPager() {
        int index = 0;
        for (Object next : tabTitles) {
            int nextIndex = index + 1;
            // The index is negative only after int overflow. In normal runs each fragment receives
            // its tab position, 0 for the first title and 1 for the second.
            if (index >= 0) {
                fragments.add(BuddyAccountFragment.Factory.newInstance(index));
                index = nextIndex;
            } else {
                // index overflow guard
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        ViewPager viewPager = (ViewPager) _$_findCachedViewById(R.id.vp);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The adapter is set before the tab bar is linked on the next line, so the tab bar finds
        // the pager's pages and titles.
        viewPager.setAdapter(new FragmentAdapter(supportFragmentManager));
        ((SlidingTabLayout) _$_findCachedViewById(R.id.tab)).setViewPager((ViewPager) _$_findCachedViewById(R.id.vp));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558466);
        initNavigationBar(true, "我的结算卡");
        MobclickAgent.onEvent(this, "HomeIconClick", "我的结算卡");
        setImmersionBarColor(2131099808, true);
        setupViewPager();
    }
}
