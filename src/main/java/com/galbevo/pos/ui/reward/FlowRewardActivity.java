/*
 * Hosts a single-page ViewPager for one reward listing. onCreate reads the productType extra,
 * builds the navigation title from that type's display name in ProductTypeNames, and calls init.
 * init creates one FlowRewardFragment with the arguments 1 and the product type, then attaches a
 * FlowRewardPagerAdapter to the pager. The adapter reads the activity's fragments list directly,
 * so the list must be filled before the adapter is set. View lookups go through findViewCached so
 * each id is resolved once.
 */
package com.galbevo.pos.ui.reward;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galbevo.pos.R;

import app.base.BaseActivity;
import app.base.Presenter;
import app.common.support.ProductTypeNames;

import app.reward.ui.FlowRewardFragment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @function 流量卡分佣
 */
public final class FlowRewardActivity extends BaseActivity<Presenter> {

    /**
     * Filled only by init; the adapter's page count and items come straight from this list.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public FlowRewardPagerAdapter adapter;
    public int productType;
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_activity_flow_reward);
        // Defaults to 0 when the extra is absent; the same value picks the title name and is
        // passed on to the fragment.
        productType = getIntent().getIntExtra("productType", 0);
        initNavigationBar(true, "流量卡分佣-" + ProductTypeNames.Companion.getTypeNames().get(productType));
        setImmersionBarColor(R.color.white, true);
        init();
    }

    public final void init() {
        // Added before the adapter is attached, so getCount already returns 1 when the pager first
        // lays out.
        fragments.add(FlowRewardFragment.Companion.newInstance(1, productType));

        FragmentManager fm = getSupportFragmentManager();
        adapter = new FlowRewardPagerAdapter(fm);

        ViewPager vp = (ViewPager) findViewCached(R.id.vp);
        vp.setAdapter(adapter);
    }

    public final class FlowRewardPagerAdapter extends FragmentPagerAdapter {
        public FlowRewardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * The map is created on first use. A hit skips findViewById; an id whose lookup returned null
     * is looked up again next time, because a stored null reads as a miss.
     */
    public View findViewCached(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
