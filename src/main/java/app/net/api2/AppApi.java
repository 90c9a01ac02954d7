/*
 * Declares the HTTP endpoints for partner details, rankings, credit-card records, messages, income
 * accounts, withdrawals, feedback and help, support-income applications, posters and payment
 * passwords. Retrofit turns the interface into a client, and each method sends one POST request to
 * its relative path. The request body is a caller-built RequestBody, which Retrofit sends
 * unchanged, so callers choose its encoding and content type. Every reply comes wrapped in
 * ResponseInfo, whose type argument names the payload the converter must build. List endpoints
 * nest PagingBean, IncomePagingBean or PageIntegralBean inside that wrapper. Methods that return
 * the raw ResponseInfo or ResponseInfo<Object> leave the payload's shape unspecified.
 */
package app.net.api2;

import com.galbevo.commonbase.entity.BuddydetailBean;
import com.galbevo.commonbase.entity.CashMoneyBean;
import com.galbevo.commonbase.entity.PageIntegralBean;
import com.galbevo.commonbase.entity.PagingBean;
import com.galbevo.commonbase.entity.ResponseInfo;
import com.galbevo.commonbusiness.entity.AllIncomeBean;
import com.galbevo.xflm.entity.ActRankBean;
import com.galbevo.xflm.entity.BankCardPoliyBean;
import com.galbevo.xflm.entity.BuddyAccountBean;
import com.galbevo.xflm.entity.BuddyStoreBean;
import com.galbevo.xflm.entity.CardRankBeanList;
import com.galbevo.xflm.entity.CardRecordBean;
import com.galbevo.xflm.entity.CardRewardBean;
import com.galbevo.xflm.entity.CashRuleBean;
import com.galbevo.xflm.entity.CashSignBean;
import com.galbevo.xflm.entity.DataStatisticsBean;
import com.galbevo.xflm.entity.FeedTypeListBean;
import com.galbevo.xflm.entity.FeedbackBean;
import com.galbevo.xflm.entity.HeadLineResult;
import com.galbevo.helper.entity.HelpBean;
import com.galbevo.xflm.entity.HomeDirectProfitBean;
import com.galbevo.xflm.entity.HomeIconBean;
import com.galbevo.xflm.entity.HomeNoticeListBean;
import com.galbevo.xflm.entity.HotSwitchBean;
import com.galbevo.xflm.entity.IncomeBean;
import com.galbevo.xflm.entity.IncomePagingBean;
import com.galbevo.xflm.entity.IntegralDetailBean;
import com.galbevo.xflm.entity.NetAccountListBean;
import com.galbevo.xflm.entity.NetBuddyAccountBean;
import com.galbevo.xflm.entity.NetInNetCheckBean;
import com.galbevo.xflm.entity.NetPosterCategoryBean;
import com.galbevo.xflm.entity.NetProductConfigBean;
import com.galbevo.xflm.entity.NetSearchBuddyBean;
import com.galbevo.xflm.entity.PagingProfitBean;
import com.galbevo.xflm.entity.PersonalRankBean;
import com.galbevo.xflm.entity.PosterBean;
import com.galbevo.xflm.entity.PrivilegeResult;
import com.galbevo.helper.entity.ProblemBean;
import com.galbevo.xflm.entity.ProductConfigBean;
import com.galbevo.xflm.entity.ProfitDetailBean;
import com.galbevo.xflm.entity.ProfitSupportApplyDetailBean;
import com.galbevo.xflm.entity.ProfitSupportRecordBean;
import com.galbevo.xflm.entity.RankBean;
import com.galbevo.xflm.entity.ResourceVesionBean;
import com.galbevo.xflm.entity.SysMsgBean;
import com.galbevo.xflm.entity.UpdateInfoBean;
import com.galbevo.xflm.entity.UserMsgBean;
import com.galbevo.xflm.entity.WithdrawDetailBean;
import com.galbevo.xflm.entity.WithdrawRecordBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths carry no leading slash, so Retrofit resolves each one against the base URL's path instead
 * of its host root; a base URL ending in a slash keeps its own path segments. Because the methods
 * return RxJava 2 Observables, the Retrofit instance needs a matching call adapter factory, or
 * creating the method fails with IllegalArgumentException. Each Observable is cold: the request
 * goes out on subscription, and subscribing twice sends it twice. Changing a method's type
 * argument changes only how the reply is parsed, not the request.
 */
