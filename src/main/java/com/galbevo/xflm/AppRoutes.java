package com.galbevo.xflm;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;

import com.galbevo.commonbusiness.ui.start.GestureUnlockActivity;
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
import com.galbevo.xflm.ui.profit.DirectProfitActivity;

import java.util.HashMap;
import java.util.Map;

import mall.home.MallFragment;

/**
 * The ARouter routes of the screens (their @Route annotations were lost), registered group by
 * group, with ARouter's own group of services.
 */
public class AppRoutes {
    private static final Map<String, Map<String, RouteMeta>> groups = new HashMap<>();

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
        String group = path.substring(1, path.indexOf('/', 1));
        Map<String, RouteMeta> routes = groups.get(group);
        if (routes == null) {
            routes = new HashMap<>();
            groups.put(group, routes);
        }
        routes.put(path, RouteMeta.build(type, destination, path, group, null, -1, Integer.MIN_VALUE));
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
        fragment("/mall/home", MallFragment.class);
        activity("/mall/order", MyOrderActivity.class);
        activity("/mall/orderDetail", OrderDetailActivity.class);
        activity("/mall/commodityDetail", CommodityDetailActivity.class);
        activity("/mall/addOrder", AddOrderActivity.class);
        activity("/mall/storeSelect", StoreSelectActivity.class);
        activity("/mall/addressSelect", AddressListActivity.class);
        activity("/mall/exchangeSelect", ExchangeSelectActivity.class);
        activity("/mall/exchangeOrder", ExchangeOrderActivity.class);
        provider("/mall/orderService", OrderServiceImpl.class);
        activity("/team/main", TeamMainActivity.class);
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
