/*
 * Tests the direct-profit screen: its month and day totals with the day-by-day list, and that a
 * page whose load failed is asked for again with the same page index. asked counts the requests
 * recorded for the profit path, so the second test can wait for each load in turn.
 */
package com.galbevo.xflm.ui.profit;


import com.galbevo.xflm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.swipeUp;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.Screens.loggedIn;
import static com.galbevo.xflm.Screens.openIcon;
import static com.galbevo.xflm.Screens.row;
import static com.galbevo.xflm.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DirectProfitActivityTest {
    /**
     * Shared by the fake answers and by asked, so both refer to the same endpoint.
     */
    private static final String PATH = "buddy/dirAct/dirProfitDetail";

    @Test
    public void theExpectedDirectProfitIsShownDayByDay() {
        backend();
        loggedIn();
        DirectProfitActivity profit = start(DirectProfitActivity.class, openIcon(11, "直营收益"));
        waitFor(() -> text(profit, R.id.tvMonthProfit).equals("3564.20"));
        assertEquals("128.50", text(profit, R.id.tvDayProfit));
        assertEquals("2024年06月14日", text(row(profit, R.id.rvList, 0), R.id.tv_date));
        assertEquals("21笔", text(row(profit, R.id.rvList, 1), R.id.tv_direct_trade_count));
    }

    @Test
    public void aPageThatFailedToLoadIsAskedForAgain() {
        Backend server = backend();
        loggedIn();
        // A total of 30 with a single row leaves more rows to load, so a swipe up asks for the
        // next page.
        String page = "{\"code\":0,\"data\":{\"totalCount\":30,\"datas\":[{\"tradeDate\":\"20240614\"}]}}";
        server.answer(PATH, page);
        DirectProfitActivity profit = start(DirectProfitActivity.class, openIcon(11, "直营收益"));
        // The answer is switched to an error before the swipe, so the second page request fails.
        server.answer(PATH, "{\"code\":500,\"msg\":\"系统繁忙\"}");
        swipeUp(profit.findViewById(R.id.refreshLayout));
        // Two requests: the first load and the failed page.
        waitFor(() -> asked(server) == 2);
        server.answer(PATH, page);
        swipeUp(profit.findViewById(R.id.refreshLayout));
        waitFor(() -> asked(server) == 3);
        // The retry still asks for page 2, showing the failed page was not counted as loaded.
        assertTrue(lastRequest(PATH).contains("\"pageIndex\":2"));
    }

    /**
     * Each recorded request is an array whose index 0 is the path; every request to the path is
     * counted, the first load included.
     */
    private static long asked(Backend server) {
        return server.requests.stream().filter(request -> request[0].equals(PATH)).count();
    }
}
