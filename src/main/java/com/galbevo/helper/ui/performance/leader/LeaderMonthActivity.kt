/*
 * Builds a two-tab pager whose pages come from the subclass's newPage. Each page starts with the
 * current month as yyyyMM, and timeType is 1 for the month tab and 2 for the half-year tab. A
 * month-only picker covers the first day of five months ago up to now. The month it returns
 * rewrites the first tab title and goes to the first page through changeMonth. The fragments list
 * is shared by the pager adapter and onTimeSelect, so it must hold the instance the pager actually
 * shows.
 */
package com.galbevo.helper.ui.performance.leader

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import app.base.Presenter
import app.util.misc.DateUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galbevo.helper.R
import java.util.Calendar
import java.util.Date

/**
 * The leader's statistics screens: tab 0 is a month (tapping it again picks another month of the
 * last six), tab 1 the last half year. A subclass gives the page of each tab.
 */
abstract class LeaderMonthActivity : BaseActivity<Presenter>(), OnTabSelectListener, OnTimeSelectListener {
    /**
     * Mutable titles: onTimeSelect rewrites index 0, and getPageTitle reads it when the tab strip
     * redraws.
     */
    private val titles = arrayOf(DateUtils.formatDateWithLog(Date(), "yyyy-MM   "), "近半年")
    val fragments = ArrayList<Fragment>()
    private lateinit var tab: SlidingTabLayout
    private lateinit var timePicker: TimePickerView

    abstract fun title(): String
    abstract fun newPage(timeType: Int, month: String): Fragment
    abstract fun changeMonth(page: Fragment, month: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.helper_activity_staff_performance)
        initNavigationBar(true, title())
        val month = DateUtils.formatDateWithLog(Date(), "yyyyMM")
        // Index 0 gets timeType 1 and index 1 gets timeType 2; both start on the current month.
        for (i in titles.indices) fragments.add(newPage(i + 1, month))
        val vp = findViewById<ViewPager>(R.id.vp)
        vp.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getCount() = fragments.size
            override fun getItem(position: Int) = fragments[position]
            // FragmentPagerAdapter may hand back a fragment restored by the FragmentManager
            // instead of the one from newPage. Storing what it returns keeps fragments[0] on the
            // page on screen, so changeMonth reaches it.
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = super.instantiateItem(container, position) as Fragment
                fragments[position] = page
                return page
            }
            override fun getPageTitle(position: Int) = titles[position]
        }
        tab = findViewById(R.id.tab)
        tab.setViewPager(vp)
        tab.setOnTabSelectListener(this)
        // The range runs from five months back to the current month, six months in all.
        val start = Calendar.getInstance().apply { time = DateUtils.getFirstDayOfFiveMonthsAgo() }
        // Only year and month columns are shown; days and times are hidden.
        timePicker = TimePickerBuilder(this, this).setDate(Calendar.getInstance()).setRangDate(start, Calendar.getInstance())
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setLayoutRes(R.layout.custom_time_pick_view, object : CustomListener {
                override fun customLayout(v: View?) {
                    // The click lambdas read timePicker only when tapped, after build() has
                    // assigned it. returnData passes the chosen date to onTimeSelect, since this
                    // activity is the picker's listener.
                    v!!.findViewById<TextView>(R.id.tv_finish).setOnClickListener { timePicker.returnData(); timePicker.dismiss() }
                    v.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { timePicker.dismiss() }
                }
            }).build()
    }

    override fun onTabSelect(position: Int) {}

    override fun onTabReselect(position: Int) {
        // Only a repeat tap on the month tab opens the picker; the first tap just switches page.
        if (position == 0) timePicker.show()
    }

    override fun onTimeSelect(date: Date?, v: View?) {
        titles[0] = DateUtils.formatDateWithLog(date, "yyyy-MM   ")
        // Redraws the tab strip so the new title in titles[0] shows.
        tab.notifyDataSetChanged()
        changeMonth(fragments[0], DateUtils.formatDateWithLog(date, "yyyyMM"))
    }
}
