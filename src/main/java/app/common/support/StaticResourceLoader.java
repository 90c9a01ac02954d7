package app.common.support;

import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.StaticResources;

import app.core.base.net.RequestBodyUtil;
import app.core.base.net.ResponseObserver;
import app.net.client.ServiceHolder;
import g.r.a.f_2;
import i.a.a0.n_2;
import i.a.l_2;
import i.a.o_2;

public class StaticResourceLoader {
    /**
     * Accepts either a cached StaticResources or a network ResponseInfo. Only a response with code
     * 0 is stored under "StaticResources" before being applied; the cached copy is applied but not
     * stored again. Any other input fails the stream with an exception.
     */
    public static n_2<Object, StaticResourceHolder> resourceMapper = new n_2<Object, StaticResourceHolder>() {
        @Override
        public StaticResourceHolder apply(Object loadData) throws Exception {
            if (loadData instanceof StaticResources) {
                StaticResources datas = (StaticResources) loadData;
                StaticResourceHolder.Companion.requireInstance().applyResources(datas);
            } else if (loadData instanceof ResponseInfo && ((ResponseInfo) loadData).getCode() == 0) {
                ResponseInfo<StaticResources> result = (ResponseInfo<StaticResources>) loadData;
                StaticResources datas = result.getData();
                BaseApplication.getInstance().getServiceManager().putObject("StaticResources", datas);
                StaticResourceHolder.Companion.requireInstance().applyResources(datas);
            } else {
                throw new Exception("解析错误");
            }

            return StaticResourceHolder.Companion.requireInstance();
        }
    };

    /**
     * Emits the object stored under key, or completes empty when there is none, so the
     * concatenated network source still runs. If the read fails, the service manager is
     * reinitialised and the stream also completes empty.
     */
    public static l_2<Object> loadCachedResource(final String key) {
        return l_2.create(new o_2<Object>() {
            @Override
            public void a(i.a.n_2<Object> emitter) throws Exception {
                try {
                    Object cachedResource = BaseApplication.getInstance().getServiceManager().getObject(key);
                    if (cachedResource != null) {
                        emitter.onNext(cachedResource);
                    } else {
                        emitter.onComplete();
                    }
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

        // Resources already applied in this process are returned at once, without touching the
        // cache or the network.
        if (holder.getResources() != null) {
            callback.onResourcesLoaded(StaticResourceHolder.Companion.requireInstance());

            return;
        }

        Call_localResource:
        {
        }
        l_2<Object> localResource = loadCachedResource("StaticResources");

        l_2<Object> networkResource = ServiceHolder.getApiService().queryStaticResources(RequestBodyUtil.buildRequestBody());

        // 先发出缓存数据，再发出网络数据
        l_2.concat(localResource, networkResource).map(resourceMapper).subscribeOn(i.a.f0.a.b()).observeOn(i.a.x.b.a.a()).subscribe(new ResponseObserver<StaticResourceHolder>() {
            @Override
            public void onNext(StaticResourceHolder data) {
                // This can run twice, first for the cached copy and then for the network copy.
                // Callback exceptions are logged here and do not reach onError.
                try {
                    callback.onResourcesLoaded(data);
                } catch (Exception e) {
                    f_2.b("=== 静态资源赋值异常 %s", e.toString());
                }
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
            }
        });
    }

    public interface StaticResourceCallback {
        void onResourcesLoaded(StaticResourceHolder holder);
    }
}