public interface AppApi {

    /**
     * 伙伴详情
     */
    @POST("rest/buddy/buddydetail")
    Observable<ResponseInfo<BuddydetailBean>> getBuddyDetail(@Body RequestBody body);

    /**
     * 更新支付密码
     */
    @POST("rest/user/updatepaypwd")
    Observable<ResponseInfo> updatePayPwd(@Body RequestBody body);

    /**
     * 伙伴结算卡信息
     */
    @POST("rest/buddy/settleCard")
    Observable<ResponseInfo<BuddyAccountBean>> getSettleCard(@Body RequestBody body);

    /**
     * 更新登录名
     */
    @POST("rest/user/updateloginname")
    Observable<ResponseInfo<Object>> updateLoginName(@Body RequestBody body);


    /**
     * 提现记录详情
     */
    @POST("rest/cash/cashdetail")
    Observable<ResponseInfo<WithdrawDetailBean>> getCashDetail(@Body RequestBody body);

    /**
     * 查询伙伴信息
     */
    @POST("rest/user/checkbuddyinfo")
    Observable<ResponseInfo<Object>> checkBuddyInfo(@Body RequestBody body);


    /**
     * 直营激活+分润排名
     */
    @POST("rest/buddy/activeandprofit")
    Observable<ResponseInfo<PersonalRankBean>> getActiveAndProfit(@Body RequestBody body);


    /**
     * 直营激活排名
     */
    @POST("rest/buddy/activerankinglist")
    Observable<ResponseInfo<ActRankBean>> getActiveRankingList(@Body RequestBody body);

    /**
     * 直营分润排名
     */
    @POST("rest/buddy/profitrankinglist")
    Observable<ResponseInfo<RankBean>> getProfitRankingList(@Body RequestBody body);

    /**
     * 信用卡奖励查询
     */
    @POST("rest/card/cardrewardlist")
    Observable<ResponseInfo<PagingBean<CardRewardBean>>> getCardRewardList(@Body RequestBody body);

    /**
     * 信用卡配置查询
     */
    @POST("rest/card/cardconfiglist")
    Observable<ResponseInfo<PagingBean<BankCardPoliyBean>>> getCardConfigList(@Body RequestBody body);

    /**
     * 信用卡记录查询
     */
    @POST("rest/card/cardrecordlist")
    Observable<ResponseInfo<PagingBean<CardRecordBean>>> getCardRecordList(@Body RequestBody body);

    /**
     * 信用卡排名查询
     */
    @POST("rest/card/cardrankinglist")
    Observable<ResponseInfo<CardRankBeanList>> getCardRankList(@Body RequestBody body);


    /**
     * 首页icon展示
     */
    @POST("rest/app/pageicon")
    Observable<ResponseInfo<HomeIconBean>> getPageIcons(@Body RequestBody body);

    /**
     * 首页公告列表
     */
    @POST("rest/message/pagenoticemsglist")
    Observable<ResponseInfo<HomeNoticeListBean>> getNoticeMsgList(@Body RequestBody body);

    /**
     * 用户消息列表
     */
    @POST("rest/message/usermessage")
    Observable<ResponseInfo<PagingBean<UserMsgBean>>> getUserMessages(@Body RequestBody body);

    /**
     * 系统消息列表
     */
    @POST("rest/message/sysmessage")
    Observable<ResponseInfo<PagingBean<SysMsgBean>>> getSysMessages(@Body RequestBody body);

    /**
     * 消息已读
     */
    @POST("rest/message/messageread")
    Observable<ResponseInfo> markMessageRead(@Body RequestBody body);


    /**
     * 账户收益
     */
    @POST("rest/profit/account")
    Observable<ResponseInfo<AllIncomeBean>> getAccount(@Body RequestBody body);

    /**
     * 账户信息查询
     */
    @POST("rest/profit/accountInfoList")
    Observable<ResponseInfo<NetBuddyAccountBean>> getAccountInfoList(@Body RequestBody body);

