/*
 * Opens the earnings detail screen on a logged-in session. It waits for the income and expense tab
 * titles to carry the backend's month totals, then reads the account type and the first two rows.
 * Finally it checks that the detail request asked for account brand type 200.
 */
package com.galbevo.xflm.ui.earnings;

import com.galbevo.xflm.R;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.Screens.loggedIn;
import static com.galbevo.xflm.Screens.row;
import static com.galbevo.xflm.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EarningDetailActivityTest {
    @Test
    public void theMonthsIncomeAndExpenseOfTheFirstAccountAreListed() {
        backend();
        loggedIn();
        EarningDetailActivity detail = start(EarningDetailActivity.class);
        SlidingTabLayout tab = detail.findViewById(R.id.tab);
        // The tab titles are set only after the totals arrive, so both are polled rather than read
        // once.
        waitFor(() -> tab.getTitleView(0).getText().toString().equals("收益 ¥3560.00"));
        waitFor(() -> tab.getTitleView(1).getText().toString().equals("支出 ¥2000.00"));
        assertEquals("服务费账户", text(detail, R.id.tvBranchType));
        assertEquals("+2560.00", text(row(detail, R.id.recyclerView, 0), R.id.tvAmount));
        assertEquals("备注:新商户激活", text(row(detail, R.id.recyclerView, 1), R.id.tvNote));
        assertTrue(lastRequest("profit/accountdetail").contains("\"accBrandType\":200"));
    }
}
