/*
 * openExplain returns at once. Navigation happens later, in the loader's callback, through
 * ARouter's /hclm/commonWeb route with the resource's svalue as the path and a fixed title.
 */
package app.core.team.router;

import com.alibaba.android.arouter.launcher.ARouter;

import app.common.support.StaticResourceHolder;
import app.common.support.StaticResourceLoader;

/** Opens the team contest's rules, the page that the kTeamInstruction resource names. */
public class TeamRouter {
    public static void openExplain() {
        StaticResourceLoader.loadStaticResources(new StaticResourceLoader.StaticResourceCallback() {
            @Override
            public void onResourcesLoaded(StaticResourceHolder holder) {
                // If the loaded resources lack kTeamInstruction, the call ends silently: no page
                // opens and no message is shown.
                if (holder.getKTeamInstruction() != null) {
                    ARouter.getInstance().build("/hclm/commonWeb")
                            .withString("path", holder.getKTeamInstruction().getSvalue())
                            .withString("title", "活动说明")
                            .navigation();
                }
            }
        });
    }
}
