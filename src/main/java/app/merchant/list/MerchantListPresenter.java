/*
 * Fetches one page of merchants for a MerchantListView and reports the result through two
 * callbacks. The filter map becomes a raw request body, and the call goes to RxHelper.subscribe
 * together with the view. The observer forwards either the response or the error, and it always
 * passes back the pageNo that was requested.
 */
package app.merchant.list;

import app.base.Presenter;
import app.net.RequestBodyUtil;
import app.net.ResponseObserver;
import app.pos.network.ApiProvider;
import app.util.misc.RxHelper;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.pos.entity.MerchantInfoPagingBean;
import com.galbevo.pos.entity.MerchantListBean;
import io.reactivex.Observable;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * 商户列表的 Presenter
 */
public final class MerchantListPresenter implements Presenter {

  /**
   * Set at construction and passed to RxHelper.subscribe with every request.
   */
  public MerchantListView view;

  public MerchantListPresenter(MerchantListView view) {
    Intrinsics.checkNotNullParameter(view, "view");
    this.view = view;
  }

  /**
   * pageNo is passed back unchanged in both callbacks so the caller can match a result to the page
   * it asked for.
   */
  public void requestMerchantPage(final int pageNo, int pageSize, HashMap<String, Object> params,
        final Function2<? super Integer, Object, Unit> success,
        final Function2<? super Integer, ? super Throwable, Unit> fail) {
    Intrinsics.checkNotNullParameter(params, "params");
    Intrinsics.checkNotNullParameter(success, "success");
    Intrinsics.checkNotNullParameter(fail, "fail");
    // The whole params map becomes the request body through RequestBodyUtil.mapToRawBody.
    Observable<ResponseInfo<MerchantInfoPagingBean<MerchantListBean>>> call =
        ApiProvider.getApi().listMerchant(RequestBodyUtil.mapToRawBody(params));
    Intrinsics.checkNotNullExpressionValue(call, "PosNetwork.getPosApi()\n \u2026elp.mapToRawBody(params))");
    RxHelper.subscribe(call, view,
        new ResponseObserver<ResponseInfo<MerchantInfoPagingBean<MerchantListBean>>>() {

          @Override
          public void onNext(ResponseInfo<MerchantInfoPagingBean<MerchantListBean>> t) {
            Intrinsics.checkNotNullParameter(t, "t");
            // success receives the whole ResponseInfo, not just its data, so the callback has to
            // check the result code itself.
            success.invoke(pageNo, t);
          }

          @Override
          public void onError(Throwable e) {
            Intrinsics.checkNotNullParameter(e, "e");
            // The base ResponseObserver's onError runs before fail is invoked.
            super.onError(e);
            fail.invoke(pageNo, e);
          }
        });
  }

}
