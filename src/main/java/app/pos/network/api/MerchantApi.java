/*
 * Declares four POST endpoints for merchant data as a Retrofit interface. Each takes a prebuilt
 * RequestBody and emits a ResponseInfo that wraps a PagingBean page of its own entity type.
 * ApiServiceHolder builds the implementation that MerchantTradeDetailPopup calls for trade
 * details.
 */
package app.pos.network.api;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.mpos.entity.MerchantMaintainListBean;
import com.galbevo.helper.entity.MerchantTradeDetail;
import com.galbevo.helper.entity.MerchantTradeInfo;
import com.galbevo.mpos.entity.TradeListBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The paths have no leading slash, so Retrofit resolves them against the base URL of the instance
 * they are created from.
 */
public interface MerchantApi {

    /**
     * 商户明细查询
     */
    @POST("rest/buddy/rxfSign/merchantlist")
    Observable<ResponseInfo<PagingBean<MerchantMaintainListBean>>> fetchMerchantList(@Body RequestBody params);

    /**
     * 商户指定日期的交易量
     */
    @POST("rest/buddy/rxfSign/tradedetailvolume")
    Observable<ResponseInfo<PagingBean<MerchantTradeInfo>>> fetchTradeDetailVolume(@Body RequestBody params);

    /**
     * 商户交易详情
     */
    @POST("rest/buddy/rxfSign/merchanttradevolume")
    Observable<ResponseInfo<PagingBean<MerchantTradeDetail>>> fetchMerchantTradeVolume(@Body RequestBody params);

    /**
     * 商户交易量
     */
    @POST("rest/buddy/rxfSign/tradevolume")
    Observable<ResponseInfo<PagingBean<TradeListBean>>> fetchTradeVolume(@Body RequestBody params);
}
