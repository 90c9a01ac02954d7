package com.galbevo.xflm;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;

import com.galbevo.commonbusiness.ui.start.GestureUnlockActivity;
import com.galbevo.xflm.ui.login.LoginActivity;
import com.galbevo.xflm.ui.main.MainActivity;
import com.galbevo.xflm.ui.message.MessageDetailActivity;
import com.galbevo.xflm.ui.my.AboutAppActivity;
import com.galbevo.xflm.ui.my.PayPwdActivity;
import com.galbevo.xflm.ui.my.VerifyLoginPwdActivity;
import com.galbevo.xflm.ui.profit.DirectProfitActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The ARouter routes of the screens (their @Route annotations were lost), registered group by
 * group, with ARouter's own group of services.
 */
public class AppRoutes {
    private static final Map<String, Map<String, RouteMeta>> groups = new HashMap<>();

    private static void activity(String path, Class<?> destination) {
        String group = path.substring(1, path.indexOf('/', 1));
        Map<String, RouteMeta> routes = groups.get(group);
        if (routes == null) {
            routes = new HashMap<>();
            groups.put(group, routes);
        }
        routes.put(path, RouteMeta.build(RouteType.ACTIVITY, destination, path, group, null, -1, Integer.MIN_VALUE));
    }

    private static void fragment(String path, Class<?> destination) {
        activity(path, destination);
        groups.get(path.substring(1, path.indexOf('/', 1))).get(path).setType(RouteType.FRAGMENT);
    }

    public static void register() {
        activity("/hclm/login", LoginActivity.class);
        activity("/hclm/main", MainActivity.class);
        activity("/hclm/gestureUnlock", GestureUnlockActivity.class);
        activity("/hclm/payPwd", PayPwdActivity.class);
        activity("/hclm/msgDetail", MessageDetailActivity.class);
        activity("/klm/aboutApp", AboutAppActivity.class);
        activity("/klm/directProfit", DirectProfitActivity.class);
        activity("/klm/verifyLoginPwd", VerifyLoginPwdActivity.class);
        fragment("/pos/MyPerformance", app.pos.performance.ui.PerformanceFragment.class);
        fragment("/rxfepos/home", pos.home.MposHomeFragment.class);
        activity("/pos/main", com.galbevo.pos.ui.main.PosMainActivity.class);
        activity("/pos/myMerchant", com.galbevo.pos.ui.merchant.MerchantActivity.class);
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
        activity("/bpos/myMerchant", com.galbevo.spos.ui.merchant.MyMerchantActivity.class);
        activity("/bpos/maintain", com.galbevo.spos.ui.merchant.MaintainActivity.class);
        try {
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
            for (final Map.Entry<String, Map<String, RouteMeta>> group : groups.entrySet()) {
                LogisticsCenter.addRouteGroupDynamic(group.getKey(), new IRouteGroup() {
                    @Override
                    public void loadInto(Map<String, RouteMeta> atlas) {
                        atlas.putAll(group.getValue());
                    }
                });
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
