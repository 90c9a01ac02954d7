/*
 * Robolectric tests cover the reward screens of a product home. Most of them open a screen by
 * route with the product type and check the total shown and the request sent. Several also follow
 * the first row into its detail screen through openFirstRow. Two tests script the backend so that
 * a next page fails, and check that the next swipe asks for the same page number again. Amounts in
 * the fixtures are in hundredths, so 66600 shows as 666.00元.
 */
package com.galbevo.pos.ui.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.pos.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Backend;

import static com.galbevo.pos.PosTestSupport.logIn;
import static com.galbevo.pos.PosTestSupport.open;
import static com.galbevo.pos.PosTestSupport.shown;
import static com.galbevo.pos.PosTestSupport.startNext;
import static com.galbevo.pos.PosTestSupport.waitShown;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.swipeUp;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reward screens of a product home, each opened by its route with the product type. */
@RunWith(RobolectricTestRunner.class)
public class RewardScreensTest {

    @Before
    public void setUp() {
        backend();
        logIn();
    }

    /** Taps the first row of the first list the screen shows and starts the detail it opens. */
    private static <T extends Activity> T openFirstRow(Activity screen) {
        // Every reward list tested uses the id rvList; a screen without it would make list null
        // here.
        RecyclerView list = screen.findViewById(R.id.rvList);
        waitFor(() -> list.getChildCount() > 0);
        click(list.getChildAt(0));
        // T is inferred from the assignment, so a wrong expected type fails only at that
        // assignment.
        return startNext();
    }

    @Test
    public void monthlyProfitShare() {
        TradeProfitActivity screen = open("/pos/tradeProfit", "productType", 300);
        waitShown(screen, "3567.80元");
        assertTrue(shown(screen.getWindow().getDecorView()).contains("月结分润-瑞通电签"));
        // The productType 300 given to the route must appear in the request.
        assertTrue(lastRequest("profit/employee/tradeprofit").contains("\"productType\":300"));
    }

    @Test
    public void activationRewardsAndTheMerchantsOfADay() {
        ActRewardActivity screen = open("/pos/actReward", "productType", 300);
        waitShown(screen, "150.00元");
        ActRewardDetailActivity detail = openFirstRow(screen);
        waitShown(detail, "北京朝阳便利店");
        assertTrue(shown(detail.getWindow().getDecorView()).contains("2024年05月20日"));
        // The first row's day, 20240520, is sent as activateDate and shown formatted as
        // 2024年05月20日.
        assertTrue(lastRequest("profit/employee/rewardsdetail").contains("\"activateDate\":\"20240520\""));
    }

    @Test
    public void switchOnRewardsAndTheMachinesOfADay() {
        OpenRewardActivity screen = open("/pos/openReward", "productType", 20);
        waitShown(screen, "200.00元");
        OpenRewardDetailActivity detail = openFirstRow(screen);
        waitShown(detail, "SN20240001");
        assertTrue(lastRequest("profit/trade/recommenddetailreward").contains("\"startDate\":\"20240520\""));
    }

    @Test
    public void targetReachedRewardsAndTheirMerchants() {
        ReachRewardActivity screen = open("/pos/reachReward", "productType", 300);
        waitShown(screen, "88.00元");
        ReachRewardDetailActivity detail = openFirstRow(screen);
        waitShown(detail, "交易达标(月交易满5万)");
    }

    @Test
    public void serviceFeeRewardsAndTheirMerchants() {
        ServiceRewardActivity screen = open("/pos/serviceReward", "productType", 300);
        waitShown(screen, "150.00元");
        ServiceRewardDetailActivity detail = openFirstRow(screen);
        waitShown(detail, "海淀水果店");
        assertTrue(lastRequest("profit/employee/serviceRewardsdetail").contains("20240520"));
    }

    @Test
    public void simCardCommissionAndItsMerchants() {
        // This screen is started by explicit intent, not by route.
        FlowRewardActivity screen = start(FlowRewardActivity.class, new Intent(RuntimeEnvironment.getApplication(), FlowRewardActivity.class).putExtra("productType", 300));
        waitShown(screen, "36.00元");
        FlowRewardDetailActivity detail = openFirstRow(screen);
        waitShown(detail, "13600002222");
        // The flux detail is asked for by month, 202404.
        assertTrue(lastRequest("profit/trade/fluxProfitDetailList").contains("\"tradeMonth\":\"202404\""));
    }

