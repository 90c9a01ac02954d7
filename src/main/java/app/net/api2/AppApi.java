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
import com.galbevo.xflm.entity.HelpBean;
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
import com.galbevo.xflm.entity.ProblemBean;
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

import i.a.l_2;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AppApi {

    /**
     * 伙伴详情
     */
    @POST("rest/buddy/buddydetail")
    l_2<ResponseInfo<BuddydetailBean>> getBuddyDetail(@Body RequestBody body);

    /**
     * 更新支付密码
     */
    @POST("rest/user/updatepaypwd")
    l_2<ResponseInfo> updatePayPwd(@Body RequestBody body);

    /**
     * 伙伴结算卡信息
     */
    @POST("rest/buddy/settleCard")
    l_2<ResponseInfo<BuddyAccountBean>> getSettleCard(@Body RequestBody body);

    /**
     * 更新登录名
     */
    @POST("rest/user/updateloginname")
    l_2<ResponseInfo> updateLoginName(@Body RequestBody body);


    /**
     * 提现记录详情
     */
    @POST("rest/cash/cashdetail")
    l_2<ResponseInfo<WithdrawDetailBean>> getCashDetail(@Body RequestBody body);

    /**
     * 查询伙伴信息
     */
    @POST("rest/user/checkbuddyinfo")
    l_2<ResponseInfo> checkBuddyInfo(@Body RequestBody body);


    /**
     * 直营激活+分润排名
     */
    @POST("rest/buddy/activeandprofit")
    l_2<ResponseInfo<PersonalRankBean>> getActiveAndProfit(@Body RequestBody body);


    /**
     * 直营激活排名
     */
    @POST("rest/buddy/activerankinglist")
    l_2<ResponseInfo<ActRankBean>> getActiveRankingList(@Body RequestBody body);

    /**
     * 直营分润排名
     */
    @POST("rest/buddy/profitrankinglist")
    l_2<ResponseInfo<RankBean>> getProfitRankingList(@Body RequestBody body);

    /**
     * 信用卡奖励查询
     */
    @POST("rest/card/cardrewardlist")
    l_2<ResponseInfo<PagingBean<CardRewardBean>>> getCardRewardList(@Body RequestBody body);

    /**
     * 信用卡配置查询
     */
    @POST("rest/card/cardconfiglist")
    l_2<ResponseInfo<PagingBean<BankCardPoliyBean>>> getCardConfigList(@Body RequestBody body);

    /**
     * 信用卡记录查询
     */
    @POST("rest/card/cardrecordlist")
    l_2<ResponseInfo<PagingBean<CardRecordBean>>> getCardRecordList(@Body RequestBody body);

    /**
     * 信用卡排名查询
     */
    @POST("rest/card/cardrankinglist")
    l_2<ResponseInfo<CardRankBeanList>> getCardRankList(@Body RequestBody body);


    /**
     * 首页icon展示
     */
    @POST("rest/app/pageicon")
    l_2<ResponseInfo<HomeIconBean>> getPageIcons(@Body RequestBody body);

    /**
     * 首页公告列表
     */
    @POST("rest/message/pagenoticemsglist")
    l_2<ResponseInfo<HomeNoticeListBean>> getNoticeMsgList(@Body RequestBody body);

    /**
     * 用户消息列表
     */
    @POST("rest/message/usermessage")
    l_2<ResponseInfo<PagingBean<UserMsgBean>>> getUserMessages(@Body RequestBody body);

    /**
     * 系统消息列表
     */
    @POST("rest/message/sysmessage")
    l_2<ResponseInfo<PagingBean<SysMsgBean>>> getSysMessages(@Body RequestBody body);

    /**
     * 消息已读
     */
    @POST("rest/message/messageread")
    l_2<ResponseInfo> markMessageRead(@Body RequestBody body);


    /**
     * 账户收益
     */
    @POST("rest/profit/account")
    l_2<ResponseInfo<AllIncomeBean>> getAccount(@Body RequestBody body);

    /**
     * 账户信息查询
     */
    @POST("rest/profit/accountInfoList")
    l_2<ResponseInfo<NetBuddyAccountBean>> getAccountInfoList(@Body RequestBody body);

    /**
     * 预览提现金额
     */
    @POST("rest/cash/estTaxFee")
    l_2<ResponseInfo<CashMoneyBean>> estimateTaxFee(@Body RequestBody body);

    /**
     * 收益账户列表
     */
    @POST("rest/profit/buddyAccountList")
    l_2<ResponseInfo<NetAccountListBean>> getBuddyAccountList(@Body RequestBody body);

    /**
     * 账户明细
     */
    @POST("rest/profit/accountdetail")
    l_2<ResponseInfo<IncomePagingBean<IncomeBean>>> getAccountDetail(@Body RequestBody body);

    /**
     * 提现规则
     */
    @POST("rest/cash/cashrule")
    l_2<ResponseInfo<CashRuleBean>> getCashRule(@Body RequestBody body);

    /**
     * 查询立即提现状态
     */
    @POST("rest/cash/queryBuddyCashSign")
    l_2<ResponseInfo<CashSignBean>> queryBuddyCashSign(@Body RequestBody body);

    /**
     * 申请提现
     */
    @POST("rest/cash/cashapply")
    l_2<ResponseInfo> applyCash(@Body RequestBody body);

    /**
     * 提现记录
     */
    @POST("rest/cash/cashlist")
    l_2<ResponseInfo<PagingBean<WithdrawRecordBean>>> getCashList(@Body RequestBody body);


    /**
     * 提交反馈
     */
    @POST("rest/app/feedback")
    l_2<ResponseInfo> submitFeedback(@Body RequestBody body);

    /**
     * 提交建议
     */
    @POST("rest/app/advise")
    l_2<ResponseInfo> submitAdvice(@Body RequestBody body);

    /**
     * 帮助列表
     */
    @POST("rest/app/helplist")
    l_2<ResponseInfo<HelpBean>> getHelpList(@Body RequestBody body);

    /**
     * 版本检测
     */
    @POST("rest/app/checkversion")
    l_2<ResponseInfo<UpdateInfoBean>> checkVersion(@Body RequestBody body);


    //网点管理

    /**
     * 查询预申请
     */
    @POST("rest/exhibition/tool/mer/preRegCheck")
    l_2<ResponseInfo<NetInNetCheckBean>> checkPreReg(@Body RequestBody body);

    /**
     * 网点信息
     */
    @POST("rest/buddy/store/buddystore")
    l_2<ResponseInfo<BuddyStoreBean>> getBuddyStore(@Body RequestBody body);


    //补件

    /**
     * 认证信息
     */
    @POST("rest/auth/realname")
    l_2<ResponseInfo> submitRealName(@Body RequestBody body);

    /**
     * 补充扫描件
     */
    @POST("rest/auth/supplyauthimg")
    l_2<ResponseInfo> supplyAuthImg(@Body RequestBody body);

    /**
     * 修改结算卡
     */
    @POST("rest/auth/upsettlebankno")
    l_2<ResponseInfo> updateSettleBankNo(@Body RequestBody body);

    /**
     * 注销认证
     */
    @POST("rest/user/cancelBuddyInfo")
    l_2<ResponseInfo> cancelBuddyInfo(@Body RequestBody body);


    /**
     * 数据统计
     */
    @POST("rest/buddy/datastatistics")
    l_2<ResponseInfo<DataStatisticsBean>> getDataStatistics(@Body RequestBody body);

    /**
     * 设置支付密码
     */
    @POST("rest/user/setpaypwd")
    l_2<ResponseInfo> setPayPwd(@Body RequestBody body);

    /**
     * 校验支付密码
     */
    @POST("rest/user/checkpaypwd")
    l_2<ResponseInfo> checkPayPwd(@Body RequestBody body);

    /**
     * 重置支付密码
     */
    @POST("rest/user/resetpaypwd")
    l_2<ResponseInfo> resetPayPwd(@Body RequestBody body);

    /**
     * 更新登录密码
     */
    @POST("rest/user/updatepwd")
    l_2<ResponseInfo> updatePwd(@Body RequestBody body);


    /**
     * 查询产品配置
     */
    @POST("rest/opt/profit/proProfitList")
    l_2<ResponseInfo<ProductConfigBean>> getProProfitList(@Body RequestBody body);

    /**
     * 热修复查询
     */
    @POST("rest/common/hotrepariswitch")
    l_2<ResponseInfo<HotSwitchBean>> getHotRepairSwitch(@Body RequestBody body);

    /**
     * 反馈类型列表
     */
    @POST("rest/app/feedtypelist")
    l_2<ResponseInfo<FeedTypeListBean>> getFeedTypeList(@Body RequestBody body);

    /**
     * 反馈列表
     */
    @POST("rest/app/feedbacklist")
    l_2<ResponseInfo<PagingBean<FeedbackBean>>> getFeedbackList(@Body RequestBody body);


    /**
     * 资源版本
     */
    @POST("rest/app/resourcesversion")
    l_2<ResponseInfo<ResourceVesionBean>> getResourcesVersion(@Body RequestBody body);

    /**
     * 商圈权益列表
     */
    @POST("rest/buddy/buddyRankList")
    l_2<ResponseInfo<PrivilegeResult>> getBuddyRankList(@Body RequestBody body);

    /**
     * 头条新闻列表
     */
    @POST("rest/buddy/headlinesList")
    l_2<ResponseInfo<HeadLineResult>> getHeadlinesList(@Body RequestBody body);

    /**
     * 常见问题列表
     */
    @POST("rest/app/answerlist")
    l_2<ResponseInfo<ProblemBean>> getAnswerList(@Body RequestBody body);

    /**
     * 直营分润详情
     */
    @POST("rest/buddy/dirAct/dirProfitDetail")
    l_2<ResponseInfo<PagingProfitBean>> getDirProfitDetail(@Body RequestBody body);

    /**
     * 产品分润详情
     */
    @POST("rest/profit/productprofit")
    l_2<ResponseInfo<PagingBean<ProfitDetailBean>>> getProductProfit(@Body RequestBody body);

    /**
     * 查询产品扶持收益支持档型模板
     */
    @POST("rest/opt/profit/profitProductGear")
    l_2<ResponseInfo<NetProductConfigBean>> getProfitProductGear(@Body RequestBody body);

    /**
     * 申请产品扶持收益列表
     */
    @POST("rest/opt/profit/profitApplyRecord")
    l_2<ResponseInfo<PagingBean<ProfitSupportRecordBean>>> getProfitApplyRecord(@Body RequestBody body);

    /**
     * 申请产品扶持收益详情
     */
    @POST("rest/opt/profit/profitApplyDetail")
    l_2<ResponseInfo<ProfitSupportApplyDetailBean>> getProfitApplyDetail(@Body RequestBody body);

    /**
     * 保存产品扶持收益申请
     */
    @POST("rest/opt/profit/applyProfitSave")
    l_2<ResponseInfo> saveApplyProfit(@Body RequestBody body);

    /**
     * 申请商户查询
     */
    @POST("rest/opt/profit/applyBuddyList")
    l_2<ResponseInfo<NetSearchBuddyBean>> getApplyBuddyList(@Body RequestBody body);

    /**
     * 获取邀请海报资源
     */
    @POST("rest/common/inviteStatisresources")
    l_2<ResponseInfo<PagingBean<PosterBean>>> getInviteResources(@Body RequestBody body);

    /**
     * 查询海报分类
     */
    @POST("rest/common/inviteCategory")
    l_2<ResponseInfo<NetPosterCategoryBean>> getInviteCategory(@Body RequestBody body);

    /**
     * 首页平台奖励
     */
    @POST("rest/plat/activity/homePlatRwd")
    l_2<ResponseInfo<HomeDirectProfitBean>> getHomePlatReward(@Body RequestBody body);


    /**
     *
     * 校验登录密码
     */
    @POST("rest/user/checkpwd")
    l_2<ResponseInfo> checkPwd(@Body RequestBody body);

    /**
     *
     * 积分账户明细
     */
    @POST("rest/integral/xdAccountDetail")
    l_2<ResponseInfo<PageIntegralBean<IntegralDetailBean>>> getXdAccountDetail(@Body RequestBody body);

}
