/*
 * Robolectric tests cover the 星河大POS merchant screens. A month's trade screen is opened by route,
 * and the test drills through the day list into one day's merchants. The maintained-merchant
 * screen is then searched by name, and the tapped result's intent must carry the merchant object.
 */
package com.galbevo.spos.ui.merchant;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.bpos.ui.merchant.MerchantTradeDetailActivity;
import com.galbevo.pos.entity.MerchantListBean;
import com.galbevo.spos.R;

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
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 星河大POS (kqPOS) merchants: a month's trade of new and old merchants down to each merchant, and the maintained ones. */
@RunWith(RobolectricTestRunner.class)
public class MyMerchantActivityTest {

    @Before
    public void setUp() {
        backend();
        logIn();
    }

    @Test
    public void aMonthsTradeDownToItsMerchants() {
        // rangeType 2 with a six-digit timeRange selects the month of 202405.
        MyMerchantActivity trade = open("/bpos/myMerchant", "timeRange", "202405", "rangeType", 2, "tradeType", 0);
        waitShown(trade, "18,000.00元");
        // The end date is taken as the last day of that month, 20240531.
        assertTrue(lastRequest("buddy/kqPOS/tradedetailvolume").contains("\"endDate\":\"20240531\""));
        click(trade.findViewById(R.id.itemTradeAmt));
        MerchantTradeListActivity days = startNext();
        // The day list shows its amounts without grouping separators, unlike the trade total.
        waitShown(days, "12000.00元");
        RecyclerView list = (RecyclerView) shownView(days.getWindow().getDecorView(), R.id.rvTradeList);
        waitFor(() -> list.getChildCount() > 0);
        click(list.getChildAt(0).findViewById(R.id.rl_time));
        // The day's merchant screen used here comes from the bpos package.
        MerchantTradeDetailActivity merchants = startNext();
        waitShown(merchants, "丰台小吃");
    }

    @Test
    public void maintainedMerchantsByPeriodAndTheirSearch() {
        MaintainActivity merchants = open("/spos/maintain");
        waitShown(merchants, "朝阳烟酒店");
        waitShown(merchants, "1)");
        click(merchants.findViewById(R.id.ll_right));
        MaintainSearchActivity search = startNext();
        ((EditText) search.findViewById(R.id.etSearch)).setText("朝阳");
        // On the search screen, the ll_right button runs the search with the typed text.
        click(search.findViewById(R.id.ll_right));
        waitShown(search, "扶持期商户");
        click(((RecyclerView) search.findViewById(R.id.rvList)).getChildAt(0));
        Intent detail = waitForStarted();
        // The detail intent carries the whole merchant as a Serializable under the key merchant.
        assertEquals("朝阳烟酒店", ((MerchantListBean) detail.getSerializableExtra("merchant")).getMerName());
    }
}
