/*
 * Checks the income tab of the main screen: this month's personal and team figures appear, and the
 * monthly performance request carries the current month. It also checks that the personal bind row
 * and the team chart row open the merchant and trend screens with the expected extras.
 */
package app.pos.performance.ui;

import android.content.Intent;

import com.galbevo.pos.R;
import com.galbevo.pos.ui.performance.PersonalMerchantActivity;
import com.galbevo.pos.ui.performance.TrendChartActivity;
import com.galbevo.xflm.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import static com.galbevo.pos.PosTestSupport.logIn;
import static com.galbevo.pos.PosTestSupport.shown;
import static com.galbevo.pos.PosTestSupport.waitShown;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PerformanceFragmentTest {

    @Test
    public void theIncomeTabShowsThisMonthsPersonalAndTeamPerformance() {
        backend();
        logIn();
        MainActivity main = start(MainActivity.class);
        // The tab is clicked by a literal view id, not an R constant, so the literal must match
        // the generated id of that tab in the build under test.
        click(main.findViewById(2131362671));
        // waitShown blocks until this amount is on screen, so the checks after it see loaded data.
        waitShown(main, "123,456.78");
        // shown turns the visible views into one string. The checks look for adjacent values
        // joined by "|", such as a count of 12 followed by +2.
        String screen = shown(main.getWindow().getDecorView());
        assertTrue(screen.contains("103,456.78|"));
        assertTrue(screen.contains("987,654.32|"));
        assertTrue(screen.contains("|12|+2|") && screen.contains("|45|0|") && screen.contains("|120|+8|"));
        // The month comes from the device clock in yyyyMM form (202405 in May 2024, for example)
        // and must appear as tradeMonth in the last request body.
        String month = new SimpleDateFormat("yyyyMM").format(new Date());
        assertTrue(lastRequest("buddy/ext/product/v2/monthperformance").contains("\"tradeMonth\":\"" + month + "\""));

        click(main.findViewById(R.id.rlPersonalBindSnDetail));
        Intent merchants = waitForStarted();
        assertEquals(PersonalMerchantActivity.class.getName(), merchants.getComponent().getClassName());
        // isBind must be true; the default of false makes a missing extra fail.
        assertTrue(merchants.getBooleanExtra("isBind", false));
        click(main.findViewById(R.id.rlTeamChart));
        Intent trend = waitForStarted();
        assertEquals(TrendChartActivity.class.getName(), trend.getComponent().getClassName());
        // queryScope must be 1; the default of 0 makes a missing extra fail.
        assertEquals(1, trend.getIntExtra("queryScope", 0));
    }
}
