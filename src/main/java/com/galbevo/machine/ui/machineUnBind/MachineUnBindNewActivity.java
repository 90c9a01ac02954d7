/*
 * Hosts three selection tabs for the unbound machines of one product type; the type comes from the
 * intent and its name appears in the title. setupTabs builds one fragment per entry of tabTitles,
 * in the same order, and binds both lists to the SlidingTabLayout and ViewPager. Scan results
 * returned to this activity under request codes 1001 to 1004 are not used here. They are re-posted
 * on the default EventBus as MachineStateCodes events, each code with its own state constant.
 */
package com.galbevo.machine.ui.machineUnBind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.machine.R;
import com.huawei.hms.ml.scan.HmsScan;

import app.base.BaseActivity;
import app.base.Presenter;
import app.common.support.ProductTypeNames;
import app.machine.select.BoxSelectFragment;
import app.machine.select.MachineSelectFragment;
import app.machine.select.StartEndSelectFragment;
import app.machine.status.MachineStateCodes;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public final class MachineUnBindNewActivity extends BaseActivity<Presenter> {

    /**
     * The order sets tab order and must stay aligned with fragments, since setViewPager pairs them
     * by index: 0 gets MachineSelectFragment, 1 BoxSelectFragment and 2 StartEndSelectFragment.
     */
    public final String[] tabTitles = {"逐台选择", "整箱选择", "号段选择"};
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    public int productType;
    /**
     * Read from the "switch" extra, 0 when absent, and exposed through getSwitchMode.
     */
    public int switchMode;
    public HashMap viewCache;

    public final int getSwitchMode() {
        return this.switchMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.machine_activity_machine_un_bind_new);
        productType = getIntent().getIntExtra("productType", 0);
        switchMode = getIntent().getIntExtra("switch", 0);
        initNavigationBar(true, "未绑定-" + ProductTypeNames.getTypeNames().get(productType));
        setImmersionBarColor(R.color.white, true);
        setupTabs();
    }

    /**
     * fragments is only ever appended to, so this must run once per activity instance. A second
     * call would add three more fragments after the first three.
     */
    public final void setupTabs() {
        for (String title : tabTitles) {
            if (Intrinsics.areEqual(title, "逐台选择")) {
                fragments.add(MachineSelectFragment.Companion.newInstance(productType));
            } else if (Intrinsics.areEqual(title, "号段选择")) {
                fragments.add(StartEndSelectFragment.Companion.newInstance(productType));
            } else if (Intrinsics.areEqual(title, "整箱选择")) {
                fragments.add(BoxSelectFragment.Companion.newInstance(productType));
            } else {
                fragments.add(MachineSelectFragment.Companion.newInstance(productType));
            }
        }
        ((SlidingTabLayout) findCachedViewById(R.id.tab)).setViewPager((ViewPager) findCachedViewById(R.id.vp), tabTitles, this, fragments);
        ((SlidingTabLayout) findCachedViewById(R.id.tab)).setCurrentTab(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The four checks are separate ifs, but a result carries one request code, so at most one
        // event is posted. 1001 maps to getCodeOne, 1002 to getCodeThree, 1003 to getCodeFour and
        // 1004 to getCodeFive.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            HmsScan scan = data != null ? data.getParcelableExtra("SCAN_RESULT") : null;
            String showResult = scan != null ? scan.showResult : null;
            // A missing intent, scan or showResult is posted as the empty string rather than null.
            EventBus.getDefault().post(new MachineStateCodes(MachineStateCodes.Companion.getCodeOne(), showResult != null ? showResult : ""));
        }
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            HmsScan scan = data != null ? data.getParcelableExtra("SCAN_RESULT") : null;
            String showResult = scan != null ? scan.showResult : null;
            EventBus.getDefault().post(new MachineStateCodes(MachineStateCodes.Companion.getCodeThree(), showResult != null ? showResult : ""));
        }
        if (requestCode == 1003 && resultCode == RESULT_OK) {
            HmsScan scan = data != null ? data.getParcelableExtra("SCAN_RESULT") : null;
            String showResult = scan != null ? scan.showResult : null;
            EventBus.getDefault().post(new MachineStateCodes(MachineStateCodes.Companion.getCodeFour(), showResult != null ? showResult : ""));
        }
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            String showResult = "";
            if (data != null) {
                HmsScan scan = data.getParcelableExtra("SCAN_RESULT");
                if (null != scan && null != scan.showResult) {
                    showResult = scan.showResult;
                }
            }
            EventBus.getDefault().post(new MachineStateCodes(MachineStateCodes.Companion.getCodeFive(), showResult));
        }
    }

    /**
     * Uses the same lazy per-id cache: the first lookup goes through findViewById, and later ones
     * come from viewCache.
     */
    public View findCachedViewById(int id) {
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
}
