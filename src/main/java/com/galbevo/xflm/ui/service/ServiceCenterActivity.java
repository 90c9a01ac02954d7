/*
 * Shows a help center: it fetches help categories from the network, builds one problem-list
 * fragment and one tab title per category, and pages them in a ViewPager tied to a sliding tab
 * strip. onCreate calls init, which starts the request, prepares the call dialog and creates the
 * pager adapter. The response later fills the shared fragments and questionTitles lists and
 * attaches the adapter. The adapter reads those two lists by position, so they must grow in step.
 * A click handler opens search or the call dialog.
 */
package com.galbevo.xflm.ui.service;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.xflm.R;
import com.galbevo.helper.entity.HelpBean;
import com.umeng.analytics.MobclickAgent;

import androidx.fragment.app.FragmentPagerAdapter;

import app.base.BaseActivity;
import app.base.Presenter;
import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.share.popup.TipDialog;
import app.util.misc.CommonUtils;
import app.net.NetWork;
import problem.ProblemListFragment;
import io.reactivex.android.schedulers.AndroidSchedulers;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import org.jetbrains.anko.internals.AnkoInternals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import io.reactivex.schedulers.Schedulers;

public final class ServiceCenterActivity extends BaseActivity<Presenter> {
    /**
     * Created in init before any response arrives, but attached to the pager only in
     * populateHelpPager.
     */
    public HelpPagerAdapter adapter;
    public TipDialog callPhonePopup;
    public HashMap viewCache;
    /**
     * Tab titles, kept index-aligned with fragments: entry i titles the page built from entry i of
     * fragments.
     */
    public List<String> questionTitles = new ArrayList<>();
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * The loading indicator is hidden on both success and error, and only a result whose
     * isSuccessResult is true reaches populateHelpPager.
     */
    public final void loadHelpData() {
        showLoading();
        NetWork.getApi()
                .getHelpList(RequestBodyUtil.commonParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<HelpBean>>() {
                    @Override
                    public void onNext(ResponseInfo<HelpBean> t) {
                        hideLoading();
                        if (t.isSuccessResult()) {
                            populateHelpPager(t.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                    }
                });
    }

    /**
     * Builds the call dialog once. A single listener serves both buttons by view id: cancel
     * dismisses the dialog and confirm dials the number shown in its text.
     */
    public final void initCallPopup() {
        TipDialog tipMsgPopup = new TipDialog(getContext());
        this.callPhonePopup = tipMsgPopup;
        tipMsgPopup.setContentGravity(Gravity.CENTER);
        TipMsgBean tipMsgBean = new TipMsgBean();
        tipMsgBean.setTipContent("客服电话:4000000000");
        tipMsgBean.setTipSure("拨打");
        this.callPhonePopup.setTipMsgBean(tipMsgBean);
        this.callPhonePopup.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                int id = v.getId();
                if (id == R.id.ll_cancel) {
                    callPhonePopup.dismiss();
                } else if (id == R.id.ll_sure) {
                    CommonUtils.dialPhone("4000000000", ServiceCenterActivity.this);
                }
            }
        });
    }

    /**
     * Appends one fragment, keyed by the entry's type, and one title, its name, for each help
     * entry. It then attaches the adapter and links the tab strip to the pager, so the tabs are
     * built from the now-filled lists.
     */
    public final void populateHelpPager(HelpBean bean) {
        List<String> list;
        List<HelpBean.HelpListBean> helpList = bean.getHelpList();
        ArrayList added = new ArrayList(CollectionsKt.collectionSizeOrDefault(helpList, 10));
        int index = 0;
        for (Object item : helpList) {
            int nextIndex = index + 1;
            // index counts entries, and the else branch is reached only if the int counter
            // overflows past Integer.MAX_VALUE.
            if (index >= 0) {
                HelpBean.HelpListBean helpListBean = (HelpBean.HelpListBean) item;
                fragments.add(ProblemListFragment.Factory.newInstance(helpListBean.getQType()));
                list = questionTitles;
                String qName = helpListBean.getQName();
                Boolean wasAdded = Boolean.valueOf(list.add(qName));
                added.add(wasAdded);
                index = nextIndex;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        // The adapter is set only after both lists are filled, so getCount reports every category.
        // For example, three entries give three pages and three tabs.
        ViewPager viewPager = (ViewPager) findViewCached(R.id.vp);
        viewPager.setAdapter(this.adapter);
        ((SlidingTabLayout) findViewCached(R.id.tab)).setViewPager((ViewPager) findViewCached(R.id.vp));
    }

    /**
     * loadHelpData runs first, but its result is delivered through the main-thread scheduler. So
     * onNext cannot run until this method returns and the adapter below exists.
     */
    public final void init() {
        loadHelpData();
        initCallPopup();
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        this.adapter = new HelpPagerAdapter(supportFragmentManager);
        ViewPager viewPager = (ViewPager) findViewCached(R.id.vp);
        // Keeps up to three pages on each side of the current one in memory.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * Dispatches on the clicked view's id: tv_right opens SearchProblemActivity and
     * iv_contract_phone shows the dialog built in initCallPopup.
     */
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_right) {
            startActivity(AnkoInternals.createIntent(this, SearchProblemActivity.class, new Pair[0]));
        } else if (id == R.id.iv_contract_phone) {
            this.callPhonePopup.showPopupWindow();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558489);
        initNavigationBar(true, "服务中心");
        MobclickAgent.onEvent(this, "HomeIconClick", "服务中心");
        setImmersionBarColor(2131100178, true);
        // init runs after setContentView, so the pager lookups inside it find the inflated views.
        init();
    }

    // Looks a view up once and keeps it in the cache by id.
    public View findViewCached(int id) {
        // The map is created lazily on the first lookup. A null from findViewById is stored as
        // well, and it is looked up again next time because null counts as a miss.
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
     * Serves pages straight from the activity's fragments and questionTitles lists, so its count
     * and titles follow whatever those lists hold when the pager asks.
     */
    public final class HelpPagerAdapter extends FragmentPagerAdapter {
        public HelpPagerAdapter(FragmentManager fm) {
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
            return questionTitles.get(position);
        }
    }

}
