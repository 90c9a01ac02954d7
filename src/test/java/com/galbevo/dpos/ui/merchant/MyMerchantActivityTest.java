/*
 * Covers the POS merchant screens opened by route. The tests walk a day's trade down to one
 * merchant, search the maintained merchants, and show a policy tag. They also check a trade day
 * with no records and retrying a failed next page. Each test gets a backend and login from setUp.
 * Some tests override single answers on the Backend and call reset to return to the default
 * answers.
 */
package com.galbevo.dpos.ui.merchant;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.dpos.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import io.reactivex.plugins.RxJavaPlugins;

import static com.galbevo.pos.PosTestSupport.logIn;
import static com.galbevo.pos.PosTestSupport.open;
import static com.galbevo.pos.PosTestSupport.shown;
import static com.galbevo.pos.PosTestSupport.shownView;
import static com.galbevo.pos.PosTestSupport.startNext;
import static com.galbevo.pos.PosTestSupport.waitShown;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.swipeUp;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 星河电签POS (kqEPOS) merchants: a day's trade down to each merchant, and the maintained merchants. */
@RunWith(RobolectricTestRunner.class)
public class MyMerchantActivityTest {

    @Before
    public void setUp() {
        backend();
        logIn();
    }

    @Test
    public void aDaysTradeDownToItsMerchants() {
        // open takes a route and then extras as alternating name and value: timeRange 20240520,
        // rangeType 1, tradeType 0.
        MyMerchantActivity trade = open("/dpos/myMerchant", "timeRange", "20240520", "rangeType", 1, "tradeType", 0);
        // The title shows the route's 20240520 as 2024-05-20.
        waitShown(trade, "2024-05-20 星河电签POS交易明细");
        waitShown(trade, "12,000.00元");
        // With the default data, no SVIP商户 text appears on the trade screen.
        assertFalse(shown(trade.getWindow().getDecorView()).contains("SVIP商户"));
        click(trade.findViewById(R.id.itemTradeAmt));
        // startNext gives the screen that the click started, already running.
        MerchantTradeListActivity days = startNext();
        // The same day is shown again, this time as 2024年05月20日.
        waitShown(days, "2024年05月20日");
        // shownView finds the visible rvTradeList in the window, and its rows are waited for
        // before the first one is clicked.
        RecyclerView list = (RecyclerView) shownView(days.getWindow().getDecorView(), R.id.rvTradeList);
        waitFor(() -> list.getChildCount() > 0);
        click(list.getChildAt(0).findViewById(R.id.rl_time));
        MerchantTradeDetailActivity merchants = startNext();
        waitShown(merchants, "朝阳烟酒店-个体");
        // The merchant volume request must carry the same start date as the route, 20240520.
        assertTrue(lastRequest("buddy/kqEPOS/merchanttradevolume").contains("\"startDate\":\"20240520\""));
    }

    @Test
    public void maintainedMerchantsAndAnEmptySearch() {
        MaintainActivity merchants = open("/dpos/maintain");
        waitShown(merchants, "丰台小吃");
        click(merchants.findViewById(R.id.ll_right));
        MaintainSearchActivity search = startNext();
        click(search.findViewById(R.id.ll_right));
        // Searching with an empty field is refused with a toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.etSearch)).setText("丰台");
        click(search.findViewById(R.id.ll_right));
        waitShown(search, "丰台小吃");
        // After typing 丰台 and searching, the list request carries it as searchMsg.
        assertTrue(lastRequest("buddy/kqEPOS/merchantlist").contains("\"searchMsg\":\"丰台\""));
    }

    @Test
    public void aPolicyTagIsShownOnlyForAMerchantWithAPolicy() {
        Backend server = backend();
        // The merchantlist answer is replaced with one merchant that has a policyName. After
        // reset, the default answer's list is shown again, and the tag must then be gone from the
        // redrawn rows.
        server.answer("buddy/kqEPOS/merchantlist", "{\"code\":0,\"msg\":\"\",\"data\":{\"totalCount\":1,\"datas\":[{\"merNo\":\"M200001\",\"merName\":\"朝阳烟酒店\",\"activeStatus\":1,\"policyName\":\"激活返现198\"}]}}");
        MaintainSearchActivity search = searchFor("朝阳");
        waitShown(search, "激活返现198");
        server.reset();
        click(search.findViewById(R.id.ll_right));
        waitShown(search, "丰台小吃");
        assertFalse(shown(search.getWindow().getDecorView()).contains("激活返现198"));
    }

    @Test
    public void aDayWithNoTrades() {
        List<Throwable> crashes = new ArrayList<>();
        // RxJava errors are collected instead of thrown, so any failure caused by the empty datas
        // list would end up in crashes. The finally block restores the handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            backend().answer("buddy/kqEPOS/tradedetailvolume", "{\"code\":0,\"msg\":\"\",\"data\":{\"totalCount\":0,\"datas\":[]}}");
            MyMerchantActivity trade = open("/dpos/myMerchant", "timeRange", "20240521", "rangeType", 1, "tradeType", 0);
            waitShown(trade, "2024-05-21 星河电签POS交易明细");
            assertTrue(lastRequest("buddy/kqEPOS/tradedetailvolume").contains("\"startDate\":\"20240521\""));
            // An empty list printed as "[]" means no error reached the handler.
            assertEquals("[]", crashes.toString());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void aFailedNextPageOfASearchIsAskedAgain() {
        Backend server = backend();
        // A totalCount of 30 with only one row leaves more pages, so pulling up asks for page 2.
        server.answer("buddy/kqEPOS/merchantlist", "{\"code\":0,\"msg\":\"\",\"data\":{\"totalCount\":30,\"datas\":[{\"merNo\":\"M200002\",\"merName\":\"丰台小吃\",\"activeStatus\":1}]}}");
        MaintainSearchActivity search = searchFor("丰台");
        waitShown(search, "丰台小吃");
        ((EditText) search.findViewById(R.id.etSearch)).setText("朝阳");
        // The first pull-up gets a code 500 answer. After reset, the second pull-up must ask for
        // page 2 again, not page 3.
        server.answer("buddy/kqEPOS/merchantlist", "{\"code\":500,\"msg\":\"系统繁忙\",\"data\":null}");
        pullUp(search.findViewById(R.id.refreshLayout));
        server.reset();
        pullUp(search.findViewById(R.id.refreshLayout));
        String next = lastRequest("buddy/kqEPOS/merchantlist");
        assertTrue(next.contains("\"pageIndex\":2") && next.contains("\"searchMsg\":\"丰台\""));
    }

    /**
     * Opens the maintained list, goes to search, and submits the given text with the right-hand
     * button.
     */
    private static MaintainSearchActivity searchFor(String text) {
        MaintainActivity merchants = open("/dpos/maintain");
        click(merchants.findViewById(R.id.ll_right));
        MaintainSearchActivity search = startNext();
        ((EditText) search.findViewById(R.id.etSearch)).setText(text);
        click(search.findViewById(R.id.ll_right));
        return search;
    }

    /**
     * Swipes up and waits until the refresh layout is back to None, so the load has finished
     * before the next step.
     */
    private static void pullUp(View layout) {
        swipeUp(layout);
        waitFor(() -> ((SmartRefreshLayout) layout).getState() == RefreshState.None);
    }
}
