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
import g.c.a.a.e.a
import g.d.a.d.g_2
import g.i.a.a.b
import kotlinx.android.synthetic.main.pos_activity_performance.*
import java.util.Calendar
import java.util.Date

/**
 * Two tabs: tab 0 holds the month picked in the time picker, tab 1 holds the last half year.
 */
class PersonalMerchantActivity : BaseActivity<Presenter>(), b, g_2 {

    /**
     * B formats with the same pattern, so the title of tab 0 keeps its form when the month
     * changes.
     */
    private val titles = arrayOf(DateUtils.formatDateWithLog(Date(), "yyyy-MM   "), "近半年")
    private val fragments = ArrayList<ProductActFragment>()

    private lateinit var timePicker: g.d.a.f.c
    private lateinit var pagerAdapter: PerformancePagerAdapter

    private var isBind = false

    /**
     * Position 0 opens the time picker; other positions do nothing.
     */
    override fun l(position: Int) {
        when (position) {
            0 -> {
                timePicker.v()
            }
        }
    }

    override fun W(position: Int) {

    }

    /**
     * The title of tab 0 and the month of fragment 0 change together; the fragment gets the month
     * as yyyyMM.
     */
    override fun B(date: Date?, v: View?) {
        titles[0] = DateUtils.formatDateWithLog(date, "yyyy-MM   ")
        tab.i()
        fragments[0].changeMonth(DateUtils.formatDateWithLog(date, "yyyyMM"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pos_activity_performance)
        // isBind chooses the screen title and is passed on to every fragment.
        isBind = intent.getBooleanExtra("isBind", false)
        if (isBind) {
            initNavigationBar(true, "个人业绩-绑定数")
        } else {
            initNavigationBar(true, "个人业绩-激活商户")
        }
        // The top margin equals the status bar height, so the navigation bar sits below the status
        // bar.
        val statusBarParams = DensityUtils.getStatusBarHeight()
        val layoutParams = navigation_bar.layoutParams as LinearLayout.LayoutParams
        layoutParams.setMargins(0, statusBarParams, 0, 0)
        init()
        initTimePicker()
    }

    private fun initTimePicker() {
        // Only months from the first day five months ago up to today can be picked, and the picker
        // opens on today. Only the first two columns are shown.
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        startDate.time = DateUtils.getFirstDayOfFiveMonthsAgo()

        //时间选择器
        timePicker = g.d.a.b.b(this, this)
                .c(selectedDate)
                .h(startDate, selectedDate)
                .k(booleanArrayOf(true, true, false, false, false, false))
                .d(d.j.b.b.b(this, R.color.common_line))
                .i(d.j.b.b.b(this, R.color.custom_txt_color))
                .j(d.j.b.b.b(this, R.color.custom_light_txt_color))
                .b(16)
                .f(2.5f)
                .g(false)
                .e(com.galbevo.commonbase.R.layout.custom_time_pick_view, g.d.a.d.a { v ->
                    val tvFinish = v.findViewById<TextView>(R.id.tv_finish)
                    val tvCancel = v.findViewById<TextView>(R.id.tv_cancel)
                    // Finish calls C() before f(); cancel calls only f(), so B is not reached from
                    // it.
                    tvFinish.setOnClickListener {
                        timePicker.C()
                        timePicker.f()
                    }
                    tvCancel.setOnClickListener {
                        timePicker.f()
                    }
                })
                .a()
    }

    private object MyMerchantClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            a.c().a("/pos/myMerchant").A()
        }
    }

    private fun init() {
        val rightButton = findViewById<TextView>(R.id.tv_right)
        rightButton.visibility = View.VISIBLE
        rightButton.text = "我的商户"
        rightButton.setOnClickListener(MyMerchantClickListener)

        val currentMonth = DateUtils.formatDateWithLog(Date(), "yyyyMM")
        // Fragments get 1 and 2 as their first argument, and both start on the current month.
        for (index in titles.indices) {
            //构建Fragment
            fragments.add(ProductActFragment.newInstance(index + 1, currentMonth, isBind))
        }
        //创建适配器
        pagerAdapter = PerformancePagerAdapter(supportFragmentManager)
        vp.adapter = pagerAdapter
        tab.setViewPager(vp)
        tab.setOnTabSelectListener(this)
        tab.l(1, false)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The blue arrow shows on tab 0 and the gray arrow shows on tab 1.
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
     * Serves the fragments built in init, so the page count always equals the number of titles.
     */
    private inner class PerformancePagerAdapter(fm: FragmentManager) : d.o.a.p_2(fm) {
        override fun a(position: Int): Fragment {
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
