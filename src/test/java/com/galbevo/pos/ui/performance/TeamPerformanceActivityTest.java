/*
 * Robolectric tests cover the team rows of the income tab. One test checks that picking a partner
 * in the team trade screen sends a query narrowed to that partner. The other checks that the
 * bound-merchant mode takes its figures from the registration endpoint. Both run after a fresh
 * backend and a login.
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
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

/** The income tab's team rows: the team's trade and its bound merchants, per partner. */
@RunWith(RobolectricTestRunner.class)
public class TeamPerformanceActivityTest {

    @Before
    public void setUp() {
        backend();
        logIn();
    }

    @Test
    public void theTeamsTradeNarrowsToThePartnerPicked() {
        TeamPerformanceActivity screen = start(TeamPerformanceActivity.class, new Intent(RuntimeEnvironment.getApplication(), TeamPerformanceActivity.class));
        waitShown(screen, "王晓明");
        // The team total is shown with grouping separators and two decimals.
        waitShown(screen, "12,500.00");
        RecyclerView partners = (RecyclerView) shownView(screen.getWindow().getDecorView(), R.id.rvPartnerList);
        waitFor(() -> partners.getChildCount() > 0);
        // Picking the row at index 1 must resend the trade query for that partner, B20001; the
        // resend is asynchronous, so it is waited for.
        click(partners.getChildAt(1));
        waitFor(() -> lastRequest("buddy/ext/product/v2/teammertrade").contains("\"queryBuddyNo\":\"B20001\""));
    }

    @Test
    public void boundMerchantsComeFromTheRegistrationFigures() {
        // With isBind true, the merchant screen shows the bound-count title and loads the
        // registration figures.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeamMerchantActivity.class).putExtra("isBind", true);
        TeamMerchantActivity screen = start(TeamMerchantActivity.class, intent);
        waitShown(screen, "团队业绩-绑定数");
        waitShown(screen, "4台");
        assertTrue(lastRequest("buddy/ext/product/v2/teammerreg").contains("\"queryType\""));
    }
}
