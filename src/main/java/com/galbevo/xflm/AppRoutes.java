/*
 * Registers the screen and service routes with ARouter by hand. register() collects them into the
 * static groups map, keyed by each path's first segment, through the activity, fragment and
 * provider helpers. It then hands ARouter's own arouter group and each collected group to
 * LogisticsCenter.addRouteGroupDynamic. App calls register() just before BaseApplication's
 * onCreate. A destination class may serve more than one path; the spos screens also answer /bpos.
 */
package com.galbevo.xflm;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;

import com.galbevo.commonbusiness.ui.start.GestureUnlockActivity;
import com.galbevo.machine.service.MachineServiceImpl;
import com.galbevo.machine.ui.machineAll.AllMachineDetailActivity;
import com.galbevo.machine.ui.machineApply.MachineApplyActivity;
import com.galbevo.machine.ui.machineBind.MachineBindActivity;
import com.galbevo.machine.ui.machineUnBind.MachineUnBindNewActivity;
import com.galbevo.machine.ui.transferRecord.TransferRecordActivity;
import com.galbevo.machine.ui.unbind.UnbindSnActivity;
import com.galbevo.valvivel.ui.main.CardMainActivity;
import com.galbevo.helper.ui.LeaderMainActivity;
import com.galbevo.helper.ui.chart.TrendChartActivity;
import com.galbevo.helper.ui.machine.leader.MachineTransferActivity;
import com.galbevo.helper.ui.machine.leader.StaffMachineActivity;
import com.galbevo.helper.ui.machine.staff.MachineManageActivity;
import com.galbevo.helper.ui.merchant.MerchantActivity;
import com.galbevo.helper.ui.performance.leader.LeaderMerchantActivity;
import com.galbevo.helper.ui.performance.leader.LeaderPerformanceActivity;
import com.galbevo.helper.ui.performance.staff.StaffMerchantActivity;
import com.galbevo.helper.ui.performance.staff.StaffPerformanceActivity;
import com.galbevo.helper.ui.staff.AuthStaffActivity;
import com.galbevo.helper.ui.staff.HelperMainActivity;
import com.galbevo.helper.ui.staff.MyStaffActivity;
import com.galbevo.helper.ui.staff.OpenStaffActivity;
import com.galbevo.helper.ui.trade.MyMerchantActivity;
import com.galbevo.mall.service.OrderServiceImpl;
import com.galbevo.mall.ui.ExchangeSelectActivity;
import com.galbevo.mall.ui.StoreSelectActivity;
import com.galbevo.mall.ui.address.AddressListActivity;
import com.galbevo.mall.ui.exchangeOrder.ExchangeOrderActivity;
import com.galbevo.mall.ui.main.AddOrderActivity;
import com.galbevo.mall.ui.main.CommodityDetailActivity;
import com.galbevo.mall.ui.order.MyOrderActivity;
import com.galbevo.mall.ui.order.OrderDetailActivity;
import com.galbevo.team.ui.TeamMainActivity;
import com.galbevo.xflm.ui.login.LoginActivity;
import com.galbevo.xflm.ui.main.MainActivity;
import com.galbevo.xflm.ui.message.MessageDetailActivity;
import com.galbevo.xflm.ui.my.AboutAppActivity;
import com.galbevo.xflm.ui.my.PayPwdActivity;
import com.galbevo.xflm.ui.my.VerifyLoginPwdActivity;
import com.galbevo.xflm.ui.card.IncreaseValueActivity;
import com.galbevo.xflm.ui.poster.PosterDataActivity;
import com.galbevo.xflm.ui.profit.ProfitTopActivity;
import com.galbevo.xflm.ui.worktool.InNetQueryActivity;
import com.galbevo.xflm.ui.profit.DirectProfitActivity;
import com.galbevo.xflm.ui.scan.ScanActivity;
import com.galbevo.xflm.web.AdaptWebActivity;
import com.galbevo.xflm.web.CommonWebActivity;

import java.util.HashMap;
import java.util.Map;

import mall.home.MallFragment;

/**
 * The ARouter routes of the screens (their @Route annotations were lost), registered group by
 * group, with ARouter's own group of services.
 */
