/*
 * Shows merchant lists in tabs, with one MerchantListFragment for each entry from TabConfig,
 * served to a ViewPager by MerchantPagerAdapter. The role comes from the intent. Only a Leader
 * gets a staff picker popup. Picking a staff member changes the title and passes that member's
 * empNo to every fragment. updateSummary fills the count header, and onClick opens merchant
 * search.
 */
package com.galbevo.helper.ui.merchant

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.base.BaseActivity
import app.base.Presenter
import app.util.misc.DensityUtils
import app.core.base.util.TabConfig
import app.helper.popup.StaffSelectPopup
import app.merchant.detail.MerchantListFragment
import com.gyf.immersionbar.ImmersionBar
import com.galbevo.commonbusiness.entity.Role
import com.galbevo.helper.R
import kotlinx.android.synthetic.main.helper_activity_merchant.*

class MerchantActivity : BaseActivity<Presenter>() {
    private lateinit var mAdapter: MerchantPagerAdapter
    // tabTitles is mapped from tabs in the same order that init builds mFragments, so page titles
    // and fragments line up by position.
    private val tabs = TabConfig.getTabList()
    private val tabTitles = tabs.map { it.title }
    private var staffPicker: StaffSelectPopup? = null

    // Replaced in init by the "role" extra, so this default only holds until then.
    @JvmField
    var role = Role.Leader
    // The adapter reads pages straight from this list, so it must be filled before the adapter is
    // set.
    private val mFragments = ArrayList<MerchantListFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.helper_activity_merchant)
        initNavigationBar(true, "员工商户")
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarView(vStatusOne)
                .init()


        //获取状态栏高度
        val statusBarHeight = DensityUtils.getStatusBarHeight()
        // The status bar is transparent, so the navigation bar is pushed down by the status bar
        // height to sit below it.
        val params = navigation_bar.layoutParams as LinearLayout.LayoutParams
        params.setMargins(0, statusBarHeight, 0, 0)

        init()
    }

    private fun init() {
        // A missing or null extra falls back to Leader.
        role = intent.getSerializableExtra("role") as Role? ?: Role.Leader

        // With a single tab the tab strip is hidden, since there is nothing to switch between.
        if (tabs.size == 1) {
            llTab.visibility = View.GONE
        }

        tabs.forEach {
            mFragments.add(MerchantListFragment.newInstance(it.type))
        }

        mAdapter = MerchantPagerAdapter(supportFragmentManager)
        vp.adapter = mAdapter

        tab.setViewPager(vp)
        // Keeps up to three pages on each side of the current one alive instead of recreating
        // them.
        vp.offscreenPageLimit = 3

        //员工选择器的逻辑处理
        setupStaffSelector()
    }

    private fun setupStaffSelector() {
        // Only Leader creates the popup. For Staff and any other role staffPicker stays null, so
        // the click handler and listener below do nothing through the safe calls.
        when (role) {
            Role.Leader -> {
                ivTitleArrow.visibility = View.VISIBLE
                staffPicker = StaffSelectPopup(this)
            }
            Role.Staff -> {
                ivTitleArrow.visibility = View.GONE
            }
            else -> {
            }
        }
        //员工选择器
        llSelectStaff.setOnClickListener {
            staffPicker?.showPopupWindow()
        }
        staffPicker?.setOnStaffSelected { staff ->
            if (staff.empName == "全部") {
                tv_title.text = "员工商户"
            } else tv_title.text = staff.empName
            // Every fragment gets the empNo, not just the visible page, so all tabs show the same
            // staff member.
            mFragments.forEach {
                it.setEmpNo(staff.empNo)
            }

        }
    }


    inner class MerchantPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabTitles[position]
        }
    }


    fun onClick(v: View) {
        when (v.id) {
            // Only ll_right is handled; it opens SearchMerchantActivity.
            R.id.ll_right -> {

                startActivity(Intent(this, SearchMerchantActivity::class.java))
            }
        }
    }

    fun updateSummary(totalCount: String, todayMer: Int) {
        tvTotalCount.text = totalCount
        // For example, todayMer = 5 shows "今日激活5个商户".
        tvTodayAct.text = "今日激活" + todayMer + "个商户"

    }
}
