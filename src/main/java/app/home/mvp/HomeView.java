/*
 * HomePresenter calls these with the data of a successful answer, delivered on the main thread for
 * its endpoint loads. checkVersions calls the banner, menu and footer methods in that order from
 * one icon answer.
 */
package app.home.mvp;

import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.xflm.entity.BuddyStoreBean;
import com.galbevo.xflm.entity.DataStatisticsBean;
import com.galbevo.xflm.entity.HomeDirectProfitBean;
import com.galbevo.xflm.entity.HomeNoticeListBean;
import com.galbevo.xflm.entity.IconInfoBean;

import java.util.List;

import app.base.BaseView;

/** The home tab as HomePresenter sees it. */
public interface HomeView extends BaseView {
    void showBannerIcons(List<IconInfoBean> list);

    void showMenuIcons(List<IconInfoBean> list);

    void showFooterIcons(List<IconInfoBean> list);

    /**
     * Called from the static-resource loader's callback, together with showStaticCommon.
     */
    void showCourImages(List<StaticResources.StaticCommonBean> images);

    void showStaticCommon(StaticResources.StaticCommonBean staticCommonBean);

    void showStatistics(DataStatisticsBean bean);

    void showRankList(List<String> list);

    void showNotices(HomeNoticeListBean notice);

    void showStoreList(List<BuddyStoreBean.StoreListBean> list);

    void showDirectProfit(HomeDirectProfitBean bean);
}
