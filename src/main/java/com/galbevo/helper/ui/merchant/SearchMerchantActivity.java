/*
 * Shows a tabbed merchant search screen: one results page per tabTitles entry in a ViewPager
 * linked to a SlidingTabLayout, plus a search action that broadcasts the typed text. onCreate must
 * call init before search runs, because search reads the pager's current page. Views come through
 * findCachedView, which memoises findViewById.
 */
package com.galbevo.helper.ui.merchant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.helper.R;

import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseActivity;
import app.base.Presenter;
import app.util.misc.ToastUtils;
import app.helper.model.LabeledCounter;
import app.merchant.detail.MerchantSearchFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 商户搜索
 */
public final class SearchMerchantActivity extends BaseActivity<Presenter> {
   public final String[] tabTitles = {"云立通电签"};
   public final ArrayList<Fragment> fragments = new ArrayList<Fragment>();
   public my_adapter pagerAdapter;
   public HashMap viewCache;

   /**
    * Empty text only shows a toast; otherwise the text and the pager's current page index go to
    * the default EventBus, so with one tab the index is 0.
    */
   public final void search() {
      EditText etSearch = (EditText) this.findCachedView(R.id.etSearch);

      String search = etSearch.getText().toString();
      if (TextUtils.isEmpty(search)) {
         ToastUtils.showLongToast("请输入搜索内容");
      } else {
         // the event carries the current tab index and the search text
         LabeledCounter labeledCounter = new LabeledCounter(0);
         ViewPager vp = (ViewPager) this.findCachedView(R.id.vp);
         labeledCounter.setCount(vp.getCurrentItem());
         labeledCounter.setLabel(search);
         EventBus.getDefault().post(labeledCounter);
      }
   }

   public final void init() {
      // One fragment per title, keyed by the loop index, keeps the fragment list and tabTitles the
      // same length.
      for (int i = 0, size = tabTitles.length; i < size; i++) {
         fragments.add(MerchantSearchFragment.MerchantSearchFactory.newInstance(i));
      }
      FragmentManager fm = this.getSupportFragmentManager();
      pagerAdapter = new my_adapter(fm);
      ViewPager vp = (ViewPager) this.findCachedView(R.id.vp);

      // The adapter is set first because the SlidingTabLayout linked next takes its page count and
      // titles from it.
      vp.setAdapter(this.pagerAdapter);
      ((SlidingTabLayout) this.findCachedView(R.id.tab)).setViewPager((ViewPager) this.findCachedView(R.id.vp));

      ViewPager vp1 = (ViewPager) this.findCachedView(R.id.vp);
      vp1.setOffscreenPageLimit(3);
   }

   public final void onClick(View v) {
      int id = v.getId();
      if (id == R.id.ll_back) {
         finish();
      } else if (id == R.id.ll_right) {
         search();
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.helper_activity_search_merchant);
      this.setImmersionBarColor(R.color.white, true);
      init();
   }

   /**
    * The map is created on first use; a null result from findViewById is stored but looked up
    * again next call, since get then returns null.
    */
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
    * getPageTitle uses the same position as getItem, which stays in range because init builds
    * exactly one fragment per title.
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
