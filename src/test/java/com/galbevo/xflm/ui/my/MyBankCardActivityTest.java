/*
 * Checks that the bank card screen shows the settlement card's last digits, bank name and account
 * type, and that the modify link leads to the login password check first.
 */
package com.galbevo.xflm.ui.my;

import com.galbevo.xflm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.galbevo.xflm.AppTestSupport.backend;
import static com.galbevo.xflm.AppTestSupport.click;
import static com.galbevo.xflm.AppTestSupport.start;
import static com.galbevo.xflm.AppTestSupport.waitFor;
import static com.galbevo.xflm.AppTestSupport.waitForStarted;
import static com.galbevo.xflm.Screens.loggedIn;
import static com.galbevo.xflm.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyBankCardActivityTest {
    @Test
    public void theSettlementCardIsShownAndCanBeChanged() {
        backend();
        loggedIn();
        MyBankCardActivity cards = start(MyBankCardActivity.class);
        // Only the ending 3445 of the card number is shown; waiting on it also waits for the card
        // data to load.
        waitFor(() -> text(cards, R.id.tvCardNo).equals("3445"));
        assertEquals("中国工商银行", text(cards, R.id.tvBankName));
        assertEquals("对私", text(cards, R.id.tvAccountType));
        click(cards.findViewById(R.id.tvModifyCard));
        // Changing the card starts VerifyLoginPwdActivity rather than the change screen itself.
        assertEquals(VerifyLoginPwdActivity.class.getName(), waitForStarted().getComponent().getClassName());
    }
}
