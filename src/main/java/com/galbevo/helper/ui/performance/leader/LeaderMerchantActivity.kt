/*
 * Fills both tabs of LeaderMonthActivity with TeamLeaderFragment pages and hands a newly picked
 * month to the first one through onMonthChanged.
 */
package com.galbevo.helper.ui.performance.leader

import androidx.fragment.app.Fragment
import app.helper.leaderperformance.TeamLeaderFragment

/** The leader's activated merchants by staff (/helper/leaderMerchant). */
class LeaderMerchantActivity : LeaderMonthActivity() {
    override fun title() = "激活商户-员工"
    override fun newPage(timeType: Int, month: String): Fragment = TeamLeaderFragment.newInstance(timeType, month)
    override fun changeMonth(page: Fragment, month: String) = (page as TeamLeaderFragment).onMonthChanged(month)
}
