/*
 * Shows transfer records in two pager tabs titled by tabTitles, backed by a TransferRecordFragment
 * and a TransferSelfRecordFragment. init builds the fragment list, reusing instances the
 * FragmentManager restored, then wires PageAdapter, the tab strip and the search box. Text from
 * the keyboard search key, or from a camera scan started with request code 100 once CAMERA is
 * granted, is sent to every fragment through that fragment's own search method.
 */
package com.galbevo.helper.ui.machine.leader;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.base.BaseActivity;
import app.base.Presenter;
import helper.activity.modify.TransferSelfRecordFragment;
import helper.activity.modify.TransferRecordFragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.helper.R;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.tbruyelle.rxpermissions2.RxPermissions;

import androidx.fragment.app.FragmentPagerAdapter;

import io.reactivex.functions.Consumer;


import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class TransferRecordActivity extends BaseActivity<Presenter> {
    /**
     * Index i titles page i, so this list must keep the same length and order as fragments.
     */
    public final List<String> tabTitles = CollectionsKt.listOf(new String[]{"拨出记录", "回拨记录"});
    /**
     * Null until init runs; readers go through getFragments or check it, throwing the Kotlin
     * uninitialized-property exception otherwise.
     */
    public List<Fragment> fragments;
    public TransferRecordActivity.PageAdapter adapter;

    /**
     * Static accessor used by the inner classes; it throws instead of returning null when init has
     * not run.
     */
    public static final List getFragments(TransferRecordActivity activity) {
        List<Fragment> fragmentList = activity.fragments;
        if (fragmentList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFragmentSelves");
        }
        return fragmentList;
    }

    public static final List getTabTitles(TransferRecordActivity activity) {
        return activity.tabTitles;
    }

    /**
     * Requests CAMERA through RxPermissions and, when granted, starts the scan with request code
     * 100, the code onActivityResult waits for; a denial shows a long toast.
     */
    public final void startCameraScan() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request("android.permission.CAMERA").subscribe(new Consumer<Boolean>() {
            @Override
            public final void accept(Boolean granted) {
                Intrinsics.checkNotNullExpressionValue(granted, "granted");
                if (granted.booleanValue()) {
                    ScanUtil.startScan(TransferRecordActivity.this, 100, null);
                } else {
                    TransferRecordActivity.this.showLongToast("没有相机权限");
                }

            }
        });
    }

    public final void setupSearch() {
        EditText searchView = (EditText) findCachedView(R.id.etSearch);
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 软键盘搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Each fragment is matched by type: TransferRecordFragment gets searchRecords
                    // and TransferSelfRecordFragment gets search, both with the current box text,
                    // which may be empty.
                    List fragmentList = TransferRecordActivity.getFragments(TransferRecordActivity.this);
                    Collection results = new ArrayList(CollectionsKt.collectionSizeOrDefault(fragmentList, 10));
                    Iterator iterator = fragmentList.iterator();

                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        Fragment t = (Fragment) item;
                        if (t instanceof TransferRecordFragment) {
                            TransferRecordFragment outRecordFragment = (TransferRecordFragment) t;
                            EditText outSearchView = (EditText) findCachedView(R.id.etSearch);
                            Intrinsics.checkNotNullExpressionValue(outSearchView, "etSearch");
                            outRecordFragment.searchRecords(outSearchView.getText().toString());
                        }

                        TransferSelfRecordFragment inRecordFragment;
                        if (t instanceof TransferSelfRecordFragment) {
                            inRecordFragment = (TransferSelfRecordFragment) t;
                            EditText etSearch = (EditText) findCachedView(R.id.etSearch);
                            Intrinsics.checkNotNullExpressionValue(etSearch, "etSearch");
                            inRecordFragment.search(etSearch.getText().toString());
                        }

                        results.add(Unit.INSTANCE);
                    }
                }

                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs after the search.
                return false;
            }
        });
    }

    /**
     * Order matters: fragments first, then the adapter that reads them, then the pager and tab
     * strip, and setupSearch last since its handler walks the fragment list.
     */
    public final void init() {
        this.fragments = new ArrayList<>();
        List<Fragment> fragmentList = this.fragments;
        if (fragmentList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFragmentSelves");
        }

        // After recreation the FragmentManager already holds the earlier fragments; reusing them
        // keeps the list pointing at the instances the pager shows instead of new, unattached
        // copies.
        Fragment restoredOut = findRestoredFragment(TransferRecordFragment.class);
        fragmentList.add(restoredOut != null ? restoredOut : TransferRecordFragment.companion.newInstance(300));
        fragmentList = this.fragments;
        if (fragmentList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mFragmentSelves");
        }

        Fragment restoredIn = findRestoredFragment(TransferSelfRecordFragment.class);
        fragmentList.add(restoredIn != null ? restoredIn : TransferSelfRecordFragment.factory.newInstance(300));
        FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
        this.adapter = new TransferRecordActivity.PageAdapter(supportFragmentManager);
        ViewPager viewPager = (ViewPager) findCachedView(R.id.vp);
        Intrinsics.checkNotNullExpressionValue(viewPager, "vp");
        TransferRecordActivity.PageAdapter pageAdapter = this.adapter;
        if (pageAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        viewPager.setAdapter(pageAdapter);
        ((SlidingTabLayout) findCachedView(R.id.tab)).setViewPager((ViewPager) findCachedView(R.id.vp));
        ViewPager vp = (ViewPager) findCachedView(R.id.vp);
        // 设置三个Fragment优先加载
        Intrinsics.checkNotNullExpressionValue(vp, "vp");
        // With only two pages, a limit of 3 keeps both fragments alive whichever tab is shown.
        vp.setOffscreenPageLimit(3);
        this.setupSearch();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only scans started by startCameraScan are handled; a missing or non-HmsScan result
        // becomes an empty string.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            HmsScan scan = data != null ? data.getParcelableExtra("SCAN_RESULT") : null;
            String result;
            if (scan instanceof HmsScan) {
                result = scan.showResult;
                if (result == null) {
                    result = "";
                }
            } else {
                result = "";
            }

            ((EditText) findCachedView(R.id.etSearch)).setText(result);
            EditText searchView = (EditText) findCachedView(R.id.etSearch);
            Intrinsics.checkNotNull(result);

            // The cursor goes after the last scanned character; an empty result puts it at 0.
            searchView.setSelection(result.length());
            Iterable fragmentList = this.fragments;
            if (fragmentList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mFragmentSelves");
            }

            Collection results = (Collection) (new ArrayList(CollectionsKt.collectionSizeOrDefault(fragmentList, 10)));
            Iterator iterator = fragmentList.iterator();

            // Same dispatch as the search key: each fragment re-reads etSearch, which now holds
            // the scanned text.
            while (iterator.hasNext()) {
                Object item = iterator.next();
                Fragment t = (Fragment) item;
                if (t instanceof TransferRecordFragment) {
                    TransferRecordFragment outRecordFragment = (TransferRecordFragment) t;
                    EditText outSearchView = (EditText) this.findCachedView(R.id.etSearch);
                    Intrinsics.checkNotNullExpressionValue(outSearchView, "etSearch");
                    outRecordFragment.searchRecords(outSearchView.getText().toString());
                }

                TransferSelfRecordFragment inRecordFragment;
                if (t instanceof TransferSelfRecordFragment) {
                    inRecordFragment = (TransferSelfRecordFragment) t;
                    EditText inSearchView = (EditText) this.findCachedView(R.id.etSearch);
                    Intrinsics.checkNotNullExpressionValue(inSearchView, "etSearch");
                    inRecordFragment.search(inSearchView.getText().toString());
                }

                results.add(Unit.INSTANCE);
            }
        }

    }

    /**
     * Only the ivScan id starts a scan; other views do nothing.
     */
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        if (v.getId() == R.id.ivScan) {
            this.startCameraScan();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.helper_activity_transfer_self_record);
        this.initNavigationBar(true, "拨动记录");
        setImmersionBarColor(R.color.common_theme_color, false);
        this.init();
    }

    /**
     * Returns the first fragment in the FragmentManager that is an instance of type, or null,
     * including on a fresh start with no fragments.
     */
    private Fragment findRestoredFragment(Class<?> type) {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    public HashMap _$_findViewCache;

    /**
     * Caches found views by id; a null lookup is stored and retried on the next call.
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

    /**
     * Serves pages straight from the activity's fragment list and titles from tabTitles by the
     * same index, so both lists must be filled before the pager asks for them.
     */
    public final class PageAdapter extends FragmentPagerAdapter {
        @Override
        public Fragment getItem(int position) {
            return (Fragment) TransferRecordActivity.getFragments(TransferRecordActivity.this).get(position);
        }

        @Override
        public int getCount() {
            return TransferRecordActivity.getFragments(TransferRecordActivity.this).size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) TransferRecordActivity.getTabTitles(TransferRecordActivity.this).get(position);
        }

        /**
         * Uses the single-argument FragmentPagerAdapter constructor with the activity's support
         * FragmentManager.
         */
        public PageAdapter(FragmentManager fm) {
            super(fm);
            Intrinsics.checkNotNullParameter(fm, "fm");
        }
    }
}
