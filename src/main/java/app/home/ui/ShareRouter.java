/*
 * Opens the common web page for a URL with sharing switched on, passing a share description whose
 * link is that same URL and whose title and text are fixed strings.
 */
package app.home.ui;

import com.galbevo.commonbase.entity.ShareInfoBean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.Postcard;

public final class ShareRouter {
    public static final Companion Companion = new Companion(null);

    /**
     * Static entry point that delegates to the Companion, so Java callers need not go through
     * Companion.
     */
    public static void openShareWeb(String skipUrl) {
        Companion.openShareWeb(skipUrl);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void openShareWeb(String skipUrl) {
            // A null URL throws here, before any navigation.
            Intrinsics.checkNotNullParameter(skipUrl, "skipUrl");
            ShareInfoBean shareInfoBean = new ShareInfoBean();
            shareInfoBean.title = "在线免费办卡，轻松拿高额奖励";
            shareInfoBean.content = "欢迎使用样例应用在线办卡，奖励高、额度高、审批快、手续简单";
            shareInfoBean.href = skipUrl;
            Postcard postcard = ARouter.getInstance().build("/hclm/commonWeb");
            postcard.withString("path", skipUrl);
            postcard.withString("title", "在线办卡");
            // The bean travels as a Serializable extra alongside path, title and the share flag.
            postcard.withBoolean("isNeedShare", true);
            postcard.withSerializable("shareInfo", shareInfoBean);
            postcard.navigation();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
