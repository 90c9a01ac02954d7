package app.common.support;

import android.text.TextUtils;

import com.galbevo.commonbusiness.entity.StaticResources;

public final class SkipNavigator {
    public static final NavigatorImpl companion = new NavigatorImpl();

    public static final void navigate(StaticResources.StaticCommonBean bean) {
        companion.dispatchSkip(bean);
    }

    public static final class NavigatorImpl {
        private NavigatorImpl() {
        }

        /**
         * skipType 1 opens the common web route with svalue as the path, and does nothing if
         * svalue is empty. Type 2 opens message detail with remark as the title and svalue as the
         * body. Type 3 routes to svalue as a path. Any other type does nothing.
         */
        public final void dispatchSkip(StaticResources.StaticCommonBean bean) {
            int skipType = bean.getSkipType();
            if (skipType != 1) {
                if (skipType != 2) {
                    if (skipType == 3) {
                        g.c.a.a.d.a build = g.c.a.a.e.a.c().a(bean.getSvalue());
                        build.A();
                    }
                } else {
                    g.c.a.a.d.a build2 = g.c.a.a.e.a.c().a("/hclm/msgDetail");
                    build2.Q("MSG_TITLE", bean.getRemark());
                    build2.Q("MSG_DETAIL", bean.getSvalue());
                    build2.A();
                }
            } else if (TextUtils.isEmpty(bean.getSvalue())) {
                return;
            } else {
                openCommonWeb(bean);
            }
        }

        public final void openCommonWeb(StaticResources.StaticCommonBean bean) {
            g.c.a.a.d.a build = g.c.a.a.e.a.c().a("/hclm/commonWeb");
            build.Q("path", bean.getSvalue());
            build.Q("title", bean.getRemark());
            build.A();
        }
    }
}
