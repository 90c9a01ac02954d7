/*
 * Declares the Retrofit endpoints for staff, machine, merchant, partner, help and policy data,
 * which ApiClient turns into a working implementation from the shared Retrofit instance. Every
 * method is a POST whose only argument is a caller-built RequestBody, and each returns an RxJava
 * Observable of ResponseInfo, typed by its data where the caller reads a payload. Paths are
 * relative and resolve against that Retrofit instance's base URL. With an RxJava call adapter, the
 * HTTP call runs when the Observable is subscribed, not when the method is called.
 */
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
import com.galbevo.pos.entity.MerchantInfoPagingBean;
import com.galbevo.helper.entity.MerchantListBean;
import com.galbevo.helper.entity.MerchantTradeBean;
import com.galbevo.helper.entity.MerchantTradeInfo;
import com.galbevo.pos.entity.MerchantTradePagingBean;
import com.galbevo.helper.entity.PartnerDevMerResultBean;
import com.galbevo.helper.entity.PartnerDevMerTrendResult;
import com.galbevo.helper.entity.PartnerTradeResult;
import com.galbevo.helper.entity.PartnerTradeTrendResult;
import com.galbevo.machine.entity.PolicyResult;
import com.galbevo.helper.entity.ProblemBean;
import com.galbevo.helper.entity.ProductActBean;
import com.galbevo.helper.entity.ProductTradeBean;
import com.galbevo.helper.entity.StaffBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface HelperApi {

    /**
     * Endpoints returning a bare ResponseInfo declare no data type, so callers read only the
     * response status; this, addEmployee, the machine back and transfer calls and
     * updatePlatSnPolicy work this way.
     */
    @POST("rest/emp/snAuthEmp")
    Observable<ResponseInfo> authSn(@Body RequestBody body);

    @POST("rest/emp/addEmpInfo")
    Observable<ResponseInfo> addEmployee(@Body RequestBody body);

    /**
     * Paged endpoints wrap their rows in a PagingBean, which carries the page's items and the
     * server's total count, as the transfer record list reads them.
     */
    @POST("rest/emp/machine/machineIssueQuery")
    Observable<ResponseInfo<PagingBean<HelperMachineDetail>>> queryMachineIssue(@Body RequestBody body);

    @POST("rest/emp/machine/machinebackemp")
    Observable<ResponseInfo> machineBackToEmp(@Body RequestBody body);

    @POST("rest/emp/machine/machinetransferemp")
    Observable<ResponseInfo> transferMachineToEmp(@Body RequestBody body);

    @POST("rest/emp/trade/teambusinessanalysis")
    Observable<ResponseInfo<AnalyseBean>> getTeamBusinessAnalysis(@Body RequestBody body);

    @POST("rest/emp/app/pageicon")
    Observable<ResponseInfo<HomeIconResult>> getPageIcons(@Body RequestBody body);

    @POST("rest/emp/trade/datastatistics")
    Observable<ResponseInfo<HomePerformanceData>> getTradeStatistics(@Body RequestBody body);

    /**
     * Partner activation and trade figures come in ratio and trend pairs, each endpoint parsed
     * into its own result type.
     */
    @POST("rest/emp/empPartnerActivateRatio")
    Observable<ResponseInfo<PartnerDevMerResultBean>> getPartnerActivateRatio(@Body RequestBody body);

    /**
     * Both detail endpoints parse into StaffBean, as the two staff lists do into paged StaffBean
     * rows.
     */
    @POST("rest/emp/empdetail")
    Observable<ResponseInfo<StaffBean>> getEmpDetail(@Body RequestBody body);

    @POST("rest/emp/emplist")
    Observable<ResponseInfo<PagingBean<StaffBean>>> getEmpList(@Body RequestBody body);

    @POST("rest/emp/authEmpDetail")
    Observable<ResponseInfo<StaffBean>> getAuthEmpDetail(@Body RequestBody body);

    @POST("rest/emp/product/emplist")
    Observable<ResponseInfo<PagingBean<StaffBean>>> getProductEmpList(@Body RequestBody body);

    @POST("rest/emp/empPartnerTradeTrend")
    Observable<ResponseInfo<PartnerTradeTrendResult>> getPartnerTradeTrend(@Body RequestBody body);

    @POST("rest/emp/trade/directmertradedateil")
    Observable<ResponseInfo<PagingBean<MerchantTradeInfo>>> queryDirectMerchantTradeDetail(@Body RequestBody body);

    @POST("rest/emp/trade/actProfitList")
    Observable<ResponseInfo<PagingBean<ActRewardBean>>> getActProfitList(@Body RequestBody body);

    /**
     * This and updatePlatSnPolicy sit under rest/machine rather than rest/emp, still relative to
     * the same base URL.
     */
    @POST("rest/machine/platSnPolicy")
    Observable<ResponseInfo<PolicyResult>> getPlatSnPolicy(@Body RequestBody body);

    @POST("rest/emp/common/statisresources")
    Observable<ResponseInfo<HelperStaticResources>> getStaticResources(@Body RequestBody body);

    /**
     * Same path as queryMachinesPage; only the declared wrapper differs, so the same JSON is
     * parsed into HelperMachineDetailPagingBean here and into the plain PagingBean there.
     */
    @POST("rest/emp/machine/machinequery")
    Observable<ResponseInfo<HelperMachineDetailPagingBean<HelperMachineDetail>>> queryMachines(@Body RequestBody body);

    @POST("rest/emp/machine/machinequery")
    Observable<ResponseInfo<PagingBean<HelperMachineDetail>>> queryMachinesPage(@Body RequestBody body);

    @POST("rest/emp/empPartnerTradeRatio")
    Observable<ResponseInfo<PartnerTradeResult>> getPartnerTradeRatio(@Body RequestBody body);

    /**
     * The transfer record list calls this with pageIndex, pageSize 10 and operateType 0, plus
     * productType and searchMsg when set.
     */
    @POST("rest/emp/machine/machinebackquery")
    Observable<ResponseInfo<PagingBean<MachineBackRecord>>> queryMachineBack(@Body RequestBody body);

    /**
     * The help and answer lists sit under rest/app rather than rest/emp.
     */
    @POST("rest/app/helplist")
    Observable<ResponseInfo<HelpBean>> getHelpList(@Body RequestBody body);

    @POST("rest/app/answerlist")
    Observable<ResponseInfo<ProblemBean>> getAnswerList(@Body RequestBody body);

    /**
     * Merchant list and merchant trade detail use the pos paging wrappers instead of the common
     * PagingBean.
     */
    @POST("rest/emp/product/merchantlist")
    Observable<ResponseInfo<MerchantInfoPagingBean<MerchantListBean>>> getMerchantList(@Body RequestBody body);

    @POST("rest/emp/product/merchantdetail")
    Observable<ResponseInfo<MerchantDetailBean>> getMerchantDetail(@Body RequestBody body);

    @POST("rest/emp/product/merchanttradedetail")
    Observable<ResponseInfo<MerchantTradePagingBean<MerchantTradeBean>>> getMerchantTradeDetail(@Body RequestBody body);

    @POST("rest/machine/updatePlatSnPolicy")
    Observable<ResponseInfo> updatePlatSnPolicy(@Body RequestBody body);

    @POST("rest/emp/empPartnerActivateTrend")
    Observable<ResponseInfo<PartnerDevMerTrendResult>> getPartnerActivateTrend(@Body RequestBody body);

    @POST("rest/emp/trade/teammeractive")
    Observable<ResponseInfo<PagingBean<ProductActBean>>> getTeamMerchantActive(@Body RequestBody body);

    @POST("rest/emp/trade/directmertrade")
    Observable<ResponseInfo<PagingBean<ProductTradeBean>>> getDirectMerchantTrade(@Body RequestBody body);
}
