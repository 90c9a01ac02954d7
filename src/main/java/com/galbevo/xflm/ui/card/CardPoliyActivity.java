/*
 * Shows the card-policy screen: a banner carousel and share link from static resources, plus a
 * list of card policies fetched in one request. init reads the buddy number under key BUDDY_NO,
 * sets up the list, then starts both loads. The loads finish independently, and the
 * static-resource callback fills bannerList and shareUrl. onClick builds the share link from
 * shareUrl and the buddy number, or opens RecommendActivity.
 */
package com.galbevo.xflm.ui.card;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbase.widget.FullyLinearLayoutManager;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.xflm.R;
import com.galbevo.xflm.adapter.CardPoliyAdapter;
import com.galbevo.xflm.entity.BankCardPoliyBean;
import com.youth.banner.Banner;

import app.base.BaseActivity;
import app.common.support.StaticResourceHolder;
import app.common.support.StaticResourceLoader;
import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.home.ui.BannerImageLoader;
import app.home.ui.ShareRouter;
import app.net.NetWork;
import app.util.misc.SpUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 办卡政策
 */

public final class CardPoliyActivity extends BaseActivity<app.base.Presenter> {


    /**
     * Read in init and appended as user_code to the share link.
     */
    private String mBuddyNo;
    /**
     * Starts empty and is replaced once static resources load. If the bean or its value is
     * missing, it stays empty.
     */
    private String shareUrl = "";
    private List<? extends StaticResources.StaticCommonBean> bannerList;

    private CardPoliyAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558437);
        setImmersionBarColor(2131100178, true);
        initNavigationBar(true, "办卡政策");

        init();
    }

    public void init() {
        mBuddyNo = SpUtils.getString("BUDDY_NO");

        adapter = new CardPoliyAdapter();

        RecyclerView rvlist = (RecyclerView) findViewById(R.id.rvlist);
        rvlist.setLayoutManager(new FullyLinearLayoutManager(this));
        rvlist.setAdapter(adapter);
        // Nested scrolling is turned off, so the list does not scroll on its own.
        rvlist.setNestedScrollingEnabled(false);

        StaticResourceLoader.loadStaticResources(new StaticResourceLoader.StaticResourceCallback() {
            @Override
            public void onResourcesLoaded(StaticResourceHolder holder) {

                StaticResources staticResources = holder.getResources();
                // A null resources object gives a null list, which is passed to the banner as it
                // is.
                bannerList = staticResources != null ? staticResources.getCardPolicyCarousList() : null;
                bindBanner(bannerList);

                //推荐办卡
                StaticResources.StaticCommonBean shareUrlBean = holder.getCardRecUrl();
                String svalue = shareUrlBean != null ? shareUrlBean.getSvalue() : null;
                shareUrl = svalue != null ? svalue : "";
            }
        });

        //信用卡政策
        loadCardPolicies();
    }


    /**
     * Sets the carousel images, switches them every 5000 ms, and attaches a BannerClickListener
     * over the same list, so each click position indexes into the list that was displayed.
     */
    public void bindBanner(List<? extends StaticResources.StaticCommonBean> bannerList) {
        ((Banner) findViewById(R.id.banner)).setImages(bannerList)
                .setImageLoader(new BannerImageLoader())
                .setDelayTime(5000)
                .setOnBannerListener(new BannerClickListener(bannerList))
                .start();
    }

    public void loadCardPolicies() {
        // Asks for page 1 with a size of 100 in one call. No further pages are requested, so at
        // most 100 policies are shown.
        int pageSize = 100;
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", 1);
        map.put("pageSize", pageSize);
        NetWork.getApi().getCardConfigList(RequestBodyUtil.mapToRawBody(map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLife())
                .subscribe(new ResponseObserver<ResponseInfo<PagingBean<BankCardPoliyBean>>>() {
                    @Override
                    public void onNext(ResponseInfo<PagingBean<BankCardPoliyBean>> t) {
                        // Only a success result replaces the adapter's data; failures and errors
                        // leave the list as it was.
                        if (t.isSuccessResult()) {
                            adapter.setNewData(t.getData().getDatas());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                // Example: a shareUrl of "u?a=1" and a buddy number of 42 give
                // "u?a=1&user_code=42".
                String cardUrl = shareUrl + "&user_code=" + mBuddyNo;
                ShareRouter.Companion.openShareWeb(cardUrl);
                break;
            case R.id.iv_rec_card://推荐办卡
                startActivity(AnkoInternals.createIntent(this, RecommendActivity.class, new Pair[0]));
                break;
        }
    }
}
