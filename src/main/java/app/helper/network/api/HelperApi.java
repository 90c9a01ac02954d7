package app.helper.network.api;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.helper.entity.ActRewardBean;
import com.galbevo.helper.entity.AnalyseBean;
import com.galbevo.helper.entity.HelpBean;
import com.galbevo.helper.entity.HelperMachineDetail;
import com.galbevo.helper.entity.HelperMachineDetailPagingBean;
import com.galbevo.helper.entity.HelperStaticResources;
import com.galbevo.helper.entity.HomeIconResult;
import com.galbevo.helper.entity.HomePerformanceData;
import com.galbevo.helper.entity.MachineBackRecord;
import com.galbevo.helper.entity.MerchantDetailBean;
import com.galbevo.helper.entity.MerchantInfoPagingBean;
import com.galbevo.helper.entity.MerchantListBean;
import com.galbevo.helper.entity.MerchantTradeBean;
import com.galbevo.helper.entity.MerchantTradeInfo;
import com.galbevo.helper.entity.MerchantTradePagingBean;
import com.galbevo.helper.entity.PartnerDevMerResultBean;
import com.galbevo.helper.entity.PartnerDevMerTrendResult;
import com.galbevo.helper.entity.PartnerTradeResult;
import com.galbevo.helper.entity.PartnerTradeTrendResult;
import com.galbevo.helper.entity.PolicyResult;
import com.galbevo.helper.entity.ProblemBean;
import com.galbevo.helper.entity.ProductActBean;
import com.galbevo.helper.entity.ProductTradeBean;
import com.galbevo.helper.entity.StaffBean;

import i.a.l_2;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every endpoint is a POST whose body is a prebuilt RequestBody, so the caller decides field names
 * and encoding. Paths have no leading slash, so Retrofit resolves them relative to the base URL of
 * the shared client.
 */
public interface HelperApi {

    @POST("rest/emp/snAuthEmp")
    l_2<ResponseInfo> authSn(@Body RequestBody body);

    @POST("rest/emp/addEmpInfo")
    l_2<ResponseInfo> addEmployee(@Body RequestBody body);

    @POST("rest/emp/machine/machineIssueQuery")
    l_2<ResponseInfo<PagingBean<HelperMachineDetail>>> queryMachineIssue(@Body RequestBody body);

    /**
     * Write calls use the raw ResponseInfo type, so no typed data is parsed from the reply.
     */
    @POST("rest/emp/machine/machinebackemp")
    l_2<ResponseInfo> machineBackToEmp(@Body RequestBody body);

    @POST("rest/emp/machine/machinetransferemp")
    l_2<ResponseInfo> transferMachineToEmp(@Body RequestBody body);

    @POST("rest/emp/trade/teambusinessanalysis")
    l_2<ResponseInfo<AnalyseBean>> getTeamBusinessAnalysis(@Body RequestBody body);

    @POST("rest/emp/app/pageicon")
    l_2<ResponseInfo<HomeIconResult>> getPageIcons(@Body RequestBody body);

    @POST("rest/emp/trade/datastatistics")
    l_2<ResponseInfo<HomePerformanceData>> getTradeStatistics(@Body RequestBody body);

    @POST("rest/emp/empPartnerActivateRatio")
    l_2<ResponseInfo<PartnerDevMerResultBean>> getPartnerActivateRatio(@Body RequestBody body);

    @POST("rest/emp/empdetail")
    l_2<ResponseInfo<StaffBean>> getEmpDetail(@Body RequestBody body);

    @POST("rest/emp/emplist")
    l_2<ResponseInfo<PagingBean<StaffBean>>> getEmpList(@Body RequestBody body);

    @POST("rest/emp/authEmpDetail")
    l_2<ResponseInfo<StaffBean>> getAuthEmpDetail(@Body RequestBody body);

    @POST("rest/emp/product/emplist")
    l_2<ResponseInfo<PagingBean<StaffBean>>> getProductEmpList(@Body RequestBody body);

    @POST("rest/emp/empPartnerTradeTrend")
    l_2<ResponseInfo<PartnerTradeTrendResult>> getPartnerTradeTrend(@Body RequestBody body);

    @POST("rest/emp/trade/directmertradedateil")
    l_2<ResponseInfo<PagingBean<MerchantTradeInfo>>> queryDirectMerchantTradeDetail(@Body RequestBody body);

    @POST("rest/emp/trade/actProfitList")
    l_2<ResponseInfo<PagingBean<ActRewardBean>>> getActProfitList(@Body RequestBody body);

    /**
     * Read side of updatePlatSnPolicy; both sit under rest/machine, not rest/emp.
     */
    @POST("rest/machine/platSnPolicy")
    l_2<ResponseInfo<PolicyResult>> getPlatSnPolicy(@Body RequestBody body);

    @POST("rest/emp/common/statisresources")
    l_2<ResponseInfo<HelperStaticResources>> getStaticResources(@Body RequestBody body);

    /**
     * Same path as queryMachinesPage; only the paging wrapper the reply is parsed into differs, so
     * pick the method whose type the screen needs.
     */
    @POST("rest/emp/machine/machinequery")
    l_2<ResponseInfo<HelperMachineDetailPagingBean<HelperMachineDetail>>> queryMachines(@Body RequestBody body);

    @POST("rest/emp/machine/machinequery")
    l_2<ResponseInfo<PagingBean<HelperMachineDetail>>> queryMachinesPage(@Body RequestBody body);

    @POST("rest/emp/empPartnerTradeRatio")
    l_2<ResponseInfo<PartnerTradeResult>> getPartnerTradeRatio(@Body RequestBody body);

    /**
     * TransferRecordFragment sends pageIndex, pageSize 10 and operateType 0 here, plus productType
     * and searchMsg when they apply.
     */
    @POST("rest/emp/machine/machinebackquery")
    l_2<ResponseInfo<PagingBean<MachineBackRecord>>> queryMachineBack(@Body RequestBody body);

    /**
     * Help and answer lists live under rest/app, outside the rest/emp prefix.
     */
    @POST("rest/app/helplist")
    l_2<ResponseInfo<HelpBean>> getHelpList(@Body RequestBody body);

    @POST("rest/app/answerlist")
    l_2<ResponseInfo<ProblemBean>> getAnswerList(@Body RequestBody body);

    /**
     * The merchant list, detail and trade detail share the rest/emp/product prefix with
     * product/emplist.
     */
    @POST("rest/emp/product/merchantlist")
    l_2<ResponseInfo<MerchantInfoPagingBean<MerchantListBean>>> getMerchantList(@Body RequestBody body);

    @POST("rest/emp/product/merchantdetail")
    l_2<ResponseInfo<MerchantDetailBean>> getMerchantDetail(@Body RequestBody body);

    @POST("rest/emp/product/merchanttradedetail")
    l_2<ResponseInfo<MerchantTradePagingBean<MerchantTradeBean>>> getMerchantTradeDetail(@Body RequestBody body);

    @POST("rest/machine/updatePlatSnPolicy")
    l_2<ResponseInfo> updatePlatSnPolicy(@Body RequestBody body);

    @POST("rest/emp/empPartnerActivateTrend")
    l_2<ResponseInfo<PartnerDevMerTrendResult>> getPartnerActivateTrend(@Body RequestBody body);

    @POST("rest/emp/trade/teammeractive")
    l_2<ResponseInfo<PagingBean<ProductActBean>>> getTeamMerchantActive(@Body RequestBody body);

    @POST("rest/emp/trade/directmertrade")
    l_2<ResponseInfo<PagingBean<ProductTradeBean>>> getDirectMerchantTrade(@Body RequestBody body);
}
