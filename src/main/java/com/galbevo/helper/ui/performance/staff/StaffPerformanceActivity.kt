/*
 * Shows two pages of TeamProductTradeFragment in a ViewPager linked to a tab strip: page 0 covers
 * one selected month, and page 1 has a fixed label. The adapter reads the titles array and
 * fragments list by the same index, keeping each label with its page. Tapping the already selected
 * tab 0 opens a year-month picker. Its confirmation lands in onTimeSelect, which rewrites the tab
 * 0 title and sends the month to fragment 0. A page-change listener switches between a blue arrow
 * on page 0 and a gray arrow on page 1.
 */
package com.galbevo.helper.ui.performance.staff

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import app.base.Presenter
import app.util.misc.DateUtils
import app.util.misc.DensityUtils
import helper.team.fragment.TeamProductTradeFragment
import com.galbevo.helper.R
import androidx.fragment.app.FragmentPagerAdapter
import kotlinx.android.synthetic.main.helper_activity_staff_performance.*
import java.util.Calendar
import java.util.Date
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.TimePickerView
import com.flyco.tablayout.listener.OnTabSelectListener

class StaffPerformanceActivity : BaseActivity<Presenter>(), OnTabSelectListener,
    OnTimeSelectListener {

    /**
     * Created in initTimePicker. It is used by onTabReselect and by the picker's finish and cancel
     * buttons.
     */
    private lateinit var timePicker: TimePickerView
    /**
     * Index 0 holds the current month with trailing spaces and is overwritten in onTimeSelect. Index 1 is a
     * fixed label. init() creates one fragment per entry, keeping both arrays the same length.
     */
    private val titles = arrayOf(DateUtils.formatDateWithLog(Date(), "yyyy-MM   "), "近半年")
    private lateinit var adapter: PerformancePagerAdapter
    /**
     * Populated in init() before the adapter is set, since getCount() and getItem() read this list
     * directly.
     */
    private val fragments = arrayListOf<TeamProductTradeFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.helper_activity_staff_performance)
        initNavigationBar(true, "员工业绩")
        val statusBarHeight = DensityUtils.getStatusBarHeight()
        (vStatusBar.layoutParams as LinearLayout.LayoutParams).setMargins(0, statusBarHeight, 0, 0)

        // init() sets this as the tab listener, and onTabReselect() dereferences the lateinit timePicker.
        // initTimePicker() has to complete before a selection can reach onTabReselect().
        init()
        initTimePicker()
    }

    private fun initTimePicker() {
        val nowTime = Calendar.getInstance()//当前时间
        val selectedDate = Calendar.getInstance()
        // The picker allows dates from the helper's start date through now, and it starts on now.
        selectedDate.time = DateUtils.getFirstDayOfFiveMonthsAgo()
        // Passing this as the listener routes the date from returnData() to onTimeSelect.
        timePicker = TimePickerBuilder(this, this)
            .setDate(nowTime)
            .setRangDate(selectedDate, nowTime)
            .setType(booleanArrayOf(true, true, false, false, false, false))
            .setDividerColor(ContextCompat.getColor(this, R.color.common_line))
            .setTextColorCenter(ContextCompat.getColor(this, R.color.custom_txt_color))
            .setTextColorOut(ContextCompat.getColor(this, R.color.custom_light_txt_color))
            .setContentTextSize(16)
            .setLineSpacingMultiplier(2.5f)
            .setOutSideCancelable(false)
            .setLayoutRes(R.layout.custom_time_pick_view, object : CustomListener {
                override fun customLayout(v: View?) {
                    // The !! throws if the library hands over a null layout root.
                    val finish = v!!.findViewById<TextView>(R.id.tv_finish)
                    val cancel = v.findViewById<TextView>(R.id.tv_cancel)
                    // Finish calls returnData() and then dismiss(); cancel only calls dismiss().
                    finish.setOnClickListener {
                        timePicker.returnData()
                        timePicker.dismiss()
                    }
                    cancel.setOnClickListener { timePicker.dismiss() }
                }
            })
            .build()
    }

    private fun init() {
        // The "yyyyMM" pattern yields a six-digit year-then-month string. Both fragments begin
        // with the current month.
        val dateStr = DateUtils.formatDateWithLog(Date(), "yyyyMM")
        for (i in titles.indices) {
            // Indices 0 and 1 map to arguments 1 and 2, one distinct value per page.
            fragments.add(TeamProductTradeFragment.newInstance(i + 1, dateStr))
        }

        adapter = PerformancePagerAdapter(supportFragmentManager)
        vp.adapter = adapter
        tab.setViewPager(vp)
        // Page 1 is shown first, and the arrows are set manually to the gray state that
        // onPageSelected applies for page 1.
        tab.setCurrentTab(1, false)
        ivArrowGray.visibility = View.VISIBLE
        ivArrowBlue.visibility = View.GONE
        tab.setOnTabSelectListener(this)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Positions outside 0 and 1 leave the arrow icons untouched.
                when (position) {
                    0 -> {
                        ivArrowBlue.visibility = View.VISIBLE
                        ivArrowGray.visibility = View.GONE
                    }
                    1 -> {
                        ivArrowGray.visibility = View.VISIBLE
                        ivArrowBlue.visibility = View.GONE
                    }
                }
            }

        })
    }

    override fun onTimeSelect(date: Date?, v: View?) {
        // The title is updated before tab.notifyDataSetChanged(), and getPageTitle reads titles. Only fragment 0 gets
        // the new month; fragment 1 keeps the month from init().
        titles[0] = DateUtils.formatDateWithLog(date, "yyyy-MM   ")
        tab.notifyDataSetChanged()
        val dateStr = DateUtils.formatDateWithLog(date, "yyyyMM")
        fragments[0].updateMonth(dateStr)
    }

    /**
     * Called when the current tab is tapped again, so the picker needs two taps on tab 0.
     * Reselecting tab 1 has no effect.
     */
    override fun onTabReselect(position: Int) {
        when (position) {
            0 -> timePicker.show()
        }
    }

    /**
     * Left empty, because the tab strip drives the bound pager and the arrow change happens in
     * onPageSelected.
     */
    override fun onTabSelect(position: Int) {

    }

    /**
     * An inner class, so the adapter always reads the activity's current fragments and titles.
     */
    inner class PerformancePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount() = fragments.size

        override fun getItem(position: Int) = fragments[position]

        override fun getPageTitle(position: Int) = titles[position]

    }
}
