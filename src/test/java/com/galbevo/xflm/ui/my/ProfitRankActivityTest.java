/*
 * Checks the earnings leaderboard: the statistics period, the first place's name and amount, and
 * the first entry of the llRank list.
 */
package com.galbevo.xflm.ui.my;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbevo.xflm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.Screens.loggedIn;
import static com.galbevo.xflm.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ProfitRankActivityTest {
    @Test
    public void theEarningsLeaderboardIsShown() {
        backend();
        loggedIn();
        ProfitRankActivity rank = start(ProfitRankActivity.class);
        // Waiting on the period text ensures the ranking has loaded before names are read.
        waitFor(() -> text(rank, R.id.tvTime).equals("统计时间:2024.06.01~2024.06.30"));
        assertEquals("王芳", text(rank, R.id.tvNameFirst));
        assertEquals("¥ 98650.00", text(rank, R.id.tvAmountFirst));
        // The test takes llRank's first child as fourth place and reads its name from that
        // RelativeLayout's third child (index 2).
        RelativeLayout fourth = (RelativeLayout) ((LinearLayout) rank.findViewById(R.id.llRank)).getChildAt(0);
        assertEquals("杨磊", ((TextView) fourth.getChildAt(2)).getText().toString());
    }
}
