/*
 * Hosts a staff machine screen that pages between four fragment tabs and keeps the tab header, the
 * collapsing app bar and the title bar in step with that paging. onCreate builds the views.
 * initViews wires the click and page listeners, fills the ViewPager and colours the first tab.
 * After that, tapping a tab header or swiping a page both go through the ViewPager, whose
 * selection drives applyTabTextColors. Scan results that come back through onActivityResult are
 * routed by request code to the matching page fragment. Views are looked up through a lazily built
 * id-to-view map.
 */
package com.galbevo.helper.ui.machine.staff;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.appbar.AppBarLayout;
import com.galbevo.commonbase.widget.HcLinearLayout;
import com.galbevo.commonbusiness.entity.Role;
import com.galbevo.helper.R;
import com.huawei.hms.ml.scan.HmsScan;

import app.base.BaseActivity;
import app.base.Presenter;
import app.util.misc.SpUtils;

import helper.machine.manage.MachineListFragment;
import helper.machine.manage.MachineManageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * @className: MachineManageActivity
 * @packageName: com.galbevo.helper.ui.machine.staff
 * @description: 员工机具管理
 */
public final class MachineManageActivity extends BaseActivity<Presenter> implements View.OnClickListener {

    /**
     * Pages in tab order (all, unbind, unAct, act); the adapter reads size and items from here, so
     * it must hold all four before the adapter is set.
     */
    public List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Each field is the fragment at the matching list index; instantiateItem may replace these
     * fresh instances with ones the fragment manager restored, so onActivityResult always calls
     * the fragment that is actually attached.
     */
    public MachineListFragment allFragment = MachineListFragment.Companion.newInstance(0);
    public MachineManageFragment unbindFragment = MachineManageFragment.Companion.newInstance(1);
    public MachineManageFragment unActFragment = MachineManageFragment.Companion.newInstance(2);
    public MachineManageFragment actFragment = MachineManageFragment.Companion.newInstance(3);

