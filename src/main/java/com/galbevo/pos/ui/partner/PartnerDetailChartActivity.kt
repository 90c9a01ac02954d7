/*
 * Shows a partner's header, made up of avatar, number, masked phone, name, registration and
 * verification dates and grade. Below it, PartnerChartFragment pages cover the last seven days and
 * the last half year. The bean comes from the intent's "partnerInfo" extra. It is nullable, and
 * the header reads it through safe calls, but building the fragments uses !!. The connect button
 * dials the partner's loginName and is hidden when the partner's buddy number matches the one
 * saved under "BUDDY_NO".
 */
package com.galbevo.pos.ui.partner

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.base.BaseActivity
import app.base.Presenter
import app.util.misc.CommonUtils
import app.core.common.util.GradeUtil
import app.util.misc.ImageLoader2
import android.util.Log as LogUtils
import app.util.misc.SpUtils
import app.core.pos.ui.partner.PartnerChartFragment
import com.galbevo.commonbase.entity.PartnerInfoBean
import com.galbevo.pos.R
import kotlinx.android.synthetic.main.pos_activity_partner_detail_chart.*

class PartnerDetailChartActivity : BaseActivity<Presenter>() {
    private lateinit var pagerAdapter: PartnerDetailChartPagerAdapter
    // One chart page is built per title, and the adapter's count is read from this array.
    private val tabTitles = arrayOf("近七天", "近半年")
    private val fragments = arrayListOf<Fragment>()
    private var partnerInfo: PartnerInfoBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pos_activity_partner_detail_chart)
        initNavigationBar(true, "创客详情")
        setImmersionBarColor(R.color.white, true)

        bindViews()
    }

    private fun bindViews() {
        partnerInfo = intent.getSerializableExtra("partnerInfo") as PartnerInfoBean?
        for (i in tabTitles.indices) {
            // Each page gets a period code of i + 1, so the seven-day tab gets 1 and the half-year
            // tab gets 2.
            fragments.add(PartnerChartFragment.newInstance(partnerInfo!!, i + 1))
        }
        pagerAdapter = PartnerDetailChartPagerAdapter(supportFragmentManager)
        vp.adapter = pagerAdapter
        tab.setViewPager(vp)
        ImageLoader2.loadImage(partnerInfo?.avatarImgUrl, ivUser, R.drawable.common_ic_default_head)
        tvBuddyNo.text = partnerInfo?.buddyNo
        tvPhone.text = CommonUtils.maskPhoneNumber(partnerInfo?.loginName)
        tvName.text = partnerInfo?.buddyName
        // substring(0, 10) keeps the first ten characters, e.g. "yyyy-MM-dd HH:mm:ss" becomes
        // "yyyy-MM-dd".
        tvTime.text = "注册时间 ${partnerInfo?.createDate?.substring(0, 10)}   |   实名时间 ${partnerInfo?.authDate}"
        GradeUtil.setGrade(partnerInfo?.buddyGrade, tvGrade)
        LogUtils.d("dev", partnerInfo?.buddyGrade.toString())
        // Viewing one's own record needs no call button, so it is hidden when the numbers match.
        if (partnerInfo?.buddyNo == SpUtils.getString("BUDDY_NO")) {
            flConnect.visibility = View.GONE
            GradeUtil.setGrade(partnerInfo?.buddyGrade, tvGrade)
            LogUtils.d("dev", partnerInfo?.buddyGrade.toString())
        }
    }

    // Only flConnect is handled, and the call goes to the partner's loginName number.
    fun onClick(v: View) {
        when (v.id) {
            R.id.flConnect -> {
                CommonUtils.dialPhone(partnerInfo?.loginName, this)
            }
        }
    }

    inner class PartnerDetailChartPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int) = fragments[position]

        /**
         * The count comes from the titles, which matches the fragments because bindViews adds
         * exactly one per title.
         */
        override fun getCount() = tabTitles.size

        override fun getPageTitle(position: Int) = tabTitles[position]
    }


}
