/*
 * Tests two MPOS merchant flows: one day's trade narrowed down to merchants, and the search within
 * the maintained merchants. The day screen is opened by route with the day, range and trade type
 * as extras. Screens are followed with startNext, and their text is checked through waitShown,
 * which reads every visible TextView. Request bodies confirm the date and the search word sent.
 */
package com.galbevo.mpos.ui.merchant;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.mpos.R;
import com.galbevo.pos.entity.MerchantListBean;
import com.galbevo.pos.ui.merchant.MerchantDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.pos.PosTestSupport.logIn;
import static com.galbevo.pos.PosTestSupport.open;
import static com.galbevo.pos.PosTestSupport.shown;
import static com.galbevo.pos.PosTestSupport.shownView;
import static com.galbevo.pos.PosTestSupport.startNext;
import static com.galbevo.pos.PosTestSupport.waitShown;
import static com.galbevo.xflm.AppTestSupport.popupView;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 星河MPOS merchants: a day's trade down to each merchant, and the maintained merchants. */
@RunWith(RobolectricTestRunner.class)
public class MyMerchantActivityTest {

    @Before
    public void setUp() {
        // backend() is called before logIn; its return value is not kept.
        backend();
        logIn();
    }

    @Test
    public void aDaysTradeDownToItsMerchants() {
        // open passes Integer values with withInt and everything else with withString. Here
        // timeRange is a string, and rangeType 1 and tradeType 0 are ints.
        MyMerchantActivity trade = open("/mpos/myMerchant", "timeRange", "20240520", "rangeType", 1, "tradeType", 0);
        waitShown(trade, "30,000.00元");
        // shown joins texts with '|', so the leading space must be part of the TextView's own
        // text.
        assertTrue(shown(trade.getWindow().getDecorView()).contains(" 星河MPOS"));
        click(trade.findViewById(R.id.imMerchantInfo));
        waitFor(() -> ((RecyclerView) popupView(R.id.merchantList)).getChildCount() == 2);

        // The trade amount opens the per-day list.
        click(trade.findViewById(R.id.itemTradeAmt));
        MerchantTradeListActivity days = startNext();
        waitShown(days, "2024年05月20日");
        // shownView skips pager pages that are off screen, so the list found is the one in view.
        RecyclerView list = (RecyclerView) shownView(days.getWindow().getDecorView(), R.id.rvTradeList);
        waitFor(() -> list.getChildCount() > 0);
        click(list.getChildAt(0).findViewById(R.id.rl_time));
        MerchantTradeDetailActivity merchants = startNext();
        waitShown(merchants, "朝阳烟酒店");
        // The chosen day is sent as endDate, the same 20240520 passed in as timeRange.
        assertTrue(lastRequest("buddy/kuaiqian/merchanttradevolume").contains("\"endDate\":\"20240520\""));
    }

    @Test
    public void maintainedMerchantsAreSearchedAndOpened() {
        MaintainActivity merchants = open("/mpos/maintain");
        waitShown(merchants, "扶持期商户");
        // On the maintained screen, ll_right opens the search.
        click(merchants.findViewById(R.id.ll_right));
        MaintainSearchActivity search = startNext();
        ((EditText) search.findViewById(R.id.etSearch)).setText("丰台");
        click(search.findViewById(R.id.ll_right));
        waitShown(search, "丰台小吃");
        assertTrue(lastRequest("buddy/kuaiqian/merchantlist").contains("\"searchMsg\":\"丰台\""));
        // Row 1 of the results is opened; its merchant number must be M200002.
        click(((RecyclerView) search.findViewById(R.id.rvList)).getChildAt(1));
        Intent detail = waitForStarted();
        assertEquals(MerchantDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the whole MerchantListBean as the serializable merchant extra.
        assertEquals("M200002", ((MerchantListBean) detail.getSerializableExtra("merchant")).getMerNo());
    }
}
