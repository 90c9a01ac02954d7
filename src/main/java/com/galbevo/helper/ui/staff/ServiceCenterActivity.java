/*
 * Shows the staff help center: a tabbed pager of problem lists loaded from the server, plus search
 * and customer-service call entries. init starts the help-list request, builds the call dialog and
 * the pager adapter. When a successful response arrives, setHelpData fills the parallel fragment
 * and title lists, attaches the adapter and links the tab strip. The inner adapter reads both
 * lists from the activity by position.
 */
package com.galbevo.helper.ui.staff;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.entity.TipMsgBean;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.HelpBean;
import com.umeng.analytics.MobclickAgent;

import androidx.fragment.app.FragmentPagerAdapter;

import app.net.RequestBodyUtil;
import app.net.ResponseMapper;
import app.net.ResponseObserver;
import app.base.BaseActivity;
import app.base.Presenter;
import app.util.misc.CommonUtils;
import app.share.popup.TipDialog;
import app.helper.network.ApiClient;
import app.helper.home.ProblemListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.jetbrains.anko.internals.AnkoInternals;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class ServiceCenterActivity extends BaseActivity<Presenter> {
    /**
     * Built in initCallPhonePopup and shown when flKefu is tapped; confirming calls
     * CommonUtils.dialPhone.
     */
    public TipDialog mCallPhoneMsgTipPopup;

    /**
     * Created in init but attached to the pager only in setHelpData, once data has arrived.
     */
    public HelpPagerAdapter mAdapter;
    public HashMap viewCache;
    //标题
    public List<String> mQuestionTitles = new ArrayList<>();
    /**
     * Filled together with mQuestionTitles in setHelpData and read by the same index in
     * HelpPagerAdapter, so both lists must keep the same length and order.
     */
    public final ArrayList<Fragment> mFragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helper_activity_service_center);
        initNavigationBar(true, "");
        // Records the HomeIconClick analytics event each time the activity is created.
        MobclickAgent.onEvent(this, "HomeIconClick", "");
        setImmersionBarColor(R.color.white, true);
        init();
    }

    public final void init() {
        // The request starts before mAdapter is assigned, but its result is delivered through the
        // main-thread scheduler after init returns, so setHelpData finds the adapter set.
        loadHelpData();//加载标题
        initCallPhonePopup();
        mAdapter = new HelpPagerAdapter(getSupportFragmentManager());
        ViewPager viewPager = (ViewPager) findCachedView(R.id.vp);
        // Keeps up to three pages on each side of the current one alive, instead of the default of
        // one.
        viewPager.setOffscreenPageLimit(3);
    }

    public final void loadHelpData() {
        showLoading();
        // The request runs on the io scheduler, results come back on the main thread, bindToLife
        // ties the stream to the activity lifecycle, and ResponseMapper transforms each response
        // before the observer sees it.
        ApiClient.getApi().getHelpList(RequestBodyUtil.commonParams()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(bindToLife()).map(new ResponseMapper<>())
                .subscribe(new ResponseObserver<ResponseInfo<HelpBean>>() {
                    @Override
                    public void onError(Throwable throwable) {
                        // Loading is hidden on failure too, so the indicator does not stay on
                        // screen.
                        hideLoading();
                    }

                    @Override
                    public void onNext(ResponseInfo<HelpBean> t) {
                        hideLoading();
                        // Only a successful result fills the pager; otherwise it keeps no adapter
                        // and no tabs appear.
                        if (t.isSuccessResult()) {
                            setHelpData(t.getData());
                        }
                    }
                });
    }

    public final void initCallPhonePopup() {
        mCallPhoneMsgTipPopup = new TipDialog(getContext());
        mCallPhoneMsgTipPopup.setContentGravity(Gravity.CENTER);
        TipMsgBean tipMsgBean = new TipMsgBean();
        tipMsgBean.setTipContent("");
        tipMsgBean.setTipSure("");
        mCallPhoneMsgTipPopup.setTipMsgBean(tipMsgBean);
        mCallPhoneMsgTipPopup.setOnButtonClickListener(v -> {
            int id = v.getId();
            if (id == R.id.ll_sure) {
                CommonUtils.dialPhone("", ServiceCenterActivity.this);
            } else if (id == R.id.ll_cancel) {
                mCallPhoneMsgTipPopup.dismiss();
            }
        });
    }

    public final void setHelpData(final HelpBean helpBean) {
        // Each list item adds one fragment, created from its qType, and one title at the same
        // index; for example, three items give a count of 3 with titles at positions 0 to 2. The
        // lists are appended to, not replaced.
        Iterator<HelpBean.HelpListBean> iterator = helpBean.getHelpList().iterator();
        while (iterator.hasNext()) {
            HelpBean.HelpListBean bean = iterator.next();
            mFragments.add(ProblemListFragment.Companion.create(bean.getQType()));
            mQuestionTitles.add(bean.getQName());
        }
        ViewPager viewPager = (ViewPager) findCachedView(R.id.vp);
        // The adapter is set before the tab layout is linked, because the tab layout builds its
        // tabs from the pager's adapter and titles.
        viewPager.setAdapter(mAdapter);
        ((SlidingTabLayout) findCachedView(R.id.tab)).setViewPager((ViewPager) findCachedView(R.id.vp));
    }

    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.hc_serach) {
            startActivity(AnkoInternals.createIntent(this, SearchProblemActivity.class, new kotlin.Pair[0]));
        } else if (id == R.id.flKefu) {
            mCallPhoneMsgTipPopup.showPopupWindow();
        }
    }

    /**
     * Reads both lists from the enclosing activity; the count comes from mFragments, so each
     * fragment position needs a matching title.
     */
    public final class HelpPagerAdapter extends FragmentPagerAdapter {

        public HelpPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the fragment manager holds no fragment for
            // that position yet.
            return mFragments.get(position);
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return mQuestionTitles.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    // Looks up views by id once and caches them
    public View findCachedView(int id) {
        // Same lazy id-to-view cache as the other screens, with the map created on the first
        // lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
