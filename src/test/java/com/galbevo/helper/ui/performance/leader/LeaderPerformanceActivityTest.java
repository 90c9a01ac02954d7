/*
 * Robolectric tests of the leader's performance screens. The first test waits for the home trade
 * amount, opens performance, and checks two lists: staff figures and trades. Tapping a staff row
 * reloads the trades for that staff number. The second test opens the new-merchant tile, which
 * shows activations per staff member.
 */
package com.galbevo.helper.ui.performance.leader;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galbevo.helper.R;
import com.galbevo.helper.StaffSession;
import com.galbevo.helper.ui.LeaderMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LeaderPerformanceActivityTest {

    @Test
    public void homeIcon55OpensTheStaffFiguresAndTheTradesByStaff() {
        LeaderMainActivity leader = StaffSession.leader();
        TextView trade = leader.findViewById(R.id.tvTradeAmt);
        // The home amount is formatted with grouping and two decimals. Waiting on it ensures the
        // home data has loaded before the performance entry is tapped.
        waitFor(() -> "123,456.00".equals(trade.getText().toString()));
        click(leader.findViewById(R.id.llPerformance));
        LeaderPerformanceActivity performance = start(LeaderPerformanceActivity.class, waitForStarted());
        RecyclerView staff = performance.findViewById(R.id.rvPartnerList);
        RecyclerView trades = performance.findViewById(R.id.rvTradeList);
        // The staff list and the trade list fill from separate data. The test waits for both:
        // three staff entries and two trades.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) staff.getAdapter()).getData().size() == 3
                && ((BaseQuickAdapter<?, ?>) trades.getAdapter()).getData().size() == 2);
        // Row 0 is the overall summary entry, so the staff members begin at row 1.
        assertEquals("总业绩", ((TextView) staff.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        // Row 2 is the second staff member, so the trade request that follows must carry empNo
        // 100002.
        click(staff.getChildAt(2));
        waitFor(() -> lastRequest("emp/trade/directmertrade").contains("\"empNo\":\"100002\""));
    }

    @Test
    public void theNewMerchantTileShowsTheActivationsByStaff() {
        click(StaffSession.leader().findViewById(R.id.llNewMerchant));
        LeaderMerchantActivity merchants = start(LeaderMerchantActivity.class, waitForStarted());
        RecyclerView rows = merchants.findViewById(R.id.rvTradeList);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().size() == 2);
        assertEquals("6户", ((TextView) rows.getChildAt(0).findViewById(R.id.tvActNum)).getText().toString());
        // The emplist request is sent with statType 2 for this tile.
        assertTrue(lastRequest("emp/emplist").contains("\"statType\":2"));
    }
}
