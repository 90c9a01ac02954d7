/*
 * Declares the Retrofit endpoints for merchant and team trade statistics. Each one posts a raw
 * request body and emits the server's ResponseInfo wrapper as an RxJava Observable. Most of them
 * carry a PagingBean page of rows. Callers reach the implementation through ApiHolder and choose
 * their own schedulers.
 */
package app.api.trade;

import com.galbevo.bpos.entity.MerchantListPagingBean;
import com.galbevo.helper.entity.MerchantTradeDetail;
import com.galbevo.helper.entity.MerchantTradeInfo;
import com.galbevo.mpos.entity.TeamMerDevBean;
import com.galbevo.mpos.entity.TeamTradeInfo;
import com.galbevo.bpos.entity.TradeListBean;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TradeApi {
  // 获取商户列表
  @POST("rest/buddy/kqPOS/merchantlist")
  Observable<ResponseInfo<MerchantListPagingBean>> getMerchantList(@Body RequestBody requestBody);

  /**
   * Returns a page of MerchantTradeInfo rows for whatever filter the request body carries.
   */
  @POST("rest/buddy/kqPOS/tradedetailvolume")
  Observable<ResponseInfo<PagingBean<MerchantTradeInfo>>> getTradeDetailVolume(
      @Body RequestBody requestBody);

  // 商户交易量查询
  @POST("rest/buddy/kqPOS/merchanttradevolume")
  Observable<ResponseInfo<PagingBean<MerchantTradeDetail>>> getMerchantTradeVolume(
      @Body RequestBody requestBody);

  /**
   * TradeListFragment calls this with pageIndex, pageSize and queryType, and adds startDate and
   * endDate only when both are set.
   */
  @POST("rest/buddy/kqPOS/tradevolume")
  Observable<ResponseInfo<PagingBean<TradeListBean>>> getTradeVolume(@Body RequestBody requestBody);

  /**
   * Returns the same TradeListBean page shape as getTradeVolume, from the team endpoint.
   */
  @POST("rest/buddy/kqPOS/teamtradevolume")
  Observable<ResponseInfo<PagingBean<TradeListBean>>> getTeamTradeVolume(@Body RequestBody requestBody);

  @POST("rest/buddy/kqPOS/teammerchantdevvolume")
  Observable<ResponseInfo<PagingBean<TeamMerDevBean>>> getTeamMerchantDevVolume(
      @Body RequestBody requestBody);

  /**
   * Returns a single TeamTradeInfo object instead of a paged list.
   */
  @POST("rest/buddy/kqPOS/teamtrademonthvolume")
  Observable<ResponseInfo<TeamTradeInfo>> getTeamTradeMonthVolume(@Body RequestBody requestBody);
}
