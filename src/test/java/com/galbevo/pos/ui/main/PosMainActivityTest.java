/*
 * Tests two product home screens. The router's /pos/main home shows the profit figures for
 * productType 300, and its reward item opens ActRewardActivity with that type. SposMainActivity is
 * started directly and checked for its monthly dividend item, whose intent carries the act code
 * and product type 20.
 */
package com.galbevo.pos.ui.main;

import android.content.Intent;

import com.galbevo.pos.R;
import com.galbevo.pos.ui.reward.ActRewardActivity;
import com.galbevo.spos.ui.SposMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.galbevo.pos.PosTestSupport.logIn;
import static com.galbevo.pos.PosTestSupport.open;
import static com.galbevo.pos.PosTestSupport.shownView;
import static com.galbevo.pos.PosTestSupport.waitShown;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The product homes: 我的产品 (home icon 1) with the 瑞通电签 home, and the 星河 POS home. */
@RunWith(RobolectricTestRunner.class)
public class PosMainActivityTest {

    @Before
    public void setUp() {
        backend();
        logIn();
    }

    @Test
    public void theProductHomeShowsItsProfitsAndOpensTheRewards() {
        // The profit summary is requested with productType 300, and the rewards intent must carry
        // the same value.
        PosMainActivity home = open("/pos/main");
        waitShown(home, "3,567.80元");
        waitShown(home, "400.00元");
        assertTrue(lastRequest("profit/profitsummary").contains("\"productType\":300"));
        // shownView is used because itemAct can sit on more than one page; only the one in view is
        // clicked.
        click(shownView(home.getWindow().getDecorView(), R.id.itemAct));
        Intent rewards = waitForStarted();
        assertEquals(ActRewardActivity.class.getName(), rewards.getComponent().getClassName());
        assertEquals(300, rewards.getIntExtra("productType", 0));
    }

    @Test
    public void thePosHomeShowsItsProfitsAndTheMonthlyDividend() {
        // SposMainActivity is started with an explicit intent, not through the router.
        SposMainActivity home = start(SposMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), SposMainActivity.class));
        waitShown(home, "500.00元");
        // The id comes from the spos module's R, since the view belongs to that module's layout.
        click(home.findViewById(com.galbevo.spos.R.id.itemMonthRed));
        Intent dividend = waitForStarted();
        assertEquals("MTR2024", dividend.getStringExtra("actCode"));
        assertEquals(20, dividend.getIntExtra("productType", 0));
    }
}
