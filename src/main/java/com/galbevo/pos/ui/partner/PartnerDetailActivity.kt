/*
 * Shows one partner on two pages, an info page and an analysis page, built from the
 * PartnerInfoBean passed in the intent under "partnerInfo". onCreate must read that bean before
 * calling init, because init hands it to both fragments. PartnerAnalysisFragment is
 * PartnerChartFragment under an import alias.
 */
package com.galbevo.pos.ui.partner

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.base.BaseActivity
import app.base.Presenter
import app.core.pos.ui.partner.PartnerChartFragment as PartnerAnalysisFragment
import app.core.pos.ui.partner.PartnerInfoFragment
import com.gyf.immersionbar.ImmersionBar
import com.galbevo.commonbase.entity.PartnerInfoBean
import com.galbevo.pos.R
import kotlinx.android.synthetic.main.pos_activity_partner_detail.*

/**
 * 创客详情
 */
class PartnerDetailActivity : BaseActivity<Presenter>() {

    private lateinit var partnerInfo: PartnerInfoBean

    private lateinit var pagerAdapter: PartnerDetailPagerAdapter
    // Indexed by page position, so the order must match the fragments that init adds: info first,
    // analysis second.
    private val tabTitles = arrayOf("创客信息", "经营分析")
    private val fragments = arrayListOf<Fragment>()

    private fun init() {
        fragments.add(PartnerInfoFragment.newInstance(partnerInfo))
        fragments.add(PartnerAnalysisFragment.newInstance(partnerInfo))
        pagerAdapter = PartnerDetailPagerAdapter(supportFragmentManager)
        vp.adapter = pagerAdapter
        tab.setViewPager(vp)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pos_activity_partner_detail)
        // The cast is non-null, so this line throws if the extra is missing.
        partnerInfo = intent.getSerializableExtra("partnerInfo") as PartnerInfoBean
        initNavigationBar(true, "创客${partnerInfo.buddyName}")
        // The status bar is made transparent with light text, and vStatus serves as the bar's
        // placeholder view.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(false, 0.2f)
                .statusBarView(vStatus)
                .init()
        init()
    }

    inner class PartnerDetailPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int) = fragments[position]

        override fun getCount() = fragments.size

        /**
         * Titles come from the fixed array, so the count from the fragments list must stay at two.
         */
        override fun getPageTitle(position: Int) = tabTitles[position]
    }
}
