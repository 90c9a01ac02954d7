/*
 * Opens the destination of a tapped banner: the position indexes the list given to the
 * constructor, and that element, cast to StaticCommonBean, is handed to SkipNavigator.navigate.
 */
package com.galbevo.helper.ui;

import app.common.support.SkipNavigator;

import com.galbevo.commonbusiness.entity.StaticResources;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

/**
 * 轮播点击处理
 */
public final class BannerClickListener implements OnBannerListener {
    public final List banners;

    @Override
    public final void OnBannerClick(int position) {
        StaticResources.StaticCommonBean bean = (StaticResources.StaticCommonBean) this.banners.get(position);
        SkipNavigator.navigate(bean);
    }

    public BannerClickListener(List banners) {
        this.banners = banners;
    }
}
