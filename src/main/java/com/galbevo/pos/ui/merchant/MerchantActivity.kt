/*
 * Shows one merchant list per entry of MerchantTypes.all() in a pager switched by a tab strip, and
 * fills a summary header through updateStats. titles and fragments are both built from
 * merchantTypes in the same order, so page n shows the nth type's list under its title. onCreate
 * sets the layout, places the navigation bar below the transparent status bar, then runs init.
 */
package com.galbevo.pos.ui.merchant

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.gyf.immersionbar.ImmersionBar
import com.galbevo.pos.R
import app.base.BaseActivity
import app.base.Presenter
import app.util.misc.DensityUtils
import app.core.common.util.MerchantTypes
import app.merchant.list.MerchantListFragment
import androidx.fragment.app.FragmentPagerAdapter
import kotlinx.android.synthetic.main.pos_activity_merchant.*

class MerchantActivity : BaseActivity<Presenter>() {

    private lateinit var mAdapter: MerchantPagerAdapter

    private val merchantTypes = MerchantTypes.all()

    private val titles = merchantTypes.map { it.title }

    private val fragments = ArrayList<Fragment>()

    private fun init() {
        // With a single merchant type there is nothing to switch between, so the tab row is
        // hidden.
        if (merchantTypes.size == 1) {
            llTab.visibility = View.GONE
        }
        merchantTypes.forEach { item ->
            fragments.add(MerchantListFragment.newInstance(item.type))
        }
        mAdapter = MerchantPagerAdapter(supportFragmentManager)
        vp.adapter = mAdapter
        tab.setViewPager(vp)
        // Keeps up to three pages on each side of the current one alive, so the lists are not
        // rebuilt on every swipe.
        vp.offscreenPageLimit = 3
    }

    fun onClick(v: View) {
        // Only the ll_right view is handled here. It opens the merchant search screen, and any
        // other id does nothing.
        when (v.id) {
            R.id.ll_right -> {
                startActivity(Intent(this, SearchMerchantActivity::class.java))
            }
        }

    }

    fun updateStats(totalCount: String, todayActive: Int) {
        tvTotalCount.text = totalCount
        tvTodayAct.text = "今日激活${todayActive}个商户"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pos_activity_merchant)
        initNavigationBar(true, "我的商户")
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarView(vStatusOne)
            .init()
        val statusBarHeight = DensityUtils.getStatusBarHeight()
        // The cast assumes the bar sits in a LinearLayout. The top margin equal to the status bar
        // height keeps the bar below the status bar that ImmersionBar made transparent.
        val params = navigation_bar.layoutParams as LinearLayout.LayoutParams
        params.setMargins(0, statusBarHeight, 0, 0)
        init()
    }


    inner class MerchantPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getPageTitle(position: Int): CharSequence? = titles[position]


        override fun getItem(position: Int): Fragment = fragments[position]


        override fun getCount(): Int = fragments.size
    }
}
