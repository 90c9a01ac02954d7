/*
 * Shows reward results in two tabs of a ViewPager linked to a SlidingTabLayout, one fragment per
 * tabTitles entry. onCreate reads productType from the launching intent before init, because init
 * hands that value to every fragment it builds.
 */
package com.galbevo.helper.ui.pos;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.helper.R;

import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseActivity;
import app.base.Presenter;
import app.helper.reward.ActRewardFragment;

import java.util.ArrayList;
import java.util.HashMap;

public final class ActRewardActivity extends BaseActivity<Presenter> {
   public int productType;
   public final String[] tabTitles = {"按日查询", "按月查询"};
   public final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
   public my_adapter pagerAdapter;
   public HashMap viewCache;

   public final void init() {
      int i = 0;

      // Each fragment gets its tab index and the shared productType; with no extra, this yields
      // newInstance(0, 0) and newInstance(1, 0).
      for (int size = this.tabTitles.length; i < size; ++i) {
         this.fragments.add(ActRewardFragment.Companion.newInstance(i, this.productType));
      }

      FragmentManager fm = this.getSupportFragmentManager();
      this.pagerAdapter = new my_adapter(fm);
      ViewPager vp = (ViewPager) this.findCachedView(R.id.vp);
      // The pager needs its adapter before the tab strip is linked, since the strip reads titles
      // from it.
      vp.setAdapter(this.pagerAdapter);
      ((SlidingTabLayout) this.findCachedView(R.id.tab)).setViewPager((ViewPager) this.findCachedView(R.id.vp));
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.helper_activity_act_reward);
      // Must run before init, otherwise fragments would be built with the field's default of 0.
      this.productType = this.getIntent().getIntExtra("productType", 0);
      this.initNavigationBar(true, "激活奖励");
      this.setImmersionBarColor(R.color.white, true);
      this.init();
   }

   public View findCachedView(int id) {
      if (viewCache == null) {
         viewCache = new HashMap<>();
      }
      View view = (View) viewCache.get(id);
      if (view == null) {
         view = findViewById(id);
         viewCache.put(id, view);
      }
      return view;
   }

   /**
    * Positions 0 and 1 map to the fragment list and tabTitles alike, both sized two.
    */
   public final class my_adapter extends FragmentPagerAdapter {
      public my_adapter(FragmentManager fm) {
         super(fm);
      }

      @Override
      public Fragment getItem(int position) {
         Fragment fragment = fragments.get(position);
         return fragment;
      }

      @Override
      public int getCount() {
         return fragments.size();
      }

      @Override
      public CharSequence getPageTitle(int position) {
         return tabTitles[position];
      }
   }
}
