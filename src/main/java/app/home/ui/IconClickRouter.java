/*
 * Turns a tapped home icon into navigation. route first records an analytics event with the icon
 * name, then picks a destination from the icon's property value. Property 1 opens a web page, or
 * the share page for icon type 81. Property 2 opens a web page after its URL goes through the
 * token helper. Property 0 hands off to routeByIconType, which maps icon types to native screens.
 * Screens open either through ARouter paths or by starting activities directly from the given
 * activity.
 */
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
import app.util.misc.SpUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.Postcard;

public final class IconClickRouter {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public final void route(IconInfoBean bean, Activity activity) {
            Intrinsics.checkNotNullParameter(bean, "bean");
            Intrinsics.checkNotNullParameter(activity, "activity");
            int skipType = bean.getProperty();
            String skipUrl = bean.getSkipUrl();
            // String.valueOf turns a null icon name into the text "null", so the event is always
            // logged.
            MobclickAgent.onEvent(activity, "HomeIconClick", String.valueOf(bean.getIconName()));
            // Property values other than 0, 1 and 2 cause no navigation once the event is logged.
            if (skipType == 1) {
                int iconType = bean.getIconType();
                if (iconType == 81) {
                    // The URL is read again and checked here, so a null skip URL throws before
                    // shareUrl runs.
                    String skipUrl2 = bean.getSkipUrl();
                    Intrinsics.checkNotNullExpressionValue(skipUrl2, "bean.skipUrl");
                    shareUrl(skipUrl2);
                } else if (iconType == 9) {
                    // Icon type 9 goes to a separate web route, passing the raw URL and icon name
                    // the same way as the generic case below.
                    Postcard postcard = ARouter.getInstance().build("/hclm/adaptCamaraWeb");
                    postcard.withString("path", skipUrl);
                    postcard.withString("title", bean.getIconName());
                    postcard.navigation();
                } else {
                    Postcard postcard = ARouter.getInstance().build("/hclm/commonWeb");
                    postcard.withString("path", skipUrl);
                    postcard.withString("title", bean.getIconName());
                    postcard.navigation();
                }
            } else if (skipType == 2) {
                // The URL goes through RetrofitHolder.appendToken first, unlike the property 1
                // branches, which pass it unchanged.
                String path = RetrofitHolder.appendToken(skipUrl);
                Postcard postcard = ARouter.getInstance().build("/hclm/commonWeb");
                postcard.withString("path", path);
                postcard.withString("title", bean.getIconName());
                postcard.navigation();
            } else if (skipType == 0) {
                routeByIconType(bean, activity);
            }
        }

        /**
         * A null or empty URL is ignored. Otherwise the stored "BUDDY_NO" value is appended with
         * no separator, so the URL itself has to end where that value belongs.
         */
        public final void shareUrl(String skipUrl) {
            if (!TextUtils.isEmpty(skipUrl)) {
                ShareRouter.Companion.openShareWeb(skipUrl + SpUtils.getString("BUDDY_NO"));
            }
        }

        /**
         * Only the listed icon types navigate; any other, including 9 and 81 when the property is
         * 0, returns without effect. Cases 3, 4 and 8 start activities with the caller's activity
         * as context, and the rest use ARouter paths.
         */
        public final void routeByIconType(IconInfoBean bean, Activity activity) {
            switch (bean.getIconType()) {
                case 1:
                    ARouter.getInstance().build("/pos/main").navigation();
                    return;
                case 2:
                    ARouter.getInstance().build("/team/main").navigation();
                    return;
                case 3:
                    activity.startActivity(new Intent(activity, InviteFriendActivity.class));
                    return;
                case 4:
                    activity.startActivity(new Intent(activity, ServiceCenterActivity.class));
                    return;
                case 5:
                    ARouter.getInstance().build("/pos/myPartner").navigation();
                    return;
                case 6:
                    ARouter.getInstance().build("/pos/myMerchant").navigation();
                    return;
                case 8:
                    activity.startActivity(new Intent(activity, FeedbackActivity.class));
                    return;
                case 10:
                    ARouter.getInstance().build("/pos/merchant/modifyMerchant").navigation();
                    return;
                case 11:
                    ARouter.getInstance().build("/klm/directProfit").navigation();
                    return;
                case 12:
                    ARouter.getInstance().build("/klm/profitTop").navigation();
                    return;
                case 13:
                    ARouter.getInstance().build("/klm/workTool").navigation();
                    return;
                case 18:
                    ARouter.getInstance().build("/machine/unbindSn").navigation();
                    return;
                case 19:
                    ARouter.getInstance().build("/klm/posterData").navigation();
                    return;
                case 21:
                    ARouter.getInstance().build("/klm/increaseValue").navigation();
                    return;
                case 54:
                    ARouter.getInstance().build("/valvivel/galdavelMain").navigation();
                    return;
                case 55:
                    ARouter.getInstance().build("/helper/leaderMain").navigation();
                    return;
                default:
                    return;
            }
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
