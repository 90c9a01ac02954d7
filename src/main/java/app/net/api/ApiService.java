/*
 * Retrofit declaration of the app's POST endpoints, with paths relative to the base URL set up in
 * RetrofitClient. Each method returns a cold Observable of ResponseInfo, so no request is sent
 * until it is subscribed. Most methods take a prebuilt RequestBody, such as the common parameters
 * from RequestBodyUtil. The two upload endpoints send a list of multipart parts.
 */
package app.net.api;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.PartnerInfoBean;
import com.galbevo.commonbase.entity.PartnerInfoPagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.AddressBean;
import com.galbevo.commonbusiness.entity.CityInfoListBean;
import com.galbevo.xflm.entity.CodeRebackBean;
import com.galbevo.commonbusiness.entity.NetExchangeStoreBean;
import com.galbevo.commonbusiness.entity.PayChannelResultBean;
import com.galbevo.commonbusiness.entity.PayOrderResultBean;
import com.galbevo.commonbusiness.entity.ProvinceListBean;
import com.galbevo.commonbusiness.entity.StaticResources;
import com.galbevo.commonbusiness.entity.StoreListBean;
import com.galbevo.commonbusiness.entity.UploadImgBackBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {
    @POST("rest/user/mobile")
    Observable<ResponseInfo<CodeRebackBean>> sendSmsCode(@Body RequestBody body);

    @POST("rest/mall/payorder")
    Observable<ResponseInfo<PayOrderResultBean>> createPayOrder(@Body RequestBody body);

    @POST("rest/common/city")
    Observable<ResponseInfo<CityInfoListBean>> queryCityList(@Body RequestBody body);

    /**
     * Used by StaticResourceLoader, which accepts the reply only when ResponseInfo's code is 0 and
     * then caches its data.
     */
    @POST("rest/common/statisresources")
    Observable<ResponseInfo<StaticResources>> queryStaticResources(@Body RequestBody body);

    @POST("rest/common/province")
    Observable<ResponseInfo<ProvinceListBean>> queryProvinceList(@Body RequestBody body);

    @POST("rest/buddy/store/productstorelist")
    Observable<ResponseInfo<StoreListBean>> queryProductStoreList(@Body RequestBody body);

    @POST("rest/buddy/store/enjoyProductStoreList")
    Observable<ResponseInfo<NetExchangeStoreBean>> queryEnjoyStoreList(@Body RequestBody body);

    /**
     * Paged results come wrapped in PagingBean inside the usual ResponseInfo envelope.
     */
    @POST("rest/mall/addresslist")
    Observable<ResponseInfo<PagingBean<AddressBean>>> queryAddressList(@Body RequestBody body);

    @POST("rest/buddy/product/buddylist")
    Observable<ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>> queryBuddyList(@Body RequestBody body);


    /**
     * Returns a raw ResponseInfo with no typed data payload, so callers can read only its envelope
     * fields, such as the code.
     */
    @Multipart
    @POST("rest/upload/file/imagesigncheck")
    Observable<ResponseInfo> checkImageSign(@Part List<MultipartBody.Part> partList);

    @POST("rest/common/paychannel")
    Observable<ResponseInfo<PayChannelResultBean>> queryPayChannel(@Body RequestBody body);

    /**
     * Same multipart shape as checkImageSign, but the reply carries an UploadImgBackBean.
     */
    @Multipart
    @POST("rest/upload/file/image")
    Observable<ResponseInfo<UploadImgBackBean>> uploadImage(@Part List<MultipartBody.Part> partList);

}
