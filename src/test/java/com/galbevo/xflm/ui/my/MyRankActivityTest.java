/*
 * Checks the rank screen's grade name, its percentage text and a privilege row, then the upgrade
 * screen's message and its name-plus-code line.
 */
package com.galbevo.xflm.ui.my;

import com.galbevo.xflm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.Screens.loggedIn;
import static com.galbevo.xflm.Screens.row;
import static com.galbevo.xflm.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyRankActivityTest {
    @Test
    public void theGradeAndItsPrivilegesAreShown() {
        backend();
        loggedIn();
        MyRankActivity rank = start(MyRankActivity.class);
        // These values are checked right after start with no wait, so they must be on screen once
        // the activity is created.
        assertEquals("银牌伙伴职级", text(rank, R.id.tvGrade));
        assertEquals("您超越了76%的创客", text(rank, R.id.tvSurmountPercent));
        row(rank, R.id.rankRecycler, 1);

        // UpgradeRankActivity is started on its own, not from an intent recorded by the rank
        // screen.
        UpgradeRankActivity upgraded = start(UpgradeRankActivity.class);
        assertEquals("张三，你成功升级到银牌伙伴", text(upgraded, R.id.upMessage));
        assertEquals("张三B10086", text(upgraded, R.id.upViewTjm));
    }
}
