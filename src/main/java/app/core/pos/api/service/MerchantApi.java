/*
 * Declares Retrofit POST endpoints for merchant trade volume, trade detail and merchant list
 * queries. Each takes a prebuilt request body and returns an Observable of ResponseInfo; all but
 * the merchant list wrap their rows in PagingBean.
 */
package app.core.pos.api.service;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.bpos.entity.MerchantListPagingBean;
import com.galbevo.helper.entity.MerchantTradeDetail;
import com.galbevo.helper.entity.MerchantTradeInfo;
import com.galbevo.bpos.entity.TradeListBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MerchantApi {

    //商户流水
    @POST("rest/buddy/kqEPOS/tradevolume")
    Observable<ResponseInfo<PagingBean<TradeListBean>>> queryTradeList(@Body RequestBody body);

    // 查询收单商户列表
    @POST("rest/buddy/kqEPOS/merchantlist")
    Observable<ResponseInfo<MerchantListPagingBean>> queryMerchantList(@Body RequestBody body);

    //交易量
    @POST("rest/buddy/kqEPOS/tradedetailvolume")
    Observable<ResponseInfo<PagingBean<MerchantTradeInfo>>> queryMerchantTradeInfo(@Body RequestBody body);

    //商户交易量
    @POST("rest/buddy/kqEPOS/merchanttradevolume")
    Observable<ResponseInfo<PagingBean<MerchantTradeDetail>>> queryMerchantTradeDetail(@Body RequestBody body);

}