    /**
     * 预览提现金额
     */
    @POST("rest/cash/estTaxFee")
    Observable<ResponseInfo<CashMoneyBean>> estimateTaxFee(@Body RequestBody body);

    /**
     * 收益账户列表
     */
    @POST("rest/profit/buddyAccountList")
    Observable<ResponseInfo<NetAccountListBean>> getBuddyAccountList(@Body RequestBody body);

    /**
     * 账户明细
     */
    @POST("rest/profit/accountdetail")
    Observable<ResponseInfo<IncomePagingBean<IncomeBean>>> getAccountDetail(@Body RequestBody body);

    /**
     * 提现规则
     */
    @POST("rest/cash/cashrule")
    Observable<ResponseInfo<CashRuleBean>> getCashRule(@Body RequestBody body);

    /**
     * 查询立即提现状态
     */
    @POST("rest/cash/queryBuddyCashSign")
    Observable<ResponseInfo<CashSignBean>> queryBuddyCashSign(@Body RequestBody body);

    /**
     * 申请提现
     */
    @POST("rest/cash/cashapply")
    Observable<ResponseInfo> applyCash(@Body RequestBody body);

    /**
     * 提现记录
     */
    @POST("rest/cash/cashlist")
    Observable<ResponseInfo<PagingBean<WithdrawRecordBean>>> getCashList(@Body RequestBody body);


    /**
     * 提交反馈
     */
    @POST("rest/app/feedback")
    Observable<ResponseInfo> submitFeedback(@Body RequestBody body);

    /**
     * 提交建议
     */
    @POST("rest/app/advise")
    Observable<ResponseInfo<Object>> submitAdvice(@Body RequestBody body);

    /**
     * 帮助列表
     */
    @POST("rest/app/helplist")
    Observable<ResponseInfo<HelpBean>> getHelpList(@Body RequestBody body);

    /**
     * 版本检测
     */
    @POST("rest/app/checkversion")
    Observable<ResponseInfo<UpdateInfoBean>> checkVersion(@Body RequestBody body);


    //网点管理

    /**
     * 查询预申请
     */
    @POST("rest/exhibition/tool/mer/preRegCheck")
    Observable<ResponseInfo<NetInNetCheckBean>> checkPreReg(@Body RequestBody body);

    /**
     * 网点信息
     */
    @POST("rest/buddy/store/buddystore")
    Observable<ResponseInfo<BuddyStoreBean>> getBuddyStore(@Body RequestBody body);


    //补件

    /**
     * 认证信息
     */
    @POST("rest/auth/realname")
    Observable<ResponseInfo<Object>> submitRealName(@Body RequestBody body);

    /**
     * 补充扫描件
     */
    @POST("rest/auth/supplyauthimg")
    Observable<ResponseInfo<Object>> supplyAuthImg(@Body RequestBody body);

    /**
     * 修改结算卡
     */
    @POST("rest/auth/upsettlebankno")
    Observable<ResponseInfo<Object>> updateSettleBankNo(@Body RequestBody body);

    /**
     * 注销认证
     */
    @POST("rest/user/cancelBuddyInfo")
    Observable<ResponseInfo<Object>> cancelBuddyInfo(@Body RequestBody body);


    /**
     * 数据统计
     */
    @POST("rest/buddy/datastatistics")
    Observable<ResponseInfo<DataStatisticsBean>> getDataStatistics(@Body RequestBody body);

    /**
     * 设置支付密码
     */
    @POST("rest/user/setpaypwd")
    Observable<ResponseInfo> setPayPwd(@Body RequestBody body);

    /**
     * 校验支付密码
     */
    @POST("rest/user/checkpaypwd")
    Observable<ResponseInfo> checkPayPwd(@Body RequestBody body);

    /**
     * 重置支付密码
     */
    @POST("rest/user/resetpaypwd")
    Observable<ResponseInfo> resetPayPwd(@Body RequestBody body);

    /**
     * 更新登录密码
     */
    @POST("rest/user/updatepwd")
    Observable<ResponseInfo<Object>> updatePwd(@Body RequestBody body);


