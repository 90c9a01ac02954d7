/*
 * Handles banner clicks by looking up the clicked entry in the list given at construction and
 * passing it to SkipNavigator.navigate.
 */
package com.galbevo.xflm.ui.card;

import com.galbevo.commonbusiness.entity.StaticResources;
import com.youth.banner.listener.OnBannerListener;

import app.common.support.SkipNavigator;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class BannerClickListener implements OnBannerListener {

    private final List bannerList;

    public BannerClickListener(List bannerList) {
        this.bannerList = bannerList;
    }

    @Override
    public final void OnBannerClick(int p) {
        // p is the clicked banner position. Each list item is cast to StaticCommonBean, so the
        // list must hold only that type.
        StaticResources.StaticCommonBean bean = bannerList != null ? (StaticResources.StaticCommonBean)bannerList.get(p) : null;
        Intrinsics.checkNotNull(bean);
        SkipNavigator.navigate(bean);
    }

}
