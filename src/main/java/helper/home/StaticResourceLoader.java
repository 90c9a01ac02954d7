/*
 * Fills StaticResourceHolder and reports it through a callback. If the holder already has a
 * bundle, the callback runs at once on the calling thread. Otherwise a cached copy is emitted
 * first and the network response second. Each is mapped through resourceMapper into the holder,
 * and the result is delivered on the main thread, so the callback can run twice.
 */
package helper.home;

import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.helper.network.ApiClient;
import com.galbevo.commonbase.base.BaseApplication;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.helper.entity.HelperStaticResources;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 静态资源加载工具
 */

public class StaticResourceLoader {

  /**
   * Accepts a cached HelperStaticResources, or a ResponseInfo with code 0. For the ResponseInfo,
   * its data is also saved in the service manager under the key that loadFromCache reads. Anything
   * else, including a non-zero code, throws, which ends the stream with an error.
   */
  public static Function<Object, StaticResourceHolder> resourceMapper = new Function<Object, StaticResourceHolder>() {

    @Override
    public StaticResourceHolder apply(Object o) throws Exception {
      if (o instanceof HelperStaticResources) {
        HelperStaticResources data = (HelperStaticResources) o;
        StaticResourceHolder.companion.getSynchronized().updateResources(data);
        return StaticResourceHolder.companion.getSynchronized();
      } else if (o instanceof ResponseInfo && ((ResponseInfo<?>)o).getCode() == 0) {
        ResponseInfo<HelperStaticResources> info = (ResponseInfo<HelperStaticResources>) o;
        HelperStaticResources data = info.getData();
        BaseApplication.getInstance().getServiceManager().put("HelperStaticResources", data);

        StaticResourceHolder.companion.getSynchronized().updateResources(data);
        return StaticResourceHolder.companion.getSynchronized();
      }
      throw new Exception("解析错误");

    }
  };

  /**
   * Emits the cached object if there is one, and completes. A failed read re-initialises the
   * service manager and also completes, so no error is raised.
   */
  public static Observable<Object> loadFromCache(final String key) {
    return Observable.create(new ObservableOnSubscribe<Object>() {
      @Override
      public void subscribe(ObservableEmitter<Object> e) throws Exception {
        try {
          Object cached = BaseApplication.getInstance().getServiceManager().get(key);
          if (cached != null) {
            e.onNext(cached);
          }
          e.onComplete();
        } catch (Exception ex) {
          BaseApplication.getInstance().initServiceManager();
          e.onComplete();
        }

      }
    });
  }

  public static void loadResources(final Callback callback) {
    // Shortcut once a bundle is loaded: no cache read and no request.
    if (StaticResourceHolder.companion.getSynchronized().getHelperResources() != null) {
      callback.onLoaded(StaticResourceHolder.companion.getSynchronized());
      return;
    }
    Observable<?> respCall = ApiClient.getApi().getStaticResources(RequestBodyUtil.commonParams());
    // concat subscribes to the request only after the cache source completes. That source always
    // completes, so the request is always sent.
    respCall = Observable.concat(loadFromCache("HelperStaticResources"), respCall);
    // map runs on the io thread, so updateResources runs there too; only the callback moves to the
    // main thread.
    respCall.map(resourceMapper).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread()).subscribe(new ResponseObserver<StaticResourceHolder>() {
      @Override
      public void onNext(StaticResourceHolder resp) {
        // An exception thrown by the callback is logged rather than raised, so the network
        // emission can still follow the cached one.
        try {
          callback.onLoaded(resp);
        } catch (Exception ex) {
          Logger.e("=== 静态资源异常%s", ex.toString());
        }
      }

      @Override
      public void onError(Throwable e) {
        // Passes errors to ResponseObserver, including the parse error from resourceMapper; a
        // cached result may already have been delivered by then.
        super.onError(e);
      }
    });
  }


  /**
   * May be called up to twice for a single loadResources call.
   */
  public interface Callback {
    public void onLoaded(StaticResourceHolder holder);
  }

}
