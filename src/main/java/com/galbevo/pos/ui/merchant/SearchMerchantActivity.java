/*
 * Screen for searching merchants: a ViewPager holds one MerchantSearchFragment per entry in
 * titles, with a SlidingTabLayout linked to it. The back control closes the screen, and the right
 * control reads the search box. A non-empty keyword is posted on the default EventBus as an
 * ItemInfo holding the keyword and the current page index. onCreate sets the layout before init,
 * so the view lookups in init find their views.
 */
package com.galbevo.pos.ui.merchant;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.pos.R;

import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseActivity;
import app.base.Presenter;
import app.util.misc.ToastUtils;
import app.merchant.list.MerchantSearchFragment;
import model.ItemInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public final class SearchMerchantActivity extends BaseActivity<Presenter> {
   
    /**
     * Raw HashMap from boxed view id to the view found for it. It is created lazily in findView.
     */
    public HashMap viewCache;
    
    /**
     * Looks the id up in the cache first and calls findViewById only on a miss, storing the
     * result. A null result is stored too but still counts as a miss next time, so the lookup is
     * repeated.
     */
    public View findView(int id) {
        if (viewCache == null)
            viewCache = new HashMap();
        Object result = viewCache.get(id);
        if (result == null) {
            result = findViewById(id);
            viewCache.put(id, result);
        }
        return (View)result;
    }
    
    public final String[] titles = new String[] { "示例电签" };
    /**
     * Filled in init with one fragment per title, so its size matches titles.length, and
     * getPageTitle depends on that.
     */
    public final java.util.ArrayList<Fragment> fragments = new java.util.ArrayList<>();
    public PageAdapter adapter;

    public final class PageAdapter extends FragmentPagerAdapter {
        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Object result = fragments.get(position);
            return (Fragment)result;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes titles by page position, which only works while fragments and titles have
            // the same length.
            return titles[position];
        }
    }

    /**
     * Both branches rely on the layout having views with these ids; any other id is ignored.
     */
    public void onClick(View v) {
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
        setContentView(R.layout.pos_activity_search_merchant);
        setImmersionBarColor(R.color.white , true);
        init();
    }

    public final void init() {
        int i =0;
        for (int len = this.titles.length; i < len; ++i) {
            // Each fragment gets its tab index, the same index that search later sends as the
            // ItemInfo value.
            fragments.add(MerchantSearchFragment.Companion.newInstance(i));
        }

        this.adapter = this.new PageAdapter(getSupportFragmentManager());
        ViewPager vp = (ViewPager)this.findView(R.id.vp);
        vp.setAdapter(this.adapter);
        ((SlidingTabLayout)this.findView(R.id.tab)).setViewPager((ViewPager)this.findView(R.id.vp));
        // Keeps up to 3 pages on each side alive; with one title there is only one page, so the
        // limit only matters if titles grows.
        vp.setOffscreenPageLimit(3);
    }

    public final void search() {
        EditText etSearch = (EditText)findView(R.id.etSearch);
        String keyWord = etSearch.getText().toString();
        // An empty keyword only shows a toast and returns, so nothing is posted.
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtils.showLongToast("请输入搜索内容");
            return;
        }
        ItemInfo info = new ItemInfo(0);
        ViewPager vp = (ViewPager)findView(R.id.vp);
        // Tags the event with the current page index, so the keyword can be matched to the
        // fragment created with that index.
        info.setValue(vp.getCurrentItem());
        info.setLabel(keyWord);
        // Posts to the default EventBus; if no subscriber is registered for ItemInfo, the event is
        // not delivered to anyone.
        EventBus.getDefault().post(info);
    }
}
