/*
 * Shows team records in two swipeable tabs. init builds one TeamRecordFragment per title, passing
 * 2 for the first tab and 1 for the second, then hands them to RecordPagerAdapter and links the
 * SlidingTabLayout to the ViewPager. onCreate must set the content view before init runs, because
 * init looks up views. The right header icon opens TeamRankActivity. getCachedView memoizes view
 * lookups by id.
 */
package com.galbevo.team.ui.record;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.team.R;
import com.galbevo.team.ui.rank.TeamRankActivity;

import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseActivity;
import app.base.Presenter;
import app.team.ui.record.TeamRecordFragment;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 参团记录列表Activity
 */
public final class TeamRecordActivity extends BaseActivity<Presenter> {

    /**
     * Created lazily on the first getCachedView call.
     */
    public HashMap _$_findViewCache;
    /**
     * Index order must match the fragments list, since page titles are read from this array by
     * position.
     */
    public final String[] titles = {"组队记录", "报名记录"};
    public final ArrayList<Fragment> fragments = new ArrayList();
    public RecordPagerAdapter pagerAdapter;

    public final void init() {
        ((ImageView) findViewById(R.id.iv_right)).setImageResource(R.drawable.team_ic_rank);
        ((LinearLayout) findViewById(R.id.ll_right))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        Activity activity = TeamRecordActivity.this;
                        activity.startActivity(AnkoInternals.createIntent(activity, TeamRankActivity.class,
                                new Pair[0]));
                    }
                });
        // Index 0 gets argument 2 and index 1 gets argument 1. A third title with no matching
        // branch would add no fragment, so it would not be shown, because getCount uses the
        // fragment list size.
        int length = this.titles.length;

        for (int i = 0; i < length; ++i) {
            if (i == 0) {
                fragments.add(TeamRecordFragment.factory.newInstance(2));
            } else if (i == 1) {
                fragments.add(TeamRecordFragment.factory.newInstance(1));
            }
        }

        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        pagerAdapter = new RecordPagerAdapter(supportFragmentManager);
        // The adapter is attached before setViewPager, because the tab strip builds its tabs from
        // the pager's adapter and its page titles.
        ViewPager pager = (ViewPager) this.getCachedView(R.id.vp);
        pager.setAdapter(this.pagerAdapter);
        SlidingTabLayout tabLayout = (SlidingTabLayout) this.getCachedView(R.id.tab);
        ViewPager tabPager = (ViewPager) this.getCachedView(R.id.vp);
        tabLayout.setViewPager(tabPager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init relies on this layout being in place for all its lookups.
        this.setContentView(R.layout.team_activity_team_record);
        this.initNavigationBar(true, "参团记录");
        this.setImmersionBarColor(R.color.white, true);
        this.init();
    }

    /**
     * A lookup that finds nothing is stored as null, so the same id is searched again on the next
     * call.
     */
    public View getCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public final class RecordPagerAdapter extends FragmentPagerAdapter {
        public RecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same fragment instances built once in init.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