    @Test
    public void monthlyDividend() {
        // Both extras are needed here; actCode reaches the request.
        MonthRedActivity screen = start(MonthRedActivity.class, new Intent(RuntimeEnvironment.getApplication(), MonthRedActivity.class).putExtra("productType", 20).putExtra("actCode", "MTR2024"));
        waitShown(screen, "500.00元");
        assertTrue(lastRequest("profit/trade/activityreward").contains("\"actCode\":\"MTR2024\""));
    }

    @Test
    public void profitSubsidy() {
        SubsidyActivity screen = start(SubsidyActivity.class, new Intent(RuntimeEnvironment.getApplication(), SubsidyActivity.class).putExtra("productType", 300));
        waitShown(screen, "2024年04月分润补贴");
        assertTrue(shown(screen.getWindow().getDecorView()).contains("120.00元"));
    }

    @Test
    public void aFailedNextPageOfPlatformRewardsIsAskedForAgain() {
        // The returned backend is used to script answers and to clear the recorded requests.
        Backend server = backend();
        // totalCount 3 with two items leaves a page still to load, so a swipe up asks for page 2.
        String page = "{\"code\":0,\"data\":{\"totalCount\":3,\"datas\":[{\"tradeMonth\":\"202404\",\"rewardAmt\":66600},{\"tradeMonth\":\"202403\",\"rewardAmt\":30000}]}}";
        server.answer("profit/platActList", page);
        CommonRewardActivity screen = open("/pos/commonRewardPage", "productType", 300, "title", "开拓奖", "rewardType", "200");
        waitShown(screen, "666.00元");
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        // From here on, the next-page call gets an error code of 500.
        server.answer("profit/platActList", "{\"code\":500,\"msg\":\"服务异常\"}");
        swipeUp(refresh);
        waitFor(() -> requested("profit/platActList", "\"pageIndex\":2"));
        // The footer has to return to None before the second swipe, or that swipe would not start
        // a new load.
        waitFor(() -> refresh.getState() == RefreshState.None);
        server.answer("profit/platActList", page);
        // Clearing the requests lets lastRequest see only the retry.
        server.requests.clear();
        swipeUp(refresh);
        // The retry still asks for page 2, so the failed page did not advance the index.
        assertTrue(lastRequest("profit/platActList").contains("\"pageIndex\":2"));
    }

    /** Lets the footer's animations run, then tells whether the list has stopped loading. */
    private static boolean settled(SmartRefreshLayout refresh) {
        // Advances the main looper clock by 100 ms so the footer animations can finish and the
        // state can return to None.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return refresh.getState() == RefreshState.None;
    }

    @Test
    public void aServiceRewardPageTheServerRefusedIsAskedForAgain() {
        Backend server = backend();
        // totalCount 2 with one item leaves a second page; 15000 shows as 150.00元.
        String page = "{\"code\":0,\"data\":{\"totalCount\":2,\"datas\":[{\"standardDate\":\"20240520\",\"standardMonth\":\"202405\",\"selfActivateAmount\":15000,\"actProfitAmt\":15000}]}}";
        server.answer("profit/employee/serviceReward", page);
        ServiceRewardActivity screen = open("/pos/serviceReward", "productType", 300);
        waitShown(screen, "150.00元");
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        // The first load must finish first, so that the swipe starts a load-more.
        waitFor(() -> refresh.getState() == RefreshState.None);
        server.answer("profit/employee/serviceReward", "{\"code\":500,\"msg\":\"服务异常\"}");
        swipeUp(refresh);
        waitFor(() -> requested("profit/employee/serviceReward", "\"pageIndex\":2") && settled(refresh));
        server.answer("profit/employee/serviceReward", page);
        server.requests.clear();
        swipeUp(refresh);
        // Both conditions are needed: the retry has to be recorded and the footer at rest before
        // the body is read.
        waitFor(() -> settled(refresh) && lastRequest("profit/employee/serviceReward") != null);
        assertTrue(lastRequest("profit/employee/serviceReward").contains("\"pageIndex\":2"));
    }

    @Test
    public void platformRewardsOfOneKind() {
        CommonRewardActivity screen = open("/pos/commonRewardPage", "productType", 300, "title", "开拓奖", "rewardType", "200");
        waitShown(screen, "666.00元");
        assertTrue(shown(screen.getWindow().getDecorView()).contains("开拓奖-瑞通电签"));
        // The rewardType extra "200" is sent as platActType, and the title extra joins the product
        // name in the header.
        assertTrue(lastRequest("profit/platActList").contains("\"platActType\":\"200\""));
    }
}
