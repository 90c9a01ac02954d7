/*
 * Shows team trend fragments in a tabbed pager, one tab per title. onCreate sets the layout and
 * bars, reads the role from the intent, then calls init. init builds one fragment per title and
 * binds the adapter, pager and tab strip.
 */
package com.galbevo.helper.ui.chart

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.base.BaseActivity
import app.base.Presenter
import app.helper.trend.TeamTrendFragment
import com.galbevo.commonbusiness.entity.Role
import com.galbevo.helper.R
import androidx.fragment.app.FragmentPagerAdapter
import kotlinx.android.synthetic.main.helper_activity_team_trend.*

class TrendChartActivity : BaseActivity<Presenter>() {

    private val titles = arrayOf("日报", "月报")
    private val mFragments = ArrayList<Fragment>()

    private lateinit var mAdapter: PageAdapter

    private var role: Role = Role.Leader

    fun init() {
        for (index in 0 until titles.size) {
            // Fragments are numbered from 1, so the first title gets 1 and the second gets 2.
            val fragment = TeamTrendFragment.newInstance(index + 1, role)
            mFragments.add(fragment)
        }
        mAdapter = PageAdapter(supportFragmentManager)
        vp.adapter = mAdapter
        tab.setViewPager(vp)
        // With two pages, neither page is torn down when switching tabs.
        vp.offscreenPageLimit = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.helper_activity_team_trend)
        // The cast throws if the extra is missing or not a Role. It must run before init so the
        // fragments receive the right role.
        role = intent.getSerializableExtra("role") as Role
        setImmersionBarColor(R.color.white, true)
        initNavigationBar(true, "趋势图")
        init()
    }


    inner class PageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Returns the prebuilt fragment, whose index matches titles.
         */
        override fun getItem(position: Int): Fragment = mFragments[position]

        override fun getCount(): Int = mFragments.size

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }
    }

}
