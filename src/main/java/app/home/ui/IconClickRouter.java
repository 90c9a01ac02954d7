package app.home.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.galbevo.xflm.entity.IconInfoBean;
import com.galbevo.xflm.ui.main.InviteFriendActivity;
import com.galbevo.xflm.ui.my.FeedbackActivity;
import com.galbevo.xflm.ui.service.ServiceCenterActivity;
import com.umeng.analytics.MobclickAgent;

import app.util.misc.RetrofitHolder;
import app.core.util.misc.SpUtils;
import j.z.d.g_2;
import j.z.d.j_2;

/**
 * Routes home-screen icon taps, first by the bean's property value, then by its icon type.
 */
public final class IconClickRouter {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public final void route(IconInfoBean bean, Activity activity) {
            j_2.e(bean, "bean");
            j_2.e(activity, "activity");
            int skipType = bean.getProperty();
            String skipUrl = bean.getSkipUrl();
            // Every tap is logged before routing, including taps whose property value matches no
            // branch and then does nothing.
            MobclickAgent.onEvent(activity, "HomeIconClick", String.valueOf(bean.getIconName()));
            // Property 1 opens the skip URL as a web page. Icon type 81 opens it through the share
            // flow, and type 9 uses the /hclm/adaptCamaraWeb route instead of /hclm/commonWeb.
            if (skipType == 1) {
                int iconType = bean.getIconType();
                if (iconType == 81) {
                    String skipUrl2 = bean.getSkipUrl();
                    j_2.d(skipUrl2, "bean.skipUrl");
                    shareUrl(skipUrl2);
                } else if (iconType == 9) {
                    g.c.a.a.d.a postcard = g.c.a.a.e.a.c().a("/hclm/adaptCamaraWeb");
                    postcard.Q("path", skipUrl);
                    postcard.Q("title", bean.getIconName());
                    postcard.A();
                } else {
                    g.c.a.a.d.a postcard = g.c.a.a.e.a.c().a("/hclm/commonWeb");
                    postcard.Q("path", skipUrl);
                    postcard.Q("title", bean.getIconName());
                    postcard.A();
                }
            } else if (skipType == 2) {
                String path = RetrofitHolder.b(skipUrl);
                g.c.a.a.d.a postcard = g.c.a.a.e.a.c().a("/hclm/commonWeb");
                postcard.Q("path", path);
                postcard.Q("title", bean.getIconName());
                postcard.A();
            } else if (skipType == 0) {
                routeByIconType(bean, activity);
            }
        }

        /**
         * A null or empty URL does nothing. Otherwise the stored BUDDY_NO value is appended with
         * no separator, so the URL must already end where that value belongs.
         */
        public final void shareUrl(String skipUrl) {
            if (!TextUtils.isEmpty(skipUrl)) {
                ShareRouter.Companion.openShareWeb(skipUrl + SpUtils.f("BUDDY_NO"));
            }
        }

        public final void routeByIconType(IconInfoBean bean, Activity activity) {
            // Types without a case, such as 7, 9 or 20, return silently. Type 9 only has an effect
            // under property 1. A new native icon needs its own case here.
            switch (bean.getIconType()) {
                case 1:
                    g.c.a.a.e.a.c().a("/pos/main").A();
                    return;
                case 2:
                    g.c.a.a.e.a.c().a("/team/main").A();
                    return;
                case 3:
                    activity.startActivity(new Intent(activity, InviteFriendActivity.class));
                    return;
                case 4:
                    activity.startActivity(new Intent(activity, ServiceCenterActivity.class));
                    return;
                case 5:
                    g.c.a.a.e.a.c().a("/pos/myPartner").A();
                    return;
                case 6:
                    g.c.a.a.e.a.c().a("/pos/myMerchant").A();
                    return;
                case 8:
                    activity.startActivity(new Intent(activity, FeedbackActivity.class));
                    return;
                case 10:
                    g.c.a.a.e.a.c().a("/pos/merchant/modifyMerchant").A();
                    return;
                case 11:
                    g.c.a.a.e.a.c().a("/klm/directProfit").A();
                    return;
                case 12:
                    g.c.a.a.e.a.c().a("/klm/profitTop").A();
                    return;
                case 13:
                    g.c.a.a.e.a.c().a("/klm/workTool").A();
                    return;
                case 18:
                    g.c.a.a.e.a.c().a("/machine/unbindSn").A();
                    return;
                case 19:
                    g.c.a.a.e.a.c().a("/klm/posterData").A();
                    return;
                case 21:
                    g.c.a.a.e.a.c().a("/klm/increaseValue").A();
                    return;
                case 54:
                    g.c.a.a.e.a.c().a("/valvivel/galdavelMain").A();
                    return;
                case 55:
                    g.c.a.a.e.a.c().a("/helper/leaderMain").A();
                    return;
                default:
                    return;
            }
        }

        public Companion(g_2 marker) {
            this();
        }
    }
}
