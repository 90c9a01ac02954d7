/*
 * Drives a region and identity screen through RegionView: each method shows or hides the view's
 * loading state, fires a network request on the io scheduler, and delivers the result on the
 * Android main thread. The submit calls go through NetWork.getApi() and hand raw responses to a
 * caller's callback, while the province and city lookups go through ServiceHolder.getApiService()
 * and push only successful data into the view. Every chain is composed with the view's
 * bindToLife(), so the response is tied to the view's lifecycle.
 */
package app.buddy.account;

import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.CityInfoListBean;
import com.galbevo.commonbusiness.entity.ProvinceListBean;

import app.base.Presenter;
import app.net.ResponseCallback;
import app.net.ResponseObserver;
import app.net.RequestBodyUtil;
import app.net.client.ServiceHolder;
import app.net.NetWork;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("all")
public final class RegionPresenter implements Presenter {
    /**
     * Shared by every request and read again inside each observer when the response arrives, so it
     * must be set before any call.
     */
    public RegionView view;

    public RegionPresenter(@NotNull RegionView view) {
        this.view = view;
    }

    public final RegionView getView() {
        return this.view;
    }

    /**
     * Sends paramsMap as a raw body to submitRealName; loading is hidden on both success and error
     * before the callback runs, and the response is passed on without checking isSuccessResult, so
     * the caller decides what counts as success.
     */
    public void requestPost(
            @NotNull HashMap<String, Object> paramsMap,
            @NotNull final ResponseCallback<ResponseInfo<?>> callback
    ) {
        this.view.showLoading();
        NetWork.getApi().submitRealName(RequestBodyUtil.mapToRawBody(paramsMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.view.bindToLife())
            .subscribe(new ResponseObserver<ResponseInfo<?>>() {

                @Override
                public void onNext(@NotNull ResponseInfo<?> t) {
                    view.hideLoading();
                    callback.onSuccess(t);
                }

                @Override
                public void onError(@NotNull Throwable e) {
                    view.hideLoading();
                    callback.onError(e);
                }
            });
    }

    /**
     * Same flow as requestPost, but the body goes to supplyAuthImg.
     */
    public void requestPut(
            @NotNull HashMap<String, Object> paramsMap,
            @NotNull final ResponseCallback<ResponseInfo<?>> callback
    ) {
        this.view.showLoading();
        NetWork.getApi().supplyAuthImg(RequestBodyUtil.mapToRawBody(paramsMap))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.view.bindToLife())
            .subscribe(new ResponseObserver<ResponseInfo<?>>() {

                @Override
                public void onNext(@NotNull ResponseInfo<?> t) {
                    view.hideLoading();
                    callback.onSuccess(t);
                }

                @Override
                public void onError(@NotNull Throwable e) {
                    view.hideLoading();
                    callback.onError(e);
                }
            });
    }

    /**
     * Sends an empty map as the body, so the request carries no filters.
     */
    public void loadProvinces() {
        this.view.showLoading();
        ServiceHolder.getApiService().queryProvinceList(
                RequestBodyUtil.mapToRawBody(new HashMap<>()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.view.bindToLife())
            .subscribe(new ResponseObserver<ResponseInfo<ProvinceListBean>>() {

                @Override
                public void onNext(@NotNull ResponseInfo<ProvinceListBean> t) {
                    view.hideLoading();
                    // A response that arrives but is not a success only clears the loading state,
                    // and the view gets no province list.
                    if (t.isSuccessResult()) {
                        RegionView regionView = view;
                        ProvinceListBean data = t.getData();
                        List provinceInfoList = data.getProvinceInfoList();
                        regionView.showProvinces(provinceInfoList);
                    }

                }

                @Override
                public void onError(@NotNull Throwable e) {
                    view.hideLoading();
                }
            });
    }

    /**
     * Unlike loadProvinces, this neither shows nor hides loading, so it can run while the province
     * list is already on screen.
     */
    public void loadCities(@NotNull String provinceId) {
        HashMap<String, Object> params = new HashMap<>();
        // The city query is keyed by "provinceId", for example {"provinceId": "11"}.
        params.put("provinceId", provinceId);
        ServiceHolder.getApiService().queryCityList(
                RequestBodyUtil.mapToRawBody(params))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(this.view.bindToLife())
            .subscribe(new ResponseObserver<ResponseInfo<CityInfoListBean>>() {

                @Override
                public void onNext(@NotNull ResponseInfo<CityInfoListBean> t) {
                    if (t.isSuccessResult()) {
                        RegionView regionView = view;
                        CityInfoListBean data = t.getData();
                        List cityInfoList = data.getCityInfoList();
                        regionView.showCities(cityInfoList);
                    }

                }

                // Errors are swallowed here: the view receives no call, so the city list stays as
                // it was.
                @Override
                public void onError(@NotNull Throwable e) {
                }
            });
    }
}
