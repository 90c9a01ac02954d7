/*
 * Shows income and expense records on two tabbed pages and lets the user narrow them by month and
 * by brand account. init builds the month picker, binds clicks, creates the two
 * EarningDetailFragment pages, attaches the pager and then loads the brand list. Each change of
 * month or brand is pushed to both pages through setQuery. selectedDate and selectedBean hold the
 * current filters, and the public setIncomeAmount and setExpenseAmount rewrite the tab titles with
 * totals.
 */
package com.galbevo.xflm.ui.earnings

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.base.BaseActivity
import app.base.Presenter
import app.net.RequestBodyUtil
import app.net.ResponseObserver
import app.popup.BrandPopup
import app.util.misc.CommonUtils
import app.util.misc.DateUtils
import app.util.misc.RxHelper
import app.valdalia.earnings.EarningDetailFragment
import app.net.NetWork
import com.galbevo.commonbase.entity.ResponseInfo
import com.galbevo.xflm.R
import com.galbevo.xflm.entity.AccountListBean
import com.galbevo.xflm.entity.NetAccountListBean
import com.umeng.analytics.MobclickAgent
import androidx.fragment.app.FragmentPagerAdapter
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import kotlinx.android.synthetic.main.activity_earning_detail.*
import java.util.Calendar
import java.util.Date
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnDismissListener

/**
 * 收益明细
 */
class EarningDetailActivity : BaseActivity<Presenter>(), OnTimeSelectListener, View.OnClickListener {

