/*
 * Hosts an income-record screen with five tabbed fragments in a view pager, plus a month picker
 * and a search box that act as shared filters. Picking a month or submitting a search updates
 * state that the public getters expose, then posts a refresh event on EventBus. onCreate inflates
 * the layout first and then runs setupTabs, which wires the listeners, builds the picker and
 * attaches the fragments.
 */
package com.galbevo.valvivel.ui.income

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.base.Presenter
import app.core.value.ValueBox
import app.galdavel.ui.income.CollectionIncomeFragment
import app.galdavel.ui.income.CreditCardIncomeFragment
import app.galdavel.ui.income.LoanIncomeFragment
import app.galdavel.ui.income.PayBillIncomeFragment
import app.galdavel.ui.income.TelecomCardIncomeFragment
import app.util.misc.DateUtils
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.galbevo.valvivel.R
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.galdavel_activity_income_record.*
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.EventBus

class IncomeRecordActivity : BaseActivity<Presenter>(), OnTimeSelectListener {

    /**
     * Assigned only in initTimePicker. The tvTime click handler and the picker buttons read it, so
     * it must be built before they fire.
     */
    private lateinit var timePicker: TimePickerView

    /**
     * The starting tab comes from the "type" intent extra and is used as an index into fragments.
     */
    private var currentTab = 0
    /**
     * The titles pair by index with the fragments added in setupTabs, so both must keep the same
     * order and length.
     */
    private val tabTitles = arrayOf("买单", "收款", "贷款", "通讯卡", "信用卡")
    private val fragments = ArrayList<Fragment>()

    /**
     * Holds the year followed by a two-digit month, for example "yyyyMM" applied to any date in
     * March gives a value ending in "03".
     */
    private var selectedMonth: String = ""

    fun postRefreshEvent() {
        // Event code 1 asks the income lists to reload
        EventBus.getDefault().post(ValueBox(1))
    }

    fun getSearchText(): String {
        // Trimming means a box holding only spaces yields an empty string.
        return etSearch.text.toString().trim()
    }

    fun getSelectedMonth(): String {
        return selectedMonth
    }

    /**
     * The picker calls this when returnData runs from the submit button. It updates both the
     * visible label and the month key before requesting a reload.
     */
    override fun onTimeSelect(date: Date?, v: View?) {
        tvTime.text = DateUtils.formatDate(date, "yyyy年MM月")

        selectedMonth = DateUtils.formatDate(date, "yyyyMM")
        postRefreshEvent()
    }

    private fun initTimePicker() {
        // The picker starts on the current month and only allows months from the first day five
        // months ago up to now.
        val selectedDate: Calendar = Calendar.getInstance()
        val startDate: Calendar = Calendar.getInstance()
        startDate.time = DateUtils.getFirstDayOfFiveMonthsAgo()

        // The label and key are seeded here, so a month is available before the user picks one.
        tvTime.text = DateUtils.formatDate(selectedDate.time, "yyyy年MM月")
        selectedMonth = DateUtils.formatDate(selectedDate.time, "yyyyMM")

        val pvTime = TimePickerBuilder(this, this).apply {
            setDate(selectedDate)
            setRangDate(startDate, selectedDate)
            // Only the year and month wheels are shown.
            setType(booleanArrayOf(true, true, false, false, false, false))
            setDividerColor(ContextCompat.getColor(this@IncomeRecordActivity, com.galbevo.pos.R.color.common_line))
            setTextColorCenter(ContextCompat.getColor(this@IncomeRecordActivity, com.galbevo.pos.R.color.custom_txt_color))
            setTextColorOut(ContextCompat.getColor(this@IncomeRecordActivity, com.galbevo.pos.R.color.custom_light_txt_color))
            setContentTextSize(16)
            setLineSpacingMultiplier(2.5f)
            isCenterLabel(false)
            // The custom layout supplies its own buttons. Submit calls returnData, which reaches
            // onTimeSelect, before dismissing the picker.
            setLayoutRes(com.galbevo.commonbase.R.layout.custom_time_pick_view) { v ->
                val tvSubmit: TextView = v.findViewById(com.galbevo.pos.R.id.tv_finish)
                val tvCancel = v.findViewById<TextView>(com.galbevo.pos.R.id.tv_cancel)
                tvSubmit.setOnClickListener {
                    timePicker.returnData()
                    timePicker.dismiss()
                }
                tvCancel.setOnClickListener { timePicker.dismiss() }
            }
        }.build()
        timePicker = pvTime
    }

    private fun setupTabs() {
        currentTab = intent.getIntExtra("type", 0)

        bindListeners()
        initTimePicker()

        fragments.add(PayBillIncomeFragment.newInstance())
        fragments.add(CollectionIncomeFragment.newInstance())
        fragments.add(LoanIncomeFragment.newInstance())
        fragments.add(TelecomCardIncomeFragment.newInstance())
        fragments.add(CreditCardIncomeFragment.newInstance())

        tab.setViewPager(vp, tabTitles, this, fragments)
        tab.currentTab = currentTab
        // A limit of 5 covers the at most four neighbours of any page, so no fragment is torn down
        // when switching tabs.
        vp.offscreenPageLimit = 5
    }

    private fun bindListeners() {
        tvTime.setOnClickListener {
            timePicker.show()
        }
        etSearch.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                postRefreshEvent()
            }
            hideSoftKeyboard(this@IncomeRecordActivity)
            return@OnEditorActionListener false
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.galdavel_activity_income_record)
        setImmersionBarColor(R.color.common_bg_white, true)
        MobclickAgent.onEvent(this, "valviVel", "锦鲤卡-收益记录")

        initNavigationBar(true, "收益记录")

        // This runs after setContentView because the synthetic view references need the inflated
        // layout.
        setupTabs()
    }

}