public class AppRoutes {
    /**
     * Maps a group name to that group's map of path to RouteMeta. It is static and never cleared,
     * so a second register() call writes the same entries into the same maps.
     */
    private static final Map<String, Map<String, RouteMeta>> groups = new HashMap<>();

    /**
     * The three helpers only fix the RouteType, and all of them go through route().
     */
    private static void activity(String path, Class<?> destination) {
        route(RouteType.ACTIVITY, path, destination);
    }

    private static void fragment(String path, Class<?> destination) {
        route(RouteType.FRAGMENT, path, destination);
    }

    private static void provider(String path, Class<?> destination) {
        route(RouteType.PROVIDER, path, destination);
    }

    private static void route(RouteType type, String path, Class<?> destination) {
        // The group is the text between the leading slash and the next one:
        // "/pos/merchant/modifyMerchant" gives "pos". A path with no second slash makes indexOf
        // return -1, and substring then throws.
        String group = path.substring(1, path.indexOf('/', 1));
        Map<String, RouteMeta> routes = groups.get(group);
        // The group's map is created the first time a path of that group appears. Later paths of
        // the same group are added to it.
        if (routes == null) {
            routes = new HashMap<>();
            groups.put(group, routes);
        }
        // Registering the same path twice keeps the later entry. Each route is built with no
        // parameter types, priority -1 and extra Integer.MIN_VALUE.
        routes.put(path, RouteMeta.build(type, destination, path, group, null, -1, Integer.MIN_VALUE));
    }

