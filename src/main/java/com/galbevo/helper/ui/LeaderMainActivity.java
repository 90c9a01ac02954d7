/*
 * Builds the leader home screen. onCreate sets the layout and title bar, then initData binds
 * clicks, sizes the status bar spacer, requests trade statistics and loads static resources for
 * the banner. A successful statistics response is drawn by showPerformance, and the carousel list
 * feeds setBannerImages. onClick maps tapped view ids to router paths. Views are fetched through
 * findCachedView, which keeps each found view in a per-activity map.
 */
package com.galbevo.helper.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.support.BannerImageLoader;
import app.base.BaseActivity;
import app.base.Presenter;
import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.util.misc.CommonUtils;
import app.util.misc.DensityUtils;
import app.util.misc.RxHelper;
import helper.home.StaticResourceHolder;
import helper.home.StaticResourceLoader;
import app.helper.network.ApiClient;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.widget.HcLinearLayout;
import com.galbevo.commonbase.widget.HcRelativeLayout;
import com.galbevo.commonbusiness.entity.Role;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.helper.R;
import com.galbevo.helper.entity.HelperStaticResources;
import com.galbevo.helper.entity.HomePerformanceData;
import com.youth.banner.Banner;

import io.reactivex.Observable;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;

public final class LeaderMainActivity extends BaseActivity<Presenter> implements View.OnClickListener {
    /**
     * The same list drives both the images and the click listener, so banner index i always opens
     * the bean the loader drew at i; the carousel turns every 5000 ms.
     */
    public final void setBannerImages(List<StaticResources.StaticCommonBean> banners) {
        ((Banner) findCachedView(R.id.banner))
                .setImages(banners)
                .setImageLoader(new BannerImageLoader())
                .setDelayTime(5000)
                .setOnBannerListener(new BannerClickListener(banners))
                .start();
    }

    public final void loadPerformance() {
        Observable request;
        // The statistics call sends only the shared common parameters; RxHelper.subscribe receives
        // this activity along with the observer that handles the response.
        request = ApiClient.getApi().getTradeStatistics(RequestBodyUtil.commonParams());
        Intrinsics.checkNotNullExpressionValue(request, "HelperNetwork.getHelperA…questHelp.commonParams())");
        RxHelper.subscribe(request, this, new ResponseObserver<ResponseInfo<HomePerformanceData>>() {
            @Override
            public void onNext(ResponseInfo<HomePerformanceData> t) {
                Intrinsics.checkNotNullParameter(t, "t");
                // Failed results are ignored, so the figures keep whatever the layout already
                // shows until a later successful load.
                if (t.isSuccessResult()) {
                    final LeaderMainActivity leaderMainActivity = LeaderMainActivity.this;
                    HomePerformanceData data = t.getData();
                    Intrinsics.checkNotNullExpressionValue(data, "t.data");
                    leaderMainActivity.showPerformance(data);
                }
            }
        });
    }

    public final void initData() {
        bindClickListeners();
        // The vStatusBar spacer is given the status bar height; the layout params object is edited
        // in place while still in onCreate, before the first layout pass reads it.
        int statusBarHeight = DensityUtils.getStatusBarHeight();
        View vStatusBar = findCachedView(R.id.vStatusBar);
        ViewGroup.LayoutParams layoutParams = vStatusBar.getLayoutParams();
        layoutParams.height = statusBarHeight;
        loadPerformance();
        // The banner is only configured and started when the holder carries helper resources; a
        // null result leaves it unstarted.
        StaticResourceLoader.loadResources(new StaticResourceLoader.Callback() {
            @Override
            public final void onLoaded(StaticResourceHolder holder) {
                HelperStaticResources resources = holder.getHelperResources();
                if (resources != null) {
                    LeaderMainActivity leaderMainActivity = LeaderMainActivity.this;
                    List<StaticResources.StaticCommonBean> homePageCarouselList = resources.getHomePageCarouselList();
                    Intrinsics.checkNotNullExpressionValue(homePageCarouselList, "res.homePageCarouselList");
                    leaderMainActivity.setBannerImages(homePageCarouselList);
                }
            }
        });
    }

