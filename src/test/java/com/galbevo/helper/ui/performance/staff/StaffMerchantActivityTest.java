/*
 * Robolectric test of the staff's new-merchant tile, which lists activations per month. The first
 * row must show the month "2024-05" with its activation count, and the request must be paged.
 */
package com.galbevo.helper.ui.performance.staff;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.helper.R;
import com.galbevo.helper.StaffSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StaffMerchantActivityTest {

    @Test
    public void theNewMerchantTileShowsTheActivationsByMonth() {
        click(StaffSession.dashboard().findViewById(R.id.llNewMerchant));
        StaffMerchantActivity merchants = start(StaffMerchantActivity.class, waitForStarted());
        RecyclerView rows = merchants.findViewById(R.id.rvTradeList);
        // Three month rows come back from the canned answer.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("2024-05", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        assertEquals("6户", ((TextView) rows.getChildAt(0).findViewById(R.id.tvActNum)).getText().toString());
        // Only the presence of the paging key is checked, not its value.
        assertTrue(lastRequest("emp/trade/teammeractive").contains("\"pageSize\""));
    }
}
