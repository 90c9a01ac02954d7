/*
 * Tests the MPOS team screen. Its totals show on open, the trade-amount item leads to the trade
 * per partner, and the new-merchant item leads to new merchants per partner. Picking a partner row
 * re-queries team trade with that partner's number. The team activity is kept, so after the trade
 * screen it is used again to open the merchants screen.
 */
package com.galbevo.mpos.ui.team;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.mpos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.pos.PosTestSupport.logIn;
import static com.galbevo.pos.PosTestSupport.open;
import static com.galbevo.pos.PosTestSupport.shownView;
import static com.galbevo.pos.PosTestSupport.startNext;
import static com.galbevo.pos.PosTestSupport.waitShown;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.waitFor;

/** 星河MPOS team: this month's team trade, the trade per partner and the new merchants per partner. */
@RunWith(RobolectricTestRunner.class)
public class MyTeamActivityTest {

    @Before
    public void setUp() {
        backend();
        logIn();
    }

    @Test
    public void theTeamsTradeAndNewMerchantsPerPartner() {
        MyTeamActivity team = open("/mpos/myTeam");
        // Both the merchant count line and the team trade total must show before any click.
        waitShown(team, "120个商户 昨日新增3");
        waitShown(team, "88000.00元");

        click(team.findViewById(R.id.itemTradeAmt));
        TeamTradeDetailActivity trade = startNext();
        waitShown(trade, "李娜");
        waitShown(trade, "30000.00元");
        // shownView picks the partner list on the visible page only.
        RecyclerView partners = (RecyclerView) shownView(trade.getWindow().getDecorView(), R.id.rvPartnerList);
        waitFor(() -> partners.getChildCount() > 0);
        // The last row is picked, and the request must then carry B20002 as queryBuddyNo.
        click(partners.getChildAt(partners.getChildCount() - 1));
        // The re-query happens asynchronously after the click, so it is waited for rather than
        // read at once.
        waitFor(() -> lastRequest("buddy/kuaiqian/teamtradevolume").contains("\"queryBuddyNo\":\"B20002\""));

        // The team screen is still held, so its new-merchant item can be clicked directly.
        click(team.findViewById(R.id.itemNewMerAmt));
        TeamMerchantDetailActivity merchants = startNext();
        waitShown(merchants, "6户");
    }
}
