package app.home.ui;

import com.galbevo.commonbase.entity.ShareInfoBean;

import j.z.d.g_2;
import j.z.d.j_2;

public final class ShareRouter {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * Opens the URL on the common web page with sharing switched on. The share title and text
         * are fixed; the shared link is the same URL being opened.
         */
        public final void openShareWeb(String skipUrl) {
            j_2.e(skipUrl, "skipUrl");
            ShareInfoBean shareInfoBean = new ShareInfoBean();
            shareInfoBean.title = "在线免费办卡，轻松拿高额奖励";
            shareInfoBean.content = "欢迎使用样例应用在线办卡，奖励高、额度高、审批快、手续简单";
            shareInfoBean.href = skipUrl;
            g.c.a.a.d.a postcard = g.c.a.a.e.a.c().a("/hclm/commonWeb");
            postcard.Q("path", skipUrl);
            postcard.Q("title", "在线办卡");
            postcard.I("isNeedShare", true);
            postcard.O("shareInfo", shareInfoBean);
            postcard.A();
        }

        public Companion(g_2 marker) {
            this();
        }
    }
}
