/*
 * Checks that the chart tile on the staff dashboard starts the trend chart screen with the Staff
 * role. It then checks that the screen lists two charts, with 交易额 first and 新增激活商户 second.
 */
package com.galbevo.helper.ui.chart;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.commonbusiness.entity.Role;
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
public class TrendChartActivityTest {

    @Test
    public void theChartTileShowsTheDailyTrendCharts() {
        // dashboard gives a staff member's main screen. The click only records the started intent,
        // which is then launched by hand with start.
        click(StaffSession.dashboard().findViewById(R.id.llChart));
        Intent intent = waitForStarted();
        assertEquals(Role.Staff, intent.getSerializableExtra("role"));
        TrendChartActivity trend = start(TrendChartActivity.class, intent);
        RecyclerView charts = trend.findViewById(R.id.rvList);
        // Both chart rows must exist before they are read by index.
        waitFor(() -> charts.getChildCount() == 2);
        assertEquals("交易额", ((TextView) charts.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("新增激活商户", ((TextView) charts.getChildAt(1).findViewById(R.id.tv_content)).getText().toString());
    }
}