    /**
     * setContentView must run before initViews, because every getCachedView call there resolves
     * its id against this layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helper_activity_machine_manage);
        initNavigationBar(true, "员工机具");

        initViews();
    }

    /**
     * Wires the listeners first and then sets the adapter. Tab 0 is coloured by hand because
     * setting an adapter does not fire onPageSelected for the first page.
     */
    public final void initViews() {
        initListeners();
        // 是否展示认证管理入口
        if (SpUtils.getInt("AUDIT_FLAG", 0) == 0) {
            ((LinearLayout) getCachedView(R.id.llAuthManage)).setVisibility(View.GONE);
        } else {
            ((LinearLayout) getCachedView(R.id.llAuthManage)).setVisibility(View.VISIBLE);
        }

        ((AppBarLayout) getCachedView(R.id.appbar)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // An offset of 0 means the app bar is fully expanded, so the bar goes back to its
                // gradient look.
                if (verticalOffset == 0) {
                    setTopBarTransparent(false);
                } else {
                    // Offsets are zero or negative. With a total scroll range of 300, an offset of
                    // -300 gives 300 >= 300, so the bar is fully collapsed and switches to the
                    // white style. An offset of -120 stays on the gradient style.
                    if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                        setTopBarTransparent(true);
                    } else {
                        setTopBarTransparent(false);
                    }
                }
            }
        });

        // setupViewPager appends to fragmentList, so calling initViews a second time would add a
        // duplicate set of pages.
        setupViewPager();
        applyTabTextColors(0);
    }

    /**
     * All five header rows share this activity's onClick. Page changes, whether from a swipe or
     * from setCurrentItem, repaint the tab header through onPageSelected.
     */
    public final void initListeners() {
        ((LinearLayout) getCachedView(R.id.llAll)).setOnClickListener(this);
        ((LinearLayout) getCachedView(R.id.llUnBind)).setOnClickListener(this);
        ((LinearLayout) getCachedView(R.id.llUnAct)).setOnClickListener(this);
        ((LinearLayout) getCachedView(R.id.llAct)).setOnClickListener(this);
        ((LinearLayout) getCachedView(R.id.llAuthManage)).setOnClickListener(this);

        ((ViewPager) getCachedView(R.id.vp)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // Fires for both swipes and programmatic setCurrentItem calls, so the tab colours
                // have one source of truth.
                applyTabTextColors(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

    }

    /**
     * The list is filled before setAdapter because getCount reads its size as soon as the adapter
     * is attached.
     */
    public final void setupViewPager() {
        fragmentList.add(allFragment);
        fragmentList.add(unbindFragment);
        fragmentList.add(unActFragment);
        fragmentList.add(actFragment);
        ((ViewPager) getCachedView(R.id.vp)).setAdapter(new MachineFragmentAdapter());
        // 设置ViewPager预加载三个页面
        ((ViewPager) getCachedView(R.id.vp)).setOffscreenPageLimit(3);
    }

    /**
     * Sets the selected tab's count and label to the theme colour. The other three tabs return to
     * the default count colour and the lighter label colour.
     */
    public final void applyTabTextColors(int position) {
        switch (position) {
            case 0:
                // 选中 全部
                ((TextView) getCachedView(R.id.tvAllNum)).setTextColor(ContextCompat.getColor(this, R.color.common_theme_color));
                ((TextView) getCachedView(R.id.tvAllTxt)).setTextColor(ContextCompat.getColor(this, R.color.common_theme_color));
                // 默认 未绑定
                ((TextView) getCachedView(R.id.tvUnbindNum)).setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color));
                ((TextView) getCachedView(R.id.tvUnbindTxt)).setTextColor(ContextCompat.getColor(this, R.color.custom_light_txt_color));
                // 默认 未激活
                ((TextView) getCachedView(R.id.tvUnActNum)).setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color));
                ((TextView) getCachedView(R.id.tvUnActTxt)).setTextColor(ContextCompat.getColor(this, R.color.custom_light_txt_color));
                // 默认 已激活
                ((TextView) getCachedView(R.id.tvActNum)).setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color));
                ((TextView) getCachedView(R.id.tvActTxt)).setTextColor(ContextCompat.getColor(this, R.color.custom_light_txt_color));
                break;
            case 1:
                // 选中 未绑定
                ((TextView) getCachedView(R.id.tvUnbindNum)).setTextColor(ContextCompat.getColor(this, R.color.common_theme_color));
                ((TextView) getCachedView(R.id.tvUnbindTxt)).setTextColor(ContextCompat.getColor(this, R.color.common_theme_color));
                // 默认 全部
                ((TextView) getCachedView(R.id.tvAllNum)).setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color));
                ((TextView) getCachedView(R.id.tvAllTxt)).setTextColor(ContextCompat.getColor(this, R.color.custom_light_txt_color));
                // 默认 未激活
                ((TextView) getCachedView(R.id.tvUnActNum)).setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color));
                ((TextView) getCachedView(R.id.tvUnActTxt)).setTextColor(ContextCompat.getColor(this, R.color.custom_light_txt_color));
                // 默认 已激活
                ((TextView) getCachedView(R.id.tvActNum)).setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color));
                ((TextView) getCachedView(R.id.tvActTxt)).setTextColor(ContextCompat.getColor(this, R.color.custom_light_txt_color));
                break;
            case 2:
                // 选中 未激活
                ((TextView) getCachedView(R.id.tvUnActNum)).setTextColor(ContextCompat.getColor(this, R.color.common_theme_color));
                ((TextView) getCachedView(R.id.tvUnActTxt)).setTextColor(ContextCompat.getColor(this, R.color.common_theme_color));
                // 默认 全部
                ((TextView) getCachedView(R.id.tvAllNum)).setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color));
                ((TextView) getCachedView(R.id.tvAllTxt)).setTextColor(ContextCompat.getColor(this, R.color.custom_light_txt_color));
                // 默认 未绑定
                ((TextView) getCachedView(R.id.tvUnbindNum)).setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color));
                ((TextView) getCachedView(R.id.tvUnbindTxt)).setTextColor(ContextCompat.getColor(this, R.color.custom_light_txt_color));
                // 默认 已激活
                ((TextView) getCachedView(R.id.tvActNum)).setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color));
                ((TextView) getCachedView(R.id.tvActTxt)).setTextColor(ContextCompat.getColor(this, R.color.custom_light_txt_color));
                break;
            case 3:
                // 选中 已激活
                ((TextView) getCachedView(R.id.tvActNum)).setTextColor(ContextCompat.getColor(this, R.color.common_theme_color));
                ((TextView) getCachedView(R.id.tvActTxt)).setTextColor(ContextCompat.getColor(this, R.color.common_theme_color));
                // 默认 全部
                ((TextView) getCachedView(R.id.tvAllNum)).setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color));
                ((TextView) getCachedView(R.id.tvAllTxt)).setTextColor(ContextCompat.getColor(this, R.color.custom_light_txt_color));
                // 默认 未绑定
                ((TextView) getCachedView(R.id.tvUnbindNum)).setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color));
                ((TextView) getCachedView(R.id.tvUnbindTxt)).setTextColor(ContextCompat.getColor(this, R.color.custom_light_txt_color));
                // 默认 未激活
                ((TextView) getCachedView(R.id.tvUnActNum)).setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color));
                ((TextView) getCachedView(R.id.tvUnActTxt)).setTextColor(ContextCompat.getColor(this, R.color.custom_light_txt_color));
                break;
            // Any position outside 0 to 3 leaves every tab colour unchanged.
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // A null view yields a null id and the method returns early. Otherwise the view id is
        // compared with each header id in turn.
        Integer id = view != null ? view.getId() : null;
        if (id == null) {
            return;
        }
        if (id == R.id.llAll) {
            ((ViewPager) getCachedView(R.id.vp)).setCurrentItem(0);
        } else if (id == R.id.llUnBind) {
            ((ViewPager) getCachedView(R.id.vp)).setCurrentItem(1);
        } else if (id == R.id.llUnAct) {
            ((ViewPager) getCachedView(R.id.vp)).setCurrentItem(2);
        } else if (id == R.id.llAct) {
            ((ViewPager) getCachedView(R.id.vp)).setCurrentItem(3);
        } else if (id == R.id.llAuthManage) {
            // Opens the routed staff machine page and passes the Staff role as a serializable
            // extra. No result is requested, so onActivityResult does not hear from it.
            ARouter.getInstance()
                    .build("/helper/staffMachine")
                    .withSerializable("role", Role.Staff).navigation();
        }
    }

    /**
     * Only RESULT_OK results are handled. Request codes 1000 to 1003 map to pages 0 to 3, and any
     * other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // A missing intent, a missing HmsScan extra or a null showResult all leave scanResult
            // as the empty string. The matching fragment is still called with that value.
            HmsScan scan = data != null ? data.getParcelableExtra("SCAN_RESULT") : null;
            String scanResult = "";
            if (scan != null && scan.showResult != null) {
                scanResult = scan.showResult;
            }

            if (requestCode == 1000) {
                // The first page is a MachineListFragment and exposes applySearch. The other three
                // pages are MachineManageFragment instances and take searchByText instead.
                allFragment.applySearch(scanResult);
            }
            if (requestCode == 1001) {
                unbindFragment.searchByText(scanResult);
            }
            if (requestCode == 1002) {
                unActFragment.searchByText(scanResult);
            }
            if (requestCode == 1003) {
                actFragment.searchByText(scanResult);
            }
        }
    }

    /**
     * Writes the four counts into the number views of the tab header, in tab order. Each int is
     * shown as its decimal string.
     */
    public final void showTabCounts(int allCount, int unbindCount, int unActCount, int actCount) {
        ((TextView) getCachedView(R.id.tvAllNum)).setText(String.valueOf(allCount));
        ((TextView) getCachedView(R.id.tvUnbindNum)).setText(String.valueOf(unbindCount));
        ((TextView) getCachedView(R.id.tvUnActNum)).setText(String.valueOf(unActCount));
        ((TextView) getCachedView(R.id.tvActNum)).setText(String.valueOf(actCount));
    }

    /**
     * A true argument gives the collapsed style: a solid white bar, a dark back arrow and title,
     * and the vBg view shown. A false argument gives the expanded style: a red gradient, a white
     * arrow and title, and vBg hidden.
     */
    public final void setTopBarTransparent(boolean transparent) {
        // The arrow drawable is loaded again on every call and tinted before it is set, so each
        // style applies its own tint to the back icon.
        Drawable drawable = getDrawable(R.drawable.common_ic_left_arrow);

        if (transparent) {
            ((HcLinearLayout) getCachedView(R.id.llBarBg)).setSolidColor(ContextCompat.getColor(this, R.color.common_bg_white));
            ((HcLinearLayout) getCachedView(R.id.llBarBg)).setStartColor(Color.WHITE);
            ((HcLinearLayout) getCachedView(R.id.llBarBg)).setEndColor(Color.WHITE);
            ((HcLinearLayout) getCachedView(R.id.llBarBg)).refresh();
            // setTint is skipped when the drawable is null. The image view is still given that
            // value.
            if (drawable != null) {
                drawable.setTint(ContextCompat.getColor(this, R.color.custom_txt_color));
            }
            ((ImageView) getCachedView(R.id.iv_back)).setImageDrawable(drawable);
            ((TextView) getCachedView(R.id.tv_title)).setTextColor(ContextCompat.getColor(this, R.color.custom_txt_color));
            setImmersionTransparent(true);
            getCachedView(R.id.vBg).setVisibility(View.VISIBLE);
        } else {
            ((HcLinearLayout) getCachedView(R.id.llBarBg)).setSolidColor(0);
            ((HcLinearLayout) getCachedView(R.id.llBarBg)).setStartColor(ContextCompat.getColor(this, R.color.common_start_red_color));
            ((HcLinearLayout) getCachedView(R.id.llBarBg)).setEndColor(ContextCompat.getColor(this, R.color.common_end_red_color));
            ((HcLinearLayout) getCachedView(R.id.llBarBg)).refresh();
            if (drawable != null) {
                drawable.setTint(ContextCompat.getColor(this, R.color.common_bg_white));
            }
            ((ImageView) getCachedView(R.id.iv_back)).setImageDrawable(drawable);
            ((TextView) getCachedView(R.id.tv_title)).setTextColor(ContextCompat.getColor(this, R.color.common_bg_white));
            setImmersionTransparent(false);
            getCachedView(R.id.vBg).setVisibility(View.GONE);
        }
    }

    /**
     * Serves pages from fragmentList through the activity's support fragment manager. It reads the
     * outer list and fields directly, so it only works as an inner class of this activity.
     */
    public final class MachineFragmentAdapter extends FragmentPagerAdapter {
        public MachineFragmentAdapter() {
            super(MachineManageActivity.this.getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int i) {
            // The index comes from the ViewPager and ranges from 0 to getCount() - 1, which keeps
            // the list lookup in bounds.
            return fragmentList.get(i);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass first looks for a fragment the manager already holds for this
            // position. Only when it finds none does it fall back to getItem.
            Object item = super.instantiateItem(container, position);
            // Pages restored by the fragment manager replace the fresh instances, so the fields
            // and list point at the fragments actually shown.
            if (position == 0) {
                allFragment = (MachineListFragment) item;
            } else if (position == 1) {
                unbindFragment = (MachineManageFragment) item;
            } else if (position == 2) {
                unActFragment = (MachineManageFragment) item;
            } else if (position == 3) {
                actFragment = (MachineManageFragment) item;
            }
            // Replacing the list entry keeps getItem and the fields in agreement with the fragment
            // that is attached at this position.
            fragmentList.set(position, (Fragment) item);
            return item;
        }
    }

    /**
     * Maps view ids to views found once, so repeated header and toolbar updates skip findViewById.
     * It stays null until the first getCachedView call.
     */
    public HashMap<Integer, View> viewCache;

    /**
     * Called only after setContentView, because the first lookup for each id goes through
     * findViewById on the current layout.
     */
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(Integer.valueOf(i));
        // The result of findViewById is stored even when it is null. That id is then looked up
        // again on each later call until a view is found.
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
