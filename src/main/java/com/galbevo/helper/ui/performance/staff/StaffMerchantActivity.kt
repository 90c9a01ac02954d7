/*
 * Shows two pages of TeamProductActFragment in a ViewPager bound to a tab strip: page 0 covers one
 * chosen month, and page 1 has a fixed label. The pager adapter reads the activity's titles array
 * and fragments list by the same position, so titles and pages stay paired. Tapping tab 0 again
 * while it is already selected opens a year-month picker. Confirming the picker calls
 * onTimeSelect, which rewrites the tab 0 title and passes the month to fragment 0. A page-change
 * listener swaps two arrow icons: blue on page 0, gray on page 1.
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
import helper.team.fragment.TeamProductActFragment
import com.galbevo.helper.R
import androidx.fragment.app.FragmentPagerAdapter
import kotlinx.android.synthetic.main.helper_activity_staff_merchant.*
import java.util.Calendar
import java.util.Date
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.TimePickerView
import com.flyco.tablayout.listener.OnTabSelectListener

class StaffMerchantActivity : BaseActivity<Presenter>(), OnTabSelectListener,
    OnTimeSelectListener {

    /**
     * Assigned in initTimePicker. It is read by onTabReselect and by the picker's own finish and
     * cancel buttons.
     */
    private lateinit var timePicker: TimePickerView
    /**
     * Index 0 holds the current month with trailing spaces and is replaced in onTimeSelect. Index 1 is a
     * fixed label. init() builds one fragment per entry, so both arrays keep the same length.
     */
    private val titles = arrayOf(DateUtils.formatDateWithLog(Date(), "yyyy-MM   "), "近半年")
    private lateinit var adapter: MerchantPagerAdapter
    /**
     * Filled in init() before the adapter is attached, because getCount() and getItem() read this
     * list directly.
     */
    private val fragments = arrayListOf<TeamProductActFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.helper_activity_staff_merchant)
        initNavigationBar(true, "激活商户-员工")
        val statusBarHeight = DensityUtils.getStatusBarHeight()
        (vStatusBar.layoutParams as LinearLayout.LayoutParams).setMargins(0, statusBarHeight, 0, 0)
        // init() registers this as the tab listener, and onTabReselect() uses the lateinit timePicker.
        // initTimePicker() must therefore finish before any selection reaches onTabReselect().
        init()
        initTimePicker()
    }

    private fun initTimePicker() {
        val nowTime = Calendar.getInstance()//当前时间
        val selectedDate = Calendar.getInstance()
        // The selectable range runs from the helper's start date up to now, and the picker opens
        // on now.
        selectedDate.time = DateUtils.getFirstDayOfFiveMonthsAgo()
        // The second argument is the OnTimeSelectListener, so returnData() delivers the chosen
        // date to onTimeSelect.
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
                    // The !! throws if the library passes a null root view.
                    val finish = v!!.findViewById<TextView>(R.id.tv_finish)
                    val cancel = v.findViewById<TextView>(R.id.tv_cancel)
                    // Only finish calls returnData(), and always before dismiss(); cancel calls dismiss() alone.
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
        // "yyyyMM" gives six digits, year then month, with no separator. Both fragments start from
        // the current month.
        val dateStr = DateUtils.formatDateWithLog(Date(), "yyyyMM")
        for (i in titles.indices) {
            // Indices 0 and 1 become arguments 1 and 2. Page 0 is created with 1 and page 1 with
            // 2.
            fragments.add(TeamProductActFragment.newInstance(i + 1, dateStr))
        }

        adapter = MerchantPagerAdapter(supportFragmentManager)
        vp.adapter = adapter
        tab.setViewPager(vp)
        // The pager opens on page 1, and the arrows are set by hand to the gray state that
        // onPageSelected uses for page 1.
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
                // Any position other than 0 or 1 leaves the arrows as they were.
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
        // titles changes before tab.notifyDataSetChanged(), and getPageTitle reads this array. Only page 0 follows
        // the chosen month; page 1 keeps the month set in init().
        titles[0] = DateUtils.formatDateWithLog(date, "yyyy-MM   ")
        tab.notifyDataSetChanged()
        val dateStr = DateUtils.formatDateWithLog(date, "yyyyMM")
        fragments[0].updateMonth(dateStr)
    }

    /**
     * This fires on a tap of the tab that is already current, so the picker opens only on the
     * second tap of tab 0. Tapping tab 1 again does nothing.
     */
    override fun onTabReselect(position: Int) {
        when (position) {
            0 -> timePicker.show()
        }
    }

    /**
     * No work is needed here, because the tab strip is bound to the pager and the arrow swap
     * happens in onPageSelected.
     */
    override fun onTabSelect(position: Int) {

    }

    /**
     * Declared inner so it reads the activity's live fragments and titles rather than copies of
     * them.
     */
    inner class MerchantPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount() = fragments.size

        override fun getItem(position: Int) = fragments[position]

        override fun getPageTitle(position: Int) = titles[position]

    }
}
