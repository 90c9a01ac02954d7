/*
 * Checks that the points screen shows the balance, the income and spending totals with their 个
 * unit, and the frozen amount, then reaches the second row of the records list.
 */
package com.galbevo.xflm.ui.my;

import com.galbevo.xflm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.Screens.loggedIn;
import static com.galbevo.xflm.Screens.row;
import static com.galbevo.xflm.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyIntegralActivityTest {
    @Test
    public void thePointsBalanceAndRecordsAreShown() {
        backend();
        loggedIn();
        MyIntegralActivity points = start(MyIntegralActivity.class);
        // Waiting on the balance ensures the data has loaded before the other fields are read.
        waitFor(() -> text(points, R.id.balanceIntegral).equals("320"));
        assertEquals("500 个", text(points, R.id.incomeAmt));
        assertEquals("180 个", text(points, R.id.expensesAmt));
        assertEquals("已冻结：20个", text(points, R.id.freezeIntegral));
        // The row helper is called for index 1 of rvList and its result is not used further.
        row(points, R.id.rvList, 1);
    }
}
