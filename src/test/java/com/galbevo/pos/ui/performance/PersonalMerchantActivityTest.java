/*
 * Robolectric tests cover the personal rows of the income tab. Each test starts an activity
 * directly with an explicit intent, waits for its per-product list, taps a row and checks which
 * screen the resulting intent targets. For the trade screen, the test also checks the day and
 * range extras handed over.
 */
package com.galbevo.pos.ui.performance;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.pos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.galbevo.pos.PosTestSupport.logIn;
import static com.galbevo.pos.PosTestSupport.shownView;
import static com.galbevo.pos.PosTestSupport.waitShown;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;

/** The income tab's personal rows: activated merchants and trade, each per product. */
@RunWith(RobolectricTestRunner.class)
public class PersonalMerchantActivityTest {

    @Before
    public void setUp() {
        backend();
        logIn();
    }

    /**
     * Builds an explicit intent on the application context, which start() then launches.
     */
    private static Intent from(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void activatedMerchantsPerProductOpenThatProductsMerchants() {
        PersonalMerchantActivity screen = start(PersonalMerchantActivity.class, from(PersonalMerchantActivity.class));
        waitShown(screen, "星河电签POS");
        // The activation query with queryType 2 is sent asynchronously, so the test waits for it
        // to be recorded.
        waitFor(() -> requested("buddy/ext/product/v2/directmeractive", "\"queryType\":2"));
        RecyclerView products = (RecyclerView) shownView(screen.getWindow().getDecorView(), R.id.rvDetail);
        waitFor(() -> products.getChildCount() > 0);
        click(products.getChildAt(0));
        // The target is compared by class name, because the started screen belongs to another
        // module.
        assertEquals("com.galbevo.mpos.ui.merchant.MaintainActivity", waitForStarted().getComponent().getClassName());
    }

    @Test
    public void tradePerProductOpensThatProductsTradeOfTheDay() {
        PersonalPerformanceActivity screen = start(PersonalPerformanceActivity.class, from(PersonalPerformanceActivity.class));
        waitShown(screen, "瑞通电签");
        RecyclerView products = (RecyclerView) shownView(screen.getWindow().getDecorView(), R.id.rvDetail);
        waitFor(() -> products.getChildCount() > 0);
        // Row index 1 is tapped; its intent has to pass the day as timeRange and the range type.
        click(products.getChildAt(1));
        Intent trade = waitForStarted();
        assertEquals("com.galbevo.rxfepos.ui.merchant.MyMerchantActivity", trade.getComponent().getClassName());
        assertEquals("20240520", trade.getStringExtra("timeRange"));
        // With 0 as the default, an intent missing rangeType fails this assertion.
        assertEquals(1, trade.getIntExtra("rangeType", 0));
    }
}
