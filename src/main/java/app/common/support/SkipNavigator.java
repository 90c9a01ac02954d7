/*
 * Sends a tap on a configured resource bean to an ARouter destination chosen by its skipType.
 * navigate forwards to the one NavigatorImpl held in companion. Type 1 opens the common web page,
 * type 2 the message detail page and type 3 the route stored in svalue; any other type does
 * nothing.
 */
package app.common.support;

import android.text.TextUtils;

import com.galbevo.commonbusiness.entity.StaticResources;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.facade.Postcard;

public final class SkipNavigator {
    public static final NavigatorImpl companion = new NavigatorImpl();

    public static final void navigate(StaticResources.StaticCommonBean bean) {
        companion.dispatchSkip(bean);
    }

    public static final class NavigatorImpl {
        private NavigatorImpl() {
        }

        public final void dispatchSkip(StaticResources.StaticCommonBean bean) {
            int skipType = bean.getSkipType();
            // The nested checks route type 1 to the else-if below, type 2 to the inner else and
            // type 3 to the innermost branch.
            if (skipType != 1) {
                if (skipType != 2) {
                    if (skipType == 3) {
                        Postcard postcard = ARouter.getInstance().build(bean.getSvalue());
                        postcard.navigation();
                    }
                } else {
                    Postcard postcard = ARouter.getInstance().build("/hclm/msgDetail");
                    postcard.withString("MSG_TITLE", bean.getRemark());
                    postcard.withString("MSG_DETAIL", bean.getSvalue());
                    postcard.navigation();
                }
            } else if (TextUtils.isEmpty(bean.getSvalue())) {
                return;
            } else {
                openCommonWeb(bean);
            }
        }

        /**
         * Does not check svalue itself, so callers other than dispatchSkip must make sure it holds
         * a path.
         */
        public final void openCommonWeb(StaticResources.StaticCommonBean bean) {
            Postcard build = ARouter.getInstance().build("/hclm/commonWeb");
            build.withString("path", bean.getSvalue());
            build.withString("title", bean.getRemark());
            build.navigation();
        }
    }
}
