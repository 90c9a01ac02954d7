/*
 * Declares the mall endpoints as Retrofit POST calls. Each one takes a prebuilt request body and
 * returns an RxJava Observable of the ResponseInfo envelope. Paged lists arrive wrapped in
 * PagingBean, detail and result calls use their own bean, and calls that only report an outcome
 * use the raw ResponseInfo.
 */
package app.mall.network.api;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.mall.entity.CommodityDetailBean;
import com.galbevo.mall.entity.CyclesnResultBean;
import com.galbevo.mall.entity.ExchangeOrderBean;
import com.galbevo.mall.entity.MachineDetailBean;
import com.galbevo.mall.entity.OrderDetailBean;
import com.galbevo.mall.entity.OrderListBean;
import com.galbevo.mall.entity.OrderResultBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Callers build the bodies, for example from a map through RequestBodyUtil.mapToRawBody, so the
 * field names each endpoint expects are set at the call site, not here.
 */
public interface MallApi {

    @POST("rest/mall/excOrderList")
    Observable<ResponseInfo<PagingBean<ExchangeOrderBean>>> exchangeOrderList(@Body RequestBody body);

    @POST("rest/machine/machinequery")
    Observable<ResponseInfo<PagingBean<MachineDetailBean>>> machineQuery(@Body RequestBody body);

    /**
     * Returns a single result bean rather than a PagingBean, unlike the machine query above.
     */
    @POST("rest/machine/cyclesnlist")
    Observable<ResponseInfo<CyclesnResultBean>> cyclesnList(@Body RequestBody body);

    /**
     * Send and confirm for an exchange order return a bare ResponseInfo, so callers can check only
     * the result flag, not a typed payload.
     */
    @POST("rest/mall/intExcOrderSend")
    Observable<ResponseInfo> intExchangeOrderSend(@Body RequestBody body);

    @POST("rest/mall/orderlist")
    Observable<ResponseInfo<PagingBean<OrderListBean>>> orderList(@Body RequestBody body);

    @POST("rest/mall/productdetail")
    Observable<ResponseInfo<CommodityDetailBean>> productDetail(@Body RequestBody body);

    @POST("rest/mall/productlist")
    Observable<ResponseInfo<PagingBean<CommodityDetailBean>>> productList(@Body RequestBody body);

    @POST("rest/mall/excOrderDetail")
    Observable<ResponseInfo<ExchangeOrderBean>> exchangeOrderDetail(@Body RequestBody body);

    @POST("rest/mall/intExcOrderCfm")
    Observable<ResponseInfo> intExchangeOrderConfirm(@Body RequestBody body);

    @POST("rest/mall/addaddress")
    Observable<ResponseInfo> addAddress(@Body RequestBody body);

    @POST("rest/mall/updateaddress")
    Observable<ResponseInfo> updateAddress(@Body RequestBody body);

    @POST("rest/mall/addorder")
    Observable<ResponseInfo<OrderResultBean>> addOrder(@Body RequestBody body);

    @POST("rest/mall/deleteaddress")
    Observable<ResponseInfo> deleteAddress(@Body RequestBody body);

    /**
     * PollTick polls this endpoint with a body holding only orderNo, and PollObserver reads
     * orderStatus from the answer.
     */
    @POST("rest/mall/orderdetail")
    Observable<ResponseInfo<OrderDetailBean>> orderDetail(@Body RequestBody body);

    @POST("rest/mall/cancelExcOrder")
    Observable<ResponseInfo> cancelExchangeOrder(@Body RequestBody body);
}
