/*
 * Fills both tabs of LeaderMonthActivity with LeaderPerformanceFragment pages and sends a newly
 * picked month to the first page through its changeMonth.
 */
package com.galbevo.helper.ui.performance.leader

import androidx.fragment.app.Fragment
import app.helper.leaderperformance.LeaderPerformanceFragment

/** The leader's trade performance by staff (/helper/leaderPerformance). */
class LeaderPerformanceActivity : LeaderMonthActivity() {
    override fun title() = "员工业绩"
    override fun newPage(timeType: Int, month: String): Fragment = LeaderPerformanceFragment.newInstance(timeType, month)
    override fun changeMonth(page: Fragment, month: String) = (page as LeaderPerformanceFragment).changeMonth(month)
}