    /**
     * Registers this activity as the click listener for llChart, llPerformance, llTradeNum,
     * llNewMerchant and llMerchant.
     */
    public final void bindClickListeners() {
        LinearLayout llChart = (LinearLayout) findCachedView(R.id.llChart);
        llChart.setOnClickListener(this);
        RelativeLayout llPerformance = (RelativeLayout) findCachedView(R.id.llPerformance);
        llPerformance.setOnClickListener(this);
        HcLinearLayout llTradeNum = (HcLinearLayout) findCachedView(R.id.llTradeNum);
        llTradeNum.setOnClickListener(this);
        HcRelativeLayout llNewMerchant = (HcRelativeLayout) findCachedView(R.id.llNewMerchant);
        llNewMerchant.setOnClickListener(this);
        LinearLayout llMerchant = (LinearLayout) findCachedView(R.id.llMerchant);
        llMerchant.setOnClickListener(this);
    }

    /**
     * Fills the four statistic fields: the three amounts go through
     * CommonUtils.formatCentsGrouped, and the team merchant count gets a plus sign, so 12 shows as
     * +12.
     */
    public final void showPerformance(HomePerformanceData bean) {
        Intrinsics.checkNotNullParameter(bean, "bean");
        TextView tvTradeAmt = (TextView) findCachedView(R.id.tvTradeAmt);
        tvTradeAmt.setText(CommonUtils.formatCentsGrouped(bean.getTradeAmt()));
        TextView tvCardAmt = (TextView) findCachedView(R.id.tvCardAmt);
        tvCardAmt.setText(CommonUtils.formatCentsGrouped(bean.getCardAmt()));
        TextView tvPaymentAmt = (TextView) findCachedView(R.id.tvPaymentAmt);
        tvPaymentAmt.setText(CommonUtils.formatCentsGrouped(bean.getPaymentAmt()));
        TextView tvTeamDevMerNum = (TextView) findCachedView(R.id.tvTeamDevMerNum);
        tvTeamDevMerNum.setText('+' + String.valueOf(bean.getTeamDevMerNum()));
    }

    /**
     * Each branch opens one router path; staffMachine, myMerchant and trendChart also carry
     * Role.Leader under the "role" key, and llPerformance and llTradeNum lead to the same page.
     * Ids matching no branch do nothing.
     */
    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        int id = v.getId();
        if (id == R.id.llAddStaff) {
            ARouter.getInstance().build("/helper/openStaff").navigation();
        } else if (id == R.id.llMyStaff) {
            ARouter.getInstance().build("/helper/myStaff").navigation();
        } else if (id == R.id.llMachine) {
            Postcard postcard = ARouter.getInstance().build("/helper/staffMachine");
            postcard.withSerializable("role", Role.Leader);
            postcard.navigation();
        } else if (id == R.id.llMerchant) {
            Postcard postcard = ARouter.getInstance().build("/helper/myMerchant");
            postcard.withSerializable("role", Role.Leader);
            postcard.navigation();
        } else if (id == R.id.llChart) {
            Postcard postcard = ARouter.getInstance().build("/helper/trendChart");
            postcard.withSerializable("role", Role.Leader);
            postcard.navigation();
        } else if (id == R.id.llPerformance || id == R.id.llTradeNum) {
            ARouter.getInstance().build("/helper/leaderPerformance").navigation();
        } else if (id == R.id.llNewMerchant) {
            ARouter.getInstance().build("/helper/leaderMerchant").navigation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helper_activity_leader_main);
        setImmersionTransparent(false);
        initNavigationBar(true, "员工管理");
        initData();
    }

    /**
     * Maps view ids to views already found; created on the first lookup.
     */
    public HashMap _$_findViewCache;

    /**
     * Returns the cached view or finds and stores it; a missing view is stored as null and
     * searched for again on the next call.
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
