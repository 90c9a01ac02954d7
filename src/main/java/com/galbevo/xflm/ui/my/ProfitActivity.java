/*
 * Shows two pages of ProfitFragment in a ViewPager under a segmented tab bar, both built from the
 * productType passed in the launching Intent. onCreate reads the extras, binds the views and then
 * calls init. init fills the fragment list, hands it to the pager adapter and wires the tab bar
 * and pager so that selecting either one moves the other.
 */
package com.galbevo.xflm.ui.my;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;

import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseActivity;

import java.util.ArrayList;
import com.flyco.tablayout.listener.OnTabSelectListener;

public class ProfitActivity extends BaseActivity {
    public String title;

    @BindView(2131363205)
    public SegmentTabLayout tabFilter;
    /**
     * Two entries, matching the two fragments added in init, so tab position i corresponds to
     * pager page i.
     */
    public String[] tabTitles = {"", ""};
    public int productType;

    @BindView(2131363974)
    public ViewPager viewpage;
    public ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * The fragments list must be filled before setAdapter, because the adapter takes its count
     * from that list; page 0 gets query type 1 and page 1 gets query type 2.
     */
    public final void init() {
        this.fragments.add(ProfitFragment.newInstance(this.productType, 1));
        this.fragments.add(ProfitFragment.newInstance(this.productType, 2));
        this.viewpage.setAdapter(new ProfitPagerAdapter(getSupportFragmentManager()));
        this.tabFilter.setTabData(this.tabTitles);
        this.tabFilter.setOnTabSelectListener(new OnTabSelectListener() {
            @Override // com.flyco.tablayout.listener.OnTabSelectListener
            public void onTabReselect(int i) {
            }

            @Override // com.flyco.tablayout.listener.OnTabSelectListener
            public void onTabSelect(int i) {
                ProfitActivity.this.viewpage.setCurrentItem(i);
            }
        });
        // Keeps the tab bar in step when the user swipes the pager, mirroring the tab listener
        // above.
        this.viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrollStateChanged(int i) {
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override // androidx.viewpager.widget.ViewPager.OnPageChangeListener
            public void onPageSelected(int i) {
                ProfitActivity.this.tabFilter.setCurrentTab(i);
            }
        });
        this.viewpage.setCurrentItem(0);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout and then the binding must come before init, which uses tabFilter and
        // viewpage.
        setContentView(2131558475);
        ButterKnife.bind(this);
        setImmersionBarColor(2131100021, false);
        this.title = getIntent().getStringExtra("title");
        // productType falls back to 1 when the Intent carries no such extra, and it must be set
        // before init builds the fragments.
        this.productType = getIntent().getIntExtra("productType", 1);
        initNavigationBar(true, this.title);
        init();
    }

    /**
     * The adapter reads the outer activity's fragments list directly, so getItem and getCount
     * always reflect whatever init added.
     */
    public class ProfitPagerAdapter extends FragmentPagerAdapter {
        @Override
        public CharSequence getPageTitle(int i) {
            return "";
        }

        public ProfitPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns the page fragment at the given position.
        @Override
        public Fragment getItem(int i) {
            return ProfitActivity.this.fragments.get(i);
        }

        @Override
        public int getCount() {
            return ProfitActivity.this.fragments.size();
        }
    }
}
