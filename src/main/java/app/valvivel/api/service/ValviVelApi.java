package app.valvivel.api.service;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.valvivel.entity.CardMainBean;
import com.galbevo.valvivel.entity.DayIncomeBean;
import com.galbevo.valvivel.entity.IncomeRecordBean;
import com.galbevo.valvivel.entity.IncomeRecordDetailBean;
import com.galbevo.valvivel.entity.MachineBindBean;
import com.galbevo.valvivel.entity.MachineDetailBean;
import com.galbevo.valvivel.entity.MerchantMaintainListBean;
import com.galbevo.valvivel.entity.NetTransferBuddyBean;

import i.a.l_2;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every endpoint POSTs a RequestBody and wraps its reply in ResponseInfo. Paths carry no leading
 * slash, so Retrofit resolves them against the base URL's path.
 */
public interface ValviVelApi {

    @POST("rest/luck/luckStatData")
    l_2<ResponseInfo<CardMainBean>> getLuckStatData(@Body RequestBody body);

    @POST("rest/luck/payDataList")
    l_2<ResponseInfo<PagingBean<IncomeRecordBean>>> getPayDataList(@Body RequestBody body);

    @POST("rest/luck/payDataDetail")
    l_2<ResponseInfo<IncomeRecordDetailBean>> getPayDataDetail(@Body RequestBody body);

    @POST("rest/luck/loanList")
    l_2<ResponseInfo<PagingBean<DayIncomeBean>>> getLoanList(@Body RequestBody body);

    @POST("rest/luck/loanDetail")
    l_2<ResponseInfo<IncomeRecordDetailBean>> getLoanDetail(@Body RequestBody body);

    @POST("rest/luck/reportList")
    l_2<ResponseInfo<PagingBean<DayIncomeBean>>> getReportList(@Body RequestBody body);

    @POST("rest/luck/reporDetail")
    l_2<ResponseInfo<IncomeRecordDetailBean>> getReportDetail(@Body RequestBody body);

    @POST("rest/luck/creditList")
    l_2<ResponseInfo<PagingBean<DayIncomeBean>>> getCreditList(@Body RequestBody body);

    @POST("rest/luck/creditDetail")
    l_2<ResponseInfo<IncomeRecordDetailBean>> getCreditDetail(@Body RequestBody body);

    @POST("rest/luck/codePlateList")
    l_2<ResponseInfo<PagingBean<IncomeRecordBean>>> getCodePlateList(@Body RequestBody body);

    @POST("rest/luck/codePlateDetail")
    l_2<ResponseInfo<IncomeRecordDetailBean>> getCodePlateDetail(@Body RequestBody body);

    @POST("rest/luck/luckBoundQuery")
    l_2<ResponseInfo<PagingBean<MachineBindBean>>> queryBoundMachines(@Body RequestBody body);

    /**
     * The reply is an untyped ResponseInfo, so no payload type is bound for this call.
     */
    @POST("rest/machine/machinetransferbuddy")
    l_2<ResponseInfo> transferMachineToBuddy(@Body RequestBody body);

    /**
     * This and the rest/machine routes below use the same paths as MachineApi, so any change to a
     * route must be made in both interfaces.
     */
    @POST("rest/buddy/buddyTeamList")
    l_2<ResponseInfo<NetTransferBuddyBean>> getBuddyTeamList(@Body RequestBody body);

    @POST("rest/machine/machineDialOut")
    l_2<ResponseInfo<PagingBean<MachineDetailBean>>> dialOutMachines(@Body RequestBody body);

    /**
     * Despite the detail name, this returns a paged list, not a single record.
     */
    @POST("rest/machine/machineDialOutDetail")
    l_2<ResponseInfo<PagingBean<MachineDetailBean>>> dialOutMachineDetail(@Body RequestBody body);

    @POST("rest/machine/machinequery")
    l_2<ResponseInfo<PagingBean<MachineDetailBean>>> queryMachines(@Body RequestBody body);

    @POST("rest/buddy/joysign/merchantlist")
    l_2<ResponseInfo<PagingBean<MerchantMaintainListBean>>> getMerchantList(@Body RequestBody body);
}
