/*
 * Robolectric tests cover the 瑞通电签 merchant screens. A day's trade screen is opened by route, and
 * the test drills from the trade total to the list of days, then to one day's merchants, and
 * finally opens the maintained merchants from the same trade screen. A second test checks the
 * date-range rules of the day list, using the pick helper to drive the date dialog.
 */
package com.galbevo.rxfepos.ui.merchant;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.rxfepos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.galbevo.pos.PosTestSupport.logIn;
import static com.galbevo.pos.PosTestSupport.open;
import static com.galbevo.pos.PosTestSupport.shownView;
import static com.galbevo.pos.PosTestSupport.startNext;
import static com.galbevo.pos.PosTestSupport.waitShown;
import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.requested;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 瑞通电签 (rxfSign) merchants: a day's trade down to each merchant, and the maintained merchants. */
@RunWith(RobolectricTestRunner.class)
public class MyMerchantActivityTest {

    @Before
    public void setUp() {
        backend();
        logIn();
    }

    @Test
    public void aDaysTradeDownToItsMerchantsAndTheMaintainedOnes() {
        // rangeType 1 with an eight-digit timeRange selects a single day.
        MyMerchantActivity trade = open("/rxfepos/myMerchant", "timeRange", "20240520", "rangeType", 1, "tradeType", 0);
        waitShown(trade, "30,000.00元");
        click(trade.findViewById(R.id.itemTradeAmt));
        MerchantTradeListActivity days = startNext();
        waitShown(days, "2024年05月20日");
        RecyclerView list = (RecyclerView) shownView(days.getWindow().getDecorView(), R.id.rvTradeList);
        waitFor(() -> list.getChildCount() > 0);
        // The tap must land on the row's time area; that area is what opens the merchants of that
        // day.
        click(list.getChildAt(0).findViewById(R.id.rl_time));
        MerchantTradeDetailActivity merchants = startNext();
        waitShown(merchants, "丰台小吃");
        // The tapped day is sent as startDate.
        assertTrue(lastRequest("buddy/rxfSign/merchanttradevolume").contains("\"startDate\":\"20240520\""));

        // The trade screen is still alive after the drill-down, so its maintain item can be tapped
        // afterwards.
        click(trade.findViewById(R.id.itemMerMaintain));
        MaintainActivity maintained = startNext();
        waitShown(maintained, "朝阳烟酒店");
    }

    @Test
    public void theTradeListDateRangeIsChecked() {
        MyMerchantActivity trade = open("/rxfepos/myMerchant", "timeRange", "20240520", "rangeType", 1, "tradeType", 0);
        click(trade.findViewById(R.id.itemTradeAmt));
        View days = ((MerchantTradeListActivity) startNext()).getWindow().getDecorView();
        click(shownView(days, R.id.tvSure));
        // With no dates picked, the start time is the first field to be reported.
        assertEquals("请填写开始时间", ShadowToast.getTextOfLatestToast());
        // The month is counted from 0, so 4 means May: the start is 2024-05-20 and the end
        // 2024-05-01, which puts the start after the end.
        pick(days, R.id.tvStartTime, 2024, 4, 20);
        pick(days, R.id.tvEndTime, 2024, 4, 1);
        click(shownView(days, R.id.tvSure));
        assertEquals("开始时间不应该大于结束时间", ShadowToast.getTextOfLatestToast());
        // Both rejections happen before any ranged query (queryType 3) is sent.
        assertFalse(requested("buddy/rxfSign/tradevolume", "\"queryType\":3"));
    }

    /** Opens the date picker of a field, sets the date (month from 0) and confirms it. */
    private static void pick(View screen, int field, int year, int month, int day) {
        click(shownView(screen, field));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The date picker is found by position: the second child of the first child of the dialog
        // content. A layout change there breaks the cast.
        ViewGroup box = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((DatePicker) box.getChildAt(1)).updateDate(year, month, day);
        click(dialog.findViewById(R.id.tv_finish));
    }
}
