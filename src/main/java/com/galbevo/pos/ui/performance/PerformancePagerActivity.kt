/*
 * Holds a two-tab pager shared by three screens. The base class builds both pages through newPage
 * and keeps them in pages. When a month is picked in the year-month picker, it retitles tab 0 and
 * passes the month to changeMonth for the first page. Subclasses supply only the title, the page
 * factory and the month hand-off, and isBind is read from the intent before any of them is called.
 */
package com.galbevo.pos.ui.performance

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import app.base.BaseActivity
import app.base.Presenter
import app.pos.performance.ui.ProductTradeFragment
import app.pos.performance.ui.TeamPerformanceFragment
import app.pos.performance.ui.TeamPerformanceFragment2
import app.util.misc.DateUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.flyco.tablayout.listener.OnTabSelectListener
import com.galbevo.pos.R
import kotlinx.android.synthetic.main.pos_activity_performance.*
import java.util.Calendar
import java.util.Date

/**
 * The performance pages of the income tab: tab 0 shows the month picked (reselect it to pick
 * another), tab 1 the last half year; each tab holds one page built by the subclass.
 */
abstract class PerformancePagerActivity : BaseActivity<Presenter>(), OnTabSelectListener, OnTimeSelectListener {
    /**
     * Tab 0's title starts as the current month and is rewritten in onTimeSelect with the same
     * pattern, trailing spaces included.
     */
    private val titles = arrayOf(DateUtils.formatDateWithLog(Date(), "yyyy-MM   "), "近半年")
    private val pages = ArrayList<Fragment>()
    private lateinit var timePicker: TimePickerView
    protected var isBind = false

    abstract fun pageTitle(): String

    abstract fun newPage(timeType: Int, month: String): Fragment

    abstract fun changeMonth(page: Fragment, month: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pos_activity_performance)
        // Read before pageTitle and newPage run below, so TeamMerchantActivity's overrides already
        // see the extra.
        isBind = intent.getBooleanExtra("isBind", false)
        initNavigationBar(true, pageTitle())
        val month = DateUtils.formatDateWithLog(Date(), "yyyyMM")
        for (index in titles.indices) {
            // timeType is the tab index plus one: 1 for the month tab, 2 for the half-year tab.
            // Both tabs start with the current yyyyMM month.
            pages.add(newPage(index + 1, month))
        }
        vp.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int) = pages[position]
            // FragmentPagerAdapter reuses a fragment the FragmentManager still holds, such as
            // after recreation, and calls getItem only otherwise. Storing what it returns keeps
            // pages[0] pointing at the fragment actually shown, so changeMonth reaches it.
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                super.instantiateItem(container, position).also { pages[position] = it as Fragment }
            override fun getCount() = pages.size
            override fun getPageTitle(position: Int) = titles[position]
        }
        tab.setViewPager(vp)
        tab.setOnTabSelectListener(this)
        val start = Calendar.getInstance()
        start.time = DateUtils.getFirstDayOfFiveMonthsAgo()
        // timePicker is lateinit because its own layout listener refers to it. The range runs from
        // the date DateUtils.getFirstDayOfFiveMonthsAgo gives up to now, with only the year and
        // month columns shown.
        timePicker = TimePickerBuilder(this, this)
            .setRangDate(start, Calendar.getInstance())
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setDividerColor(ContextCompat.getColor(this, R.color.common_line))
            .setLayoutRes(com.galbevo.commonbase.R.layout.custom_time_pick_view, CustomListener { v ->
                v.findViewById<TextView>(R.id.tv_finish).setOnClickListener {
                    // returnData delivers the chosen date to onTimeSelect; cancel only dismisses,
                    // so it changes nothing.
                    timePicker.returnData()
                    timePicker.dismiss()
                }
                v.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { timePicker.dismiss() }
            })
            .build()
    }

    override fun onTabSelect(position: Int) {
        // The blue arrow shows only while tab 0 is selected, and the gray one on any other tab.
        ivArrowBlue.visibility = if (position == 0) View.VISIBLE else View.GONE
        ivArrowGray.visibility = if (position == 0) View.GONE else View.VISIBLE
    }

    override fun onTabReselect(position: Int) {
        if (position == 0) {
            timePicker.show()
        }
    }

    override fun onTimeSelect(date: Date?, v: View?) {
        titles[0] = DateUtils.formatDateWithLog(date, "yyyy-MM   ")
        // The tab strip reads its titles again through getPageTitle, so the new month label
        // appears.
        tab.notifyDataSetChanged()
        changeMonth(pages[0], DateUtils.formatDateWithLog(date, "yyyyMM"))
    }
}

/** 个人业绩-交易: my trade per product. */
class PersonalPerformanceActivity : PerformancePagerActivity() {
    override fun pageTitle() = "个人业绩-交易"
    override fun newPage(timeType: Int, month: String): Fragment = ProductTradeFragment.newInstance(timeType, month)
    override fun changeMonth(page: Fragment, month: String) = (page as ProductTradeFragment).changeMonth(month)
}

/** 团队业绩-交易: the team's trade per partner. */
class TeamPerformanceActivity : PerformancePagerActivity() {
    override fun pageTitle() = "团队业绩-交易"
    override fun newPage(timeType: Int, month: String): Fragment = TeamPerformanceFragment2.newInstance(timeType, month)
    override fun changeMonth(page: Fragment, month: String) = (page as TeamPerformanceFragment2).changeMonth(month)
}

/** 团队业绩: the team's activated (or, with isBind, bound) merchants per partner. */
class TeamMerchantActivity : PerformancePagerActivity() {
    override fun pageTitle() = if (isBind) "团队业绩-绑定数" else "团队业绩-激活商户"
    override fun newPage(timeType: Int, month: String): Fragment = TeamPerformanceFragment.newInstance(timeType, month, isBind)
    override fun changeMonth(page: Fragment, month: String) = (page as TeamPerformanceFragment).changeMonth(month)
}
