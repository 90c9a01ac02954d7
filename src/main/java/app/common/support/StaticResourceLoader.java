/*
 * Loads the static resource configuration into StaticResourceHolder, cache first, and reports it
 * through a callback. If the holder already has resources, the callback runs at once on the
 * caller's thread. Otherwise a cached copy from the service manager and a network request are
 * concatenated, and resourceMapper applies each emission to the holder on an IO thread. The
 * callback receives the holder on the main thread, so it can run twice: once for the cache and
 * once for the fresh response.
 */
package app.common.support;

import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.StaticResources;

import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.net.client.ServiceHolder;
import com.orhanobut.logger.Logger;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableEmitter;

public class StaticResourceLoader {
    /**
     * Accepts two shapes: a bare StaticResources from the cache, or a network ResponseInfo whose
     * code is 0. Anything else, including a non-zero code, throws, which ends the concatenated
     * stream with onError. If the cache already emitted, the callback has run once by then.
     */
    public static Function<Object, StaticResourceHolder> resourceMapper = new Function<Object, StaticResourceHolder>() {
        @Override
        public StaticResourceHolder apply(Object loadData) throws Exception {
            if (loadData instanceof StaticResources) {
                StaticResources datas = (StaticResources) loadData;
                StaticResourceHolder.Companion.requireInstance().applyResources(datas);
            } else if (loadData instanceof ResponseInfo && ((ResponseInfo) loadData).getCode() == 0) {
                ResponseInfo<StaticResources> result = (ResponseInfo<StaticResources>) loadData;
                StaticResources datas = result.getData();
                // Stores the fresh payload under the key loadCachedResource reads, so later loads
                // can emit it before the network answers.
                BaseApplication.getInstance().getServiceManager().put("StaticResources", datas);
                StaticResourceHolder.Companion.requireInstance().applyResources(datas);
            } else {
                throw new Exception("解析错误");
            }

            return StaticResourceHolder.Companion.requireInstance();
        }
    };

    /**
     * Emits the object stored under key, if there is one, and completes, so the concatenated
     * network source still runs. If the read fails, the service manager is reinitialised and the
     * stream completes empty.
     */
    public static Observable<Object> loadCachedResource(final String key) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                try {
                    Object cachedResource = BaseApplication.getInstance().getServiceManager().get(key);
                    if (cachedResource != null) {
                        emitter.onNext(cachedResource);
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    // 读取缓存失败时重新初始化
                    BaseApplication.getInstance().initServiceManager();
                    emitter.onComplete();
                }
            }
        });
    }

    public static void loadStaticResources(final StaticResourceCallback callback) {
        StaticResourceHolder holder = StaticResourceHolder.Companion.requireInstance();

        // Once any load has applied resources, no request is made until the holder is cleared.
        if (holder.getResources() != null) {
            callback.onResourcesLoaded(StaticResourceHolder.Companion.requireInstance());

            return;
        }

        Call_localResource:
        {
        }
        Observable<Object> localResource = loadCachedResource("StaticResources");

        // Cast to Object so both sources share one type for concat and the mapper can tell them
        // apart with instanceof.
        Observable<Object> networkResource = ServiceHolder.getApiService().queryStaticResources(RequestBodyUtil.commonParams()).cast(Object.class);

        // 先发出缓存数据，再发出网络数据
        Observable.concat(localResource, networkResource).map(resourceMapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<StaticResourceHolder>() {
            @Override
            public void onNext(StaticResourceHolder data) {
                // Exceptions thrown by the callback are logged and swallowed here, so they do not
                // reach onError and the next emission is still delivered.
                try {
                    callback.onResourcesLoaded(data);
                } catch (Exception e) {
                    Logger.e("=== 静态资源赋值异常 %s", e.toString());
                }
            }

            @Override
            public void onError(Throwable t) {
                // Only the base class handles errors, and the callback gets nothing when the load
                // fails.
                super.onError(t);
            }
        });
    }

    /**
     * May be called more than once per load, each time with the shared holder.
     */
    public interface StaticResourceCallback {
        void onResourcesLoaded(StaticResourceHolder holder);
    }
}
