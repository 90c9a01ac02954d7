/*
 * Forwards a banner tap to SkipNavigator.navigate with the entry at the tapped position. The list
 * given here must therefore be the list the banner displays, in the same order.
 */
package app.helper.home;

import com.galbevo.commonbusiness.entity.StaticResources;
import com.youth.banner.listener.OnBannerListener;

import app.common.support.SkipNavigator;

import java.util.List;

public final class BannerClickListener implements OnBannerListener {
   public final List banners;

   public BannerClickListener(List list) {
      this.banners = list;
   }

   @Override
   public final void OnBannerClick(int index) {
      StaticResources.StaticCommonBean target = (StaticResources.StaticCommonBean)this.banners.get(index);
      SkipNavigator.navigate(target);
   }
}
