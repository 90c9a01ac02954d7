package app.home.mvp;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.xflm.entity.BuddyStoreBean;
import com.galbevo.xflm.entity.DataStatisticsBean;
import com.galbevo.xflm.entity.HeadLineResult;
import com.galbevo.xflm.entity.HomeDirectProfitBean;
import com.galbevo.xflm.entity.HomeIconBean;
import com.galbevo.xflm.entity.HomeNoticeListBean;

import app.base.Presenter;
import app.common.support.StaticResourceLoader;
import app.net.NetWork;
import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The home tab's presenter. Each load asks one endpoint and hands a successful answer's data to
 * the view; a failed one leaves the view as it was.
 */
public class HomePresenter implements Presenter {
    private final HomeView view;

    public HomePresenter(HomeView view) {
        this.view = view;
    }

    /** The headline ticker (buddy/headlinesList). */
    public void loadRankList() {
        load(NetWork.getApi().getHeadlinesList(RequestBodyUtil.commonParams()), new OnData<HeadLineResult>() {
            @Override
            void onData(HeadLineResult data) {
                view.showRankList(data.getHeadlinesList());
            }
        });
    }

    /**
     * Reloads what the server may change between versions: the icons (app/pageicon) and, from the
     * static resources, the banner images and the show flag.
     */
    public void checkVersions() {
        load(NetWork.getApi().getPageIcons(RequestBodyUtil.commonParams()), new OnData<HomeIconBean>() {
            @Override
            void onData(HomeIconBean data) {
                view.showBannerIcons(data.getBannerIcons());
                view.showMenuIcons(data.getMenuIcons());
                view.showFooterIcons(data.getFooterIcons());
            }
        });
        StaticResourceLoader.loadStaticResources(holder -> {
            view.showStaticCommon(holder.getShowFlag());
            view.showCourImages(holder.getResources().getRxfHomePageCourImgList());
        });
    }

    /** The notice popup's pages (message/pagenoticemsglist). */
    public void loadNotices() {
        load(NetWork.getApi().getNoticeMsgList(RequestBodyUtil.commonParams()), new OnData<HomeNoticeListBean>() {
            @Override
            void onData(HomeNoticeListBean data) {
                view.showNotices(data);
            }
        });
    }

    /** The buddy's warehouses (buddy/store/buddystore). */
    public void loadBuddyStore() {
        load(NetWork.getApi().getBuddyStore(RequestBodyUtil.commonParams()), new OnData<BuddyStoreBean>() {
            @Override
            void onData(BuddyStoreBean data) {
                view.showStoreList(data.getStoreList());
            }
        });
    }

    /** The team's figures of the month and the day (buddy/datastatistics). */
    public void loadStatistics() {
        load(NetWork.getApi().getDataStatistics(RequestBodyUtil.commonParams()), new OnData<DataStatisticsBean>() {
            @Override
            void onData(DataStatisticsBean data) {
                view.showStatistics(data);
            }
        });
    }

    /** Direct profit of the day and month and the platform bonuses (plat/activity/homePlatRwd). */
    public void loadDirectProfit() {
        load(NetWork.getApi().getHomePlatReward(RequestBodyUtil.commonParams()), new OnData<HomeDirectProfitBean>() {
            @Override
            void onData(HomeDirectProfitBean data) {
                view.showDirectProfit(data);
            }
        });
    }

    private <T> void load(Observable<ResponseInfo<T>> call, OnData<T> observer) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(view.<ResponseInfo<T>>bindToLife())
                .subscribe(observer);
    }

    private abstract static class OnData<T> extends ResponseObserver<ResponseInfo<T>> {
        @Override
        public void onNext(ResponseInfo<T> t) {
            if (t.isSuccessResult()) {
                onData(t.getData());
            }
        }

        abstract void onData(T data);
    }
}
