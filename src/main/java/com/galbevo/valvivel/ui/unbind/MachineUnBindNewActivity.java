/*
 * Offers three selection modes as tabs in a ViewPager controlled by a SlidingTabLayout, each mode
 * backed by a select fragment created with the same limit, plus an entry that opens
 * TransferRecordActivity. onCreate sets the layout and navigation bar and then calls initTabs,
 * which builds the fragments in title order before binding them to the tab strip.
 */
package com.galbevo.valvivel.ui.unbind;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.commonbase.widget.HcLinearLayout;
import com.galbevo.valvivel.R;
import com.galbevo.valvivel.ui.transferRecord.TransferRecordActivity;

import app.base.BaseActivity;
import app.base.Presenter;
import app.galdavel.select.BoxSelectFragment;
import app.galdavel.select.MachineSelectFragment;
import app.galdavel.select.StartEndSelectFragment;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public final class MachineUnBindNewActivity extends BaseActivity<Presenter> {

    public HashMap viewCache;

    /**
     * The order of these titles sets the order of the fragments; initTabs picks each title's
     * fragment by comparing its exact text.
     */
    public final String[] tabTitles = {"逐张选择", "整箱选择", "号段选择"};
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The same limit goes to every fragment's newInstance.
     */
    public int limit = 90;

    public final void initTabs() {
        Collection destination = new ArrayList(tabTitles.length);
        String[] array = tabTitles;
        // Titles without a dedicated fragment fall back to the single machine selection
        for (String item : array) {
            if (Intrinsics.areEqual(item, "逐台选择")) {
                destination.add(fragments.add(MachineSelectFragment.Companion.newInstance(limit)));
            } else if (Intrinsics.areEqual(item, "号段选择")) {
                destination.add(fragments.add(StartEndSelectFragment.Companion.newInstance(limit)));
            } else if (Intrinsics.areEqual(item, "整箱选择")) {
                destination.add(fragments.add(BoxSelectFragment.Companion.newInstance(limit)));
            } else {
                destination.add(fragments.add(MachineSelectFragment.Companion.newInstance(limit)));
            }
        }
        ((SlidingTabLayout) findCachedView(R.id.tab)).setViewPager((ViewPager) findCachedView(R.id.vp), tabTitles, this, fragments);
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findCachedView(R.id.tab);
        Intrinsics.checkNotNullExpressionValue(slidingTabLayout, "tab");
        slidingTabLayout.setCurrentTab(0);
        ViewPager viewPager = (ViewPager) findCachedView(R.id.vp);
        Intrinsics.checkNotNullExpressionValue(viewPager, "vp");
        // A limit of 3 with three pages keeps every fragment alive, so switching tabs does not
        // rebuild the other selection screens.
        viewPager.setOffscreenPageLimit(3);
        ((HcLinearLayout) findCachedView(R.id.llRecord)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Activity activity = MachineUnBindNewActivity.this;
                activity.startActivity(AnkoInternals.createIntent(activity, TransferRecordActivity.class, new Pair[0]));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galdavel_activity_machine_un_bind_new);
        initNavigationBar(true, "未绑定锦鲤卡");
        setImmersionBarColor(R.color.white, true);
        initTabs();
    }

    /**
     * Same lookup cache as the detail activity: the first call per id uses findViewById, and later
     * calls reuse the stored View.
     */
    public View findCachedView(int i) {
        if (viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }
}
