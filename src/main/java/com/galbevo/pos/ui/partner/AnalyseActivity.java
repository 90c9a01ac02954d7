/*
 * Shows two analysis pages for one partner, switched by a segmented tab bar or by swiping.
 * onCreate reads the partner number and name from the launching intent, puts the name in the title
 * when present, then calls init. init builds one AnalyseFragment per tab, attaches the pager
 * adapter that serves that list, and links tab and page selection through two listeners.
 */
package com.galbevo.pos.ui.partner;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.galbevo.pos.R;
import com.galbevo.pos.R2;

import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseActivity;

import java.util.ArrayList;

public class AnalyseActivity extends BaseActivity {

    /**
     * Passed to every page; normalised to "" so the fragments never receive null.
     */
    public String buddyNo;
    public String buddyName;

    @BindView(R2.id.tabFilter)
    public SegmentTabLayout tabFilter;
    @BindView(R2.id.viewpage)
    public ViewPager viewpage;

    /**
     * Index 0 pairs with query type 1 and index 1 with query type 2, so this array and the
     * fragments list must keep the same length and order.
     */
    public String[] tabTitles = new String[]{"日报", "月报"};

    public ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pos_activity_analyse);
        ButterKnife.bind(this);
        setImmersionBarColor(R.color.white, true);

        buddyNo = getIntent().getStringExtra("buddyNo");
        buddyName = getIntent().getStringExtra("buddyName");
        // TextUtils.isEmpty covers both a missing extra (null) and an empty one.
        if (TextUtils.isEmpty(buddyNo)) {
            buddyNo = "";
        }
        if (TextUtils.isEmpty(buddyName)) {
            initNavigationBar(true, "经营分析");
        } else {
            initNavigationBar(true, "经营分析(" + buddyName + ")");
        }

        init();
    }

    public final void init() {
        // Position 0 shows query type 1 and position 1 shows query type 2.
        fragments.add(AnalyseFragment.newInstance(buddyNo, 1));
        fragments.add(AnalyseFragment.newInstance(buddyNo, 2));
        viewpage.setAdapter(new AnalysePagerAdapter(getSupportFragmentManager()));

        tabFilter.setTabData(tabTitles);
        // Tab taps drive the pager and page swipes drive the tab bar, so both show the same
        // position.
        tabFilter.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpage.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabFilter.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        viewpage.setCurrentItem(0);
    }

    /**
     * Non-static, so it can read the activity's fragments list, which holds every page as a
     * prebuilt instance.
     */
    public class AnalysePagerAdapter extends FragmentPagerAdapter {

        public AnalysePagerAdapter(FragmentManager fm) {
            super(fm);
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
            // Titles come from the tab bar, so the pager supplies none.
            return "";
        }
    }
}