    /**
     * Routes are only gathered here. ARouter sees none of them until the loop at the end passes
     * each group on.
     */
    public static void register() {
        activity("/hclm/login", LoginActivity.class);
        activity("/hclm/main", MainActivity.class);
        activity("/hclm/gestureUnlock", GestureUnlockActivity.class);
        activity("/hclm/payPwd", PayPwdActivity.class);
        activity("/hclm/msgDetail", MessageDetailActivity.class);
        activity("/hclm/commonWeb", CommonWebActivity.class);
        activity("/hclm/adaptCamaraWeb", AdaptWebActivity.class);
        activity("/hclm/scan", ScanActivity.class);
        activity("/klm/aboutApp", AboutAppActivity.class);
        activity("/klm/directProfit", DirectProfitActivity.class);
        activity("/klm/verifyLoginPwd", VerifyLoginPwdActivity.class);
        activity("/machine/allMachine", AllMachineDetailActivity.class);
        activity("/machine/bindMachine", MachineBindActivity.class);
        activity("/machine/unbindMachine", MachineUnBindNewActivity.class);
        activity("/machine/apply", MachineApplyActivity.class);
        activity("/machine/transferRecord", TransferRecordActivity.class);
        activity("/machine/unbindSn", UnbindSnActivity.class);
        // This provider shares the machine group with that group's activities.
        provider("/machine/machineService", MachineServiceImpl.class);
        activity("/valvivel/galdavelMain", CardMainActivity.class);
        activity("/helper/staffMain", HelperMainActivity.class);
        activity("/helper/leaderMain", LeaderMainActivity.class);
        activity("/helper/staffPerformance", StaffPerformanceActivity.class);
        activity("/helper/staffMerchant", StaffMerchantActivity.class);
        activity("/helper/leaderPerformance", LeaderPerformanceActivity.class);
        activity("/helper/leaderMerchant", LeaderMerchantActivity.class);
        activity("/helper/trendChart", TrendChartActivity.class);
        activity("/helper/myMerchant", MerchantActivity.class);
        activity("/helper/tradeDetail", MyMerchantActivity.class);
        activity("/helper/staffMachineManage", MachineManageActivity.class);
        activity("/helper/staffMachine", StaffMachineActivity.class);
        activity("/helper/machineTransfer", MachineTransferActivity.class);
        // The class is fully qualified because the machine TransferRecordActivity is already
        // imported under the same simple name.
        activity("/helper/transferSelfRecord", com.galbevo.helper.ui.machine.leader.TransferRecordActivity.class);
        activity("/helper/myStaff", MyStaffActivity.class);
        activity("/helper/openStaff", OpenStaffActivity.class);
        activity("/helper/authStaff", AuthStaffActivity.class);
        activity("/klm/posterData", PosterDataActivity.class);
        activity("/klm/workTool", InNetQueryActivity.class);
        activity("/klm/profitTop", ProfitTopActivity.class);
        activity("/klm/increaseValue", IncreaseValueActivity.class);
        // Fragment routes share their groups with activities. /rxfepos/home lands in the same
        // rxfepos group as /rxfepos/myMerchant below.
        fragment("/pos/MyPerformance", app.pos.performance.ui.PerformanceFragment.class);
        fragment("/rxfepos/home", pos.home.MposHomeFragment.class);
        activity("/pos/main", com.galbevo.pos.ui.main.PosMainActivity.class);
        activity("/pos/myMerchant", com.galbevo.pos.ui.merchant.MerchantActivity.class);
        // A three-segment path still yields the group "pos", shared with /pos/main and the rest.
        activity("/pos/merchant/modifyMerchant", com.galbevo.pos.ui.merchant.ModifyMerchantActivity.class);
        activity("/pos/myPartner", com.galbevo.pos.ui.partner.MyPartnerActivity.class);
        activity("/pos/tradeProfit", com.galbevo.pos.ui.reward.TradeProfitActivity.class);
        activity("/pos/actReward", com.galbevo.pos.ui.reward.ActRewardActivity.class);
        activity("/pos/openReward", com.galbevo.pos.ui.reward.OpenRewardActivity.class);
        activity("/pos/reachReward", com.galbevo.pos.ui.reward.ReachRewardActivity.class);
        activity("/pos/serviceReward", com.galbevo.pos.ui.reward.ServiceRewardActivity.class);
        activity("/pos/commonRewardPage", com.galbevo.pos.ui.reward.CommonRewardActivity.class);
        activity("/mpos/myMerchant", com.galbevo.mpos.ui.merchant.MyMerchantActivity.class);
        activity("/mpos/maintain", com.galbevo.mpos.ui.merchant.MaintainActivity.class);
        activity("/mpos/myTeam", com.galbevo.mpos.ui.team.MyTeamActivity.class);
        activity("/dpos/myMerchant", com.galbevo.dpos.ui.merchant.MyMerchantActivity.class);
        activity("/dpos/maintain", com.galbevo.dpos.ui.merchant.MaintainActivity.class);
        activity("/rxfepos/myMerchant", com.galbevo.rxfepos.ui.merchant.MyMerchantActivity.class);
        // the spos screens query the kqPOS endpoints, which serve product 20 (bpos) as well
        activity("/spos/myMerchant", com.galbevo.spos.ui.merchant.MyMerchantActivity.class);
        activity("/spos/maintain", com.galbevo.spos.ui.merchant.MaintainActivity.class);
        // These reuse the spos classes, so two groups lead to the same two screens.
        activity("/bpos/myMerchant", com.galbevo.spos.ui.merchant.MyMerchantActivity.class);
        activity("/bpos/maintain", com.galbevo.spos.ui.merchant.MaintainActivity.class);
        fragment("/mall/home", MallFragment.class);
        activity("/mall/order", MyOrderActivity.class);
        activity("/mall/orderDetail", OrderDetailActivity.class);
        activity("/mall/commodityDetail", CommodityDetailActivity.class);
        activity("/mall/addOrder", AddOrderActivity.class);
        activity("/mall/storeSelect", StoreSelectActivity.class);
        activity("/mall/addressSelect", AddressListActivity.class);
        activity("/mall/exchangeSelect", ExchangeSelectActivity.class);
        activity("/mall/exchangeOrder", ExchangeOrderActivity.class);
        // The mall group mixes a fragment, activities and this provider under one name.
        provider("/mall/orderService", OrderServiceImpl.class);
        activity("/team/main", TeamMainActivity.class);
        // Any exception from adding a group is rethrown unchecked, so startup fails instead of
        // running with routes missing.
        try {
            // ARouter's own generated group is added first, then every group collected above.
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            // Each entry is captured by its anonymous IRouteGroup. loadInto copies that group's
            // map whenever ARouter asks for it.
            for (final Map.Entry<String, Map<String, RouteMeta>> group : groups.entrySet()) {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), new IRouteGroup() {
                    @Override
                    public void loadInto(Map<String, RouteMeta> atlas) {
                        // putAll copies references, so ARouter's atlas and the groups map hold the
                        // same RouteMeta objects.
                        atlas.putAll(group.getValue());
                    }
                });
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
