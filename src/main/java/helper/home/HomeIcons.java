/*
 * Handles clicks on home-screen icons. Every click is first logged as a HomeIconClick analytics
 * event labelled with the icon name. Property 0 routes by icon type to an ARouter path or an
 * activity. Property 1 opens the common web page with the icon's skipUrl and name. Any other
 * property value is only logged.
 */
package helper.home;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galbevo.commonbusiness.entity.Role;
import com.galbevo.xflm.entity.IconInfoBean;
import com.galbevo.helper.ui.staff.ServiceCenterActivity;
import com.umeng.analytics.MobclickAgent;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class HomeIcons {

  public static final Companion companion = new Companion();

  public static final class Companion {

    private Companion() {
    }

    /**
     * 点击事件
     */
    public final void onIconClick(IconInfoBean bean, Activity activity) {
      MobclickAgent.onEvent(activity, "HomeIconClick", bean.getIconName());
      int packageType = bean.getProperty();
      String skipUrl = bean.getSkipUrl();

      // Property value 0 means route by icon type.
      int jumpType = 0;
      if (packageType == jumpType) {
        navigateByIconType(bean, activity);
      } else if (packageType == 1 ) {
        Postcard postcard = ARouter.getInstance().build("/hclm/commonWeb");
        postcard.withString("path", skipUrl);
        postcard.withString("title", bean.getIconName());
        postcard.navigation();
      }
    }

    public final void navigateByIconType(IconInfoBean bean, Activity activity) {
      int type = bean.getIconType();
      // Icon types other than 1, 2, 5 and 7 do nothing.
      switch (type) {
        case 1: {
          Postcard postcard = ARouter.getInstance().build("/helper/staffMachineManage");
          postcard.navigation();
          break;
        }
        case 2: {
          Postcard postcard = ARouter.getInstance().build("/helper/myMerchant");
          // The merchant list opens with the Staff role.
          postcard.withSerializable("role", Role.Staff);
          postcard.navigation();
          break;
        }
        case 5: {
          // Starts ServiceCenterActivity with an explicit intent that carries no extras.
          activity.startActivity(AnkoInternals.createIntent(activity, ServiceCenterActivity.class, new Pair[0]));
          break;
        }
        case 7: {
          Postcard postcard = ARouter.getInstance().build("/klm/workTool");
          postcard.navigation();
          break;
        }
      }
    }
  }
}
