/*
 * Shows personal performance on two pages, one for a chosen month and one for the last half year;
 * the screen title and fragment data depend on the isBind extra. onCreate reads the extra and sets
 * the navigation bar's top margin to the status bar height. It then builds both fragments and the
 * pager, and finally the month picker. Reselecting the month tab opens the picker; confirming a
 * month rewrites the first tab's title and passes that month, as yyyyMM, to the first fragment.
 * The inner pager adapter reads titles and fragments for its pages and tab labels.
 */
package com.galbevo.pos.ui.performance

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import app.base.BaseActivity
import app.base.Presenter
import app.util.misc.DateUtils
import app.util.misc.DensityUtils
import app.pos.performance.ui.ProductActFragment
import com.galbevo.pos.R
import com.alibaba.android.arouter.launcher.ARouter
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.pos_activity_performance.*
import java.util.Calendar
import java.util.Date
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.view.TimePickerView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentPagerAdapter

class PersonalMerchantActivity : BaseActivity<Presenter>(), OnTabSelectListener, OnTimeSelectListener {

    /**
     * Tab labels: index 0 starts as the current month and is overwritten by onTimeSelect; index 1
     * is fixed.
     */
    private val titles = arrayOf(DateUtils.formatDateWithLog(Date(), "yyyy-MM   "), "近半年")
    /**
     * One fragment per title, filled in init(); index 0 is the month page that onTimeSelect
     * updates.
     */
    private val fragments = ArrayList<ProductActFragment>()

    private lateinit var timePicker: TimePickerView
    private lateinit var pagerAdapter: PerformancePagerAdapter

    /**
     * Read from the launching intent's isBind extra; it picks the screen title and is passed to
     * each newly created fragment.
     */
    private var isBind = false

    /**
     * Only tab 0 reacts to reselection, by opening the month picker; timePicker is built at the
     * end of onCreate, before any tap can arrive.
     */
    override fun onTabReselect(position: Int) {
        when (position) {
            0 -> {
                timePicker.show()
            }
        }
    }

    override fun onTabSelect(position: Int) {

    }

    /**
     * The chosen month yields a tab label in the same yyyy-MM-plus-trailing-spaces form as the
     * initial one and a yyyyMM string for the fragment. notifyDataSetChanged makes the tab strip
     * reread its labels through getPageTitle.
     */
    override fun onTimeSelect(date: Date?, v: View?) {
        titles[0] = DateUtils.formatDateWithLog(date, "yyyy-MM   ")
        tab.notifyDataSetChanged()
        fragments[0].changeMonth(DateUtils.formatDateWithLog(date, "yyyyMM"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pos_activity_performance)
        isBind = intent.getBooleanExtra("isBind", false)
        if (isBind) {
            initNavigationBar(true, "个人业绩-绑定数")
        } else {
            initNavigationBar(true, "个人业绩-激活商户")
        }
        // The status bar height becomes the top margin of the navigation bar's existing layout
        // params.
        val statusBarParams = DensityUtils.getStatusBarHeight()
        val layoutParams = navigation_bar.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(0, statusBarParams, 0, 0)
        init()
        initTimePicker()
    }

    private fun initTimePicker() {
        // The selectable range runs from the first day of five months ago to the current date,
        // which is also preselected. The boolean array limits the wheels to year and month, and
        // tapping outside the picker does not close it.
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        startDate.time = DateUtils.getFirstDayOfFiveMonthsAgo()

        //时间选择器
        timePicker = TimePickerBuilder(this, this)
                .setDate(selectedDate)
                .setRangDate(startDate, selectedDate)
                .setType(booleanArrayOf(true, true, false, false, false, false))
                .setDividerColor(ContextCompat.getColor(this, R.color.common_line))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.custom_txt_color))
                .setTextColorOut(ContextCompat.getColor(this, R.color.custom_light_txt_color))
                .setContentTextSize(16)
                .setLineSpacingMultiplier(2.5f)
                .setOutSideCancelable(false)
                .setLayoutRes(com.galbevo.commonbase.R.layout.custom_time_pick_view, CustomListener { v ->
                    val tvFinish = v.findViewById<TextView>(R.id.tv_finish)
                    val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
                    // Finish calls returnData() before dismiss(); cancel calls only dismiss(), so onTimeSelect is not reached from
                    // it.
                    tvFinish.setOnClickListener {
                        timePicker.returnData()
                        timePicker.dismiss()
                    }
                    tvCancel.setOnClickListener {
                        timePicker.dismiss()
                    }
                })
                .build()
    }

    /**
     * Opens the route /pos/myMerchant through ARouter; it holds no state, so one shared instance
     * serves the right-hand button.
     */
    private object MyMerchantClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/pos/myMerchant").navigation()
        }
    }

    private fun init() {
        val rightButton = findViewById<TextView>(R.id.tv_right)
        rightButton.visibility = View.VISIBLE
        rightButton.text = "我的商户"
        rightButton.setOnClickListener(MyMerchantClickListener)

        val currentMonth = DateUtils.formatDateWithLog(Date(), "yyyyMM")
        // Each page first looks up a fragment the FragmentManager kept under the tag
        // FragmentPagerAdapter gives that page, so a recreated activity reuses it instead of
        // adding a duplicate. New fragments get index + 1, that is 1 and 2.
        for (index in titles.indices) {
            //构建Fragment
            val restored = supportFragmentManager.findFragmentByTag("android:switcher:${vp.id}:$index") as? ProductActFragment
            fragments.add(restored ?: ProductActFragment.newInstance(index + 1, currentMonth, isBind))
        }
        //创建适配器
        pagerAdapter = PerformancePagerAdapter(supportFragmentManager)
        vp.adapter = pagerAdapter
        tab.setViewPager(vp)
        tab.setOnTabSelectListener(this)
        // Opens on the half-year tab without animation.
        tab.setCurrentTab(1, false)
        // Added after setCurrentTab, so the initial switch to page 1 does not reach this listener.
        // It only toggles the arrows on later page changes: blue for page 0, gray for page 1.
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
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

    /**
     * Inner so it can read the activity's fragments and titles; pages and their labels come
     * straight from those two lists.
     */
    private inner class PerformancePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }
}
