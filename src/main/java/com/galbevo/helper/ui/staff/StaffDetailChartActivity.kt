/*
 * Shows one staff member's profile header and a two-page chart ViewPager, both built from a
 * StaffBean passed under "staff". initViews fills the shared fragments list with one
 * StaffDetailFragment per tab title before the adapter is attached. The adapter serves pages from
 * that list and takes its count from tabTitles, so the list and the titles must stay the same
 * length.
 */
package com.galbevo.helper.ui.staff

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.base.BaseActivity
import app.base.Presenter
import app.util.misc.CommonUtils
import app.util.misc.ImageLoader2
import app.helper.home.StaffDetailFragment
import com.galbevo.helper.R
import com.galbevo.helper.entity.StaffBean
import androidx.fragment.app.FragmentPagerAdapter
import kotlinx.android.synthetic.main.helper_activity_staff_detail_chart.*
import java.util.ArrayList

class StaffDetailChartActivity : BaseActivity<Presenter>() {

    private lateinit var pagerAdapter: ChartPagerAdapter
    private val tabTitles: Array<String> = arrayOf("", "")
    private var staff: StaffBean? = null
    private val fragments = ArrayList<Fragment>()

    private fun initViews() {
        // staff!! on the next lines throws when the extra is missing, before any header field is
        // set.
        staff = intent.getSerializableExtra("staff") as StaffBean?
        for (i in 0 until tabTitles.size) {
            // Pages are numbered from 1: tab 0 creates page 1 and tab 1 creates page 2.
            fragments.add(StaffDetailFragment.create(staff!!, i + 1))
        }
        pagerAdapter = ChartPagerAdapter(supportFragmentManager)
        vp.adapter = pagerAdapter
        tab.setViewPager(vp)

        // load basic info
        ImageLoader2.loadImage(staff?.avatarImgUrl, ivUser, R.drawable.common_ic_default_head)
        tvBuddyNo.text = staff?.buddyNo
        // The header shows a masked loginName, while the dial action below uses the unmasked
        // value.
        tvPhone.text = CommonUtils.maskPhoneNumber(staff?.loginName)
        tvName.text = "${staff?.empName} ${staff?.empNo}"
        // Keeps the first ten characters; substring throws if createDate is shorter, and a null
        // createDate shows as the text "null".
        tvEmpNoAndTime.text = "" + staff?.createDate?.substring(0, 10)
    }

    fun onClick(view: View) {
        when (view.id) {
            R.id.flConnect -> CommonUtils.dialPhone(staff?.loginName, this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.helper_activity_staff_detail_chart)
        initNavigationBar(true, "")
        setImmersionBarColor(R.color.white, true)
        initViews()
    }

    inner class ChartPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        /**
         * Matches fragments.size only because initViews adds exactly one fragment per title.
         */
        override fun getCount(): Int = tabTitles.size

        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitles[position]
        }
    }
}
