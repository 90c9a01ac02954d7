/*
 * Declares the luck data endpoints and reuses several machine and buddy endpoints. All are
 * Retrofit POSTs that take a prebuilt body and return an RxJava Observable of the response
 * wrapper.
 */
package app.valvivel.api.service;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.valvivel.entity.CardMainBean;
import com.galbevo.valvivel.entity.DayIncomeBean;
import com.galbevo.valvivel.entity.IncomeRecordBean;
import com.galbevo.valvivel.entity.IncomeRecordDetailBean;
import com.galbevo.valvivel.entity.MachineBindBean;
import com.galbevo.machine.entity.MachineDetailBean;
import com.galbevo.mpos.entity.MerchantMaintainListBean;
import com.galbevo.machine.entity.NetTransferBuddyBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ValviVelApi {

    /**
     * Returns the summary bean for the rest/luck group; the list and detail calls below come in
     * pairs.
     */
    @POST("rest/luck/luckStatData")
    Observable<ResponseInfo<CardMainBean>> getLuckStatData(@Body RequestBody body);

    /**
     * List calls return paged beans. Each detail call returns IncomeRecordDetailBean, whether its
     * list holds IncomeRecordBean or DayIncomeBean items.
     */
    @POST("rest/luck/payDataList")
    Observable<ResponseInfo<PagingBean<IncomeRecordBean>>> getPayDataList(@Body RequestBody body);

    @POST("rest/luck/payDataDetail")
    Observable<ResponseInfo<IncomeRecordDetailBean>> getPayDataDetail(@Body RequestBody body);

    /**
     * loanList, reportList and creditList share DayIncomeBean pages, while payDataList and
     * codePlateList use IncomeRecordBean.
     */
    @POST("rest/luck/loanList")
    Observable<ResponseInfo<PagingBean<DayIncomeBean>>> getLoanList(@Body RequestBody body);

    @POST("rest/luck/loanDetail")
    Observable<ResponseInfo<IncomeRecordDetailBean>> getLoanDetail(@Body RequestBody body);

    @POST("rest/luck/reportList")
    Observable<ResponseInfo<PagingBean<DayIncomeBean>>> getReportList(@Body RequestBody body);

    @POST("rest/luck/reporDetail")
    Observable<ResponseInfo<IncomeRecordDetailBean>> getReportDetail(@Body RequestBody body);

    @POST("rest/luck/creditList")
    Observable<ResponseInfo<PagingBean<DayIncomeBean>>> getCreditList(@Body RequestBody body);

    @POST("rest/luck/creditDetail")
    Observable<ResponseInfo<IncomeRecordDetailBean>> getCreditDetail(@Body RequestBody body);

    @POST("rest/luck/codePlateList")
    Observable<ResponseInfo<PagingBean<IncomeRecordBean>>> getCodePlateList(@Body RequestBody body);

    @POST("rest/luck/codePlateDetail")
    Observable<ResponseInfo<IncomeRecordDetailBean>> getCodePlateDetail(@Body RequestBody body);

    /**
     * Paged list of MachineBindBean records for the luckBoundQuery path.
     */
    @POST("rest/luck/luckBoundQuery")
    Observable<ResponseInfo<PagingBean<MachineBindBean>>> queryBoundMachines(@Body RequestBody body);

    /**
     * From here down, the paths and return types match those in MachineApi, and both providers
     * build from RetrofitClient's Retrofit, so they reach the same routes. This one uses the raw
     * ResponseInfo, so it returns no typed data.
     */
    @POST("rest/machine/machinetransferbuddy")
    Observable<ResponseInfo> transferMachineToBuddy(@Body RequestBody body);

    @POST("rest/buddy/buddyTeamList")
    Observable<ResponseInfo<NetTransferBuddyBean>> getBuddyTeamList(@Body RequestBody body);

    @POST("rest/machine/machineDialOut")
    Observable<ResponseInfo<PagingBean<MachineDetailBean>>> dialOutMachines(@Body RequestBody body);

    @POST("rest/machine/machineDialOutDetail")
    Observable<ResponseInfo<PagingBean<MachineDetailBean>>> dialOutMachineDetail(@Body RequestBody body);

    @POST("rest/machine/machinequery")
    Observable<ResponseInfo<PagingBean<MachineDetailBean>>> queryMachines(@Body RequestBody body);

    /**
     * The only call under rest/buddy/joysign; it returns paged MerchantMaintainListBean items.
     */
    @POST("rest/buddy/joysign/merchantlist")
    Observable<ResponseInfo<PagingBean<MerchantMaintainListBean>>> getMerchantList(@Body RequestBody body);
}
