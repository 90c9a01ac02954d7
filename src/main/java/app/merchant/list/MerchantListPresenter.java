package app.merchant.list;

import app.base.Presenter;
import app.http.RequestBodyUtil;
import app.http.ResponseObserver;
import app.pos.network.ApiProvider;
import app.util.misc.RxHelper;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.pos.entity.MerchantInfoPagingBean;
import com.galbevo.pos.entity.MerchantListBean;
import i.a.l_2;
import j.s_2;
import j.z.c.p_2;
import j.z.d.j_2;

import java.util.HashMap;

/**
 * 商户列表的 Presenter
 */
public final class MerchantListPresenter implements Presenter {

  public MerchantListView view;

  public MerchantListPresenter(MerchantListView view) {
    j_2.e(view, "view");
    this.view = view;
  }

  /**
   * Loads one page of merchants. pageNo is not sent; only params go into the request body. pageNo
   * is only handed back to success or fail so the caller can tell which page answered.
   */
  public void requestMerchantPage(final int pageNo, int pageSize, HashMap<String, Object> params,
        final p_2<? super Integer, Object, s_2> success,
        final p_2<? super Integer, ? super Throwable, s_2> fail) {
    j_2.e(params, "params");
    j_2.e(success, "success");
    j_2.e(fail, "fail");
    l_2<ResponseInfo<MerchantInfoPagingBean<MerchantListBean>>> call =
        ApiProvider.getApi().queryMerchantList(RequestBodyUtil.toRequestBody(params));
    j_2.d(call, "PosNetwork.getPosApi()\n \u2026elp.mapToRawBody(params))");
    RxHelper.bindAndSubscribe(call, view,
        new ResponseObserver<ResponseInfo<MerchantInfoPagingBean<MerchantListBean>>>() {

          @Override
          public void onNext(ResponseInfo<MerchantInfoPagingBean<MerchantListBean>> t) {
            j_2.e(t, "t");
            // Every emitted response reaches success as the whole ResponseInfo, whatever its
            // result code. Checking the result is left to the caller.
            success.g(pageNo, t);
          }

          @Override
          public void onError(Throwable e) {
            j_2.e(e, "e");
            // The base handling runs before the caller's fail callback, which gets the same pageNo
            // as the request.
            super.onError(e);
            fail.g(pageNo, e);
          }
        });
  }

}
