package app.pos.network.api;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.rxfepos.entity.MerchantMaintainListBean;
import com.galbevo.rxfepos.entity.MerchantTradeDetail;
import com.galbevo.rxfepos.entity.MerchantTradeInfo;
import com.galbevo.rxfepos.entity.TradeListBean;

import i.a.l_2;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every call posts a RequestBody built by the caller, so paging and date fields come from the
 * caller. Each response wraps a PagingBean inside ResponseInfo.
 */
public interface MerchantApi {

    /**
     * 商户明细查询
     */
    @POST("rest/buddy/rxfSign/merchantlist")
    l_2<ResponseInfo<PagingBean<MerchantMaintainListBean>>> fetchMerchantList(@Body RequestBody params);

    /**
     * 商户指定日期的交易量
     */
    @POST("rest/buddy/rxfSign/tradedetailvolume")
    l_2<ResponseInfo<PagingBean<MerchantTradeInfo>>> fetchTradeDetailVolume(@Body RequestBody params);

    /**
     * 商户交易详情
     */
    @POST("rest/buddy/rxfSign/merchanttradevolume")
    l_2<ResponseInfo<PagingBean<MerchantTradeDetail>>> fetchMerchantTradeVolume(@Body RequestBody params);

    /**
     * 商户交易量
     */
    @POST("rest/buddy/rxfSign/tradevolume")
    l_2<ResponseInfo<PagingBean<TradeListBean>>> fetchTradeVolume(@Body RequestBody params);
}
