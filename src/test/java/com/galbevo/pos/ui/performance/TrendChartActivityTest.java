/*
 * Robolectric tests cover the two trend screens. Each starts its activity by explicit intent,
 * waits for a chart label and checks that the expected analysis endpoint was called. The
 * income-tab trend receives its scope through an extra, and the team trend screen calls a separate
 * endpoint.
 */
package com.galbevo.pos.ui.performance;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.galbevo.pos.PosTestSupport.logIn;
import static com.galbevo.pos.PosTestSupport.waitShown;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static org.junit.Assert.assertTrue;

/** The trend charts of the income tab: personal or team trade and activations, by day and by month. */
@RunWith(RobolectricTestRunner.class)
public class TrendChartActivityTest {

    @Before
    public void setUp() {
        backend();
        logIn();
    }

    @Test
    public void theTeamTrendOfTheIncomeTab() {
        // The queryScope extra of 1 must reach the request body unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrendChartActivity.class).putExtra("queryScope", 1);
        TrendChartActivity screen = start(TrendChartActivity.class, intent);
        waitShown(screen, "激活商户(户)");
        assertTrue(lastRequest("buddy/businessanalysisnew").contains("\"queryScope\":1"));
    }

    @Test
    public void theTeamTrendScreen() {
        TeamTrendActivity screen = start(TeamTrendActivity.class, new Intent(RuntimeEnvironment.getApplication(), TeamTrendActivity.class));
        waitShown(screen, "交易额(元)");
        // The team trend screen uses its own endpoint, not businessanalysisnew.
        assertTrue(lastRequest("buddy/ext/product/teambusinessanalysis").contains("\"queryType\""));
    }
}
