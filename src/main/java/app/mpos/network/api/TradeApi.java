/*
 * Declares the trade statistics endpoints as Retrofit POST calls. Each takes a prebuilt request
 * body and returns an RxJava Observable of the ResponseInfo envelope. Every call except the
 * monthly team total returns a PagingBean page.
 */
package app.mpos.network.api;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.mpos.entity.MerchantMaintainListBean;
import com.galbevo.helper.entity.MerchantTradeDetail;
import com.galbevo.helper.entity.MerchantTradeInfo;
import com.galbevo.mpos.entity.TeamMerDevBean;
import com.galbevo.mpos.entity.TeamTradeInfo;
import com.galbevo.mpos.entity.TradeListBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface TradeApi {

    @POST("rest/buddy/kuaiqian/merchantlist")
    Observable<ResponseInfo<PagingBean<MerchantMaintainListBean>>> merchantList(@Body RequestBody body);

    @POST("rest/buddy/kuaiqian/tradedetailvolume")
    Observable<ResponseInfo<PagingBean<MerchantTradeInfo>>> tradeDetailVolume(@Body RequestBody body);

    /**
     * MerchantTradeView calls this with pageIndex, pageSize, startDate and endDate, and appends
     * each page's datas to its list.
     */
    @POST("rest/buddy/kuaiqian/merchanttradevolume")
    Observable<ResponseInfo<PagingBean<MerchantTradeDetail>>> merchantTradeVolume(@Body RequestBody body);

    /**
     * tradeVolume and teamTradeVolume return the same page type, so callers can share one list
     * bean for both.
     */
    @POST("rest/buddy/kuaiqian/tradevolume")
    Observable<ResponseInfo<PagingBean<TradeListBean>>> tradeVolume(@Body RequestBody body);

    @POST("rest/buddy/kuaiqian/teamtradevolume")
    Observable<ResponseInfo<PagingBean<TradeListBean>>> teamTradeVolume(@Body RequestBody body);

    @POST("rest/buddy/kuaiqian/teammerchantdevvolume")
    Observable<ResponseInfo<PagingBean<TeamMerDevBean>>> teamMerchantDevVolume(@Body RequestBody body);

    /**
     * Returns one summary bean rather than a page, so callers get no paging fields here.
     */
    @POST("rest/buddy/kuaiqian/teamtrademonthvolume")
    Observable<ResponseInfo<TeamTradeInfo>> teamTradeMonthVolume(@Body RequestBody body);

}