    /**
     * Totals shown in the tab titles; they start at 0 and change only through setIncomeAmount and
     * setExpenseAmount.
     */
    private var incomeAmount = 0L
    private var expenseAmount = 0L
    /**
     * Stays null until a month is picked, so a brand change made before that passes a null date to
     * the pages.
     */
    private var selectedDate: Date? = null
    private var selectedBean: AccountListBean? = null
    private val brandPicker by lazy { BrandPopup(this) }
    private lateinit var timePicker: TimePickerView
    /**
     * updateTabTitles replaces this list rather than changing it; its order matches fragments,
     * with index 0 for income and index 1 for expense.
     */
    private var tabTitles = listOf("收益", "支出")
    private val fragments = ArrayList<Fragment>()
    private val brandList = ArrayList<AccountListBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_earning_detail)
        initNavigationBar(true, "收支明细")
        MobclickAgent.onEvent(this, "HomeIconClick", "收支明细")
        setImmersionBarColor(R.color.whiteF6FBFF, true)
        init()

    }

    /**
     * 选择时间
     */
    override fun onTimeSelect(date: Date?, v: View?) {
        // A null date is stored as null but sent to the pages as the current time, so the pages
        // always get a date here while selectedBean may still be null.
        tvTime.text = DateUtils.formatDateWithLog(date, "yyyy年MM月")
        this.selectedDate = date
        fragments.forEach {
            (it as EarningDetailFragment).setQuery(date ?: Date(), selectedBean)
        }
    }


    private fun loadBrandList() {
        val call = NetWork.getApi().getBuddyAccountList(RequestBodyUtil.commonParams())
        RxHelper.subscribe(call, this, object : ResponseObserver<ResponseInfo<NetAccountListBean>>() {
            override fun onNext(netBrandListBean: ResponseInfo<NetAccountListBean>) {
                // On a failed result the old brand list and the current selection stay as they
                // were.
                if (netBrandListBean.isSuccessResult) {
                    if (brandList.size > 0) {
                        brandList.clear()
                    }
                    brandList.addAll(netBrandListBean.data.brandList)
                    selectDefaultBrand()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
            }
        })

    }

    private fun selectDefaultBrand() {
        // With no brands nothing changes. Three brands show the selector and pick the first; a
        // single brand hides the selector but is still picked and queried.
        if (brandList.size > 0) {
            if (brandList.size > 1) {
                llBrandType.visibility = View.VISIBLE
            } else {
                llBrandType.visibility = View.GONE
            }
            selectedBean = brandList[0]
            updateBranchType(brandList[0])
        }
    }

    inner class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        /**
         * Reads the current tabTitles on each call, so updateTabTitles only has to swap the list
         * and notify the tab strip.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitles[position]
        }
    }

    private fun updateTabTitles() {
        tabTitles = listOf("收益 ${CommonUtils.formatCentsYuanLong(incomeAmount)}", "支出 ${CommonUtils.formatCentsYuanLong(expenseAmount)}")
        // Makes the tab strip read getPageTitle again so the new totals appear.
        tab.notifyDataSetChanged()
    }

    private fun init() {
        // initTimePicker runs first because onClick uses the lateinit timePicker; loadBrandList
        // runs last because its result calls setQuery on the fragments created here.
        initTimePicker()
        bindClickListeners()
        // The second argument, 0 or 1, matches the page to the title at the same index.
        fragments.add(EarningDetailFragment.newInstance(Date(), 0))
        fragments.add(EarningDetailFragment.newInstance(Date(), 1))
        vp.adapter = TabPagerAdapter(supportFragmentManager)
        tab.setViewPager(vp)
        loadBrandList()
    }

    private fun initTimePicker() {
        tvTime.text = DateUtils.formatDateWithLog(Date(), "yyyy年MM月")
        val currentTime = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so the month argument is one below the month it sets;
        // this is the earliest selectable month, and currentTime is the latest.
        startDate.set(2024, 3, 1)
        val builder = TimePickerBuilder(context, this)
        builder.setDate(currentTime)
        builder.setRangDate(startDate, currentTime)
        // Only the first two columns, year and month, are enabled, which matches the year-month
        // text in tvTime.
        builder.setType(booleanArrayOf(true, true, false, false, false, false))
        builder.setDividerColor(Color.parseColor("#efefef"))
        builder.setContentTextSize(16)
        builder.setLineSpacingMultiplier(2.5F)
        // Taps outside do not close the picker, so it closes only through the two custom buttons.
        builder.setOutSideCancelable(false)
        // These click handlers use timePicker, which is assigned only at builder.build(); they can run
        // only after that.
        builder.setLayoutRes(R.layout.pickerview_time_custom_month, object : CustomListener {
            override fun customLayout(v: View) {
                val tvSubmit: TextView = v.findViewById(R.id.btnComplete)
                val ivCancel: TextView = v.findViewById(R.id.tvReset)
                tvSubmit.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // returnData hands the chosen month to onTimeSelect, the listener given to
                        // the builder, before the picker closes.
                        timePicker.returnData()
                        timePicker.dismiss()
                    }
                })
                ivCancel.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        timePicker.dismiss()
                    }
                })
            }
        })
        timePicker = builder.build()
        // Turns the arrow back down, since onClick turned it up when the picker opened.
        timePicker.setOnDismissListener(object : OnDismissListener {
            override fun onDismiss(obj: Any?) {
                ivTypeArrow.setImageResource(R.drawable.icon_earning_detail_time_down)
            }
        })
    }

    private fun updateBranchType(bean: AccountListBean) {
        tvBranchType.text = bean.brandTypeName
        fragments.forEach {
            (it as EarningDetailFragment).setQuery(selectedDate, bean)
        }
    }

    fun setExpenseAmount(it: Long) {
        expenseAmount = it
        updateTabTitles()
    }

    fun setIncomeAmount(it: Long) {
        incomeAmount = it
        updateTabTitles()
    }

    private fun bindClickListeners() {
        flTime.setOnClickListener(this)
        llBrandType.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.flTime -> {
                ivTypeArrow.setImageResource(R.drawable.icon_earning_detail_time_up)
                timePicker.show()
            }
            R.id.llBrandType -> {
                // The popup opens only after brands have loaded; its callback stores the choice
                // and re-queries both pages with the current month.
                if (brandList.size > 0) {
                    this.brandPicker.show(this.llBrandType, this.brandList) {
                        selectedBean = it
                        updateBranchType(it)
                    }
                }
            }
        }
    }


}
