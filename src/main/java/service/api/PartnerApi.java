/*
 * Declares the Retrofit endpoints for partner, merchant and profit data. Each method POSTs a
 * caller-built RequestBody to a path relative to the Retrofit base URL and returns an RxJava
 * Observable that emits one ResponseInfo wrapper. ApiProvider turns the interface into a client
 * once and shares it. No request is sent until the Observable is subscribed, and each subscription
 * sends a new request. Paths under rest/buddy serve partner and merchant queries, and paths under
 * rest/profit serve earnings and reward records. Most lists come back in paging wrappers, while a
 * few actions return a raw ResponseInfo with no typed payload.
 */
package service.api;

import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.PartnerInfoBean;
import com.galbevo.commonbase.entity.PartnerInfoPagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.helper.entity.ActRewardBean;
import com.galbevo.pos.entity.ActRewardDetailBean;
import com.galbevo.pos.entity.ActivitySwitch;
import com.galbevo.helper.entity.AnalyseBean;
import com.galbevo.pos.entity.CommonRewardBean;
import com.galbevo.pos.entity.FluxProfit;
import com.galbevo.pos.entity.FluxProfitDetail;
import com.galbevo.pos.entity.MerchantDetailBean;
import com.galbevo.pos.entity.MerchantInfoPagingBean;
import com.galbevo.pos.entity.MerchantListBean;
import com.galbevo.helper.entity.MerchantTradeBean;
import com.galbevo.pos.entity.MerchantTradePagingBean;
import com.galbevo.pos.entity.MerchantVipListBean;
import com.galbevo.pos.entity.MonthPerformance;
import com.galbevo.pos.entity.MonthRedBean;
import com.galbevo.pos.entity.OpenRewardDeatilBean;
import com.galbevo.pos.entity.PartnerDevBuddyResult;
import com.galbevo.helper.entity.PartnerDevMerResultBean;
import com.galbevo.helper.entity.PartnerDevMerTrendResult;
import com.galbevo.helper.entity.PartnerTradeResult;
import com.galbevo.helper.entity.PartnerTradeTrendResult;
import com.galbevo.pos.entity.ProductActBean;
import com.galbevo.helper.entity.ProductTradeBean;
import com.galbevo.pos.entity.ProfitSubsidy;
import com.galbevo.pos.entity.ProfitSummaryBean;
import com.galbevo.pos.entity.ReachRewardBean;
import com.galbevo.pos.entity.ReachRewardDetailBean;
import com.galbevo.pos.entity.TabItemList;
import com.galbevo.pos.entity.TradeProfitBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PartnerApi {

    /**
     * Returns one AnalyseBean, not a page. The team variant below returns the same type from a
     * different path, so one parser handles both.
     */
    @POST("rest/buddy/businessanalysisnew")
    Observable<ResponseInfo<AnalyseBean>> getBusinessAnalysis(@Body RequestBody requestBody);

    @POST("rest/buddy/ext/product/teambusinessanalysis")
    Observable<ResponseInfo<AnalyseBean>> getTeamBusinessAnalysis(@Body RequestBody requestBody);

    /**
     * Returns a paged partner list. listProductBuddy returns the same
     * PartnerInfoPagingBean<PartnerInfoBean> shape from the rest/buddy/product path.
     */
    @POST("rest/buddy/buddylist")
    Observable<ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>> listBuddy(@Body RequestBody requestBody);

    /**
     * Each team trend or ratio call returns a single result object rather than a page, so these
     * responses carry no paging wrapper.
     */
    @POST("rest/buddy/teamPartnerAddTrend")
    Observable<ResponseInfo<PartnerDevBuddyResult>> getTeamPartnerAddTrend(@Body RequestBody requestBody);

    /**
     * Trade ratio and trade trend use separate result types, so each needs its own parsing.
     */
    @POST("rest/buddy/teamPartnerTradeRatio")
    Observable<ResponseInfo<PartnerTradeResult>> getTeamPartnerTradeRatio(@Body RequestBody requestBody);

    @POST("rest/buddy/teamPartnerTradeTrend")
    Observable<ResponseInfo<PartnerTradeTrendResult>> getTeamPartnerTradeTrend(@Body RequestBody requestBody);

    /**
     * Activation ratio and trend return their own result types, distinct from the trade pair
     * above.
     */
    @POST("rest/buddy/teamPartnerActivateRatio")
    Observable<ResponseInfo<PartnerDevMerResultBean>> getTeamPartnerActivateRatio(@Body RequestBody requestBody);

    @POST("rest/buddy/teamPartnerActivateTrend")
    Observable<ResponseInfo<PartnerDevMerTrendResult>> getTeamPartnerActivateTrend(@Body RequestBody requestBody);

    /**
     * Merchant pages come wrapped in MerchantInfoPagingBean. This is a different wrapper from the
     * PagingBean that listMerchantExtend returns.
     */
    @POST("rest/buddy/ext/product/merchantlist")
    Observable<ResponseInfo<MerchantInfoPagingBean<MerchantListBean>>> listMerchant(@Body RequestBody requestBody);

    /**
     * Trade detail and the VIP list below share the MerchantTradePagingBean wrapper but carry
     * different item types.
     */
    @POST("rest/buddy/ext/product/merchanttradedetail")
    Observable<ResponseInfo<MerchantTradePagingBean<MerchantTradeBean>>> listMerchantTradeDetail(@Body RequestBody requestBody);

    //商户信息详情
    @POST("rest/buddy/ext/product/merchantdetail")
    Observable<ResponseInfo<MerchantDetailBean>> getMerchantDetail(@Body RequestBody requestBody);

    /**
     * Returns pages of MerchantVipListBean inside the same wrapper that listMerchantTradeDetail
     * uses.
     */
    @POST("rest/buddy/ext/product/merchantVipInfoList")
    Observable<ResponseInfo<MerchantTradePagingBean<MerchantVipListBean>>> listMerchantVip(@Body RequestBody requestBody);

    /**
     * @return 开通账户商户
     */
    @POST("rest/buddy/ext/product/merchantExtendList")
    Observable<ResponseInfo<PagingBean<MerchantListBean>>> listMerchantExtend(@Body RequestBody requestBody);

    /**
     * @return 标签列表
     */
    @POST("rest/buddy/ext/product/productExtendList")
    Observable<ResponseInfo<TabItemList>> listProductExtend(@Body RequestBody requestBody);

    /**
     * Returns one MonthPerformance object from the v2 path, while the other v2 calls below return
     * pages.
     */
    @POST("rest/buddy/ext/product/v2/monthperformance")
    Observable<ResponseInfo<MonthPerformance>> getMonthPerformance(@Body RequestBody requestBody);

    /**
     * Returns a bare ResponseInfo with no typed payload, so callers can read only the wrapper's
     * own fields. applyMaintain and upgradeSvip follow the same pattern.
     */
    @POST("rest/buddy/ext/product/convertBuddy")
    Observable<ResponseInfo> convertBuddy(@Body RequestBody requestBody);

    /**
     * Returns the same response shape as listBuddy, but from the rest/buddy/product path without
     * the ext segment.
     */
    @POST("rest/buddy/product/buddylist")
    Observable<ResponseInfo<PartnerInfoPagingBean<PartnerInfoBean>>> listProductBuddy(@Body RequestBody requestBody);

    /**
     * The direct and team v2 lists return PagingBean pages. Trade queries carry ProductTradeBean
     * items, and registration and activation queries carry ProductActBean items.
     */
    @POST("rest/buddy/ext/product/v2/directmertrade")
    Observable<ResponseInfo<PagingBean<ProductTradeBean>>> listDirectMerTrade(@Body RequestBody requestBody);

    /**
     * Registration and activation pages share the ProductActBean item type, so one list adapter
     * type can render either.
     */
    @POST("rest/buddy/ext/product/v2/directmerreg")
    Observable<ResponseInfo<PagingBean<ProductActBean>>> listDirectMerReg(@Body RequestBody requestBody);

    @POST("rest/buddy/ext/product/v2/directmeractive")
    Observable<ResponseInfo<PagingBean<ProductActBean>>> listDirectMerActive(@Body RequestBody requestBody);

    /**
     * Returns a page of ProductActBean from the teammerreg path, the same shape as
     * listDirectMerReg.
     */
    @POST("rest/buddy/ext/product/v2/teammerreg")
    Observable<ResponseInfo<PagingBean<ProductActBean>>> registerTeamMer(@Body RequestBody requestBody);

    /**
     * Team trade pages share the ProductTradeBean item type with listDirectMerTrade.
     */
    @POST("rest/buddy/ext/product/v2/teammertrade")
    Observable<ResponseInfo<PagingBean<ProductTradeBean>>> listTeamMerTrade(@Body RequestBody requestBody);

    //商户开通记录列表
    @POST("rest/buddy/ext/product/v2/teammeractive")
    Observable<ResponseInfo<PagingBean<ProductActBean>>> listTeamMerActive(@Body RequestBody requestBody);

    //请求售后服务
    @POST("rest/buddy/ext/product/maintainApply")
    Observable<ResponseInfo> applyMaintain(@Body RequestBody requestBody);

    /**
     * @return 升级超级VIP
     */
    @POST("rest/buddy/ext/product/upgSvip")
    Observable<ResponseInfo> upgradeSvip(@Body RequestBody requestBody);

    /**
     * 员工 -- 收益分润
     *
     * @param body body
     * @return ResponseInfo
     */
    @POST("rest/profit/employee/tradeprofit")
    Observable<ResponseInfo<PagingBean<TradeProfitBean>>> listTradeProfit(@Body RequestBody body);

    /**
     * 员工 -- 收益补贴
     *
     * @param body body
     * @return ResponseInfo
     */
    @POST("rest/profit/employee/activaterewards")
    Observable<ResponseInfo<PagingBean<ActRewardBean>>> listActivateRewards(@Body RequestBody body);

    //我的 -- 分润流水
    @POST("rest/profit/trade/fluxProfitList")
    Observable<ResponseInfo<PagingBean<FluxProfit>>> listFluxProfit(@Body RequestBody body);

    /**
     * 分润流水明细
     *
     * @param body body
     * @return ResponseInfo
     */
    @POST("rest/profit/trade/fluxProfitDetailList")
    Observable<ResponseInfo<PagingBean<FluxProfitDetail>>> listFluxProfitDetail(@Body RequestBody body);

    /**
     * 员工 -- 收益补贴明细
     *
     * @param body body
     * @return ResponseInfo
     */
    @POST("rest/profit/employee/rewardsdetail")
    Observable<ResponseInfo<PagingBean<ActRewardDetailBean>>> listActRewardDetail(@Body RequestBody body);

    /**
     * 我的 -- 奖励分润金额
     *
     * @param body body
     * @return ResponseInfo
     */
    @POST("rest/profit/trade/activityreward")
    Observable<ResponseInfo<MonthRedBean>> getActivityReward(@Body RequestBody body);

    /**
     * Returns one ActivitySwitch object rather than a page. A non-null body must still be
     * supplied.
     */
    @POST("rest/profit/trade/activityswitch")
    Observable<ResponseInfo<ActivitySwitch>> getActivitySwitch(@Body RequestBody body);

    /**
     * 我的 -- 奖励金额（开通商户），历史奖励金额
     *
     * @param body body
     * @return ResponseInfo
     */
    @POST("rest/profit/trade/recommendreward")
    Observable<ResponseInfo<PagingBean<ReachRewardBean>>> listRecommendReward(@Body RequestBody body);

    /**
     * 我的 -- 达标奖励（销电 or 累计奖励），历史达标奖励
     *
     * @param body body
     * @return ResponseInfo
     */
    @POST("rest/profit/trade/tradestandardreward")
    Observable<ResponseInfo<PagingBean<ReachRewardBean>>> listStandardReward(@Body RequestBody body);

    /**
     * 我的 -- 开通商户奖励详情，该月奖励详情
     *
     * @param body
     * @return ResponseInfo
     */
    @POST("rest/profit/trade/recommenddetailreward")
    Observable<ResponseInfo<PagingBean<OpenRewardDeatilBean>>> listRecommendDetailReward(@Body RequestBody body);

    /**
     * 我的 -- 达标奖励详情，该月奖励详情
     *
     * @param body
     * @return ResponseInfo
     */
    @POST("rest/profit/trade/standarddetailreward")
    Observable<ResponseInfo<PagingBean<ReachRewardDetailBean>>> listStandardRewardDetail(@Body RequestBody body);

    /**
     * Returns profit subsidy records as a page of ProfitSubsidy from the rest/profit/trade group.
     */
    @POST("rest/profit/trade/profitSubsidy")
    Observable<ResponseInfo<PagingBean<ProfitSubsidy>>> listProfitSubsidy(@Body RequestBody body);

    /**
     * 分润汇总
     *
     * @param body body
     * @return ResponseInfo
     */
    @POST("rest/profit/profitsummary")
    Observable<ResponseInfo<ProfitSummaryBean>> getProfitSummary(@Body RequestBody body);

    /**
     * Returns a paged CommonRewardBean list from the rest/profit root rather than the trade or
     * employee groups.
     */
    @POST("rest/profit/platActList")
    Observable<ResponseInfo<PagingBean<CommonRewardBean>>> listPlatAct(@Body RequestBody body);

    /**
     * Returns a paged ActRewardBean list, the same item type as listActivateRewards.
     * listServiceRewardDetail below returns the matching detail pages as ActRewardDetailBean.
     */
    @POST("rest/profit/employee/serviceReward")
    Observable<ResponseInfo<PagingBean<ActRewardBean>>> listServiceReward(@Body RequestBody body);

    /**
     * 员工--服务奖励 详情
     *
     * @param body body
     * @return ResponseInfo
     */
    @POST("rest/profit/employee/serviceRewardsdetail")
    Observable<ResponseInfo<PagingBean<ActRewardDetailBean>>> listServiceRewardDetail(@Body RequestBody body);
}
