/*
 * Hosts a two-tab pager for transferring machines, one tab per entry in tabTitles, holding a
 * MachineSelectFragment and a SnTransferFragment built for the productType and role read from the
 * launching intent. Scan results that come back to this activity are rebroadcast on EventBus as
 * MessageEvents, with the request code choosing the mode, so any subscriber can receive the
 * scanned text without a reference to this activity.
 */
package com.galbevo.helper.ui.machine.leader;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;
import app.base.Presenter;
import app.helper.model.MessageEvent;
import helper.activity.modify.MachineSelectFragment;
import helper.activity.modify.SnTransferFragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.commonbusiness.entity.Role;
import com.galbevo.helper.R;
import com.huawei.hms.ml.scan.HmsScan;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public final class MachineTransferActivity extends BaseActivity<Presenter> {
    /**
     * Read from the "productType" extra in onCreate, defaulting to 0, and passed to each tab
     * fragment.
     */
    public int productType;
    /**
     * Stays Role.Leader when the intent carries no "role" extra.
     */
    public Role role = Role.Leader;

    /**
     * Tab order and fragment choice both come from these strings; initTabs compares each title by
     * value, so a renamed title falls through to the default MachineSelectFragment branch.
     */
    public final String[] tabTitles = new String[]{"逐台选择", "号段选择"};

    /**
     * Filled by initTabs in title order; it is never cleared, so a second initTabs call would
     * append another set.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public final void initTabs() {
        String[] titles = this.tabTitles;
        Collection results = new ArrayList(titles.length);

        for (String tabTitle : titles) {
            boolean added;
            if (Intrinsics.areEqual(tabTitle, "逐台选择")) {
                added = this.fragments.add(MachineSelectFragment.Companion.newInstance(this.productType, this.role));
            } else if (Intrinsics.areEqual(tabTitle, "号段选择")) {
                added = this.fragments.add(SnTransferFragment.Companion.newInstance(this.productType, this.role));
            } else {
                added = this.fragments.add(MachineSelectFragment.Companion.newInstance(this.productType, this.role));
            }

            results.add(added);
        }

        SlidingTabLayout tab = (SlidingTabLayout) findCachedView(R.id.tab);
        ViewPager viewPager = (ViewPager) findCachedView(R.id.vp);
        // The tab strip is given the pager, the titles and the fragment list together, so index i
        // of tabTitles labels fragments.get(i).
        tab.setViewPager(viewPager, this.tabTitles, this, this.fragments);
        tab = (SlidingTabLayout) findCachedView(R.id.tab);
        Intrinsics.checkNotNullExpressionValue(tab, "tab");
        // Starts on tab 0, the MachineSelectFragment page.
        tab.setCurrentTab(0);
    }

    /**
     * Request codes 1001 to 1004 each map to one scan type posted on EventBus when resultCode
     * is RESULT_OK. A missing, null or non-HmsScan result is posted as an empty string, so
     * subscribers always get a non-null text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        HmsScan scan;
        String result;
        // The base class handles the result first, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1001 posts getModeOne, 1002 getModeThree, 1003 getModeFour and 1004 getModeFive;
        // getModeTwo is not posted from here.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            scan = data != null ? data.getParcelableExtra("SCAN_RESULT") : null;
            if (scan instanceof HmsScan) {
                result = scan.showResult;
                if (result == null) {
                    result = "";
                }
            } else {
                result = "";
            }

            EventBus.getDefault().post(new MessageEvent(MessageEvent.companion.getModeOne(), result));
        }

        if (requestCode == 1002 && resultCode == RESULT_OK) {
            scan = data != null ? data.getParcelableExtra("SCAN_RESULT") : null;
            if (scan instanceof HmsScan) {
                result = scan.showResult;
                if (result == null) {
                    result = "";
                }
            } else {
                result = "";
            }

            EventBus.getDefault().post(new MessageEvent(MessageEvent.companion.getModeThree(), result));
        }

        if (requestCode == 1003 && resultCode == RESULT_OK) {
            scan = data != null ? data.getParcelableExtra("SCAN_RESULT") : null;
            if (scan instanceof HmsScan) {
                result = scan.showResult;
                if (result == null) {
                    result = "";
                }
            } else {
                result = "";
            }

            EventBus.getDefault().post(new MessageEvent(MessageEvent.companion.getModeFour(), result));
        }

        if (requestCode == 1004 && resultCode == RESULT_OK) {
            scan = data != null ? data.getParcelableExtra("SCAN_RESULT") : null;
            if (scan instanceof HmsScan) {
                result = scan.showResult;
                if (result == null) {
                    result = "";
                }
            } else {
                result = "";
            }

            EventBus.getDefault().post(new MessageEvent(MessageEvent.companion.getModeFive(), result));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.helper_activity_machine_transfer);
        this.productType = this.getIntent().getIntExtra("productType", 0);
        this.getIntent().getIntExtra("switch", 0);
        Role role = (Role) this.getIntent().getSerializableExtra("role");
        this.role = role;
        if (role == null) {
            this.role = Role.Leader;
        }

        this.initNavigationBar(true, "划拨机具");
        setImmersionBarColor(R.color.white, true);
        // initTabs comes last because the fragments receive productType and role when they are
        // created; values read afterwards would not reach them.
        this.initTabs();
    }

    public HashMap _$_findViewCache;

    /**
     * Same id-to-view cache as in the other activities: found views are kept, and a null result is
     * looked up again next time.
     */
    public View findCachedView(int id) {
        if (this._$_findViewCache == null)
            this._$_findViewCache = new HashMap();
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }
}