    /**
     * 查询产品配置
     */
    @POST("rest/opt/profit/proProfitList")
    Observable<ResponseInfo<ProductConfigBean>> getProProfitList(@Body RequestBody body);

    /**
     * 热修复查询
     */
    @POST("rest/common/hotrepariswitch")
    Observable<ResponseInfo<HotSwitchBean>> getHotRepairSwitch(@Body RequestBody body);

    /**
     * 反馈类型列表
     */
    @POST("rest/app/feedtypelist")
    Observable<ResponseInfo<FeedTypeListBean>> getFeedTypeList(@Body RequestBody body);

    /**
     * 反馈列表
     */
    @POST("rest/app/feedbacklist")
    Observable<ResponseInfo<PagingBean<FeedbackBean>>> getFeedbackList(@Body RequestBody body);


    /**
     * 资源版本
     */
    @POST("rest/app/resourcesversion")
    Observable<ResponseInfo<ResourceVesionBean>> getResourcesVersion(@Body RequestBody body);

    /**
     * 商圈权益列表
     */
    @POST("rest/buddy/buddyRankList")
    Observable<ResponseInfo<PrivilegeResult>> getBuddyRankList(@Body RequestBody body);

    /**
     * 头条新闻列表
     */
    @POST("rest/buddy/headlinesList")
    Observable<ResponseInfo<HeadLineResult>> getHeadlinesList(@Body RequestBody body);

    /**
     * 常见问题列表
     */
    @POST("rest/app/answerlist")
    Observable<ResponseInfo<ProblemBean>> getAnswerList(@Body RequestBody body);

    /**
     * 直营分润详情
     */
    @POST("rest/buddy/dirAct/dirProfitDetail")
    Observable<ResponseInfo<PagingProfitBean>> getDirProfitDetail(@Body RequestBody body);

    /**
     * 产品分润详情
     */
    @POST("rest/profit/productprofit")
    Observable<ResponseInfo<PagingBean<ProfitDetailBean>>> getProductProfit(@Body RequestBody body);

    /**
     * 查询产品扶持收益支持档型模板
     */
    @POST("rest/opt/profit/profitProductGear")
    Observable<ResponseInfo<NetProductConfigBean>> getProfitProductGear(@Body RequestBody body);

    /**
     * 申请产品扶持收益列表
     */
    @POST("rest/opt/profit/profitApplyRecord")
    Observable<ResponseInfo<PagingBean<ProfitSupportRecordBean>>> getProfitApplyRecord(@Body RequestBody body);

    /**
     * 申请产品扶持收益详情
     */
    @POST("rest/opt/profit/profitApplyDetail")
    Observable<ResponseInfo<ProfitSupportApplyDetailBean>> getProfitApplyDetail(@Body RequestBody body);

    /**
     * 保存产品扶持收益申请
     */
    @POST("rest/opt/profit/applyProfitSave")
    Observable<ResponseInfo> saveApplyProfit(@Body RequestBody body);

    /**
     * 申请商户查询
     */
    @POST("rest/opt/profit/applyBuddyList")
    Observable<ResponseInfo<NetSearchBuddyBean>> getApplyBuddyList(@Body RequestBody body);

    /**
     * 获取邀请海报资源
     */
    @POST("rest/common/inviteStatisresources")
    Observable<ResponseInfo<PagingBean<PosterBean>>> getInviteResources(@Body RequestBody body);

    /**
     * 查询海报分类
     */
    @POST("rest/common/inviteCategory")
    Observable<ResponseInfo<NetPosterCategoryBean>> getInviteCategory(@Body RequestBody body);

    /**
     * 首页平台奖励
     */
    @POST("rest/plat/activity/homePlatRwd")
    Observable<ResponseInfo<HomeDirectProfitBean>> getHomePlatReward(@Body RequestBody body);


    /**
     *
     * 校验登录密码
     */
    @POST("rest/user/checkpwd")
    Observable<ResponseInfo<Object>> checkPwd(@Body RequestBody body);

    /**
     *
     * 积分账户明细
     */
    @POST("rest/integral/xdAccountDetail")
    Observable<ResponseInfo<PageIntegralBean<IntegralDetailBean>>> getXdAccountDetail(@Body RequestBody body);

}
