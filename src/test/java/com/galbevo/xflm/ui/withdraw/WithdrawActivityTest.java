/*
 * Tests the withdrawal screen. setUp opens the account list with brandType 200 and taps the first
 * account. It checks that the tap leads to the withdrawal screen, starts that screen and waits for
 * the balance, so each test starts with account data loaded. The tests cover the fee popup and the
 * apply request, and the refusal of an amount below the minimum.
 */
package com.galbevo.xflm.ui.withdraw;

import android.content.Intent;
import android.widget.EditText;

import com.galbevo.xflm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.lastRequest;
import static com.galbevo.xflm.AppTestSupport.requested;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static com.galbevo.xflm.Screens.loggedIn;
import static com.galbevo.xflm.Screens.row;
import static com.galbevo.xflm.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {
    private WithdrawActivity withdraw;

    @Before
    public void setUp() {
        backend();
        loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuddyAccountActivity.class).putExtra("brandType", 200);
        BuddyAccountActivity accounts = start(BuddyAccountActivity.class, intent);
        click(row(accounts, R.id.rvList, 0));
        Intent next = waitForStarted();
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
        withdraw = start(WithdrawActivity.class, next);
        // Waiting for the balance ensures the account answer is in before an amount is typed.
        waitFor(() -> text(withdraw, R.id.tvTotal).equals("可提现余额：4800.00元"));
    }

    @Test
    public void aWithdrawalShowsTheFeesAndIsApplied() {
        assertEquals("中国工商银行", text(withdraw, R.id.tvBankName));
        ((EditText) withdraw.findViewById(R.id.etAmount)).setText("1200.35");
        // The tap asks for a fee estimate and shows its result in a popup.
        click(withdraw.findViewById(R.id.flWithdraw));
        waitFor(() -> withdraw.mCashMoneyPopup.isShowing());
        // This value comes from the estimate answer, not from the typed amount.
        assertEquals("1810.80元", ((android.widget.TextView) withdraw.mCashMoneyPopup.findViewById(R.id.tvCash7)).getText().toString());
        click(withdraw.mCashMoneyPopup.findViewById(R.id.submitCash));
        // The screen finishes after a successful apply.
        waitFor(withdraw::isFinishing);
        // The amount is sent in cents: 1200.35 becomes 120035.
        assertTrue(lastRequest("cash/cashapply").contains("\"cashApplyAmt\":120035"));
        assertEquals("提现申请成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAmountBelowTheMinimumIsRefused() {
        ((EditText) withdraw.findViewById(R.id.etAmount)).setText("50");
        click(withdraw.findViewById(R.id.flWithdraw));
        // The minimum is checked before any request, so the toast appears at once.
        assertEquals("不能小于最小提现金额", ShadowToast.getTextOfLatestToast());
        // A refused amount sends no fee estimate request.
        assertFalse(requested("cash/estTaxFee", ""));
    }
}
