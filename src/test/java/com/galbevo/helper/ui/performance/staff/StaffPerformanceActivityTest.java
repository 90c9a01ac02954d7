/*
 * Robolectric test of the staff performance screen. Each month row holds a nested product list.
 * Tapping a product starts MyMerchantActivity with that month as "timeRange". That screen then
 * shows the month's QR-code and debit-card figures and queries up to the month's last day.
 */
package com.galbevo.helper.ui.performance.staff;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevo.helper.R;
import com.galbevo.helper.StaffSession;
import com.galbevo.helper.ui.trade.MyMerchantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StaffPerformanceActivityTest {

    @Test
    public void theHalfYearTradesOpenAMonthsTradeDetail() {
        click(StaffSession.dashboard().findViewById(R.id.llPerformance));
        StaffPerformanceActivity performance = start(StaffPerformanceActivity.class, waitForStarted());
        RecyclerView rows = performance.findViewById(R.id.rvTradeList);
        // The two month rows are laid out before their amounts and nested lists are read.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("52,300.00", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_trade_amount)).getText().toString());

        // The product list sits inside the first month's row, so its rows are reached through that
        // row view.
        RecyclerView products = rows.getChildAt(0).findViewById(R.id.rvDetail);
        click(products.getChildAt(0));
        Intent detail = waitForStarted();
        // The month is passed as year and month digits, 202405, with no day.
        assertEquals("202405", detail.getStringExtra("timeRange"));
        MyMerchantActivity trades = start(MyMerchantActivity.class, detail);
        TextView qr = trades.findViewById(R.id.tvQrTradeAmt);
        waitFor(() -> "12,300.00元".equals(qr.getText().toString()));
        assertEquals("3笔", ((TextView) trades.findViewById(R.id.tvDebitCapTradeNum)).getText().toString());
        // For the range 202405 the query ends on 20240531, the last day of that month.
        assertTrue(lastRequest("emp/trade/directmertradedateil").contains("\"endDate\":\"20240531\""));
    }
}
