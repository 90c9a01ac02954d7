/*
 * Opens the screen picked by SkipNavigator for the banner entry at the clicked position, taken
 * from the list this listener was built with.
 */
package pos.home

import com.galbevo.commonbusiness.entity.StaticResources
import com.youth.banner.listener.OnBannerListener
import app.common.support.SkipNavigator

class BannerClickListener(private val list: List<StaticResources.StaticCommonBean>?) : OnBannerListener {

    override fun OnBannerClick(position: Int) {
        val bean = list?.get(position)
        SkipNavigator.navigate(bean!!)
    }
}
